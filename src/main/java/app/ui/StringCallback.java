/*
 * Callback that receives a single string message.
 */
package app.ui;

public interface StringCallback {
    void accept(String message);
}
