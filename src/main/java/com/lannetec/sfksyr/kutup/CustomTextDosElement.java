/*
 * A TextView that at inflation sets the element_text_dark or element_text_light color, by
 * AppHelper.isDarkMode, and then applies the ds_m font.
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
public class CustomTextDosElement extends TextView {
    public CustomTextDosElement(Context context, AttributeSet attrs) {
        super(context,attrs);
        if(AppHelper.isDarkMode(context)){
            setTextColor(context.getResources().getColor(R.color.element_text_dark));
        }
        else{
            setTextColor(context.getResources().getColor(R.color.element_text_light));
        }

        // The font is applied after the color, and both override values given in XML.
        Typeface ty = ResourcesCompat.getFont(context,R.font.ds_m);
        setTypeface(ty);
    }
}
