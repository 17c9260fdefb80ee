package com.lannetec.sfksyr.kutup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.AppHelper;

public class StrokeLinearLayoutThemeOn extends LinearLayout {

    public StrokeLinearLayoutThemeOn(Context context, AttributeSet attrs) {
        super(context,attrs);

        boolean darkTheme = AppHelper.isDarkMode(context);
        // Same color choice as CustFrameLayoutThemeOn. setBackgroundColor replaces any background
        // drawable from the layout.
        setBackgroundColor(darkTheme ? context.getResources().getColor(2131100153):context.getResources().getColor(2131100152));

    }



}
