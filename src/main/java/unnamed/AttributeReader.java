/*
 * Reads typed attribute values from a `TypedArray`, but only when the XML element really declares
 * the attribute in the Android namespace. Each `get...Attr` method first asks the raw parser
 * through `hasAttribute`. If the attribute is absent, it returns the caller's default (or null).
 * Otherwise it reads the array at the given index. `obtainStyledAttrs` builds that array, using
 * the theme when one is given.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import org.xmlpull.v1.XmlPullParser;

public abstract class AttributeReader {
    public static boolean getBooleanAttr(TypedArray arr, XmlPullParser parser, String name, int index, boolean defaultValue) {
        if (!hasAttribute(parser, name)) {
            return defaultValue;
        }
        return arr.getBoolean(index, defaultValue);
    }

    public static int getColorAttr(TypedArray arr, XmlPullParser parser, String name, int index, int defaultValue) {
        if (!hasAttribute(parser, name)) {
            return defaultValue;
        }
        return arr.getColor(index, defaultValue);
    }

    /**
     * Returns null when the attribute is absent. An unresolved theme attribute reference throws. A
     * literal color becomes a single-color list, and any other value is loaded as a color state
     * list resource using the theme.
     */
    public static ColorStateList getColorStateListAttr(TypedArray arr, XmlPullParser parser, Resources.Theme theme, String name, int index) {
        if (!hasAttribute(parser, name)) {
            return null;
        }
        TypedValue value = new TypedValue();
        arr.getValue(index, value);
        if (value.type == TypedValue.TYPE_ATTRIBUTE) {
            throw new UnsupportedOperationException("Failed to resolve attribute at index " + index + ": " + value);
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return toColorStateList(value);
        }
        int resId = arr.getResourceId(index, 0);
        return ResourcesCompat.getColorStateList(arr.getResources(), resId, theme);
    }

    public static ColorStateList toColorStateList(TypedValue value) {
        return ColorStateList.valueOf(value.data);
    }

    /**
     * Falls back to `defaultValue` both when the attribute is absent and when `fromResource`
     * returns null; unlike `getColorStateListAttr`, there is no `TYPE_ATTRIBUTE` check here.
     */
    public static ComplexColor getComplexColorAttr(TypedArray arr, XmlPullParser parser, Resources.Theme theme, String name, int index, int defaultValue) {
        if (hasAttribute(parser, name)) {
            TypedValue value = new TypedValue();
            arr.getValue(index, value);
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return ComplexColor.fromColor(value.data);
            }
            int resId = arr.getResourceId(index, 0);
            ComplexColor color = ComplexColor.fromResource(arr.getResources(), resId, theme);
            if (color != null) {
                return color;
            }
        }
        return ComplexColor.fromColor(defaultValue);
    }

    public static float getFloatAttr(TypedArray arr, XmlPullParser parser, String name, int index, float defaultValue) {
        if (!hasAttribute(parser, name)) {
            return defaultValue;
        }
        return arr.getFloat(index, defaultValue);
    }

    public static int getIntAttr(TypedArray arr, XmlPullParser parser, String name, int index, int defaultValue) {
        if (!hasAttribute(parser, name)) {
            return defaultValue;
        }
        return arr.getInt(index, defaultValue);
    }

    public static boolean hasAttribute(XmlPullParser parser, String name) {
        // Attributes are looked up by name in the Android namespace only, so an attribute declared
        // in an app namespace counts as absent.
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
    }

    public static TypedArray obtainStyledAttrs(Resources resources, Resources.Theme theme, AttributeSet attrs, int[] array) {
        // Without a theme, values come from resources alone, so theme references stay unresolved;
        // with a theme, default style attribute and resource are both 0.
        if (theme == null) {
            return resources.obtainAttributes(attrs, array);
        }
        return theme.obtainStyledAttributes(attrs, array, 0, 0);
    }
}
