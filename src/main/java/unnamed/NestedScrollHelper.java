/*
 * Records nested-scroll axes separately for touch and non-touch scrolling. Stopping one type
 * clears only its own axes and leaves the other's in place. getNestedScrollAxes reports the union
 * of both with a bitwise OR.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

public class NestedScrollHelper {

    public int touchAxes;
    public int nonTouchAxes;

    public NestedScrollHelper(ViewGroup viewGroup) {
    }

    public int getNestedScrollAxes() {
        return touchAxes | nonTouchAxes;
    }

    public void onStartNestedScroll(View child, View target, int axes) {
        setNestedScrollAxes(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    public void setNestedScrollAxes(View child, View target, int axes, int type) {
        // Any type other than TYPE_NON_TOUCH is stored as touch, and stopNestedScroll applies the
        // same rule.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            this.nonTouchAxes = axes;
        } else {
            this.touchAxes = axes;
        }
    }

    public void stopNestedScroll(View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            this.nonTouchAxes = 0;
        } else {
            this.touchAxes = 0;
        }
    }
}
