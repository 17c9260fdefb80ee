/*
 * Callback that receives an integer code together with a message string.
 */
package app.home;

public interface CodeCallback {
    void onCode(int code, String message);
}
