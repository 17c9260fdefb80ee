package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.AppHelper;

public class CusLinearLayout extends LinearLayout {
    @SuppressLint("UseCompatLoadingForDrawables")
    public CusLinearLayout(Context context, AttributeSet attrs) {
        super(context,attrs);

        // Same background pair as CusEdTextAp: light is loaded first and replaced in dark mode.
        Drawable background = context.getResources().getDrawable(2131230966);
        if(AppHelper.isDarkMode(context)){
            background = context.getResources().getDrawable(2131230968);
        }

        setBackground(background);
    }
}
