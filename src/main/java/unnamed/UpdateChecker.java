/*
 * Fetches the update JSON on a worker thread and compares its versionCode with the installed
 * package's. When the offered code is newer, it shows a dialog whose button downloads the package
 * and launches the installer. Failures and the up-to-date case are toasted only for a manual
 * check, so the start-up check stays silent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;

import org.json.JSONObject;

import brisanor.miaomiaomiao.qsy.R;

/**
 * Asks the backend for the newest version and offers to download and install it.
 */
public abstract class UpdateChecker {
    /**
     * The check at start: silent unless there is an update.
     */
    public static void init() {
        check(false);
    }

    public static void check(boolean manual) {
        // Network access is not allowed on Android's main thread, so each check gets its own
        // thread.
        new Thread(() -> fetchVersion(manual)).start();
    }

    public static void fetchVersion(boolean manual) {
        try {
            JSONObject json = new JSONObject(HttpUtil.fetchText(HttpUtil.apiBaseUrl + "/qsy/update.php"));
            Context context = ContextHolder.getAppContext();
            // For example, a reply with versionCode 2 against installed 1 offers the update, while
            // 2 against 2 does not.
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (json.getLong("versionCode") > installed) {
                LoadingDialog.showLayout(R.layout.dialog_detection_version, "update", true, view -> {
                    ((TextView) view.findViewById(R.id.detection_version_tv)).setText(
                            "新版本：" + json.optString("versionName") + "\n" + json.optString("desc"));
                    Button button = view.findViewById(R.id.detection_version_btn);
                    // The click listener runs on the main thread, so the download is moved to yet
                    // another thread.
                    button.setOnClickListener(v -> new Thread(() -> download(json.optString("url"), button)).start());
                });
            } else if (manual) {
                ToastUtil.show("已是最新版本", 1);
            }
        } catch (Exception e) {
            if (manual) {
                ToastUtil.show("检测失败：" + e, 3);
            }
        }
    }

    /**
     * Downloads the package into the cache dir, with progress on the button, and hands it to the
     * installer through the FileProvider.
     */
    public static void download(String url, Button button) {
        Context context = ContextHolder.getAppContext();
        File apk = new File(context.getCacheDir(), "update.apk");
        try {
            // Blocks this worker until the file is written, so the install intent below only
            // points at a finished file; a failure skips to the toast.
            HttpUtil.downloadFile(url, apk.getPath(), "update", button);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The installer needs read access to the content URI. NEW_TASK is required because the
            // start comes from the application context, not an activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("下载失败：" + e, 3);
        }
    }
}
