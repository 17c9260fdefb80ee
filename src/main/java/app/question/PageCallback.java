/*
 * Receives a loaded page of results with extras, page count, name, append flag and shown count.
 */
package app.question;

import android.os.Bundle;

import java.util.List;

public interface PageCallback {
    void onPageLoaded(List results, Bundle extras, int maxPages, String name, boolean append, int countshown);
}
