/*
 * Robolectric tests for MainActivity's drawer menu actions and start-up prompts. Each test builds
 * the activity with start and triggers menu items with select. Dialogs are found by key in
 * LoadingDialog.dialogs, and the test waits for them because several are shown from worker
 * threads. Toasts, started intents, files in the app's dirs and what BackendStub recorded serve as
 * the observable results.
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
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brisanor.miaomiaomiao.qsy.activity.ErrorActivity;
import brisanor.miaomiaomiao.qsy.activity.MainActivity;
import brisanor.miaomiaomiao.qsy.activity.PlayActivity;
import stubs.BackendStub;
import unnamed.LoadingDialog;
import unnamed.MainViews;
import unnamed.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // Installed version 2: the stand-in offers no update, so no dialog shows at start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
    }

    void start() {
        // setup() drives the activity through create, start and resume; idling then runs whatever
        // start-up posted to the main looper, such as toasts and dismissals.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void select(int id) {
        // Acts as if the item was tapped, so the activity's navigation listener runs; the idle
        // lets any work it posts run.
        MainViews.navigationView.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Dialog dialog(String key) {
        // A dialog enters the map only once its UI-thread task runs, which may be queued from a
        // worker thread, so the key is polled for.
        waitFor(() -> LoadingDialog.dialogs.containsKey(key));
        return LoadingDialog.dialogs.get(key);
    }

    /**
     * Puts text on the system clipboard before start, so the start-up link check can see it.
     */
    void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    @Test
    public void copiedLinkIsOfferedAndConfirmFillsTheInput() {
        // A link embedded among other words; after confirming, the whole text, not only the URL,
        // is expected in the input.
        String text = "分享 https://v.share.example/v/cat42/ 打开看看";
        copy(text);
        start();
        Dialog dialog = dialog("jiexi");
        assertTrue(dialog.isShowing());
        ((LinearLayout) dialog.findViewById(R.id.show_tip_layout)).getChildAt(0).performClick();
        // Clicking the first child of show_tip_layout confirms; idling runs the work the click
        // posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, MainViews.linkInput.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noPromptForPlainTextOrWhenTheCheckIsOff() {
        copy("只是一段文字");
        start();
        assertNull(LoadingDialog.dialogs.get("jiexi"));
        // Setting link to true turns the clipboard check off, so even a real link gives no prompt.
        PrefStore.putBoolean("link", true);
        copy("https://v.share.example/v/cat42/");
        start();
        assertNull(LoadingDialog.dialogs.get("jiexi"));
    }

    @Test
    public void sponsorShowsTheDialog() {
        start();
        select(R.id.sponsor);
        // The sponsor layout is shown without setup, so non-empty zan_zhu text proves the layout
        // itself was inflated.
        assertTrue(((TextView) dialog("sponsor").findViewById(R.id.zan_zhu)).getText().length() > 0);
    }

    @Test
    public void crashIsLoggedShownAndUploaded() throws Exception {
        start();
        select(R.id.upload_log);
        // No crash has been logged yet, so the first upload only gives the missing-log toast.
        waitForToast("没有崩溃日志");
        // An uncaught exception on a plain thread reaches the default handler, which is expected
        // to write the log and start ErrorActivity.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        });
        thread.start();
        thread.join();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        String shown = ((TextView) error.findViewById(R.id.error_text)).getText().toString();
        assertTrue(shown.startsWith("出现错误,程序崩溃"));
        assertTrue(shown.contains("java.lang.IllegalStateException: boom in worker"));

        // The log file now exists, so upload posts it and the reply's msg becomes the toast.
        select(R.id.upload_log);
        waitForToast("日志已上传，感谢反馈");
        assertTrue(BackendStub.logs.get(BackendStub.logs.size() - 1).contains("boom in worker"));
    }

    /**
     * Copies a fixture video to picked.mp4 and picks it through the mp4_to_mp3 GET_CONTENT
     * request. It then waits for a toast with the prefix that success and failure share and for
     * the cache copy to be gone, and returns the cache path.
     */
    String convertPicked(String fixture) throws Exception {
        // Clears earlier toasts so the wait cannot match one from a previous conversion.
        ShadowToast.reset();
        Path picked = Files.copy(Paths.get(fixture), app.getExternalFilesDir(null).toPath().resolve("picked.mp4"));
        start();
        select(R.id.mp4_to_mp3);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked.toFile())));
        // The cache copy being gone shows the conversion finished its cleanup, not only that a
        // toast appeared.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("转换")
                && !new File(app.getCacheDir(), "picked.mp4").exists());
        assertTrue(picked.toFile().exists());
        return app.getCacheDir().getAbsolutePath();
    }

    @Test
    public void pickedMp4IsConvertedBesideItsCopy() throws Exception {
        String cache = convertPicked("stubs/data/sample.mp4");
        // Without a path setting, the mp3 lands beside the cached copy, named after the source
        // with .mp3 appended.
        assertEquals("转换成功，已保存到\n" + cache + "/picked.mp4.mp3", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(cache, "picked.mp4.mp3").length() > 30000);
    }

    @Test
    public void pickedMp4GoesToThePathSettingAndAFileWithoutAudioFails() throws Exception {
        File path = app.getExternalFilesDir("music");
        // With a path setting, the output goes into that path's MP4ToMP3 subfolder instead of the
        // cache dir.
        PrefStore.putString("path", path.getPath());
        convertPicked("stubs/data/sample.mp4");
        assertTrue(new File(path, "MP4ToMP3/picked.mp4.mp3").exists());
        // Files.copy refuses to overwrite an existing target, so the first picked.mp4 is deleted
        // before the second fixture is copied.
        Files.delete(app.getExternalFilesDir(null).toPath().resolve("picked.mp4"));
        convertPicked("src/test/resources/noaudio.mp4");
        assertEquals("转换失败：picked.mp4", ShadowToast.getTextOfLatestToast());
        ShadowDialog.reset();
        // A result with no data URI must still end with the latest dialog closed.
        activity.onActivityResult(activity.filePickRequestCode, Activity.RESULT_OK, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newerVersionIsOfferedAtStartAndItsDownloadOpensTheInstaller() {
        // Installed version 1 is below what the backend offers, so the start-up check shows the
        // update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        start();
        Dialog dialog = dialog("update");
        assertTrue(((TextView) dialog.findViewById(R.id.detection_version_tv)).getText().toString().contains("1.1"));
        dialog.findViewById(R.id.detection_version_btn).performClick();
        // The download and the install start on worker threads, so the test polls for the started
        // activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // A content scheme shows the package was handed over through the FileProvider.
        assertEquals("content", install.getData().getScheme());
        assertTrue(new File(app.getCacheDir(), "update.apk").length() > 0);
    }

    @Test
    public void manualCheckSaysUpToDate() {
        start();
        select(R.id.detection_upload);
        waitForToast("已是最新版本");
        assertNull(LoadingDialog.dialogs.get("update"));
    }

    @Test
    public void vipPlayerPlaysTheVideoThroughTheChosenInterface() {
        start();
        select(R.id.video_vip);
        Dialog dialog = dialog("video_vip");
        Spinner spinner = dialog.findViewById(R.id.video_vip_spin);
        // Index 1 is the second interface, whose prefix must appear in the play URL below.
        assertEquals("解析接口二", spinner.getAdapter().getItem(1));
        dialog.findViewById(R.id.video_vip_btn).performClick();
        waitForToast("请输入视频链接");
        spinner.setSelection(1);
        ((EditText) dialog.findViewById(R.id.video_vip_srk)).setText("https://v.qq.example/x/1.html");
        dialog.findViewById(R.id.video_vip_btn).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The chosen interface's prefix is joined to the raw link without URL encoding.
        assertEquals("https://jx.two.example/play?v=https://v.qq.example/x/1.html", play.getStringExtra("url"));
        assertEquals("VideoPlayer", play.getStringExtra("name"));
    }
}
