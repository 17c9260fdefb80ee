/*
 * Hides a TextView once the animation it listens to ends. The view becomes INVISIBLE, so it keeps
 * its space in the layout; the start and repeat callbacks do nothing.
 */
package com.lannetec.trivia.game.play;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideOnAnimationEndListener implements Animation.AnimationListener {
    private final TextView view;

    HideOnAnimationEndListener(GameQuestionActivity activity, TextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
