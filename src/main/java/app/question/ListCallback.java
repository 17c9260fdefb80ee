/*
 * Receives a loaded batch of results with a page count, name, append flag and shown count.
 */
package app.question;

import java.util.List;

public interface ListCallback {
    void onListLoaded(List results, int maxPages, String name, boolean append, int countshown);
}
