/*
 * An ImageView that tints its layout image at inflation with the dark or light icon color from
 * AppHelper.isDarkMode; SRC_ATOP colors only the image's drawn pixels.
 */
package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.ui.AppHelper;

import com.lannetec.sfksyr.R;

@SuppressLint("AppCompatCustomView")
public class CusImageMenu extends ImageView {


    public CusImageMenu(Context context, AttributeSet attrs) {
        super(context,attrs);
        try {
            if(AppHelper.isDarkMode(context))
                getDrawable().setColorFilter(context.getResources().getColor(R.color.icon_tint_dark), PorterDuff.Mode.SRC_ATOP);
            else
                getDrawable().setColorFilter(context.getResources().getColor(R.color.icon_tint_light), PorterDuff.Mode.SRC_ATOP);

        } catch (Exception e) {
            // Reached when no image is set and getDrawable() returns null; nothing is tinted then.
            e.printStackTrace();
        }
    }




}
