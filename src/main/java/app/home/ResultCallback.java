package app.home;

/**
 * Callback carrying a status text and an integer code.
 */
public interface ResultCallback {
  void onResult(String status, int code);
}
