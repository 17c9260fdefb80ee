/*
 * Callback for a parsed server reply, or null on any failure.
 */
package app.game;

import org.json.JSONObject;

public interface JsonResponseListener {
    void onResponse(JSONObject response);

}
