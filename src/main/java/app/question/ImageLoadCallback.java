package app.question;

import android.view.View;

import app.image.ImageCallback;

/**
 * Hides the question image when it fails to load, so no placeholder stays.
 */
class ImageLoadCallback implements ImageCallback {
  final QuestionDetailFragment fragment;

  ImageLoadCallback(QuestionDetailFragment fragment) {
    this.fragment = fragment;
  }

  public void onSuccess() {}

  public void onError(Exception e) {
    fragment.questionImage.setVisibility(View.GONE);
  }
}
