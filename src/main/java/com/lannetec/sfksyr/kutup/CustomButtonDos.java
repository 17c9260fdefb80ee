/*
 * A Button that replaces its typeface with the bold font after inflation; all other XML styling,
 * including text color, is kept.
 */
package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;

import com.lannetec.sfksyr.R;

@SuppressLint("AppCompatCustomView")
public class CustomButtonDos extends Button {

    public CustomButtonDos(Context context, AttributeSet attrs) {
        super(context,attrs);

        Typeface ty = ResourcesCompat.getFont(context,R.font.bold);
        setTypeface(ty);
    }

}
