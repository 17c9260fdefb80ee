package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.ui.AppHelper;

@SuppressLint("AppCompatCustomView")
public class CustomTextDosTitle extends TextView {

    public CustomTextDosTitle(Context context, AttributeSet attrs) {

        super(context,attrs);

        // The title color pair is set after super so it overrides textColor from the layout; the
        // font matches the other themed text views.
        if(AppHelper.isDarkMode(context))
            setTextColor(context.getResources().getColor(2131100175));
        else
            setTextColor(context.getResources().getColor(2131100176));

        Typeface ty = ResourcesCompat.getFont(context,2131296257);
        setTypeface(ty);

    }

}
