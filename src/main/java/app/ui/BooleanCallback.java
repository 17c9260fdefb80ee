package app.ui;

/**
 * Single-method callback, usable as a lambda, reporting a yes/no outcome. onComplete and accept
 * are other names some callers use for the same report.
 */
public interface BooleanCallback {
    void onResult(boolean result);

    default void onComplete(boolean result) {
        onResult(result);
    }

    default void accept(boolean result) {
        onResult(result);
    }
}
