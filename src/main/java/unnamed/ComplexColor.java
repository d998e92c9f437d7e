package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

/**
 * A color that may depend on state: a single color or a color state list.
 */
public final class ComplexColor {
    /**
     * Never reassigned after construction, though the list may carry several states.
     */
    public final ColorStateList colors;

    public ComplexColor(ColorStateList colors) {
        this.colors = colors;
    }

    public static ComplexColor fromColor(int color) {
        // A single color becomes a state list that gives this color for every state.
        return new ComplexColor(ColorStateList.valueOf(color));
    }

    /**
     * Null when the resource is missing or is not a color.
     */
    public static ComplexColor fromResource(Resources resources, int id, Resources.Theme theme) {
        try {
            // The theme resolves theme attributes inside the list.
            ColorStateList colors = ResourcesCompat.getColorStateList(resources, id, theme);
            return colors == null ? null : new ComplexColor(colors);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
