/* Stand-in for ArcProgress of the circleprogress library (com.github.lzyzsd:circleprogress), not the
 * library: the version served by Maven Central (1.1.0) lacks setTextType, which the app calls. A
 * working view: it draws an open arc (finished part over unfinished part), the progress number in
 * the middle and the bottom text in the arc's gap. Set up from code only (no XML attributes). */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {
    private static final float ARC_ANGLE = 288f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress;
    private int max = 100;
    private float strokeWidth;
    private float textSize;
    private float bottomTextSize;
    private String bottomText;
    private int textColor = Color.WHITE;
    private int finishedStrokeColor = Color.WHITE;
    private int unfinishedStrokeColor = Color.rgb(72, 106, 176);

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;
        textSize = 40 * density;
        bottomTextSize = 10 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    /** Kept between 0 and max. */
    public void setProgress(int progress) {
        // Clamped to 0..max; the library's ArcProgress keeps the value it is given and wraps one
        // above max by modulo.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /** Ignored unless positive. */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            setProgress(progress);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public void setBottomTextSize(float bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
        invalidate();
    }

    /** Typeface of both texts. */
    public void setTextType(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        arcBounds.set(left + half, top + half, left + size - half, top + size - half);
        float start = 270f - ARC_ANGLE / 2f;
        float finished = ARC_ANGLE * progress / max;

        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(unfinishedStrokeColor);
        canvas.drawArc(arcBounds, start + finished, ARC_ANGLE - finished, false, arcPaint);
        if (finished > 0) {
            arcPaint.setColor(finishedStrokeColor);
            canvas.drawArc(arcBounds, start, finished, false, arcPaint);
        }

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        float baseline = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Only the number is drawn; the library's ArcProgress follows it with a suffix text, "%"
        // by default.
        canvas.drawText(String.valueOf(progress), arcBounds.centerX(), baseline, textPaint);
        if (bottomText != null && !bottomText.isEmpty()) {
            textPaint.setTextSize(bottomTextSize);
            canvas.drawText(bottomText, arcBounds.centerX(), arcBounds.bottom - textPaint.descent(), textPaint);
        }
    }
}
