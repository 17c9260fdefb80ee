/*
 * Writes debug messages to the Android log under a fixed tag; the second method prepends a
 * caller-supplied string to that tag.
 */
package app.ui;

import android.util.Log;

public abstract class AppLog {
    public static void logDebug(String text) {
        try {
            Log.d("Message_Logggg", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logDebugWithTag(String tag, String text) {
        try {
            Log.d(tag + "Message_Logggg", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
