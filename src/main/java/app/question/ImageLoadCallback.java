/*
 * Picasso callback for the question image: a failed load hides the image view, and a successful
 * one changes nothing.
 */
package app.question;

import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {
  final QuestionDetailFragment fragment;

  ImageLoadCallback(QuestionDetailFragment fragment) {
    this.fragment = fragment;
  }

  public void onSuccess() {}

  public void onError(Exception e) {
    fragment.questionImage.setVisibility(View.GONE);
  }
}
