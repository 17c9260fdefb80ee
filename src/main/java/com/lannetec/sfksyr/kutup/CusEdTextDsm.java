package com.lannetec.sfksyr.kutup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;

import com.lannetec.app.R;

@SuppressLint("AppCompatCustomView")
public class CusEdTextDsm extends EditText {

    TextPaint textPaint = new TextPaint();
    private final float strokeWidth;
    private final int strokeColor;

    public CusEdTextDsm(Context context, AttributeSet attrs) {
        super(context,attrs);

        // reading stroke width and color from the styled attributes
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CusEdTextDsm, 0, 0);

        // The indexes are positions in R.styleable.CusEdTextDsm: 1 is the width and 0 the
        // color. A missing color gives 0, which is fully transparent.
        strokeWidth = styledAttributes.getDimension(1, 0);
        strokeColor = styledAttributes.getColor(0, 0);
        styledAttributes.recycle();

        Typeface ty = ResourcesCompat.getFont(context,R.font.ds_m);
        this.setTypeface(ty);
    }

    // Draws the text twice: first as an outline in the stroke color, then filled with the normal colors
    @Override
    protected void onDraw(Canvas canvas) {

        ColorStateList states = this.getTextColors();

        // This is the view's own paint, so the style set here is what super.onDraw uses.
        textPaint = this.getPaint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeMiter(10);
        this.setTextColor(strokeColor);
        textPaint.setStrokeWidth(strokeWidth);

        super.onDraw(canvas);

        // The fill pass restores the original color list so the outline color does not carry into
        // the next frame.
        textPaint.setStyle(Paint.Style.FILL);
        this.setTextColor(states);

        super.onDraw(canvas);

    }
}
