package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brisanor.miaomiaomiao.qsy.R;

/**
 * A message with the caller's button under it; the button's listener closes it by the same key.
 */
public abstract class ConfirmDialog {
    public static void show(String msg, View button, String key) {
        // The button is added to this layout, so it must have no parent yet; pass a fresh view for
        // each dialog.
        LoadingDialog.showLayout(R.layout.dialog_show_tip, key, true, view -> {
            ((TextView) view.findViewById(R.id.show_tip_message)).setText(msg);
            ((LinearLayout) view.findViewById(R.id.show_tip_layout)).addView(button);
        });
    }

    public static void dismiss(String key) {
        LoadingDialog.dismiss(key);
    }
}
