package com.lannetec.sfksyr.twq.calenderitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CusRecyclerView extends RecyclerView {

    public CusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // ACTION_MOVE leaves the flag as set on DOWN, so a drag stays with this list; getAction()
        // is unmasked, so multi-touch pointer events match no case.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // keep the parent from intercepting the touch while this list handles it
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                // let the parent intercept touches again
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
