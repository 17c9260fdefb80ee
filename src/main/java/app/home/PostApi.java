/*
 * Sends POST requests to the app's control endpoint through Volley and turns the JSON replies into
 * list items, banners, bundles and callback results. Each public request method builds a
 * StringRequest whose getParams merges its own fields with RequestManager's device parameters,
 * applies the same retry policy, and queues it under a tag; its two lambdas route the reply to one
 * private parse method and a failure to one private error method. The parse methods read "status"
 * and "content" first, fill caller-visible lists, notify the callback and show the server's
 * message. Following state lives in preferences as one comma-joined string under
 * "user_follow_array", which the follow helpers rewrite in full and which a successful unfollow
 * reply updates.
 */
package app.home;

import app.question.FeedItem;
import app.question.ListCallback;
import app.question.PageCallback;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.BooleanCallback;
import app.ui.DialogHelper;
import app.ui.ResultCallback;
import app.ui.ServerUrls;

import com.lannetec.app.R;
import com.lannetec.app.RequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import app.banner.BannerItem;

/**
 * Network requests and parsing for post listing, likes, notifications and follow actions.
 */
public abstract class PostApi {

    /**
     * Error listener for requestDeletePost: shows the general error text and closes the loading
     * dialog opened there. No callback is reached on this path, so the caller of requestDeletePost
     * hears only about deletions the server confirmed.
     */
    private static void showErrorAndDismiss(Context context, Dialog dialog, VolleyError error) {
        AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.errorMessageGeneral));
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Reply handler for requestPosts. The four lists are the fresh instances requestPosts created
     * for this call and captured in its lambdas, so everything added here reaches the callback in
     * the same objects. Note the callback takes them in the order load, you, premium, footer,
     * which differs from this parameter order.
     */
    private static void parseSozListResponse(final String islem, List<PostData> premiumList, List<PostData> youList, final int next, List<BannerItem> footerList, List<AnswerItem> loadList, final ListsCallback callback, Context context, String response) {
        try {
            int status;
            String messageString, youText, rankText, prfUrl, PremPrf;
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getInt("status");
            messageString = jsonObject.getString("content");

            // A status of 0 is the server's failure case; "next" and "total" are only read on
            // success, so a failure reply may omit them without throwing.
            if (status != 0) {
                boolean hasNext = jsonObject.getBoolean("next");
                int total = jsonObject.getInt("total");
                // The bundle is built on every success but replaced with null for modes other than
                // "youload" and "myload", so callers must handle a null bundle in the other modes.
                Bundle bundle = new Bundle();

                // Profile-style modes carry summary fields and two extra arrays; any missing key
                // throws JSONException and lands in the catch below, which still hands over
                // whatever was added to the lists so far.
                if (islem.equals("youload") || islem.equals("myload")) {
                    String activePostCountMessage = jsonObject.getString("activePostCount");
                    String activeQuestionCount = jsonObject.getString("activeQuestionCount");
                    String totalPostCount = jsonObject.getString("totalPostCount");
                    youText = jsonObject.getString("youText");
                    rankText = jsonObject.getString("rankText");
                    prfUrl = jsonObject.getString("prfUrl");
                    PremPrf = jsonObject.getString("imgUrlPremium");

                    // Premium users
                    JSONArray premiumArray = jsonObject.getJSONArray("rankdata");
                    // Each "rankdata" entry becomes a PostData holding its "icon" as image URL and
                    // its "color" as background; the local named mAvatarUrl holds the color
                    // string, not a URL.
                    for (int n = 0; n < premiumArray.length(); n++) {
                        JSONObject object = premiumArray.getJSONObject(n);
                        String mImageUrl = object.getString("icon");
                        String mAvatarUrl = object.getString("color");
                        PostData postData = new PostData();
                        postData.setImageUrl(mImageUrl);
                        postData.setBackgroundColor(mAvatarUrl);
                        premiumList.add(postData);
                    }

                    // You
                    JSONArray youArray = jsonObject.getJSONArray("youdata");
                    // Each "youdata" entry keeps its color and turns its name into a handle title,
                    // e.g. name "abc" gives title "@abc".
                    for (int n = 0; n < youArray.length(); n++) {
                        JSONObject object = youArray.getJSONObject(n);
                        String mImageUrl = object.getString("name");
                        String mAvatarUrl = object.getString("color");
                        PostData postData = new PostData();
                        postData.setTitle("@" + mImageUrl);
                        postData.setBackgroundColor(mAvatarUrl);
                        youList.add(postData);
                    }

                    // Bundle keys mostly mirror the JSON keys, except "imgUrlPremium", which is
                    // stored under "PremPrf"; readers of the bundle must use these exact names.
                    bundle.putString("activePostCount", activePostCountMessage);
                    bundle.putString("activeQuestionCount", activeQuestionCount);
                    bundle.putString("totalPostCount", totalPostCount);
                    bundle.putString("youText", youText);
                    bundle.putString("rankText", rankText);
                    bundle.putString("prfUrl", prfUrl);
                    bundle.putString("PremPrf", PremPrf);
                } else {
                    bundle = null;
                }

                // Footer banners are parsed only on the first page (next == 0) of the "load" and
                // "follow_posts_lists" modes; on later pages or other modes footerList stays empty
                // and "footerdata" is never read, so it may be absent there.
                if (next == 0 && (islem.equals("load") || islem.equals("follow_posts_lists"))) {
                    JSONArray footerArray = jsonObject.getJSONArray("footerdata");

                    for (int n = 0; n < footerArray.length(); n++) {
                        JSONObject object = footerArray.getJSONObject(n);
                        String mTitle = object.getString("title");
                        String mDesc = object.getString("desc");
                        String mImg = object.getString("img");
                        String mUrl = object.getString("url");
                        String mPage = object.getString("page");
                        String mId = object.getString("id");
                        String mColor = object.getString("color");
                        String mImage = object.getString("image");

                        // Each banner carries its own nested list of name and color entries, built
                        // as separate BannerItems before the banner itself is filled.
                        JSONArray listsArray = object.getJSONArray("userlists");
                        List<BannerItem> userLists = new ArrayList<>();
                        for (int i = 0; i < listsArray.length(); i++) {
                            JSONObject obj = listsArray.getJSONObject(i);
                            BannerItem banner = new BannerItem();
                            banner.setName(obj.getString("name"));
                            banner.setColor(obj.getString("color"));
                            userLists.add(banner);
                        }

                        BannerItem bannerItem = new BannerItem();
                        bannerItem.setTitle(mTitle);
                        bannerItem.setDesc(mDesc);
                        bannerItem.setImg(mImg);
                        bannerItem.setUrl(mUrl);
                        bannerItem.setPage(mPage);
                        bannerItem.setId(mId);
                        bannerItem.setColor(mColor);
                        bannerItem.setImage(mImage);
                        bannerItem.setUserLists(userLists);
                        footerList.add(bannerItem);
                    }
                }

                // "data" is required on every successful reply regardless of mode; an empty array
                // simply yields an empty loadList.
                JSONArray dataArray = jsonObject.getJSONArray("data");

                for (int n = 0; n < dataArray.length(); n++) {
                    JSONObject currentItem = dataArray.getJSONObject(n);
                    // JSON keys map onto AnswerItem as follows: "alinti" becomes the quote,
                    // "createdAt" the date text, "pr_color" the parsed color, "isuser" the own
                    // flag and "likecount" the like count.
                    int orderId = currentItem.getInt("id");
                    String userFullname = currentItem.getString("name");
                    String alias = currentItem.getString("userid");
                    String userTag = currentItem.getString("icon_name");
                    String loc = currentItem.getString("loc");
                    String content = currentItem.getString("content");
                    String quote = currentItem.getString("alinti");
                    String footer = currentItem.getString("createdAt");
                    String color = currentItem.getString("pr_color");
                    String image_url = currentItem.getString("image_url");
                    String prfUrl2 = currentItem.getString("prfUrl");
                    boolean like = currentItem.getBoolean("islike");
                    boolean isUser = currentItem.getBoolean("isuser");
                    int likeCount = currentItem.getInt("likecount");
                    AnswerItem data = new AnswerItem();
                    data.setId(orderId);
                    data.setName(userFullname);
                    data.setUserId(alias);
                    data.setIconName(userTag);
                    data.setContent(content);
                    data.setQuote(quote);
                    data.setCreatedAt(footer);
                    data.setLiked(like);
                    data.setLikeCount(likeCount);
                    // "pr_color" must be a string Color.parseColor accepts, such as "#RRGGBB";
                    // otherwise it throws IllegalArgumentException, which the JSONException catch
                    // below does not handle.
                    data.setColor(Color.parseColor(color));
                    data.setOwn(isUser);
                    data.setImageUrl(image_url);
                    data.setLocation(loc);
                    data.setProfileUrl(prfUrl2);
                    loadList.add(data);
                }

                // Success hands over all four lists plus the optional bundle, the server status
                // and message, the paging flag and the total count.
                if (callback != null)
                    callback.onLoaded(loadList, youList, premiumList, footerList, bundle, status, messageString, hasNext, total);
            } else {
                // On server failure nothing was parsed, so the fresh lists arrive empty, with a
                // null bundle, hasNext false and total 0.
                if (callback != null)
                    callback.onLoaded(loadList, youList, premiumList, footerList, null, status, messageString, false, 0);
            }
        } catch (JSONException e) {
            // A malformed reply is reported as status 0 with the general error text followed by
            // the exception message; lists may already hold items parsed before the bad key.
            e.printStackTrace();
            if (callback != null)
                callback.onLoaded(loadList, youList, premiumList, footerList, null, 0, context.getResources().getString(R.string.errorMessageGeneral) + e.getMessage(), false, 0);
            AppLog.logDebugWithTag("PostLoad_getposts", ("hata olustu") + e.getMessage());
        }
    }

    /**
     * Network failure path for requestPosts: the popup uses the general error text while the
     * callback receives the network error text with status 0 and the still-empty lists; the
     * surrounding catch keeps an exception thrown by the popup or the callback from leaving the
     * listener.
     */
    private static void onSozListError(Context context, final ListsCallback callback, List<AnswerItem> loadList, List<PostData> premiumList, List<PostData> youList, List<BannerItem> footerList, VolleyError error) {
        try {
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.errorMessageGeneral));
            if (callback != null)
                callback.onLoaded(loadList, youList, premiumList, footerList, null, 0, context.getResources().getString(R.string.errorMessageNetwork), false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply handler for requestLike. "islike" is read before the status check, so the key is
     * required even on a failure reply; the callback gets the server's string as is rather than a
     * parsed boolean.
     */
    private static void handleLikeResponse(Context context, final app.home.ResultCallback callback, String response) {
        try {
            int status;
            String messageString, isLiked;
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getInt("status");
            messageString = jsonObject.getString("content");
            isLiked = jsonObject.getString("islike");

            // Success passes the server's "likes_count"; failure passes 0 as the count, so callers
            // should not overwrite a displayed count on failure.
            if (status != 0) {
                int likeCount = jsonObject.getInt("likes_count");
                // Across this class a success message is shown with showInfoMessage and a failure
                // message with showHtmlMessage; an empty message shows nothing.
                if (messageString != null && !messageString.isEmpty())
                    AppHelper.showInfoMessage(context, messageString);
                if (callback != null) callback.onResult(isLiked, likeCount);
            } else {
                if (messageString != null && !messageString.isEmpty())
                    AppHelper.showHtmlMessage(context, messageString);
                if (callback != null) callback.onResult(isLiked, 0);
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            // On a bad reply the callback receives the four-letter string "null" as the like
            // state, not a null reference, so callers must compare against that text to detect the
            // failure.
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.errorMessageNetwork));
            AppLog.logDebugWithTag("Choiceeee", e.getMessage());
            if (callback != null) callback.onResult("null", 0);
        }
    }

    /**
     * Network failure uses the same "null" string and count 0 as the parse failure, so callers
     * cannot tell the two apart.
     */
    private static void onLikeError(Context context, final app.home.ResultCallback callback, VolleyError error) {
        AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.errorMessageGeneral));
        if (callback != null) callback.onResult("null", 0);
    }

    /**
     * Reply handler for requestSearch, filling FeedItems. "toast_message" is read before the
     * status check and must be present in every reply, even a failure.
     */
    private static void parseLoadResponse(List<FeedItem> items, final ListCallback callback, Context context, String response) {
        try {
            int status;
            String messageString, toastMessageString;
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getInt("status");
            messageString = jsonObject.getString("content");
            toastMessageString = jsonObject.getString("toast_message");
            if (status != 0) {
                int total = jsonObject.getInt("total");
                boolean hasNext = jsonObject.getBoolean("next");
                JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int n = 0; n < dataArray.length(); n++) {
                    JSONObject currentItem = dataArray.getJSONObject(n);
                    // FeedItem fields are reused for other meanings: "ismyuser" sets pinned,
                    // "userid" sets link, "icon_name" the avatar text, "answer" the detail,
                    // "createdAt" the footer, "loc" the tag, "isreply" the visibility and "prfUrl"
                    // the label.
                    int orderId = currentItem.getInt("id");
                    boolean ismyuser = currentItem.getBoolean("ismyuser");
                    String userFullname = currentItem.getString("name");
                    String alias = currentItem.getString("userid");
                    String userTag = currentItem.getString("icon_name");
                    String loc = currentItem.getString("loc");
                    String title = currentItem.getString("title");
                    String detail = currentItem.getString("answer");
                    String description = currentItem.getString("createdAt");
                    String color = currentItem.getString("pr_color");
                    String imageUrl = currentItem.getString("image_url");
                    String imageLink = currentItem.getString("prfUrl");
                    boolean isreply = currentItem.getBoolean("isreply");
                    FeedItem data = new FeedItem();
                    data.setOrder(orderId);
                    data.setPinned(ismyuser);
                    data.setName(userFullname);
                    data.setLink(alias);
                    data.setAvatarText(userTag);
                    data.setSubtitle(title);
                    data.setDetail(detail);
                    data.setColor(Color.parseColor(color));
                    data.setFooter(description);
                    data.setImageUrl(imageUrl);
                    data.setTag(loc);
                    data.setVisible(isreply);
                    data.setLabel(imageLink);
                    items.add(data);
                }
                // The callback runs before the toast below, so the list can update before any
                // message appears.
                if (callback != null) callback.onListLoaded(items, status, messageString, hasNext, total);
            } else {
                if (callback != null) callback.onListLoaded(items, status, messageString, false, 0);
            }

            // The toast is shown for both success and failure replies, but not when parsing fails.
            if (!(toastMessageString == null || toastMessageString.isEmpty()))
                AppHelper.showInfoMessage(context, toastMessageString);
        } catch (JSONException e) {
            // Parse failure is reported with status 2 and the network error text plus the
            // exception message; hasNext false and total 0 stop further paging.
            if (callback != null)
                callback.onListLoaded(items, 2, context.getResources().getString(R.string.errorMessageNetwork) + e.getMessage(), false, 0);
        }
    }

    /**
     * Network failure for requestSearch shows no popup, unlike the other error handlers here; it
     * only reports status 2 with the general error text.
     */
    private static void onLoadError(final ListCallback callback, List<FeedItem> items, Context context, VolleyError error) {
        try {
            if (callback != null)
                callback.onListLoaded(items, 2, context.getResources().getString(R.string.errorMessageGeneral), false, 0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply handler for requestSozDetail. The bundle is the one created per call in
     * requestSozDetail and is always passed back, empty unless the header branch below filled it.
     */
    private static void parseSozDetailResponse(String islem, int next, Bundle bundle, List<AnswerItem> loadList, final PageCallback callback, Context context, String response) {
        try {
            int status;
            String messageString;
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getInt("status");
            messageString = jsonObject.getString("content");

            if (status != 0) {
                boolean hasNext = jsonObject.getBoolean("next");
                int total = jsonObject.getInt("total");

                // Header data of the opened question is read only on the first page of
                // "onequestion"; later pages leave the bundle empty so callers keep the header
                // from page 0.
                if (islem.equals("onequestion") && next == 0) {
                    JSONObject itemData = jsonObject.getJSONObject("itemdata");
                    // The id is stored as a long with putLong while every other header field is a
                    // string, so readers must use getLong for "id".
                    bundle.putLong("id", itemData.getLong("id"));
                    bundle.putString("name", itemData.getString("name"));
                    bundle.putString("title", itemData.getString("title"));
                    bundle.putString("date", itemData.getString("date"));
                    bundle.putString("color", itemData.getString("color"));
                    bundle.putString("userid", itemData.getString("userid"));
                    bundle.putString("icon_name", itemData.getString("icon_name"));
                    bundle.putString("image_url", itemData.getString("image_url"));
                    bundle.putString("loc", itemData.getString("loc"));
                }

                JSONArray dataArray = jsonObject.getJSONArray("data");

                // Items use the same key mapping as the list parser above, so both screens can
                // share AnswerItem rendering.
                for (int n = 0; n < dataArray.length(); n++) {
                    JSONObject currentItem = dataArray.getJSONObject(n);
                    int orderId = currentItem.getInt("id");
                    String userFullname = currentItem.getString("name");
                    String alias = currentItem.getString("userid");
                    String userTag = currentItem.getString("icon_name");
                    String loc = currentItem.getString("loc");
                    String content = currentItem.getString("content");
                    String quote = currentItem.getString("alinti");
                    String footer = currentItem.getString("createdAt");
                    String color = currentItem.getString("pr_color");
                    String image_url = currentItem.getString("image_url");
                    String prfUrl2 = currentItem.getString("prfUrl");
                    boolean like = currentItem.getBoolean("islike");
                    boolean isUser = currentItem.getBoolean("isuser");
                    int likeCount = currentItem.getInt("likecount");
                    AnswerItem data = new AnswerItem();
                    data.setId(orderId);
                    data.setName(userFullname);
                    data.setUserId(alias);
                    data.setIconName(userTag);
                    data.setContent(content);
                    data.setQuote(quote);
                    data.setCreatedAt(footer);
                    data.setLiked(like);
                    data.setLikeCount(likeCount);
                    data.setColor(Color.parseColor(color));
                    data.setOwn(isUser);
                    data.setLocation(loc);
                    data.setImageUrl(image_url);
                    data.setProfileUrl(prfUrl2);
                    loadList.add(data);
                }

                // Success passes the parsed items, the bundle and the paging values from the
                // reply.
                if (callback != null)
                    callback.onPageLoaded(loadList, bundle, status, messageString, hasNext, total);
            } else {
                // Server failure passes the empty list and bundle with hasNext false and total 0.
                if (callback != null)
                    callback.onPageLoaded(loadList, bundle, status, messageString, false, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failure is reported as status 0 with the network error text plus the exception
            // message.
            if (callback != null)
                callback.onPageLoaded(loadList, bundle, 0, context.getResources().getString(R.string.errorMessageNetwork) + e.getMessage(), false, 0);
            AppLog.logDebugWithTag("PostLoad_getposts", ("hata olustu") + e.getMessage());
        }
    }

    /**
     * Network failure for requestSozDetail: popup and callback both use the general error text
     * with status 0; the catch keeps an exception from the popup or callback inside the listener.
     */
    private static void onSozDetailError(Context context, final PageCallback callback, List<AnswerItem> loadList, Bundle bundle, VolleyError error) {
        try {
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.errorMessageGeneral));
            if (callback != null)
                callback.onPageLoaded(loadList, bundle, 0, context.getResources().getString(R.string.errorMessageGeneral), false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply handler for requestNotify. Unlike most parsers here, success requires status exactly
     * 1; any other value, including 2, is treated as failure. On success it may also fire a
     * follow-up notification request described in the "message" object.
     */
    private static void parseNotifyResponse(final ResultCallback callback, Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            String messageString = jsonObject.getString("content");
            if (status != 1) {
                if (messageString != null && !messageString.isEmpty())
                    AppHelper.showHtmlMessage(context, messageString);
                // The early return means the follow-up request below is only considered for status
                // 1.
                if (callback != null) callback.onResult(false, 0, status, messageString);
                return;
            }

            // The callback learns of success before the message is shown and before the optional
            // follow-up, whose outcome never reaches this callback.
            if (callback != null) callback.onResult(true, 0, status, messageString);
            if (messageString != null && !messageString.isEmpty())
                AppHelper.showInfoMessage(context, messageString);

            // A missing or incomplete "message" object is only logged here; the success already
            // reported to the callback stands.
            try {
                JSONObject messageObject = jsonObject.getJSONObject("message");
                int i_itemid = messageObject.getInt("i_itemid");
                String i_title = messageObject.getString("i_title");
                String i_desc = messageObject.getString("i_desc");
                String i_dep = messageObject.getString("i_dep");
                String i_post = messageObject.getString("i_post");
                int i_quest = messageObject.getInt("i_quest");

                // The follow-up is sent when either id is nonzero, e.g. i_itemid 0 and i_quest 7
                // sends it, while both 0 skips it; the ints travel back to the server as decimal
                // strings.
                if (i_itemid != 0 || i_quest != 0) {
                    Map<String, String> params2 = new HashMap<>();
                    params2.put("islem", "user_notifi");
                    params2.put("i_itemid", String.valueOf(i_itemid));
                    params2.put("i_title", i_title);
                    params2.put("i_desc", i_desc);
                    params2.put("i_dep", i_dep);
                    params2.put("i_post", i_post);
                    params2.put("i_quest", String.valueOf(i_quest));

                    // The follow-up goes through submitAction with a null callback, so its result
                    // only surfaces as the messages parseActionResponse shows.
                    if (AppHelper.ensureNetwork(context)) {
                        submitAction(context, params2, null);
                    }
                    AppLog.logDebug("Bildirim gonderildi");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logDebug(e.getMessage());
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            // A bad reply reports status -1 and an empty message; onNotifyError uses -2, so
            // callers can tell a parse failure from a network failure.
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.errorMessageNetwork));
            if (callback != null) callback.onResult(false, 0, -1, "");
        }
    }

    private static void onNotifyError(Context context, final ResultCallback callback, VolleyError error) {
        AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.errorMessageGeneral));
        if (callback != null) callback.onResult(false, 0, -2, "");
    }

    /**
     * Reply handler for submitAction: any nonzero status counts as success. The position argument
     * is always 0 here since no position is known for a generic action.
     */
    private static void parseActionResponse(final ResultCallback callback, Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            String messageString = jsonObject.getString("content");
            if (status != 0) {
                // On success the callback runs before the info message; on failure the message is
                // shown before the callback.
                if (callback != null) callback.onResult(true, 0, status, messageString);
                if (messageString != null && !messageString.isEmpty())
                    AppHelper.showInfoMessage(context, messageString);
            } else {
                if (messageString != null && !messageString.isEmpty())
                    AppHelper.showHtmlMessage(context, messageString);
                if (callback != null) callback.onResult(false, 0, status, messageString);
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.errorMessageNetwork));
            // Parse failure reports -1 with an empty message, matching the notify handler's
            // convention.
            if (callback != null) callback.onResult(false, 0, -1, "");
        }
    }

    /**
     * Network failure reports -2 with an empty message, matching onNotifyError.
     */
    private static void onActionError(Context context, final ResultCallback callback, VolleyError error) {
        AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.errorMessageGeneral));
        if (callback != null) callback.onResult(false, 0, -2, "");
    }

    /**
     * Reply handler for requestUnfollow: success requires status exactly 1, and the user removed
     * from the local following list is the "userid" named in the reply, not a value from the
     * request.
     */
    private static void parseFollowResponse(Context context, final BooleanCallback callback, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            String messageString = jsonObject.getString("content");
            if (status == 1) {
                String username = jsonObject.getString("userid");
                // The preference update happens before the callback, so a callback that calls
                // isFollowing already sees the user removed.
                if (username != null && !username.isEmpty()) removeFollowing(context, username);
                if (callback != null) callback.onResult(true);
                if (messageString != null && !messageString.isEmpty())
                    AppHelper.showInfoMessage(context, messageString);
            } else {
                if (messageString != null && !messageString.isEmpty())
                    AppHelper.showHtmlMessage(context, messageString);
                if (callback != null) callback.onResult(false);
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.errorMessageNetwork));
            // Parse failure and network failure both report false, so the caller only knows
            // whether the unfollow was confirmed.
            if (callback != null) callback.onResult(false);
        }
    }

    private static void onFollowError(Context context, final BooleanCallback callback, VolleyError error) {
        AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.errorMessageGeneral));
        if (callback != null) callback.onResult(false);
    }

    /**
     * Sends caller-supplied parameters and routes the reply to parseNotifyResponse.
     */
    public static void requestNotify(final Context context, final Map<String, String> params, final ResultCallback callback) {
        Request<String> request = new StringRequest(Request.Method.POST, ServerUrls.getControlUrl(), response -> parseNotifyResponse(callback, context, response), error -> onNotifyError(context, callback, error)) {
            @Override
            protected Map<String, String> getParams() {
                // getParams runs when Volley builds the body; device parameters are added after
                // the caller's map, so a device key overwrites a caller value with the same name.
                Map<String, String> allParameters = new HashMap<>();
                allParameters.putAll(params);
                allParameters.putAll(RequestManager.getInstance().buildDeviceParams());
                return allParameters;
            }
        };
        // Per Volley's DefaultRetryPolicy the first attempt waits 50 000 ms and the one allowed
        // retry waits that timeout plus timeout times the 1.0 multiplier, i.e. 100 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Shares the "req_all" queue tag with submitAction, so anything RequestManager does by tag
        // treats both kinds of request together.
        RequestManager.getInstance().addToQueue(request, "req_all");
    }

    /**
     * Generic action request with caller-supplied parameters; also used by parseNotifyResponse
     * with a null callback for its follow-up notification.
     */
    public static void submitAction(final Context context, final Map<String, String> params, final ResultCallback callback) {
        Request<String> request = new StringRequest(Request.Method.POST, ServerUrls.getControlUrl(), response -> parseActionResponse(callback, context, response), error -> onActionError(context, callback, error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> allParameters = new HashMap<>();
                allParameters.putAll(params);
                allParameters.putAll(RequestManager.getInstance().buildDeviceParams());
                return allParameters;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        RequestManager.getInstance().addToQueue(request, "req_all");
    }

    /**
     * Unfollow request with caller-supplied parameters; its reply updates the local following list
     * through parseFollowResponse.
     */
    public static void requestUnfollow(final Context context, final Map<String, String> params, final BooleanCallback callback) {
        Request<String> request = new StringRequest(Request.Method.POST, ServerUrls.getControlUrl(), response -> parseFollowResponse(context, callback, response), error -> onFollowError(context, callback, error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> allParameters = new HashMap<>();
                allParameters.putAll(params);
                allParameters.putAll(RequestManager.getInstance().buildDeviceParams());
                return allParameters;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        RequestManager.getInstance().addToQueue(request, "req_follow_remove");
    }

    /**
     * Deletes one item by id under the given islem mode, showing a loading dialog that stays open
     * until either listener dismisses it. The position is passed through unchanged to the callback
     * so the caller can drop the matching row.
     */
    public static void requestDeletePost(final Context context, final int id, final int position, final String islem, final ResultCallback callback) {
        final Dialog dialog = DialogHelper.createDialog(context, context.getResources().getString(R.string.loading_please_wait), false);
        if (dialog != null) dialog.show();

        // Both listeners receive the same dialog instance, so whichever path runs closes it.
        Request<String> request = new StringRequest(Request.Method.POST, ServerUrls.getControlUrl(), response -> parseDeleteResponse(dialog, context, callback, position, response), error -> showErrorAndDismiss(context, dialog, error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("islem", islem);
                params.put("id", String.valueOf(id));
                params.putAll(RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        RequestManager.getInstance().addToQueue(request, "req_sozdelete");
    }

    /**
     * Loads one page of posts for the given mode. The four result lists are created per call and
     * captured by both listeners, so concurrent calls never share lists and the callback always
     * gets fresh ones.
     */
    public static void requestPosts(final Context context, final String islem, final int next, final long id, final String isPost, final long lastItem, final ListsCallback callback) {
        List<AnswerItem> loadList = new ArrayList<>();
        List<PostData> youList = new ArrayList<>();
        List<PostData> premiumList = new ArrayList<>();
        List<BannerItem> footerList = new ArrayList<>();

        Request<String> request = new StringRequest(Request.Method.POST, ServerUrls.getControlUrl(), response -> parseSozListResponse(islem, premiumList, youList, next, footerList, loadList, callback, context, response), error -> onSozListError(context, callback, loadList, premiumList, youList, footerList, error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("islem", islem);
                params.put("next", String.valueOf(next));
                params.put("last_item_id", String.valueOf(lastItem));
                // Each user field is wrapped in its own try, so a getter that throws leaves only
                // that key out of the body while the request still goes out.
                try {
                    params.put("ispremium", String.valueOf(AppHelper.isAdmin(context)));
                } catch (Exception ignored) {
                }
                try {
                    params.put("name", AppHelper.getFullName(context));
                } catch (Exception ignored) {
                }
                try {
                    params.put("loc", AppHelper.getBaseLocation(context));
                } catch (Exception ignored) {
                }
                try {
                    params.put("safak", AppHelper.getSafak(context));
                } catch (Exception ignored) {
                }
                try {
                    params.put("fcmid", AppHelper.getFcmId(context));
                } catch (Exception ignored) {
                }

                // "youload" sends the id and isPost only for a nonzero id, e.g. id 0 sends
                // neither; "myload" instead sends the "isalinti_switch" preference, which defaults
                // to true when never set.
                if (islem.equals("youload") && id != 0) {
                    params.put("id", String.valueOf(id));
                    params.put("isPost", isPost);
                } else if (islem.equals("myload")) {
                    params.put("isalinti", String.valueOf(AppHelper.getPreferences(context).getBoolean("isalinti_switch", true)));
                }

                // Device parameters go in last, so they overwrite any same-named key added above.
                params.putAll(RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        RequestManager.getInstance().addToQueue(request, "req_sozload");
    }

    /**
     * Toggles a like on item id; the reply carries the new like state and count, handed to the
     * callback by handleLikeResponse.
     */
    public static void requestLike(final Context context, final int id, final String name, final int position, final app.home.ResultCallback callback) {
        Request<String> request = new StringRequest(Request.Method.POST, ServerUrls.getControlUrl(), response -> handleLikeResponse(context, callback, response), error -> onLikeError(context, callback, error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("islem", "like");
                params.put("id", String.valueOf(id));
                params.put("name", name);
                params.put("loc", AppHelper.getBaseLocation(context));
                params.putAll(RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        RequestManager.getInstance().addToQueue(request, "req_like");
    }

    /**
     * Searches with the given text and page offset; the result list is created per call and filled
     * by parseLoadResponse.
     */
    public static void requestSearch(final Context context, final String islem, final int next, final String search, final ListCallback callback) {
        List<FeedItem> items = new ArrayList<>();
        Request<String> request = new StringRequest(Request.Method.POST, ServerUrls.getControlUrl(), response -> parseLoadResponse(items, callback, context, response), error -> onLoadError(callback, items, context, error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("islem", islem);
                params.put("search", search);
                params.put("next", String.valueOf(next));
                params.putAll(RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        RequestManager.getInstance().addToQueue(request, "req_load");
    }

    /**
     * Loads one page of a single item's detail; uses the same "req_sozload" tag as requestPosts,
     * so both kinds of load are grouped together in RequestManager.
     */
    public static void requestSozDetail(final Context context, final String islem, final int next, final long id, final PageCallback callback) {
        List<AnswerItem> loadList = new ArrayList<>();
        Bundle bundle = new Bundle();
        Request<String> request = new StringRequest(Request.Method.POST, ServerUrls.getControlUrl(), response -> parseSozDetailResponse(islem, next, bundle, loadList, callback, context, response), error -> onSozDetailError(context, callback, loadList, bundle, error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("islem", islem);
                params.put("id", String.valueOf(id));
                params.put("next", String.valueOf(next));
                params.putAll(RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        RequestManager.getInstance().addToQueue(request, "req_sozload");
    }

    /**
     * Rewrites the stored list with the new user first, followed by the existing entries. Example:
     * stored "b,c", add "a" gives "a,b,c". No duplicate check is made, so adding "b" gives
     * "b,b,c"; with nothing stored the list read back is one empty string, so the first add stores
     * "a,".
     */
    public static void addFollowing(Context context, String userId) {
        List<String> following = getFollowing(context);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(userId).append(",");
        for (String name : following) {
            stringBuilder.append(name).append(",");
        }
        // Drops the trailing comma left by the append loop.
        if (stringBuilder.length() != 0)
            stringBuilder.setLength(stringBuilder.length() - 1);
        AppHelper.getPreferences(context).edit().putString("user_follow_array", stringBuilder.toString()).apply();
    }

    /**
     * Rebuilds the stored list without every entry equal to userId, so duplicates go too: "a,b,a"
     * minus "a" gives "b".
     */
    public static void removeFollowing(Context context, String userId) {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> following = getFollowing(context);
        for (String name : following) {
            if (!name.equals(userId)) {
                stringBuilder.append(name).append(",");
            }
        }
        // The guard covers the case where every entry was removed, which stores an empty string.
        if (stringBuilder.length() != 0)
            stringBuilder.setLength(stringBuilder.length() - 1);
        AppHelper.getPreferences(context).edit().putString("user_follow_array", stringBuilder.toString()).apply();
    }

    /**
     * String.split drops trailing empty pieces, so "a,b," reads as [a, b], while an empty stored
     * value reads as a one-element list holding the empty string. A new ArrayList is returned, so
     * callers may modify it without touching preferences.
     */
    public static List<String> getFollowing(Context context) {
        String joinedStrings = AppHelper.getPreferences(context).getString("user_follow_array", "");
        List<String> strings = new ArrayList<>(Arrays.asList(joinedStrings.split(",")));
        if (!strings.isEmpty())
            return strings;
        return new ArrayList<>();
    }

    /**
     * Matching is exact and case-sensitive via String.equals on each stored entry.
     */
    public static boolean isFollowing(Context context, String userId) {
        return getFollowing(context).contains(userId);
    }

    /**
     * Reply handler for requestDeletePost. The dialog is dismissed first so it closes even when
     * the reply can't be parsed.
     */
    private static void parseDeleteResponse(Dialog dialog, Context context, final ResultCallback callback, int position, String response) {
        if (dialog != null) dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            // Only success reaches the callback, carrying the original position; on server failure
            // the message is shown and the callback is not called.
            if (status != 0) {
                String message = jsonObject.getString("content");
                AppHelper.showInfoMessage(context, message);
                if (callback != null) callback.onResult(true, position, status, message);
            } else {
                String message = jsonObject.getString("content");
                if (message != null && !message.isEmpty())
                    AppHelper.showHtmlMessage(context, message);
            }
        } catch (JSONException e) {
            // A malformed reply is only logged; neither the user nor the callback is told.
            e.printStackTrace();
            AppLog.logDebug("PostDelete : " + e.getMessage());
        }
    }

}
