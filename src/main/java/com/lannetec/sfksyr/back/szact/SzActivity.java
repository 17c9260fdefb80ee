/*
 * Hosts a three-tab screen whose tabs swap list and support fragments, an input bar for posting
 * text, and the network calls those fragments use to post, delete and like items and to accept the
 * service terms. Each queued request goes to apiString with an "islem" operation name plus
 * NetworkManager's common parameters. It gets back a JSON object whose "status" and "content"
 * fields decide between a toast and a ResultCallback. Local work runs in AsyncTasks that open
 * their own SozDatabase, load the rows for an id into the shared sozList field and report credits
 * through SozCallback. The credits field is loaded in onResume, sent with each post and lowered by
 * one after a successful post. onCreate must run first, because it sets apiString, prefs, the
 * views and the database that every other method relies on.
 */
package com.lannetec.sfksyr.back.szact;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.c_2;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.lannetec.sfksyr.NetworkManager;
import com.lannetec.sfksyr.back.SozCallback;
import com.lannetec.sfksyr.back.SozItem;
import com.lannetec.sfksyr.kutup.AdRequestFactory;
import com.lannetec.sfksyr.kutup.AppConfig;
import com.lannetec.sfksyr.kutup.ClickHandler;
import com.lannetec.sfksyr.kutup.KeyboardUtil;
import com.lannetec.sfksyr.kutup.Logger;
import com.lannetec.sfksyr.kutup.ToastUtils;
import com.lannetec.sfksyr.note.ConfigStore;
import com.lannetec.sfksyr.note.SozDatabase;

import d.a.a.k;
import d.a.a.r;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SzActivity extends c_2 {

    /**
     * Comes from the launching intent's "android_id" extra and stays null when no extras arrive.
     * It is the key for the database lookups in onCreate and onResume and goes into the list
     * fragments' bundles.
     */
    String androidId;
    /**
     * Raw stored theme color string. themeColor holds its parsed value.
     */
    String themeColorHex;
    SozDatabase database;
    private TabLayout tabLayout;
    FrameLayout overlayLayout;
    EditText inputField;
    ImageView sendButton;
    ImageView clearButton;
    Fragment currentFragment = null;
    /**
     * Assigned in onCreate. AcceptClickListener writes the terms flag through this field, so it
     * must be set before the terms dialog can be accepted.
     */
    SharedPreferences prefs = null;
    private String draftText = "";
    ConfigStore prefHelper;
    /**
     * Address used by every queued request here. It is also handed to the list fragments under
     * "api_str".
     */
    String apiString;
    /**
     * Stays -1 until loadSozList reads a row. setCredits ignores -1, so an update that found no
     * row leaves the count unchanged. The current value goes out as the "credits" form field on
     * each post.
     */
    int credits = -1;
    /**
     * Read only once, in onCreate. Accepting the terms later in this run does not change it.
     */
    boolean termsAccepted;
    int themeColor;
    /**
     * Indexed by tab position 0 to 2. setTabIcons tints these drawables.
     */
    private final int[] tabIcons = {com.lannetec.sfksyr.R.drawable.ic_person_black_48dp, com.lannetec.sfksyr.R.drawable.ic_home_black_48dp, com.lannetec.sfksyr.R.drawable.baseline_contact_support_black_48};
    /**
     * Overwritten from background threads by loadSozList, updateVote and likeAndRefresh. It
     * therefore holds the rows from whichever lookup finished last.
     */
    ArrayList<SozItem> sozList;
    AdView adView;
    Boolean adFlag;
    int randomNumber = 0;
    /**
     * Grows by one for each status-1 reply to addSoz during the life of this activity instance.
     */
    int successCount = 0;

    // Loads the terms of service and asks the user to accept them.
    private class TermsLoadTask extends AsyncTask<URL, Void, String> {

        /**
         * Created along with the task. onPreExecute shows it and onPostExecute dismisses it
         * whether or not any text arrived.
         */
        ProgressDialog progressDialog = new ProgressDialog(SzActivity.this);

        @Override
        protected String doInBackground(URL... urls) {

            // execute is called with no URLs, so the varargs array is empty; fetchTermsHtml
            // supplies the address itself.
            return fetchTermsHtml();

        }

        /**
         * Fills the views that ToastUtils.createDialog hands over. Each view is null-checked so a
         * missing one is skipped. The progress bar and card are received but left unchanged.
         */
        private void bindTermsDialog(String html, Dialog dialog, Button dismissButton, Button acceptButton, ProgressBar progressBar, TextView textView, CardView cardView) {
            if (dismissButton != null) {
                dismissButton.setOnClickListener(new DismissClickListener(SzActivity.this, dialog));
            }
            if (acceptButton != null) {
                acceptButton.setText(SzActivity.this.getResources()
                        .getString(com.lannetec.sfksyr.R.string.kabul));
                acceptButton.setOnClickListener(new AcceptClickListener(SzActivity.this, dialog));
            }
            if (textView != null) {
                textView.setText(Html.fromHtml(html));
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // fetchTermsHtml swallows I/O errors and returns whatever it read. An empty string
            // therefore stands for a failed or empty download, and the user is sent back instead
            // of being shown an empty dialog.
            if (TextUtils.isEmpty(s)) {
                onBackPressed();
                return;
            }
            ToastUtils.createDialog(SzActivity.this, com.lannetec.sfksyr.R.drawable.safaksayaricon2,
                    SzActivity.this.getResources().getString(com.lannetec.sfksyr.R.string.pref_aboute),
                    (dialog, dismissButton, acceptButton, progressBar, textView, cardView) ->
                            bindTermsDialog(s, dialog, dismissButton, acceptButton, progressBar, textView, cardView)
            ).show();
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(SzActivity.this.getResources().getString(com.lannetec.sfksyr.R.string.yukleniyor));
            // The dialog is not cancelable, so the user cannot get past the loading state until
            // the download returns.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    // Downloads the terms text, which the server sends in windows-1254.
    private String fetchTermsHtml() {
        StringBuilder result = new StringBuilder();
        URL url = null;

        try {
            // If the address is malformed, only the stack trace is printed and url stays null.
            url = new URL(AppConfig.getTermsUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        URLConnection urlConnection;
        try {
            urlConnection = url.openConnection();
            // readLine drops line breaks, so a newline is added after each line.
            // Html.fromHtml treats it as a space between words.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "windows-1254"))) {

                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the text read before any IOException. An error before the first line gives an
        // empty string, which onPostExecute treats as failure.
        return result.toString();
    }

    /**
     * Error listener of checkServiceTerms. After the no-connection toast it runs onBackPressed,
     * the same exit taken when the server refuses the terms.
     */
    private void showNetworkError(r error) {
        ToastUtils.showError(this, getResources()
                .getString(com.lannetec.sfksyr.R.string.intrnetbagyok));
        onBackPressed();
    }

    /**
     * Reply handler of checkServiceTerms. Status 0 shows any content as an error and backs out.
     * Any other status calls the callback with (true, 0) first and then shows content as a success
     * toast. A reply that is not JSON, or lacks "status" or "content", throws JSONException, which
     * also leads to an error toast, a log entry and backing out.
     */
    private void handleLikeResponse(final ResultCallback callback, String response) {
        try {
            JSONObject obj = new JSONObject(response);
            int status = obj.getInt("status");
            String message = obj.getString("content");

            if (status == 0) {
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showError(this, message);
                }
                onBackPressed();
            } else {
                if (callback != null) {
                    callback.onResult(true, 0);
                }
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showSuccess(this, message);
                }
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            ToastUtils.showError(this, "Hata Olustu Tekrar Deneyin");
            Logger.log("TOKEN-SzActivity", e.getMessage());
            onBackPressed();
        }
    }

    /**
     * Asks the server to record acceptance of the service terms. On a non-zero status the callback
     * receives (true, 0); it is never called with false.
     */
    public void checkServiceTerms(final ResultCallback callback) {

        String tag_string_req = "req_like";
        // The anonymous subclass supplies the form fields through q. The common parameters are
        // merged after "islem", so a common key of the same name would replace it.
        k<String> strReq = new d.a.a.t.i_2(1, apiString, response -> handleLikeResponse(callback, response), this::showNetworkError) {
            @Override
            protected Map<String, String> q() {
                Map<String, String> params = new HashMap<>();
                params.put("islem", "hizmet");
                params.putAll(NetworkManager.getInstance().getCommonParams());
                return params;
            }
        };
        // Uses the same settings (50000, 1, 1.0F) as every other request in this class.
        strReq.I(new d.a.a.d_2(50000, 1, 1.0F));
        NetworkManager.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Reply handler of sendLike. Status 0 only shows content as an error. Any other status reports
     * success with the value passed in, which sendLike fills with its likeCount. Parse failures
     * show a retry toast and are logged but, unlike handleLikeResponse, never back out of the
     * screen.
     */
    private void handleLikeResult(final ResultCallback callback, int choice, String response) {
        try {
            JSONObject obj = new JSONObject(response);
            int status = obj.getInt("status");
            String message = obj.getString("content");

            if (status == 0) {
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showError(this, message);
                }
            } else {
                if (callback != null) {
                    callback.onResult(true, choice);
                }
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            ToastUtils.showError(this, "hata tekrar deneyin");
            Logger.log("Choiceeee", e.getMessage());
        }
    }

    /**
     * Error listener of sendLike. It only shows a toast and leaves the screen open.
     */
    private void showLikeNetworkError(r error) {
        ToastUtils.showError(this, getResources()
                .getString(com.lannetec.sfksyr.R.string.intrnetbagyok));
    }

    /**
     * Sends a like for item id choice under the given name. likeCount is never sent; it only comes
     * back as the callback's second argument on success.
     */
    public void sendLike(final int choice, final String name, final int likeCount, final ResultCallback callback) {
        String tag_string_req = "req_like";

        k<String> strReq = new d.a.a.t.i_2(1, apiString, response -> handleLikeResult(callback, likeCount, response), this::showLikeNetworkError) {
            @Override
            protected Map<String, String> q() {
                Map<String, String> params = new HashMap<>();
                params.put("islem", "like");
                params.put("id", String.valueOf(choice));
                params.put("name", name);
                params.putAll(NetworkManager.getInstance().getCommonParams());
                return params;
            }
        };
        strReq.I(new d.a.a.d_2(50000, 1, 1.0F));
        NetworkManager.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    @SuppressLint("StaticFieldLeak")
    public void likeAndRefresh(final int choice, String androidId, final int likeCount, final ResultCallback callback) {

        new AsyncTask<String, Void, ArrayList<SozItem>>() {
            // Each task opens its own SozDatabase and closes it in onPostExecute. It never touches
            // the activity's database field.
            private final SozDatabase database = new SozDatabase(SzActivity.this);

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected ArrayList<SozItem> doInBackground(String... android_id) {
                database.open();
                // With a null id the query is skipped, and the task returns whatever sozList
                // already held.
                if (android_id[0] != null) {
                    sozList = database.getItems(android_id[0]);
                }
                return sozList;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }

            @Override
            protected void onPostExecute(ArrayList<SozItem> sozItem) {
                if (sozList != null) {
                    if (ToastUtils.isConnected(SzActivity.this)) {
                        // The inner callback forwards true together with the status it was given,
                        // which is sendLike's likeCount.
                        sendLike(choice, sozList.get(0).getName(), likeCount, (b, status) -> {
                            if (callback != null) {
                                callback.onResult(true, status);
                            }
                        });
                    }
                }
                if (database != null) {
                    database.close();
                }
            }
        }.execute(androidId);
    }

    /**
     * Dismisses the progress dialog before parsing, so the dialog closes even on bad JSON. Status
     * 0 shows content as an error. Other statuses call the callback with questId, which
     * deleteQuest fills with deletePosition. Parse errors are only logged.
     */
    private void handleDeleteQuestResponse(final ProgressDialog progressDialog, final ResultCallback callback, final int questId, String response) {
        progressDialog.dismiss();
        try {
            JSONObject obj = new JSONObject(response);
            int status = obj.getInt("status");
            if (status == 0) {
                String message = obj.getString("content");
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showError(this, message);
                }
            } else {
                if (callback != null) {
                    callback.onResult(true, questId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("SzActivity", e.getMessage());
        }
    }

    /**
     * Error listener of deleteQuest. It toasts and also closes the blocking progress dialog that
     * deleteQuest opened.
     */
    private void showDeleteQuestError(ProgressDialog progressDialog, r error) {
        ToastUtils.showError(this,
                getResources().getString(com.lannetec.sfksyr.R.string.intrnetbagyok));
        progressDialog.dismiss();
    }

    /**
     * Shows a non-cancelable progress dialog, then asks the server to delete quest questId. The
     * list position is not sent; it only comes back through the callback on success.
     */
    public void deleteQuest(final int questId, final int deletePosition, final ResultCallback callback) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(com.lannetec.sfksyr.R.string.yukleniyor));
        progressDialog.show();

        String tag_string_req = "req_questdelete";

        k<String> strReq = new d.a.a.t.i_2(1, apiString, response -> handleDeleteQuestResponse(progressDialog, callback, deletePosition, response), error -> showDeleteQuestError(progressDialog, error)) {
            @Override
            protected Map<String, String> q() {
                Map<String, String> params = new HashMap<>();
                params.put("islem", "questdelete");
                params.put("id", String.valueOf(questId));
                params.putAll(NetworkManager.getInstance().getCommonParams());
                return params;
            }
        };
        strReq.I(new d.a.a.d_2(50000, 1, 1.0F));
        NetworkManager.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * updateVote returns -1 when it found no row, so that value is skipped. Example: a result of 4
     * sets credits to 4, while -1 leaves the current value.
     */
    private void setCredits(int maxPointRead) {
        if (maxPointRead != -1) {
            credits = maxPointRead;
        }
    }

    /**
     * Status 1 means the post succeeded. The stored credits for localId drop by one through
     * updateVote, never below zero. The callback gets (true, 0), content is shown as info, and
     * successCount grows. updateVote runs in the background, so credits can still hold the old
     * value when the callback runs. Status 2 and any other status only show content and return
     * early when it is empty.
     */
    private void handleAddSozResponse(final ProgressDialog progressDialog, String localId, final ResultCallback callback, String response) {
        progressDialog.dismiss();
        try {
            JSONObject obj = new JSONObject(response);
            int status = obj.getInt("status");
            if (status == 1) {
                // Example: a stored count of 3 becomes 2 in the database, and setCredits then
                // copies 2 into credits.
                updateVote(localId, -1, x -> setCredits(x));
                if (callback != null) {
                    callback.onResult(true, 0);
                }
                String message = obj.getString("content");
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showInfo(this, message);
                }
                successCount++;
            } else if (status == 2) {
                String message = obj.getString("content");
                if (message == null || message.isEmpty()) {
                    return;
                }

                ToastUtils.showInfo(this, message);
            } else {
                String message = obj.getString("content");
                if (message == null || message.isEmpty()) {
                    return;
                }

                ToastUtils.showInfo(this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showError(this, e.getMessage());
        }
    }

    /**
     * Error listener of addSoz. It shows the no-connection toast and closes the progress dialog
     * that addSoz opened.
     */
    private void showAddSozError(ProgressDialog progressDialog, r error) {
        ToastUtils.showError(this,
                getResources().getString(com.lannetec.sfksyr.R.string.intrnetbagyok));
        progressDialog.dismiss();
    }

    /**
     * Posts a new entry, or a new question when type is "addquest". The reply then decides whether
     * credits are taken. type, parentItemDeviceId and parentItemName must be non-null, because
     * equals and isEmpty are called on them.
     */
    public void addSoz(final String localId, final String name, final String location,
                       final String content, final int parentItemId, final String parentItemDeviceId,
                       final String parentItemName, final String type, final String origin, final ResultCallback callback) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(com.lannetec.sfksyr.R.string.yukleniyor));
        progressDialog.show();

        String tag_string_req = "req_sozadd";

        k<String> strReq = new d.a.a.t.i_2(1, apiString, response -> handleAddSozResponse(progressDialog, localId, callback, response), error -> showAddSozError(progressDialog, error)) {
            @Override
            protected Map<String, String> q() {
                Map<String, String> params = new HashMap<>();
                // Every type other than "addquest", including "reply", reaches the server as
                // "add".
                params.put("islem", type.equals("addquest") ? "addquest" : "add");
                params.put("name", name);
                params.put("bolum", origin);
                params.put("loc", location);
                // credits is read when q builds the form. It carries the count loadSozList last
                // stored, or -1 if no row has been loaded yet.
                params.put("credits", String.valueOf(credits));
                params.put("content", content);

                // A parentItemId of 0 and empty parent strings are left out, so a top-level post
                // carries none of the "item" fields.
                if (0 != parentItemId) {
                    params.put("itemid", String.valueOf(parentItemId));
                }

                if (!parentItemDeviceId.isEmpty()) {
                    params.put("itemdeviceid", parentItemDeviceId);
                }

                if (!parentItemName.isEmpty()) {
                    params.put("itemname", parentItemName);
                }

                params.putAll(NetworkManager.getInstance().getCommonParams());
                return params;
            }
        };

        strReq.I(new d.a.a.d_2(50000, 1, 1.0F));
        NetworkManager.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Works like handleDeleteQuestResponse, but on success it also shows content as a success
     * toast. If content is missing there, the callback has already run before the JSONException is
     * logged.
     */
    private void handleDeleteSozResponse(final ProgressDialog progressDialog, final ResultCallback callback, final int deletePosition, String response) {
        progressDialog.dismiss();
        try {
            JSONObject obj = new JSONObject(response);
            int status = obj.getInt("status");
            if (status == 0) {
                String message = obj.getString("content");
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showError(this, message);
                }
            } else {
                if (callback != null) {
                    callback.onResult(true, deletePosition);
                }
                ToastUtils.showSuccess(this, obj.getString("content"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("SzActivity", e.getMessage());
        }
    }

    private void showDeleteSozError(ProgressDialog progressDialog, r error) {
        ToastUtils.showError(this,
                getResources().getString(com.lannetec.sfksyr.R.string.intrnetbagyok));
        progressDialog.dismiss();
    }

    /**
     * The server operation comes straight from type, so the caller chooses which delete runs.
     * itemId is sent as "id", and deletePosition only returns through the callback.
     */
    public void deleteSoz(final int itemId, final int deletePosition, final String type, final ResultCallback callback) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(com.lannetec.sfksyr.R.string.yukleniyor));
        progressDialog.show();

        String tag_string_req = "req_sozdelete";

        k<String> strReq = new d.a.a.t.i_2(1, apiString, response -> handleDeleteSozResponse(progressDialog, callback, deletePosition, response), error -> showDeleteSozError(progressDialog, error)) {
            @Override
            protected Map<String, String> q() {
                Map<String, String> params = new HashMap<>();
                params.put("islem", type);
                params.put("id", String.valueOf(itemId));
                params.putAll(NetworkManager.getInstance().getCommonParams());
                return params;
            }
        };
        strReq.I(new d.a.a.d_2(50000, 1, 1.0F));
        NetworkManager.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    @SuppressLint("StaticFieldLeak")
    public void loadSozList(final String android_id, final SozCallback callback) {

        (new AsyncTask<String, Void, ArrayList<SozItem>>() {

            private final SozDatabase database = new SozDatabase(SzActivity.this);

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected ArrayList<SozItem> doInBackground(String... android_id) {
                database.open();

                if (android_id[0] != null) {
                    sozList = database.getItems(android_id[0]);
                }
                return sozList;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }

            @Override
            protected void onPostExecute(ArrayList<SozItem> sozItem) {
                if (sozItem != null) {
                    // Only the first row's credits are used; any further rows are ignored.
                    credits = sozItem.get(0).getCredits();
                }
                if (callback != null) {
                    callback.onResult(credits);
                }
                if (database != null) {
                    database.close();
                }
            }
        }).execute(android_id);
    }

    @SuppressLint("StaticFieldLeak")
    public void updateVote(final String soz, final int delta, final SozCallback callback) {

        new AsyncTask<Void, Void, Integer>() {
            // Starts at -1, which stays the result when the lookup yields no usable row.
            private int votes = -1;
            final SozDatabase database = new SozDatabase(SzActivity.this);

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Integer doInBackground(Void... params) {

                database.open();
                sozList = database.getItems(soz);

                if (sozList != null && sozList.get(0) != null) {
                    votes = sozList.get(0).getCredits() + delta;

                    if (votes < 0) votes = 0;
                    database.updateCredits(soz, votes);
                }
                return votes;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }

            @Override
            protected void onPostExecute(Integer i) {
                if (callback != null) {
                    callback.onResult(i);
                }
                if (database != null) {
                    database.close();
                }
            }
        }.execute((Void) null);
    }

    public String getApiString() {
        return apiString;
    }

    public String getAndroidId() {
        return androidId;
    }

    public SozDatabase getDatabase() {
        return database;
    }

    public Boolean getAdFlag() {
        return adFlag;
    }

    public String getThemeColorHex() {
        return themeColorHex;
    }

    /**
     * Returns the shared list that the background tasks replace, so its contents reflect the most
     * recent lookup to finish.
     */
    public ArrayList<SozItem> getSozList() {
        return sozList;
    }

    /**
     * Back first closes the input overlay and hides the keyboard. Only when the overlay is hidden
     * does the call reach the normal back handling, calling finish first when s().e() returns 0.
     * Because of this, the terms and error handlers that call this method only close the overlay
     * if it is open.
     */
    @Override
    public void onBackPressed() {
        if (overlayLayout.isShown()) {
            overlayLayout.setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(this);
        } else {
            if (s().e() == 0) {
                finish();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lannetec.sfksyr.R.layout.new_soz_layout);

        // Without extras, androidId stays null for the lookups and fragment bundles below.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            androidId = extras.getString("android_id");
        }

        prefs = getSharedPreferences(getString(com.lannetec.sfksyr.R.string.pref), Context.MODE_PRIVATE);
        themeColorHex = prefs.getString("tema_color", "#C61631");
        termsAccepted = prefs.getBoolean("hizmetsartlari", false);

        // A stored value that Color.parseColor rejects falls back to the built-in default, so a
        // malformed preference does not abort startup.
        try {
            themeColor = Color.parseColor(themeColorHex);
        }catch (IllegalArgumentException el){
            themeColor = Color.parseColor("#C61631");
        }
        // Window.setNavigationBarColor and setStatusBarColor exist only from API 21, so older
        // devices keep their default bar colors.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(themeColor);
            getWindow().setStatusBarColor(themeColor);
        }

        // nextInt(5) yields a value from 0 to 4 inclusive.
        randomNumber = new Random().nextInt(5);
        prefHelper = new ConfigStore(this);
        // Opened here and closed in onDestroy.
        prefHelper.open();
        apiString = AppConfig.getApiUrl();

        database = new SozDatabase(this);
        // This activity-wide database stays open until onDestroy. The rows read here fill sozList
        // before any background task runs.
        database.open();
        sozList = database.getItems(androidId);

        adView = findViewById(com.lannetec.sfksyr.R.id.adView);

        // Ads load unless the stored "admin" value is exactly "true". getValue must return
        // non-null here, since equals is called on its result.
        if (!prefHelper.getValue("admin").equals("true")) {
            adView.setVisibility(View.VISIBLE);
            adView.b(AdRequestFactory.createAdRequest());
            adFlag = false;
        } else {
            adFlag = false;
            adView.setVisibility(View.GONE);
        }

        tabLayout = findViewById(com.lannetec.sfksyr.R.id.tabs);
        overlayLayout = findViewById(com.lannetec.sfksyr.R.id.flue_layout);

        // View.setOnClickListener marks the view clickable even with a null listener, so taps on
        // the overlay are consumed instead of reaching the views behind it.
        overlayLayout.setOnClickListener(null);

        inputField = findViewById(com.lannetec.sfksyr.R.id.editText1);
        sendButton = findViewById(com.lannetec.sfksyr.R.id.imageButton1);
        clearButton = findViewById(com.lannetec.sfksyr.R.id.clear_Button);

        // With the indicator at zero height, the selected tab is shown only by the tinted icon
        // from setTabIcons.
        tabLayout.setSelectedTabIndicatorHeight(0);

        tabLayout.c(new TabLayout.d_2() {

                        @Override
                        public void a(TabLayout.g_2 tab) {

                        }

                        @Override
                        public void b(TabLayout.g_2 tab) {

                        }

                        @Override
                        public void c(TabLayout.g_2 tab) {

                            // Position 0 opens the list with "islem" "myload", 1 the list with
                            // "load", and 2 the support screen. Each list fragment gets androidId
                            // and apiString in its bundle, and the icon at the same position is
                            // tinted.
                            switch (tab.f()) {
                                case 0:
                                    currentFragment = new SozListFragment();
                                    Bundle bundle = new Bundle();

                                    bundle.putString("islem", "myload");
                                    bundle.putString("android_id", androidId);
                                    bundle.putString("api_str", apiString);
                                    currentFragment.m1(bundle);
                                    setTabIcons(0, themeColor);
                                    break;
                                case 1:
                                    currentFragment = new SozListFragment();
                                    bundle = new Bundle();

                                    bundle.putString("islem", "load");
                                    bundle.putString("android_id", androidId);
                                    bundle.putString("api_str", apiString);
                                    currentFragment.m1(bundle);
                                    setTabIcons(1, themeColor);
                                    break;
                                case 2:
                                    currentFragment = new SupportFragment();
                                    setTabIcons(2, themeColor);
                                    break;
                            }
                            // If replacing the container's fragment throws IllegalStateException,
                            // the user only sees a retry toast.
                            try {
                                androidx.fragment.app.o transaction = s().a();
                                transaction.n(com.lannetec.sfksyr.R.id.conteiner_main, currentFragment);
                                transaction.g();
                            } catch (IllegalStateException e) {
                                ToastUtils.showError(SzActivity.this, "hata, tekrar deneyin");
                            }
                        }
                    }
        );

        TabLayout.g_2 tab = tabLayout.w(1);
        tab.k();

        // The terms task runs on every start until AcceptClickListener has stored the flag,
        // because this value is re-read only by a new onCreate.
        if (!termsAccepted) {
            new TermsLoadTask().execute();
        }
    }

    // Highlights the selected tab icon with the theme color, the others stay black.
    public void setTabIcons(int opt, int color) {

        // opt 0 and 1 tint those tabs. Any other value, including 2, falls to the default branch
        // and tints tab 2. The other two icons are always reset to black.
        switch (opt) {
            case 0: {
                Drawable iconDrawable = getResources().getDrawable(tabIcons[0]);
                iconDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                tabLayout.w(0).o(iconDrawable);

                Drawable iconDrawable2 = getResources().getDrawable(tabIcons[1]);
                iconDrawable2.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                tabLayout.w(1).o(iconDrawable2);

                Drawable iconDrawable3 = getResources().getDrawable(tabIcons[2]);
                iconDrawable3.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                tabLayout.w(2).o(iconDrawable3);
                break;
            }
            case 1: {
                Drawable iconDrawable = getResources().getDrawable(tabIcons[1]);
                iconDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                tabLayout.w(1).o(iconDrawable);

                Drawable iconDrawable2 = getResources().getDrawable(tabIcons[0]);
                iconDrawable2.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                tabLayout.w(0).o(iconDrawable2);

                Drawable iconDrawable3 = getResources().getDrawable(tabIcons[2]);
                iconDrawable3.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                tabLayout.w(2).o(iconDrawable3);
                break;
            }
            default: {
                Drawable iconDrawable = getResources().getDrawable(tabIcons[2]);
                iconDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                tabLayout.w(2).o(iconDrawable);

                Drawable iconDrawable2 = getResources().getDrawable(tabIcons[1]);
                iconDrawable2.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                tabLayout.w(1).o(iconDrawable2);

                Drawable iconDrawable3 = getResources().getDrawable(tabIcons[0]);
                iconDrawable3.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                tabLayout.w(0).o(iconDrawable3);
                break;
            }
        }
    }

    /**
     * Acts only when the overlay is hidden and toCreate is true; otherwise it returns without
     * changing anything. It tints the three controls with themeColor, restores the draft, shows
     * the keyboard and wires the send button to addSoz.
     */
    public void setupInputBar(final Context context, final String origin, final String name, final String location, final int itemId,
                              final String itemDeviceId, final String itemName, final String type, final String section,
                              final boolean toCreate, final ResultCallback callback) {

        if (!overlayLayout.isShown() && toCreate) {
            overlayLayout.setVisibility(View.VISIBLE);

            Drawable background = clearButton.getBackground();
            background.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            clearButton.setBackground(background);

            clearButton.setOnClickListener(new ClickHandler() {

                @Override
                public void onClicked(View v) {

                    if (overlayLayout.isShown()) {

                        // Hiding is posted to the overlay's message queue, so it runs after the
                        // current click has finished being handled.
                        overlayLayout.post(this::slideDownAndHide);
                    }
                }

                private void slideDownAndHide() {

                    KeyboardUtil.hideKeyboard(SzActivity.this);
                    overlayLayout.setVisibility(View.GONE);
                }
            });

            background = inputField.getBackground();
            background.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            inputField.setBackground(background);

            // The order of these hint assignments matters. Type "add" gives dusunceniyaz,
            // otherwise cevapyaz. Section "question" then overrides with soruyaz, and "question"
            // with "reply" sets cevapyaz back. Example: section "question" with type "add" ends
            // with soruyaz.
            String inputFieldHint = type.equals("add") ? getResources().getString(com.lannetec.sfksyr.R.string.dusunceniyaz) : getResources().getString(com.lannetec.sfksyr.R.string.cevapyaz);

            inputField.setHint(inputFieldHint);

            if (section.equals("question")) {
                inputField.setHint(getResources().getString(com.lannetec.sfksyr.R.string.soruyaz));
            }

            if (section.equals("question") && type.equals("reply")) {
                inputField.setHint(getResources().getString(com.lannetec.sfksyr.R.string.cevapyaz));
            }
            String drafting = draftText.isEmpty() ? "" : draftText;
            inputField.setText(drafting);

            // Keeps the typed text so it survives closing and reopening the input bar.
            inputField.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    draftText = inputField.getText().toString();
                }
            });

            KeyboardUtil.showKeyboard(SzActivity.this, inputField);

            background = sendButton.getBackground();
            background.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            sendButton.setBackground(background);

            sendButton.setOnClickListener(new ClickHandler() {

                @Override
                public void onClicked(View v) {

                    String description = inputField.getText().toString();

                    // Only isEmpty is checked, so text of spaces alone is still sent. Truly empty
                    // text gets the bosolmaz info toast instead.
                    if (!description.isEmpty()) {
                        // origin is passed as addSoz's localId and section as its origin. The
                        // section string therefore goes out as "bolum", and origin is the id whose
                        // stored credits drop.
                        addSoz(origin, name, location, description, itemId, itemDeviceId,
                                itemName, type, section, (success, count) -> {

                                    // Runs only after a status-1 reply, for which addSoz always
                                    // passes true. The draft is cleared and the overlay closed
                                    // only on that success.
                                    if (callback != null) {
                                        callback.onResult(true, 0);
                                    }

                                    if (success) {
                                        draftText = "";

                                        if (overlayLayout.isShown()) {
                                            overlayLayout.setVisibility(View.GONE);
                                            KeyboardUtil.hideKeyboard(SzActivity.this);
                                        }
                                    }
                                });
                    } else {
                        ToastUtils.showInfo(context, getResources().getString(com.lannetec.sfksyr.R.string.bosolmaz));
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate opened: the config store and the activity-wide database. The
        // AsyncTasks close their own SozDatabase instances.
        if (prefHelper != null) {
            prefHelper.close();
        }
        if (database != null) {
            database.close();
        }
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.c();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.d();
        // Reloads credits from the database each time the screen resumes, with no callback. The
        // next post then sends the current count instead of a stale one.
        loadSozList(androidId, null);

    }
}
