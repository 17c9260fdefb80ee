/*
 * An ImageView that tints both its layout background and its image with the element_text_dark
 * color at inflation, whatever the theme.
 */
package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lannetec.sfksyr.R;

@SuppressLint("AppCompatCustomView")
public class PlaceHolderView extends ImageView {
    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context,attrs);

        Drawable background = this.getBackground();
        // Either drawable may be missing from the layout, so each is checked for null and tinted
        // on its own.
        if(background!=null) background.setColorFilter(ContextCompat.getColor(context,R.color.element_text_dark), PorterDuff.Mode.SRC_ATOP);
        Drawable icon = this.getDrawable();
        if(icon!=null) icon.setColorFilter(ContextCompat.getColor(context,R.color.element_text_dark), PorterDuff.Mode.SRC_ATOP);


    }
}
