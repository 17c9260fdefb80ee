/*
 * A Button that, at inflation, sets its text color from the dark or light text color resource by
 * AppHelper.isDarkMode and uses the ds_m font; unlike CustomButtonDos it does not use the bold
 * font.
 */
package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;

import app.ui.AppHelper;

import com.lannetec.sfksyr.R;

@SuppressLint("AppCompatCustomView")
public class CustomButtonDosThemeOn extends Button {

    public CustomButtonDosThemeOn(Context context, AttributeSet attrs) {
        super(context,attrs);
        if(AppHelper.isDarkMode(context))
            setTextColor(context.getResources().getColor(R.color.text_color_dark));
        else
            setTextColor(context.getResources().getColor(R.color.text_color_light));

        Typeface ty = ResourcesCompat.getFont(context,R.font.ds_m);
        setTypeface(ty);
    }

}
