/*
 * A LinearLayout that sets a solid background color once at inflation: icon_tint_light in dark
 * mode and icon_tint_dark otherwise, as AppHelper.isDarkMode reports.
 */
package com.lannetec.sfksyr.kutup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.AppHelper;

import com.lannetec.sfksyr.R;

public class StrokeLinearLayoutThemeOn extends LinearLayout {

    public StrokeLinearLayoutThemeOn(Context context, AttributeSet attrs) {
        super(context,attrs);

        boolean darkTheme = AppHelper.isDarkMode(context);
        setBackgroundColor(darkTheme ? context.getResources().getColor(R.color.icon_tint_light):context.getResources().getColor(R.color.icon_tint_dark));

    }



}
