/*
 * Runs a two-step activation check. fetchStatus shows a progress dialog, downloads a text in the
 * background and, if the text is not empty, shows it in a sheet. Confirming the sheet sends a POST
 * through the shared RequestManager queue by way of sendRequest. handleResponse and handleError
 * turn the server's reply into a message plus a boolean for the caller's BooleanCallback, which
 * may be null at each step. Declining, an empty download or a failure reports false.
 */
package app.home;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.ui.AppLog;
import app.ui.BooleanCallback;
import app.ui.SocialDialogs;

import com.lannetec.app.R;
import com.lannetec.app.RequestManager;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public abstract class RequestHelper {

    /**
     * Must be called on the main thread, as AsyncTask requires; the task holds the context until
     * it finishes and uses it for the dialogs and strings.
     */
    public static void fetchStatus(Context context,  BooleanCallback callback) {

        class InitDownload extends AsyncTask<URL, Integer, String> {

            /**
             * The dialog is built when the task is constructed, on the calling thread; if it is
             * null, it is simply never shown or dismissed.
             */
            private final Dialog progressDialog = app.ui.DialogHelper.createProgressDialog(context, context.getResources().getString(R.string.progress_loading), false);

            // Dialog gösteriliyor
            @Override
            protected void onPreExecute() {
                if (progressDialog != null) progressDialog.show();
            }

            @Override
            protected String doInBackground(URL... urls) {
                // Runs off the main thread; the URL arguments are not read, since execute is
                // called with none.
                return app.ui.AppHelper.downloadText();
            }

            // Ekrana sunuluyor
            @Override
            protected void onPostExecute(String result) {
                if (progressDialog != null) progressDialog.dismiss();
                // A null or empty text counts as nothing to confirm and reports false without
                // asking the user.
                if (!TextUtils.isEmpty(result)) {
                    SocialDialogs.showMessageSheet(
                            context,
                            context.getResources().getString(R.string.title_activation),
                            app.ui.AppHelper.isDarkMode(context) ? R.color.dark_primary : R.color.material_red,
                            result,
                            context.getResources().getString(R.string.confirmation_ok),
                            0,
                            confirmed -> {
                                if (confirmed) {
                                    // The callback gets the server's answer only after the user
                                    // confirms, and it arrives later, once the network request
                                    // completes.
                                    sendRequest(context, success -> {
                                        if (callback != null) {
                                            callback.onResult(success);
                                        }
                                    });
                                } else if (callback != null) {
                                    callback.onResult(false);
                                }
                            }
                    );
                } else {
                    if (callback != null) callback.onResult(false);
                }
            }
        }
        new InitDownload().execute();
    }


    /**
     * Queues the request and returns at once; the outcome arrives later through handleResponse or
     * handleError.
     */
    public static void sendRequest(Context context, final BooleanCallback callback) {


        // Method 1 is Volley's Request.Method.POST, so the map returned by getParams is sent as
        // the form body.
        Request<String> postRequest = new StringRequest(
                1,
                app.ui.ServerUrls.getControlUrl(),
                response -> handleResponse(callback, context, response),
                error -> handleError(context, callback, error)
        ) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("islem", "hizmet");
                // Device parameters are added after the fixed key, so a device parameter with the
                // same key overwrites it.
                params.putAll(RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };


        // Sets a 50000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 50000 ms and an unresponsive server can hold the call for about 100 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000, 1,
                1.0F));
        // Request'i yığına ekliyo
        RequestManager.getInstance().addToQueue(postRequest, "req_like");
    }

    /**
     * Expects a JSON object with an integer status and a string content; both keys are required,
     * so if either is missing a JSONException is thrown and the failure path runs.
     */
    private static void handleResponse(BooleanCallback callback, Context context, String response) {
        try {
            JSONObject eat = new JSONObject(response);
            int status = eat.getInt("status");
            String content = eat.getString("content");
            // Status 0 means refused: the content is shown as an HTML message and false is
            // reported. Any other status, such as 1, reports true first and then shows the content
            // as an info message.
            if (status == 0) {
                // içerik var ise göster
                if (content != null && !content.isEmpty()) {
                    app.ui.AppHelper.showHtmlMessage(context, content);
                }
                if (callback != null) callback.onResult(false);
            } else {
                if (callback != null) callback.onResult(true);
                // içerik var ise göster
                if (content != null && !content.isEmpty()) {
                    app.ui.AppHelper.showInfoMessage(context, content);
                }
            }
        } catch (JSONException | IndexOutOfBoundsException er) {
            er.printStackTrace();
            // Sonuc basarisiz, kullanıcı tekrar denemeli
            app.ui.AppHelper.showHtmlMessage(context, "Hata Olustu Tekrar Deneyin");
            AppLog.logDebug(er.getMessage());
            if (callback != null) callback.onResult(false);
        }
    }

    /**
     * Network, timeout and server errors end here with a generic message and a false result; the
     * error details are not shown.
     */
    private static void handleError(Context context, BooleanCallback callback, VolleyError error) {
        // Sonuc basarisiz, kullanıcı tekrar denemeli
        app.ui.AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.error_unknown));
        if (callback != null) callback.onResult(false);
    }

}
