/*
 * A RecyclerView that changes whether its parent may intercept touches while a gesture runs, then
 * lets RecyclerView handle the event as usual.
 */
package com.lannetec.sfksyr.kutup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class CalendarRecyclerView extends RecyclerView {
    public CalendarRecyclerView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

    // Keeps the parent from intercepting on touch down and releases it once the finger moves
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The result is whatever RecyclerView decides; other actions such as up or cancel change
        // nothing here.
        return super.onTouchEvent(e);
    }
}
