/*
 * A Switch that sets a bundled font when built from XML and recolors its thumb and track on every
 * setChecked() call, choosing colors from the current dark mode setting.
 */
package com.lannetec.sfksyr.settings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.lannetec.app.R;

import app.ui.AppHelper;

public class SwitchCust extends Switch {
    /**
     * Checked and unchecked swap the same two colors between thumb and track: checked gives an
     * accent thumb on a shade track, unchecked a shade thumb on an accent track, each resource
     * picked by isDark.
     */
    private void updateColors(boolean isChecked) {
        boolean isDark = AppHelper.isDarkMode(getContext());

        int thumbColor;
        int trackColor;

        if (isChecked) {

            thumbColor = ContextCompat.getColor(getContext(), isDark ? R.color.accent : R.color.accent_dark);
            trackColor = ContextCompat.getColor(getContext(), isDark ? R.color.blackShadeTint : R.color.whiteShadeTint);
        } else {

            thumbColor = ContextCompat.getColor(getContext(), isDark ? R.color.blackShadeTint : R.color.whiteShadeTint);
            trackColor = ContextCompat.getColor(getContext(), isDark ? R.color.accent : R.color.accent_dark);
        }
        // Failures here, such as a null thumb or track drawable, are printed and the switch keeps
        // whatever colors it had.
        try {
            getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
            getTrackDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyFont() {
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.futura_bol));
    }

    public SwitchCust(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateColors(checked);
    }
}
