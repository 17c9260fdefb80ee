package com.lannetec.sfksyr.twq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that fills a rounded bar from the left, growing step by step from 0 up to the
 * maximum percentage (a fraction, 0.75 = 75 %), behind its own text.
 */
public class CustomProgressBar extends AppCompatTextView {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float maximumPercentage;
    private float currentPercentage;
    private float radius;
    private int speed = 10;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFFE6E6E6);
        progressPaint.setColor(0xFF2E9B5E);
    }

    /**
     * Restarts the fill from 0 towards the new fraction, clamped to 0..1.
     */
    public void setMaximumPercentage(float maximumPercentage) {
        this.maximumPercentage = Math.max(0f, Math.min(1f, maximumPercentage));
        this.currentPercentage = 0f;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Thousandths of the full width added per frame: 10 fills the whole bar in 100 frames.
     */
    public void setSpeed(int speed) {
        this.speed = Math.max(1, speed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (currentPercentage > 0f) {
            rect.right = getWidth() * currentPercentage;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
        super.onDraw(canvas);
        if (currentPercentage < maximumPercentage) {
            currentPercentage = Math.min(maximumPercentage, currentPercentage + speed / 1000f);
            postInvalidateOnAnimation();
        }
    }
}
