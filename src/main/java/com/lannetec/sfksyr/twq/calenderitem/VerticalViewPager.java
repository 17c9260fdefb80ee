/*
 * Reuses ViewPager's horizontal paging for vertical swipes. Each touch event's x and y are
 * swapped, scaled by the view's width and height, before being passed to the parent class.
 * SlideTransformer cancels the horizontal slide and moves pages by their height instead.
 */
package com.lannetec.sfksyr.twq.calenderitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPageTransformer();
    }

    private void setupPageTransformer() {
        setPageTransformer(true, new SlideTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return intercept(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapAxes(event));
    }

    private float lastTouchY;

    /**
     * On touch down it records Y and feeds the swapped event to the parent class so it starts
     * tracking the gesture. It intercepts a move only once vertical travel since touch down passes
     * 50 px.
     */
    private boolean intercept(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = event.getY();
                swap(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaY = event.getY() - lastTouchY;

                if (Math.abs(deltaY) > 50) {
                    return swap(event);
                }
            }
        }

        return false;
    }

    /**
     * swapAxes changes the event in place, and applying it twice returns the original point. So
     * the second call restores the coordinates children would receive if the event is not
     * intercepted.
     */
    private boolean swap(MotionEvent event) {
        final boolean intercepted = super.onInterceptTouchEvent(swapAxes(event));
        swapAxes(event); // restore original coordinates for child dispatch
        return intercepted;
    }

    private MotionEvent swapAxes(MotionEvent event) {
        final float width = getWidth();
        final float height = getHeight();

        // With width 400 and height 800, a touch at (100, 400) becomes (400/800*400, 100/400*800)
        // = (200, 200).
        event.setLocation((event.getY() / height * width), (event.getX() / width * height));
        return event;
    }

    static class SlideTransformer implements PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page away are hidden. Visible pages have their X offset negated
            // and are moved vertically by position times height, so position 0.5 on an 800 px page
            // gives a Y translation of 400.
            if (position < -1 || !(position <= 1)) {
                page.setAlpha(0);
            } else {

                page.setAlpha(1);
                page.setTranslationX(page.getWidth() * -position);

                float yPosition = position * page.getHeight();
                page.setTranslationY(yPosition);
            }
        }
    }
}
