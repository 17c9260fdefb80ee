/*
 * A checkbox that can tint itself with colors derived from theme attributes. The constructor reads
 * useMaterialThemeColors from the styled attributes but only stores it; onAttachedToWindow applies
 * it. setUseMaterialThemeColors passes either the lazily built theme tint list or null to d_2.c.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.v_2;
import androidx.core.widget.d_2;

import com.google.android.material.internal.i_2;

import app.resourceids.AttrIds;
import app.resourceids.StyleIds;
import app.resourceids.StyleableIds;

import colors.ThemeColors;
import overlay.ThemeOverlay;

public class MaterialCheckBox extends v_2 {
   private static final int defStyleRes;
   /**
    * The row order fixes which tint each state receives in getMaterialThemeColorsTintList, so
    * these rows and the tint indexes there must stay aligned.
    */
   private static final int[][] colorStates;
   
   private ColorStateList materialTintList;

   private boolean useMaterialThemeColors;

   public MaterialCheckBox(Context context, AttributeSet attrs) {
      this(context, attrs, AttrIds.checkboxStyle);
   }

    /**
     * Built on first use and cached, so later calls return the same list even if the theme
     * changes. The checked, enabled state layers the checked color over the surface with factor
     * 1.0. The other three states use the unchecked color with factor 0.54 or 0.38.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialTintList == null) {
            int activeColor = ThemeColors.getColor(this, AttrIds.checkedColor);
            int inactiveColor = ThemeColors.getColor(this, AttrIds.uncheckedColor);
            int surface = ThemeColors.getColor(this, AttrIds.surfaceColor);
            int[][] states = colorStates;
            int[] tintColors = new int[states.length];
            tintColors[0] = ThemeColors.layer(surface, activeColor, 1.0F);
            tintColors[1] = ThemeColors.layer(surface, inactiveColor, 0.54F);
            tintColors[2] = ThemeColors.layer(surface, inactiveColor, 0.38F);
            tintColors[3] = ThemeColors.layer(surface, inactiveColor, 0.38F);
            this.materialTintList = new ColorStateList(states, tintColors);
        }

        return this.materialTintList;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the stored flag only when d_2.b returns null for this view.
        if (this.useMaterialThemeColors && d_2.b(this) == null) {
            this.setUseMaterialThemeColors(true);
        }

    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        ColorStateList tintList;
        if (useMaterialThemeColors) {
            tintList = this.getMaterialThemeColorsTintList();
        } else {
            tintList = null;
        }

        d_2.c(this, tintList);
    }

   static {
      defStyleRes = StyleIds.checkBoxDefault;
      // enabled/checked, enabled/unchecked, disabled/checked, disabled/unchecked
      colorStates = new int[][]{{16842910, 16842912}, {16842910, -16842912}, {-16842910, 16842912}, {-16842910, -16842912}};
   }
   
      public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
         // The context is wrapped by ThemeOverlay before super runs, and the attributes below are
         // read from the wrapped context. The flag defaults to false, and the TypedArray is
         // recycled once it has been read.
         super(ThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
         TypedArray array = i_2.h(this.getContext(), attrs, StyleableIds.errorAttrs, defStyleAttr, defStyleRes);
         this.useMaterialThemeColors = array.getBoolean(StyleableIds.useMaterialThemeColors, false);
         array.recycle();
      }
   }
