package unnamed;

import android.annotation.TargetApi;
import android.view.WindowManager;

public abstract class WindowAttrsUtil {
    /**
     * Sets how the window uses a display cutout; 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES.
     */
    @TargetApi(28)
    public static void apply(WindowManager.LayoutParams attrs, int mode) {
        // The field exists only from API 28; TargetApi does not check the version, so callers
        // must.
        attrs.layoutInDisplayCutoutMode = mode;
    }
}
