/*
 * A plain view that, when inflated, picks one of two background drawables by AppHelper.isDarkMode
 * and sets it once; it does not react to later theme changes.
 */
package com.lannetec.sfksyr.game.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.ui.AppHelper;

import com.lannetec.sfksyr.R;

@SuppressLint("UseCompatLoadingForDrawables")
public class ProfileBackView extends View {
    public ProfileBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Null here is always replaced by one of the two branches below.
        Drawable background = null;
        if(AppHelper.isDarkMode(context)){
            background = context.getResources().getDrawable(R.drawable.profile_back_dark);
        }
        else{
            background = context.getResources().getDrawable(R.drawable.profile_back_light);
        }
        this.setBackground(background);
    }
}
