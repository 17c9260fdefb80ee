/*
 * Delivers the parsed answer list, or null with false on failure.
 */
package app.feed;

import java.util.List;

public interface AnswerCallback {
    void onResult(List<AnswerItem> answers, boolean showAll);
}
