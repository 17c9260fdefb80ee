/*
 * A LinearLayout whose background is replaced at inflation by the light input-field drawable, or
 * the dark one when AppHelper.isDarkMode is true; any XML background is overridden.
 */
package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.AppHelper;

import com.lannetec.sfksyr.R;

public class CusLinearLayout extends LinearLayout {
    @SuppressLint("UseCompatLoadingForDrawables")
    public CusLinearLayout(Context context, AttributeSet attrs) {
        super(context,attrs);

        // Loaded first as the default so only the dark case needs a branch.
        Drawable background = context.getResources().getDrawable(R.drawable.edit_text_background_light);
        if(AppHelper.isDarkMode(context)){
            background = context.getResources().getDrawable(R.drawable.edit_text_background_dark);
        }

        setBackground(background);
    }
}
