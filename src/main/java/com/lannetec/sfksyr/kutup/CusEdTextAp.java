/*
 * An EditText styled once at inflation: it picks a background drawable and a text color by
 * AppHelper.isDarkMode, then applies the ds_m font. Because this runs after the super constructor
 * has read the XML, any background, text color or typeface set in XML is overridden.
 */
package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;

import app.ui.AppHelper;

import com.lannetec.sfksyr.R;

@SuppressLint({"AppCompatCustomView", "UseCompatLoadingForDrawables"})
public class CusEdTextAp extends EditText {
    public CusEdTextAp(Context context, AttributeSet attrs) {
        super(context,attrs);

        // The light background is the default and is replaced only in the dark branch.
        Drawable background = context.getResources().getDrawable(R.drawable.edit_text_background_light);
        if(AppHelper.isDarkMode(context)){
            background = context.getResources().getDrawable(R.drawable.edit_text_background_dark);
            setTextColor(context.getResources().getColor(R.color.text_color_dark));
        }
        else{
            setTextColor(context.getResources().getColor(R.color.text_color_light));
        }
        setBackground(background);
        Typeface ty = ResourcesCompat.getFont(context, R.font.ds_m);
        setTypeface(ty);
    }
}
