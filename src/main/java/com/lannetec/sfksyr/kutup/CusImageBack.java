/*
 * An ImageView that, at inflation, tints its own image with a theme icon color and sets a round
 * background drawable tinted with a fixed color, both chosen by AppHelper.isDarkMode.
 */
package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.ui.AppHelper;

import com.lannetec.sfksyr.R;

@SuppressLint("AppCompatCustomView")
public class CusImageBack extends ImageView {


    public CusImageBack(Context context, AttributeSet attrs) {
        super(context,attrs);
        Drawable d = null;
        try {

            d = context.getResources().getDrawable(R.drawable.round_icon_background);

            if(AppHelper.isDarkMode(context)) {
                // getDrawable() is the image from the layout; without one it is null, the call
                // throws, and the catch below only prints it, so no background is set.
                getDrawable().setColorFilter(context.getResources().getColor(R.color.icon_tint_dark), PorterDuff.Mode.SRC_ATOP);
                d.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            }
            else{
                getDrawable().setColorFilter(context.getResources().getColor(R.color.icon_tint_light), PorterDuff.Mode.SRC_ATOP);
                d.setColorFilter(Color.parseColor("#131720"),PorterDuff.Mode.SRC_ATOP);
            }
            setBackground(d);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
