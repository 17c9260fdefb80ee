/*
 * A TextView that swaps in the ds_m font right after inflation, overriding any typeface from XML;
 * colors and size stay as declared.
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
public class CusTextDsm extends TextView {
    public CusTextDsm(Context context, AttributeSet attrs) {
        super(context,attrs);

        Typeface ty = ResourcesCompat.getFont(context,R.font.ds_m);
        setTypeface(ty);
    }
}
