/*
 * A TextView with two constructors: the AttributeSet one, used by layout inflation, sets the dark
 * or light text color by AppHelper.isDarkMode and the ds_m font.
 */
package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.ui.AppHelper;

import com.lannetec.sfksyr.R;

@SuppressLint("AppCompatCustomView")
public class CustomTextDosThemeOn extends TextView {

    /**
     * Instances created in code get no theme color or font; the caller must set them.
     */
    public CustomTextDosThemeOn(Context context) {
        super(context);
    }

    public CustomTextDosThemeOn(Context context, AttributeSet attrs) {
        super(context,attrs);
        if(AppHelper.isDarkMode(context))
            setTextColor(context.getResources().getColor(R.color.text_color_dark));
        else
            setTextColor(context.getResources().getColor(R.color.text_color_light));

        Typeface ty = ResourcesCompat.getFont(context,R.font.ds_m);
        setTypeface(ty);
    }

}
