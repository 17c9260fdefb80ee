/*
 * Clears the reply target chosen in AnswerActionListener.onShareClick: hides the target label, its
 * clear button and the keyboard, then sets the name to empty and the id to 0, the values the send
 * button reads as a reply to the question itself.
 */
package app.question;

import android.app.Activity;
import android.view.View;

import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

class ClearReplyTargetListener extends DebouncedClickListener {
  final AnswerActionListener listener;

  ClearReplyTargetListener(AnswerActionListener listener) {
    this.listener = listener;
  }

  public void onDebouncedClick(View v) {
    listener.fragment.replyTargetText.setVisibility(View.GONE);
    listener.fragment.clearReplyButton.setVisibility(View.GONE);
    UiHelper.hideKeyboard((Activity) listener.fragment.context);
    listener.fragment.replyTargetName = "";
    listener.fragment.replyTargetId = 0;
  }
}
