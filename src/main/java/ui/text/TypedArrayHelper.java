/*
 * Static helpers that resolve styled attributes, first through ResourceLoader when the attribute
 * holds a resource id and otherwise through the TypedArray's own reader. TextAppearance uses the
 * colour and index helpers.
 */
package ui.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import compat.ResourceLoader;

public abstract class TypedArrayHelper {

    /**
     * A literal colour has resource id 0 and goes straight to getColorStateList. A resource that
     * ResourceLoader cannot load also falls back there, which gives null for an unset attribute.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int attrIndex) {
        ColorStateList value;

        if (typedArray.hasValue(attrIndex)) {
            int resId = typedArray.getResourceId(attrIndex, 0);
            if (resId != 0) {
                value = ResourceLoader.getColorStateList(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }
        return typedArray.getColorStateList(attrIndex);
    }

    /**
     * Same order as resolveColorStateList, for a TintTypedArray.
     */
    public static ColorStateList resolveColorStateListCompat(Context context, TintTypedArray typedArrayCompat, int attrIndex) {
        if (typedArrayCompat.hasValue(attrIndex)) {
            int resId = typedArrayCompat.getResourceId(attrIndex, 0);
            if (resId != 0) {
                ColorStateList colorStateList = ResourceLoader.getColorStateList(context, resId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArrayCompat.getColorStateList(attrIndex);
    }

    public static int resolveDimensionPixelSize(Context context, TypedArray typedArray, int attrIndex, int defValue) {
        TypedValue tempValue = new TypedValue();
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, a theme attribute reference, so data holds the
        // attribute id to look up in the current theme.
        if (typedArray.getValue(attrIndex, tempValue) && (tempValue.type == 2)) {
            TypedArray themeAttrs = context.getTheme().obtainStyledAttributes(new int[]{tempValue.data});
            int size = themeAttrs.getDimensionPixelSize(0, defValue);
            themeAttrs.recycle();
            return size;
        }
        return typedArray.getDimensionPixelSize(attrIndex, defValue);
    }

    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int attrIndex) {
        Drawable result;

        if (typedArray.hasValue(attrIndex)) {
            int resId = typedArray.getResourceId(attrIndex, 0);
            if (resId != 0) {
                result = ResourceLoader.getDrawable(context, resId);
                if (result != null) {
                    return result;
                }
            }
        }
        return typedArray.getDrawable(attrIndex);
    }

    /**
     * Returns primaryIndex when it has a value, and otherwise returns fallbackIndex without
     * checking it.
     */
    static int resolveResourceIndex(TypedArray typedArray, int primaryIndex, int fallbackIndex) {
        return typedArray.hasValue(primaryIndex) ? primaryIndex : fallbackIndex;
    }

    /**
     * Returns null when the attribute is unset or has no resource id, and otherwise builds a new
     * TextAppearance on every call.
     */
    public static TextAppearance createTextAppearance(Context context, TypedArray attributes, int textAppearanceAttr) {
        if (!attributes.hasValue(textAppearanceAttr)) {
            return null;
        }
        int appearanceId = attributes.getResourceId(textAppearanceAttr, 0);
        if (appearanceId == 0) {
            return null;
        }
        return new TextAppearance(context, appearanceId);
    }
}
