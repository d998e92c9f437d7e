package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import brisanor.miaomiaomiao.qsy.R;

/**
 * Dialogs kept under a key, so a worker thread can close the one that it opened. Showing and
 * dismissing both run on the main thread, in the order the calls were made.
 */
public abstract class LoadingDialog {
    /**
     * A second show under the same key replaces the entry, so only the newest dialog can be
     * dismissed by that key.
     */
    public static final Map<String, Dialog> dialogs = new ConcurrentHashMap<>();

    public interface ViewSetup {
        void setup(View view);
    }

    public static void show(String msg, String key) {
        showLayout(R.layout.dialog_wait, key, false, view -> ((TextView) view.findViewById(R.id.wait_tv)).setText(msg));
    }

    /**
     * Inflates layout over the current activity, lets setup fill it in and shows it under key.
     */
    public static void showLayout(int layout, String key, boolean cancelable, ViewSetup setup) {
        Activity activity = ContextHolder.getActivity();
        // Inflating and showing need the main thread, and callers such as UpdateChecker run on
        // workers.
        activity.runOnUiThread(() -> {
            // There is no parent here; the dialog supplies the window.
            View view = LayoutInflater.from(activity).inflate(layout, null);
            setup.setup(view);
            Dialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(cancelable).create();
            dialogs.put(key, dialog);
            dialog.show();
        });
    }

    public static void dismiss(String key) {
        // A key that is already gone, or was never shown, is ignored.
        new Handler(Looper.getMainLooper()).post(() -> {
            Dialog dialog = dialogs.remove(key);
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }
}
