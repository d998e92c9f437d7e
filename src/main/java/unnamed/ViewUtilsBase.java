package unnamed;

import android.graphics.Matrix;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Helper for accessing features in {@link View}.
 */
public abstract class ViewUtilsBase {

    /**
     * Looked up at most once per process; stays null if the field is missing, and then
     * setTransitionVisibility does nothing.
     */
    public static Field sViewFlagsField;
    public static boolean sViewFlagsFieldFetched;

    public abstract void transformMatrixToGlobal(View view, Matrix matrix);

    public void saveNonTransitionAlpha(View view) {
    }

    public void clearNonTransitionAlpha(View view) {
    }

    public abstract void setLeftTopRightBottom(View view, int left, int top, int right, int bottom);

    public abstract void transformMatrixToLocal(View view, Matrix matrix);

    public static boolean sTransitionAlphaAvailable = true;

    /**
     * Returns the given view's transitionAlpha property, or its alpha where that is not available.
     */
    public float getTransitionAlpha(View view) {
        // Once a NoSuchMethodError is seen, the flag stays false for the whole process, so every
        // later call goes straight to plain alpha.
        if (sTransitionAlphaAvailable) {
            try {
                return TransitionAlphaImpl.getTransitionAlpha(view);
            } catch (NoSuchMethodError e) {
                sTransitionAlphaAvailable = false;
            }
        }
        return view.getAlpha();
    }

    /**
     * Sets the given view's transitionAlpha property, or its alpha where that is not available.
     */
    public void setTransitionAlpha(View view, float alpha) {
        if (sTransitionAlphaAvailable) {
            try {
                TransitionAlphaImpl.setTransitionAlpha(view, alpha);
                return;
            } catch (NoSuchMethodError e) {
                sTransitionAlphaAvailable = false;
            }
        }
        view.setAlpha(alpha);
    }

    /**
     * Sets the transitionVisibility property on the given {@code view} without causing a
     * layout pass.
     */
    public void setTransitionVisibility(View view, int visibility) {

        // The flag is set even when the lookup fails, so a missing field is never searched for
        // again.
        if (!sViewFlagsFieldFetched) {
            try {
                sViewFlagsField = View.class.getDeclaredField("mViewFlags");
                sViewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                // Do nothing
            }
            sViewFlagsFieldFetched = true;
        }
        if (sViewFlagsField != null) {
            try {
                // The & binds tighter than |, so the old visibility bits are cleared before the
                // new value is OR-ed in. Every other flag bit is kept.
                int viewFlags = sViewFlagsField.getInt(view);
                // 0x0C covers the visibility bits of mViewFlags
                sViewFlagsField.setInt(view, visibility | viewFlags & ~0x0C);
            } catch (IllegalAccessException e) {
                // Do nothing
            }
        }
    }

    public abstract static class TransitionAlphaImpl {
        public static float getTransitionAlpha(View view) {
            return view.getTransitionAlpha();
        }

        public static void setTransitionAlpha(View view, float alpha) {
            view.setTransitionAlpha(alpha);
        }
    }}
