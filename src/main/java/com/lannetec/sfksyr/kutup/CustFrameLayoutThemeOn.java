package com.lannetec.sfksyr.kutup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ui.AppHelper;

public class CustFrameLayoutThemeOn extends FrameLayout {

    public CustFrameLayoutThemeOn(Context context, AttributeSet attrs) {
        super(context,attrs);

        boolean darkTheme = AppHelper.isDarkMode(context);
        // The same color choice as StrokeLinearLayoutThemeOn, and the reverse of CustView's tint.
        setBackgroundColor(darkTheme ? context.getResources().getColor(2131100153):context.getResources().getColor(2131100152));

    }



}
