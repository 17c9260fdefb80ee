/*
 * GridLayoutManager with a span count chosen by the caller that reports it can scroll neither
 * horizontally nor vertically, so a RecyclerView using it does not scroll its own content.
 */
package com.lannetec.sfksyr.twq.calenderitem;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustGridLayoutManager extends GridLayoutManager {

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    public CustGridLayoutManager(Context context, int spansize) {
        super(context, spansize);
    }
}
