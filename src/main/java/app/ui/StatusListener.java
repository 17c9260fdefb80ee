/*
 * Callback pair that reports either a result message or a failure message.
 */
package app.ui;

public interface StatusListener {

    void onResult(String message);

    void onFailure(String message);
}
