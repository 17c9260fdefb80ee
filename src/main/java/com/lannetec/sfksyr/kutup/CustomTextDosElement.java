package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.ui.AppHelper;

@SuppressLint("AppCompatCustomView")
public class CustomTextDosElement extends TextView {
    public CustomTextDosElement(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Element text uses its own color pair, separate from the ThemeOn views, and it overrides
        // any textColor from XML.
        if(AppHelper.isDarkMode(context)){
            setTextColor(context.getResources().getColor(2131100166));
        }
        else{
            setTextColor(context.getResources().getColor(2131100167));
        }

        Typeface ty = ResourcesCompat.getFont(context,2131296257);
        setTypeface(ty);
    }
}
