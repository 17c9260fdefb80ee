package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;

import app.ui.AppHelper;

@SuppressLint({"AppCompatCustomView", "UseCompatLoadingForDrawables"})
public class CusEdTextAp extends EditText {
    public CusEdTextAp(Context context, AttributeSet attrs) {
        super(context,attrs);

        // The light background is loaded by default, and the dark branch replaces it.
        Drawable background = context.getResources().getDrawable(2131230966);
        if(AppHelper.isDarkMode(context)){
            background = context.getResources().getDrawable(2131230968);
            setTextColor(context.getResources().getColor(2131100165));
        }
        else{
            setTextColor(context.getResources().getColor(2131100171));
        }
        setBackground(background);
        // This runs after the XML attributes are applied, so it overrides any typeface or
        // textColor set in the layout.
        Typeface ty = ResourcesCompat.getFont(context, 2131296257);
        setTypeface(ty);
    }
}
