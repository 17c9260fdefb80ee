package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;

import app.ui.AppHelper;

@SuppressLint("AppCompatCustomView")
public class CustomButtonDosThemeOn extends Button {

    public CustomButtonDosThemeOn(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The text color is set from the theme after super, so any textColor from the layout XML
        // is overridden.
        if(AppHelper.isDarkMode(context))
            setTextColor(context.getResources().getColor(2131100165));
        else
            setTextColor(context.getResources().getColor(2131100171));

        Typeface ty = ResourcesCompat.getFont(context,2131296257);
        setTypeface(ty);
    }

}
