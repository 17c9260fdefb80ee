package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.ui.AppHelper;

@SuppressLint("AppCompatCustomView")
public class CustomTextDosThemeOn extends TextView {

    /**
     * This code-only constructor applies neither the theme color nor the font, so such views keep
     * the default styling.
     */
    public CustomTextDosThemeOn(Context context) {
        super(context);
    }

    public CustomTextDosThemeOn(Context context, AttributeSet attrs) {
        super(context,attrs);
        if(AppHelper.isDarkMode(context))
            setTextColor(context.getResources().getColor(2131100165));
        else
            setTextColor(context.getResources().getColor(2131100171));

        Typeface ty = ResourcesCompat.getFont(context,2131296257);
        setTypeface(ty);
    }

}
