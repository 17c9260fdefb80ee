/*
 * Click handler for the play button, attached once the game list reports an active game. With
 * network and a non-zero star count, it hides the reward offer and starts the question screen
 * through the activity's gameLauncher, so the result reaches onGameResult.
 */
package com.lannetec.sfksyr.game.panel;

import app.countdown.TextArrays;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lannetec.app.R;
import com.lannetec.trivia.game.play.GameQuestionActivity;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;

import java.util.Random;

class PlayClickListener extends DebouncedClickListener {
    final GameFirstActivity activity;
final Context context;
    @Override
    public void onDebouncedClick(View view) {
        if (AppHelper.ensureNetwork(context)) {
            // A null gamePrefs counts as having no stars. The out-of-stars bubble is then typed
            // with type "jeton", which brings up the reward offer once typing ends.
            if (activity.gamePrefs != null && activity.gamePrefs.getUserStar() != 0) {
                if (activity.shimmerLayout != null) {
                    if (activity.shimmerLayout.getVisibility() == View.VISIBLE) {
                        activity.shimmerLayout.setVisibility(View.GONE);
                        activity.shimmerLayout.stopShimmer();
                    }
                }
                Intent i = new Intent(context, GameQuestionActivity.class);
                activity.gameLauncher.launch(i);

            } else {
                try {
                    String[] texts = TextArrays.getOutOfTokensMessages();
                    String randomText = texts[new Random().nextInt(texts.length)];
                    activity.showBubble(randomText, "jeton");
                } catch (Exception e) {
                    activity.showBubble(context.getResources().getString(R.string.out_of_stars), "jeton");

                }
            }
        }
    }

    PlayClickListener(GameFirstActivity activity,Context context) {
        this.activity = activity;
        this.context = context;
    }
}
