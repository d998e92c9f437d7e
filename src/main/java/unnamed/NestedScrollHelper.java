package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps touch and non-touch nested-scroll axes separately and reports their union.
 */
public class NestedScrollHelper {

    public int touchAxes;
    public int nonTouchAxes;

    public NestedScrollHelper(ViewGroup viewGroup) {
    }

    public int getNestedScrollAxes() {
        return touchAxes | nonTouchAxes;
    }

    /**
     * Always records the axes as type 0, the touch axes.
     */
    public void onStartNestedScroll(View view, View view2, int i) {
        setNestedScrollAxes(view, view2, i, 0);
    }

    /**
     * Type 1 sets the non-touch axes; any other type sets the touch axes. Both views are ignored.
     */
    public void setNestedScrollAxes(View view, View view2, int i, int i2) {
        if (i2 == 1) {
            this.nonTouchAxes = i;
        } else {
            this.touchAxes = i;
        }
    }

    public void stopNestedScroll(View view, int i) {
        if (i == 1) {
            this.nonTouchAxes = 0;
        } else {
            this.touchAxes = 0;
        }
    }
}
