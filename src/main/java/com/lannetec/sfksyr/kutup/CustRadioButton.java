/*
 * A RadioButton that, at inflation, takes its text color from the dark or light text color
 * resource by AppHelper.isDarkMode and then sets the ds_m font.
 */
package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.core.content.res.ResourcesCompat;

import app.ui.AppHelper;

import com.lannetec.sfksyr.R;

@SuppressLint("AppCompatCustomView")
public class CustRadioButton extends RadioButton {


    public CustRadioButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The color is set as a single value, so XML color states such as a checked color are
        // replaced.
        if(AppHelper.isDarkMode(context))
            setTextColor(context.getResources().getColor(R.color.text_color_dark));
        else
            setTextColor(context.getResources().getColor(R.color.text_color_light));

        Typeface ty = ResourcesCompat.getFont(context,R.font.ds_m);
        setTypeface(ty);
    }




}
