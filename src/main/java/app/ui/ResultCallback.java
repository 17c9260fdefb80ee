/*
 * Callback that reports an outcome with its request type, response code and message.
 */
package app.ui;

public interface ResultCallback {
    void onResult(boolean success, int requestType, int responseCode, String message);
}
