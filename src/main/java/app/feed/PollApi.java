/*
 * Sends a poll answer or a like to the server and turns the reply into callback results.
 * sendAnswer and sendLike each queue a Volley POST through RequestManager to the same home-data
 * URL, told apart by the "islem" form value. Replies go to parseAnswers or parseLikeResponse,
 * which treat a "status" of 0 as failure and show any non-empty "content" text; network errors go
 * to handleAnswerError or handleLikeError. Each branch ends by passing the callback, if given,
 * either parsed data or a failure value.
 */
package app.feed;

import android.content.Context;

import com.lannetec.app.R;
import com.lannetec.app.RequestManager;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.ServerUrls;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PollApi {
    /**
     * answerId is both sent to the server and copied into every parsed AnswerItem as selectedId.
     */
    public static void sendAnswer(final Context context, final int postId, final int answerId, final String adSoyad, final String eposta, final AnswerCallback callback) {
        final String HOME_DATA_URL = ServerUrls.getHomeDataUrl();
        // 1 is Volley's Request.Method.POST, so getParams below supplies the form body.
        StringRequest jsonPostRequest = new StringRequest(
                1,
                HOME_DATA_URL,
                response -> parseAnswers(answerId, context, callback, response),
                (error) -> {
                    handleAnswerError(context, callback, error);
                }) {
            @Override
            protected Map getParams() {
                // Name and e-mail go in only when non-empty; device params are added last, so any
                // key they share with those above replaces it.
                Map params = new HashMap();
                params.put("id", String.valueOf(postId));
                params.put("islem", "dailyanswer");
                params.put("answer_id", String.valueOf(answerId));
                if (adSoyad != null && !adSoyad.isEmpty())
                    params.put("adsoyad", adSoyad);
                if (eposta != null && !eposta.isEmpty())
                    params.put("eposta", eposta);
                params.putAll(RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };
        
         // 50000 ms timeout, one retry, backoff multiplier 1.0; Volley grows the timeout by
         // timeout * multiplier per retry, so the attempts allow 50 s and then 100 s before the
         // error listener runs.
         jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
                1.0F));
        RequestManager.getInstance().addToQueue(jsonPostRequest, "req_answer");
    }

    private static void parseAnswers(int answerId, Context context, AnswerCallback callback, String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // Only status 0 counts as failure and any other integer is success; a missing or
            // non-integer status throws JSONException and ends in the catch below.
            boolean error = jObj.getInt("status") == 0;
            // "content" is required in both outcomes; without it the whole reply is handled as a
            // parse failure.
            String responseMessage = jObj.getString("content");
            if (error) {
                if (responseMessage != null && !responseMessage.isEmpty())
                    try {
                        AppHelper.showHtmlMessage(context, responseMessage);
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                if (callback != null) {
                    callback.onResult(null, false);
                }
            } else {
                // Every answer object must carry all eight keys read below; one missing or
                // mistyped key stops the loop and discards the list built so far.
                JSONArray answers = jObj.getJSONArray("answers");
                List answerList = new ArrayList();
                for (int i = 0; i < answers.length(); ++i) {
                    JSONObject answerJsonObject = answers.getJSONObject(i);
                    int id = answerJsonObject.getInt("id");
                    int questionId = answerJsonObject.getInt("question_id");
                    String answer = answerJsonObject.getString("answer");
                    boolean isTrue = answerJsonObject.getBoolean("istrue");
                    int totalAnswer = answerJsonObject.getInt("totalanswer");
                    int percent = answerJsonObject.getInt("yuzdeanswer");
                    String color = answerJsonObject.getString("color");
                    // getString yields the text "null" for a JSON null, which is the value
                    // AnswerAdapter tests for.
                    String isAnswer = answerJsonObject.getString("isanswer");

                    AnswerItem answerItem = new AnswerItem();
                    answerItem.setId(id);
                    answerItem.setQuestionId(questionId);
                    answerItem.setAnswer(answer);
                    answerItem.setCorrect(isTrue);
                    answerItem.setTotalAnswer(totalAnswer);
                    answerItem.setPercent(percent);
                    answerItem.setIsAnswer(isAnswer);
                    // Every item gets the same selectedId, the answerId just sent, so
                    // AnswerAdapter marks only the item whose id equals it.
                    answerItem.setSelectedId(String.valueOf(answerId));
                    answerItem.setColor(color);
                    answerList.add(answerItem);
                }
                if (responseMessage != null && !responseMessage.isEmpty())
                    try {
                        AppHelper.showInfoMessage(context, responseMessage);
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                // showAll is true only here; every failure branch passes null and false.
                if (callback != null)
                    callback.onResult(answerList, true);
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            // IndexOutOfBoundsException is caught with JSONException, and both end in the same
            // null, false result as a server failure.
            e.printStackTrace();
            AppLog.logDebugWithTag("TOKEN-LIKE", e.getMessage());
            if (callback != null) {
                callback.onResult(null, false);
            }
        }
    }

    private static void handleAnswerError(Context context, AnswerCallback callback, VolleyError error) {
        try {
            // The VolleyError is not inspected, so every network failure shows the same
            // generic_error text; an exception while showing it is printed and the callback still
            // runs.
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.generic_error));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(null, false);
        }
    }


    /**
     * Same request pattern as sendAnswer with islem "dailylike" and no name or e-mail fields.
     */
    public static void sendLike(final Context context, final long postId, final boolean isLiked, final LikeCallback callback) {
        final String HOME_DATA_URL = ServerUrls.getHomeDataUrl();
        StringRequest jsonPostRequest = new StringRequest(
                1,
                HOME_DATA_URL,
                response -> parseLikeResponse(context, callback, response),
                (error) -> {
                    handleLikeError(context, callback, error);
                }) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("islem", "dailylike");
                params.put("id", String.valueOf(postId));
                // Sent as the text "true" or "false".
                params.put("status", String.valueOf(isLiked));
                params.putAll(RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };
        
         jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
                1.0F));
        RequestManager.getInstance().addToQueue(jsonPostRequest, "req_like");
    }

    private static void parseLikeResponse(Context context, LikeCallback callback, String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // Same status rule as parseAnswers; on success all four count and label keys must be
            // present or the catch handles it.
            boolean error = jObj.getInt("status") == 0;
            String responseMessage = jObj.getString("content");
            if (!error) {
                int likeCount = jObj.getInt("like_count");
                int dislikeCount = jObj.getInt("dislike_count");
                String likeStr = jObj.getString("like_str");
                String dislikeStr = jObj.getString("dislike_str");
                if (responseMessage != null && !responseMessage.isEmpty())
                    try {
                        AppHelper.showInfoMessage(context, responseMessage);
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                if (callback != null) {
                    callback.onLikeResult(likeCount, dislikeCount, likeStr, dislikeStr, true);
                }
            } else {
                if (responseMessage != null && !responseMessage.isEmpty())
                    try {
                        AppHelper.showHtmlMessage(context, responseMessage);
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                if (callback != null) {
                    // The failure value shared with the catch and network-error branches: zero
                    // counts, empty labels, success false.
                    callback.onLikeResult(0, 0, "", "", false);
                }
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            AppLog.logDebugWithTag("TOKEN-LIKE", e.getMessage());
            if (callback != null) {
                callback.onLikeResult(0, 0, "", "", false);
            }
        }
    }

    private static void handleLikeError(Context context, LikeCallback callback, VolleyError error) {
        try {
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.generic_error));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onLikeResult(0, 0, "", "", false);
        }
    }
}
