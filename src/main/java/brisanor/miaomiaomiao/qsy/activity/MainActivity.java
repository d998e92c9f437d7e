/*
 * Runs the main screen: it installs the home fragment, ties the navigation drawer to a menu
 * handler, offers copied links from the clipboard, and converts a picked file to MP3. Menu items
 * open dialogs or other activities, or start threads for network fetches and conversion. Those
 * threads show and dismiss loading dialogs through a shared string key. onCreate must fill the
 * MainViews drawer fields before it sets the menu listener, and back presses read those same
 * fields.
 */
package brisanor.miaomiaomiao.qsy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ContextHolder;
import unnamed.AppUtils;
import unnamed.AudioConverter;
import unnamed.ClipboardHelper;
import unnamed.ConfirmDialog;
import unnamed.FileInfo;
import unnamed.FileUtils;
import unnamed.HomeFragment;
import unnamed.HttpUtil;
import unnamed.ApiDataDialog;
import unnamed.LoadingDialog;
import unnamed.LogUploader;
import unnamed.MainViews;
import unnamed.PrefStore;
import unnamed.ToastUtil;
import unnamed.SponsorDialog;
import unnamed.UpdateChecker;

import brisanor.miaomiaomiao.qsy.R;

public class MainActivity extends BaseActivity {
    public boolean initialized = false;
    public int filePickRequestCode = 1;
    public String lastLink = "";
    /**
     * Runs on a worker thread started by onActivityResult. If the path preference is set, the
     * output goes to an MP4ToMP3 folder under it; otherwise it goes beside the source. In both
     * cases .mp3 is appended to the full name, so video.mp4 becomes video.mp4.mp3. The loading
     * dialog uses a time-based id, so dismiss closes only this call's dialog.
     */
    public static void convertToMp3(Intent data) {
        String statusId = "" + AppUtils.timeSlice(1);
        LoadingDialog.show("转换中...", statusId);
        FileInfo fileInfo = FileUtils.fromIntent(data);
        if (fileInfo != null) {
            String currentFile = fileInfo.getName(), sourcePath = fileInfo.getDirectory() + currentFile;
            String currentFilePath = sourcePath;
            String savePath = PrefStore.getString("path");
            if (savePath != null) {
                String folder = savePath + "/MP4ToMP3/";
                File folderDir = new File(folder);
                if (!folderDir.exists()) {
                    folderDir.mkdirs();
                }
                currentFilePath = folder + currentFile;
            }
            if (AudioConverter.toMp3(sourcePath, currentFilePath + ".mp3")) {
                ToastUtil.show("转换成功，已保存到\n" + currentFilePath + ".mp3", 1);
            } else {
                ToastUtil.show("转换失败：" + currentFile, 3);
            }
            // The dialog is dismissed before the delete retries, so it does not stay up during
            // them.
            LoadingDialog.dismiss(statusId);
            File file = new File(sourcePath);
            // retry deleting the source file for a few seconds
            for (int i=0; i<20; i++) {
                // Twenty tries 200 ms apart give at most about 4 s. The first successful delete
                // ends the loop, and if every try fails the source file stays.
                try {
                    Thread.sleep(200);
                    if (file.delete()) {
                        break;
                    }
                } catch (Exception ignored) {}
            }
        } else {
            // The dialog is dismissed here too, so it does not stay open when the intent yields no
            // file info.
            LoadingDialog.dismiss(statusId);
        }
    }
    /**
     * Called on the thread started by the video menu item. It fetches JSON from the API, shows its
     * data array in a dialog, and then dismisses the show_vip_dialog loading dialog after either
     * success or a caught failure.
     */
    public static void loadVideoPlayerData() {
        try {
            String url = HttpUtil.apiBaseUrl + "/qsy/apidata.php";
            String response = HttpUtil.fetchText(url);
            JSONObject obj = new JSONObject(response);
            JSONArray array = obj.getJSONArray("data");
            ApiDataDialog.show(array, null, "VideoPlayer");
        } catch (Exception e) {
            ToastUtil.show("error：" + e, 3);
        }
        LoadingDialog.dismiss("show_vip_dialog");
    }
    /**
     * Puts the link into the shared input field and closes the confirm dialog that showLinkDialog
     * opened under the same jiexi key.
     */
    public static void fillLinkAndParse(String link, View v) {
        MainViews.linkInput.setText(link);
        ConfirmDialog.dismiss("jiexi");
    }
    /**
     * Returns false for every item, so the navigation view does not mark the chosen item as
     * selected; ids not listed do nothing.
     */
    public final boolean handleMenuItem(MenuItem menuItem) {
        int id = menuItem.getItemId();
        Activity activity = ContextHolder.getActivity();
        if (id == R.id.sponsor) {
            SponsorDialog.show();
        } else if (id == R.id.upload_log) {
            LogUploader.upload();
        } else if (id == R.id.mp4_to_mp3) {
            openFilePicker();
        } else if (id == R.id.detection_upload) {
            UpdateChecker.check(true);
        } else if (id == R.id.setting) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
        } else if (id == R.id.video_vip) {
            LoadingDialog.show("马上就好啦", "show_vip_dialog");
            // The network fetch runs off the main thread, and loadVideoPlayerData closes this
            // dialog by the same key.
            new Thread(MainActivity::loadVideoPlayerData).start();
        } else if (id == R.id.search_video) {
            activity.startActivity(new Intent(activity, SearchActivity.class));
        }
        return false;
    }
    /**
     * lastLink stops the same clipboard text from prompting again on every resume; a different
     * link replaces it and prompts once.
     */
    public final void checkClipboardLink() {
        String link = ClipboardHelper.getText();
        if (ClipboardHelper.isLink(link) && !lastLink.equals(link)) {
            lastLink = link;
            showLinkDialog(link);
        }
    }
    public final void showLinkDialog(String link) {
        Button btn = new Button(ContextHolder.getActivity());
        btn.setText("确认");
        btn.setBackgroundResource(R.drawable.btn_back);
        btn.setOnClickListener(view -> fillLinkAndParse(link, view));
        ConfirmDialog.show("检测到你复制了链接，是否输入？\n" + link, btn, "jiexi");
    }
    /**
     * Any MIME type is accepted, and the pick comes back to onActivityResult under
     * filePickRequestCode.
     */
    public final void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, filePickRequestCode);
    }

    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public Fragment currentFragment;

    /**
     * Replaces whatever is in main_fragment and records the change on the back stack; the manager
     * and transaction are kept in fields.
     */
    public final void switchFragment(Fragment fragment) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_fragment, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void initViews() {
        // The drawer fields are set here, before onCreate registers the menu listener and before
        // onBackPressed reads them.
        switchFragment(currentFragment = new HomeFragment());
        MainViews.drawerLayout = findViewById(R.id.my_drawer_layout);
        MainViews.navigationView = findViewById(R.id.my_navigation_view);
        UpdateChecker.init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try {
            // Only a successful pick with data starts a conversion, and it runs on a new thread
            // because convertToMp3 blocks while converting and sleeping.
            if (requestCode == filePickRequestCode && resultCode == Activity.RESULT_OK && data != null) {
                new Thread(() -> convertToMp3(data)).start();
            }
        } catch (Exception ignored) {}
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (MainViews.drawerLayout.isDrawerOpen(MainViews.navigationView)) {
            MainViews.drawerLayout.closeDrawer(MainViews.navigationView);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        MainViews.navigationView.setNavigationItemSelectedListener(this::handleMenuItem);
    }

    @Override
    public void onResume() {
        // The clipboard check is skipped when the link preference is true; posting it to the main
        // looper defers it until the current main-thread work, including this resume, is done.
        if (!AppUtils.getBoolean("link")) {
            new Handler(Looper.getMainLooper()).post(this::checkClipboardLink);
        }
        super.onResume();
    }
}
