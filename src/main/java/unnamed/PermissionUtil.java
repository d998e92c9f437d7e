/*
 * Checks and requests storage access, choosing the mechanism by API level. request only starts the
 * prompt and returns false, so a caller learns of a grant only by calling again later.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission: all-files access from Android 11 (API 30) on, WRITE_EXTERNAL_STORAGE before.
 */
public abstract class PermissionUtil {
    public static boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30 and up only the all-files-access special permission counts; the runtime
            // permission is not consulted here.
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(ContextHolder.getAppContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is already there; otherwise asks for it and returns false.
     */
    public static boolean request(boolean showTip) {
        if (hasPermission()) {
            return true;
        }
        if (showTip) {
            ToastUtil.show("请授予存储权限", 2);
        }
        Activity activity = ContextHolder.getActivity();
        if (Build.VERSION.SDK_INT >= 30) {
            // Opens the system settings page for this package, because all-files access is granted
            // there rather than through a runtime permission dialog.
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        } else {
            // The answer to request code 2 arrives later in the activity's
            // onRequestPermissionsResult; it is not awaited here.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
        return false;
    }
}
