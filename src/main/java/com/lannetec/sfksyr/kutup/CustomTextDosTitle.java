/*
 * A TextView that at inflation sets the title_text_dark or title_text_light color, by
 * AppHelper.isDarkMode, and then the ds_m font, replacing any color or typeface from XML.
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
public class CustomTextDosTitle extends TextView {

    public CustomTextDosTitle(Context context, AttributeSet attrs) {

        super(context,attrs);

        // The check runs once, so a theme switch takes effect only when the view is inflated
        // again.
        if(AppHelper.isDarkMode(context))
            setTextColor(context.getResources().getColor(R.color.title_text_dark));
        else
            setTextColor(context.getResources().getColor(R.color.title_text_light));

        Typeface ty = ResourcesCompat.getFont(context,R.font.ds_m);
        setTypeface(ty);

    }

}
