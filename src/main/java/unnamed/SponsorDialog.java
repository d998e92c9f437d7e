/*
 * Shows the zan_dialog layout, unchanged, as a cancelable dialog under key sponsor.
 */
package unnamed;

import brisanor.miaomiaomiao.qsy.R;

public abstract class SponsorDialog {
    public static void show() {
        LoadingDialog.showLayout(R.layout.zan_dialog, "sponsor", true, view -> {
        });
    }
}
