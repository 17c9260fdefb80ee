/*
 * Hides the soft keyboard when the fragment's keyboard overlay is tapped; the fragment's context
 * must be an Activity.
 */
package app.question;

import android.app.Activity;
import android.view.View;

import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

class HideKeyboardClickListener extends DebouncedClickListener {
  final QuestionDetailFragment fragment;

  HideKeyboardClickListener(QuestionDetailFragment fragment) {
    this.fragment = fragment;
  }

  public void onDebouncedClick(View v) {
    UiHelper.hideKeyboard((Activity) fragment.context);
  }
}
