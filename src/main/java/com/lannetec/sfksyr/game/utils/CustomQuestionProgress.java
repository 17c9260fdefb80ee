/*
 * A ProgressBar that reports each setProgress call to one optional listener, which is called after
 * the bar has stored the value.
 */
package com.lannetec.sfksyr.game.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomQuestionProgress extends ProgressBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }

    private OnProgressChangeListener progressListener;

    public CustomQuestionProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (progressListener != null) {
            // Passes the raw argument, not the clamped value: with max 100, setProgress(150) shows
            // 100 but reports 150.
            progressListener.onProgressChanged(progress);
        }
    }
}
