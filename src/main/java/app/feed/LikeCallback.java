/*
 * Receives updated like and dislike counts and labels, or zeros with success false on failure.
 */
package app.feed;

public interface LikeCallback {
    void onLikeResult(int likeCount, int dislikeCount, String likeStr, String dislikeStr, boolean success);
}
