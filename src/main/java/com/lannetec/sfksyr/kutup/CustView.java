/*
 * A plain View that tints the background from its layout with the dark or light icon color, chosen
 * by AppHelper.isDarkMode, using SRC_ATOP so only drawn pixels change.
 */
package com.lannetec.sfksyr.kutup;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import app.ui.AppHelper;

import com.lannetec.sfksyr.R;

public class CustView extends View {


    public CustView(Context context, AttributeSet attrs) {
        super(context,attrs);
        try {
            if(AppHelper.isDarkMode(context))
                getBackground().setColorFilter(context.getResources().getColor(R.color.icon_tint_dark), PorterDuff.Mode.SRC_ATOP);
            else
                getBackground().setColorFilter(context.getResources().getColor(R.color.icon_tint_light), PorterDuff.Mode.SRC_ATOP);

        } catch (Exception e) {
            // Reached when the layout gives no background and getBackground() is null.
            e.printStackTrace();
        }
    }




}
