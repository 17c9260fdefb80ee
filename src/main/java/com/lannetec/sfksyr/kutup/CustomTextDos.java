/*
 * A TextView that applies the bold font right after inflation and otherwise keeps its XML
 * attributes, including text color.
 */
package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.lannetec.sfksyr.R;

@SuppressLint("AppCompatCustomView")
public class CustomTextDos extends TextView {
    public CustomTextDos(Context context, AttributeSet attrs) {
        super(context,attrs);

        Typeface ty = ResourcesCompat.getFont(context,R.font.bold);
        setTypeface(ty);
    }
}
