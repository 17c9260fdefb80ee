/*
 * Callback carrying a player's login flag, counts, points and image.
 */
package app.game;

public interface UserDataListener {
    void onUserData(boolean isLoggedIn, int thisMonthTrue, int trueCount, int userPoint, int falseCount, String userImg);
}
