/*
 * Callback that receives four lists plus a bundle, status values, a login flag and an id.
 */
package app.home;

import android.os.Bundle;

import java.util.List;

public interface ListsCallback {
    void onLoaded(List list1, List list2, List list3, List list4, Bundle bundle, int value, String status, boolean loggedIn, int id);
}
