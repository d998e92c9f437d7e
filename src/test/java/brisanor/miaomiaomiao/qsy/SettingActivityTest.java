/*
 * Tests SettingActivity's switches, its folder choice and its all-files storage permission flow
 * under Robolectric. setUp starts the backend and registers an external volume and the app's uid,
 * so the permission can be read. allowStorage then sets that permission through AppOpsManager.
 * pickFolder taps the path button, picks the first entry of the single keyed dialog and returns
 * the document-tree intent that the activity started. tree builds the result URI for a given
 * volume. Settings go through PrefStore and are checked by reopening the activity.
 */
package brisanor.miaomiaomiao.qsy;

import static brisanor.miaomiaomiao.qsy.TestSupport.waitFor;
import static brisanor.miaomiaomiao.qsy.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import brisanor.miaomiaomiao.qsy.activity.SettingActivity;
import unnamed.LoadingDialog;
import unnamed.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // The device's external volume and the app's uid, which Environment.isExternalStorageManager reads.
        ShadowEnvironment.addExternalDir("external");
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
    }

    SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * MODE_ALLOWED makes the activity see the all-files permission as granted; MODE_ERRORED makes
     * it see the permission as missing.
     */
    void allowStorage(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void switchesShowAndStoreTheSettings() {
        PrefStore.putBoolean("copy", true);
        PrefStore.putBoolean("link", true);
        SettingActivity setting = open();
        assertTrue(setting.copySwitch.isChecked());
        // The link and page switches show the inverse of their stored value, with an absent key
        // read as false; copy and videoView show their value as stored.
        assertFalse(setting.linkSwitch.isChecked());
        assertFalse(setting.videoSwitch.isChecked());
        assertTrue(setting.pageSwitch.isChecked());
        setting.linkSwitch.performClick();
        setting.videoSwitch.performClick();
        setting.pageSwitch.performClick();
        // Each click stores its new value at once, without leaving the activity.
        assertEquals(false, PrefStore.getValue("link"));
        assertEquals(true, PrefStore.getValue("videoView"));
        assertEquals(true, PrefStore.getValue("page"));
        // A new instance reads the stored values back: link false and page true now show as
        // checked and unchecked.
        SettingActivity reopened = open();
        assertTrue(reopened.linkSwitch.isChecked());
        assertTrue(reopened.videoSwitch.isChecked());
        assertFalse(reopened.pageSwitch.isChecked());
        reopened.backButton.performClick();
        assertTrue(reopened.isFinishing());
    }

    Intent pickFolder(SettingActivity setting) {
        setting.pathButton.performClick();
        // startBackend cleared the dialog map, so exactly one entry means the folder-choice dialog
        // is showing.
        waitFor(() -> LoadingDialog.dialogs.size() == 1);
        ((LinearLayout) LoadingDialog.dialogs.values().iterator().next().findViewById(R.id.show_tip_layout)).getChildAt(0).performClick();
        // Taking the recorded start consumes it, so each pickFolder call sees the picker it
        // started itself.
        Intent picker = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        return picker;
    }

    Intent tree(String volume) {
        // "%3A" is an encoded colon, so the tree id becomes volume:Movies, as the decoded path in
        // the failure toast shows.
        return new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/" + volume + "%3AMovies"));
    }

    @Test
    public void folderOnThePrimaryVolumeBecomesThePath() {
        allowStorage(AppOpsManager.MODE_ALLOWED);
        SettingActivity setting = open();
        // A cancelled pick leaves the stored path unset.
        shadowOf(setting).receiveResult(pickFolder(setting), Activity.RESULT_CANCELED, null);
        assertNull(PrefStore.getString("path"));
        shadowOf(setting).receiveResult(pickFolder(setting), Activity.RESULT_OK, tree("1234-ABCD"));
        // A volume other than "primary" is rejected with a toast showing the decoded tree path,
        // and nothing is stored.
        waitForToast("失败：/tree/1234-ABCD:Movies");
        assertNull(PrefStore.getString("path"));
        shadowOf(setting).receiveResult(pickFolder(setting), Activity.RESULT_OK, tree("primary"));
        // "primary" maps to the external storage directory, and the picked folder's name is
        // appended.
        String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Movies";
        assertEquals(path, PrefStore.getString("path"));
        assertEquals("当前目录：" + path, setting.pathText.getText().toString());
        // A freshly opened activity shows the stored path too.
        assertEquals("当前目录：" + path, open().pathText.getText().toString());
    }

    @Test
    public void storagePermissionIsAskedForWhenMissing() {
        allowStorage(AppOpsManager.MODE_ERRORED);
        SettingActivity setting = open();
        setting.pathButton.performClick();
        // Without the permission, the path button sends the user to the system all-files access
        // page instead of the picker.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(setting).getNextStartedActivity().getAction());
        allowStorage(AppOpsManager.MODE_ALLOWED);
        setting.accreditButton.performClick();
        waitForToast("已经有权限了");
        // Once the permission is granted, the accredit button only toasts and starts nothing, so
        // no further start is recorded.
        assertNull(shadowOf(setting).getNextStartedActivity());
    }
}
