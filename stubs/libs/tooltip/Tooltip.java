/* Stand-in for the tooltip library that the app imports as tooltip.Tooltip, not the library: no
 * registry serves it under that name. A working tip: build() makes a small popup with the text
 * and shows it beside the anchor view once the anchor is on screen; dismiss() takes it away. The
 * style given to the Builder may set android:textColor, android:textSize, android:padding and
 * android:colorBackground (the tip's fill). */
package tooltip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

public class Tooltip {
    private final View anchor;
    private final int gravity;
    private final PopupWindow popup;
    private final Runnable showRunnable = this::show;

    private Tooltip(Builder builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        Context context = anchor.getContext();
        int[] attrs = {android.R.attr.textColor, android.R.attr.textSize, android.R.attr.padding,
                android.R.attr.colorBackground};
        Arrays.sort(attrs);
        TypedArray style = context.obtainStyledAttributes(builder.styleRes, attrs);
        float density = context.getResources().getDisplayMetrics().density;

        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextColor(style.getColor(Arrays.binarySearch(attrs, android.R.attr.textColor), Color.WHITE));
        if (builder.textSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
        } else {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getDimension(
                    Arrays.binarySearch(attrs, android.R.attr.textSize), 14 * density));
        }
        if (builder.typeface != null) text.setTypeface(builder.typeface);
        int padding = style.getDimensionPixelSize(Arrays.binarySearch(attrs, android.R.attr.padding), (int) (8 * density));
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getColor(Arrays.binarySearch(attrs, android.R.attr.colorBackground), Color.DKGRAY));
        background.setCornerRadius(builder.cornerRadius);
        text.setBackground(background);
        style.recycle();

        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(builder.focusable);
        popup.setOutsideTouchable(builder.outsideTouchable);
        popup.setAnimationStyle(builder.animated ? android.R.style.Animation_Toast : 0);
        if (builder.clickable) text.setOnClickListener(v -> dismiss());
    }

    /** Below the anchor for Gravity.BOTTOM, above it for Gravity.TOP; centred on it. */
    private void show() {
        if (anchor.getWindowToken() == null) return;
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int y = gravity == Gravity.TOP ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        popup.showAsDropDown(anchor, x, y);
    }

    /** Takes the tip away if it shows. A show that build() has posted still comes (the adapters dismiss the
     *  tip on their next bind, which follows at once while the grid is laid out). */
    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final View anchor;
        private final int styleRes;
        private CharSequence text;
        private Typeface typeface;
        private float textSize;
        private float cornerRadius;
        private int gravity = Gravity.BOTTOM;
        private boolean clickable;
        private boolean animated = true;
        private boolean focusable;
        private boolean outsideTouchable = true;

        public Builder(View anchor, int styleRes) {
            this.anchor = anchor;
            this.styleRes = styleRes;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /** In sp; without it the style's android:textSize (or 14 dp) is used. */
        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        /** In px. */
        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /** Gravity.BOTTOM (the default) or Gravity.TOP. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** A tap on the tip dismisses it. */
        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /** A touch outside the tip dismisses it. */
        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /** Makes the tip and shows it as soon as the anchor is attached and laid out. */
        public Tooltip build() {
            Tooltip tooltip = new Tooltip(this);
            anchor.post(tooltip.showRunnable);
            return tooltip;
        }
    }
}
