/*
 * A LinearLayout that fills its background with the dark or light card color, chosen once at
 * inflation by AppHelper.isDarkMode; an XML background is overridden.
 */
package com.lannetec.sfksyr.kutup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.AppHelper;

import com.lannetec.sfksyr.R;

public class CustomLinearLayoutThemeOn extends LinearLayout {

    public CustomLinearLayoutThemeOn(Context context, AttributeSet attrs) {
        super(context,attrs);

        boolean darkTheme = AppHelper.isDarkMode(context);
        setBackgroundColor(darkTheme ? context.getResources().getColor(R.color.card_background_dark):context.getResources().getColor(R.color.card_background_light));

    }



}
