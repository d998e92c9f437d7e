package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public abstract class ClipboardHelper {
    /**
     * The text of the primary clip's first item, or "" when the clipboard holds no text.
     */
    public static String getText() {
        // Needs the application context to have been set by AppInitializer.init.
        ClipboardManager clipboardManager = (ClipboardManager) ContextHolder.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * True when the text contains an http or https URL anywhere, not only when the whole text is
     * one.
     */
    public static boolean isLink(String text) {
        return AppUtils.extractUrl(text) != null;
    }
}
