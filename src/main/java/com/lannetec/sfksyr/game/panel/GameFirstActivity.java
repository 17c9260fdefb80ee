/*
 * Runs the game home screen: it fetches the game list from the server, shows the player's stored
 * statistics and profile, and drives a speech bubble that types messages word by word. GamePrefs
 * is the shared local store. onResume calls refreshProfile, which reads it; applyProfile and the
 * reward flow write to it. When no login is stored, requestLogin asks the server and may open the
 * profile picker, then saveUser and applyProfile finish the setup. The bubbleMessage field carries
 * a message from a game result or reward into the next refreshProfile, so that call skips its
 * welcome text once. Banner and rewarded ads are loaded here, and the reward amount is credited
 * after the rewarded ad is dismissed.
 */
package com.lannetec.sfksyr.game.panel;

import app.countdown.TextArrays;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game.GameHelper;
import app.game.GamePrefs;
import model.ListItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lannetec.app.R;
import com.lannetec.sfksyr.game.leader.GameListActivity;
import com.lannetec.sfksyr.unit.PremiumAct;

import app.ui.AppHelper;
import app.ui.BooleanCallback;
import app.ui.DialogHelper;
import app.ui.AppLog;
import app.ui.ServerUrls;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;
import app.ui.WindowSizeHelper;
import app.ui.StringCallback;
import app.ui.SocialDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose views are wired in onCreate; the profile and counters are refreshed on every
 * onResume.
 */
public class GameFirstActivity extends AppCompatActivity {
    Context context;
    LinearLayout headerLayout;
    RecyclerView recyclerGameList;
    TextView usernameTv, trueCountTv, falseCountTv, pointTv, starTv, playBtn, shareCodeTv, bubbleText, bubbleShadowText;
    ProgressBar loadingProgress;
    ImageView closeBtn, profileImg, gifImage;
    ShimmerFrameLayout shimmerLayout;
    NestedScrollView mainScroll;
    AdView adView;
    FrameLayout bannerAdsLayout;
    RewardedAd rewardedAd;
    Dialog progressDialog;
    LinearLayout giftLayout;
    LinearLayout statLayout;
    ImageView feedbackBtn;
    /**
     * Rebuilt as a new list by each loadGameList call and filled by onGameListLoaded before it is
     * handed to the adapter.
     */
    List gameItems;
    GamePrefs gamePrefs;
    /**
     * Second line of the username label, read from GamePrefs in refreshProfile.
     */
    String userNewName;
    /**
     * Pending bubble text set by a game result or a reward. A non-null value makes the next
     * refreshProfile skip its welcome message and reset this field to null.
     */
    String bubbleMessage;
    /**
     * bubbleHandler delays the start of typing; typingHandler appends one word per tick. Each is
     * replaced, after its pending runnable is removed, whenever a new message starts.
     */
    Handler bubbleHandler, typingHandler;
    Runnable bubbleRunnable, typingRunnable;
    /**
     * isTyping is true from the moment showBubble schedules a message until typeText appends the
     * last word, and showBubble ignores new text while it is set. countersAnimated makes only the
     * first refreshProfile animate the counters.
     */
    boolean isDark, isAdmin, countersAnimated, isTyping = false;
    /**
     * Reward amount reported by the rewarded ad while it is showing. It is credited as stars on
     * dismissal and reset to 0, and 0 means nothing was earned.
     */
    int rewardAmount = 0;
    /**
     * Registered in a field initializer so that registration happens before the activity is
     * started, as the Activity Result API requires. Results are routed to onGameResult.
     */
    ActivityResultLauncher<Intent> gameLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onGameResult
    );

    /**
     * Does nothing when ensureNetwork returns false, so the list and play button stay unset in
     * that case.
     */
    private void loadGameList(final Context context) {
        if (AppHelper.ensureNetwork(context)) {
            // A fresh list on each call keeps a second load from appending duplicate items.
            gameItems = new ArrayList();
            loadingProgress.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<>();
            // The "islem" parameter selects the server operation; the response is handled on the
            // callback in onGameListLoaded.
            params.put("islem", "game_first");
            GameHelper.sendRequest(
                    context,
                    ServerUrls.getGameControlUrl(),
                    "get_list_array",
                    params,
                    response -> onGameListLoaded(context, response)
            );
        }
    }

    /**
     * Shown after the out-of-stars bubble finishes typing (type "jeton"). Tapping the shimmering
     * view loads a rewarded ad on demand and shows it; when no ad can be loaded, a single star is
     * granted instead.
     */
    private void showRewardOffer() {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        shimmerLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Context finalContext = context;
                // The progress dialog stays up until loadRewardedAd reports success or failure
                // through handleRewardResult.
                progressDialog = DialogHelper.showProgressDialog(finalContext,
                        finalContext.getResources().getString(R.string.wait), false);
                if (progressDialog != null) progressDialog.show();
                loadRewardedAd(canRequestAd -> {
                    handleRewardResult(canRequestAd);
                });
            }

            private void handleRewardResult(boolean canRequestAd) {
                if (progressDialog != null) progressDialog.dismiss();
                if (canRequestAd) {
                    // rewardedAd is set in onRewardedAdLoaded before the callback reports true, so
                    // it is normally non-null here.
                    if (rewardedAd != null) {
                        rewardedAd.show(GameFirstActivity.this, rewardItem -> {
                            onRewardEarned(rewardItem);
                        });
                    }
                } else {
                    // No ad available: one star is added anyway so the player is not left stuck at
                    // zero.
                    GamePrefs prefs = new GamePrefs(context);
                    prefs.addUserStar(1);

                    rewardAmount = 0;
                    // Setting bubbleMessage before the refresh below makes refreshProfile skip its
                    // welcome message and clear the field, so the no-ads notice stays in the
                    // bubble.
                    bubbleMessage = context.getResources().getString(R.string.no_adds_are_available_currently_try_again_later);
                    shimmerLayout.setVisibility(View.GONE);
                    showBubble(bubbleMessage, "");
                    // Calls onResume directly so that refreshProfile re-reads GamePrefs and the
                    // star counter shows the added star.
                    onResume();
                }
            }

            // Only records the amount while the ad is on screen; the stars are credited later, in
            // onAdDismissedFullScreenContent.
            private void onRewardEarned(RewardItem rewardItem) {
                rewardAmount = rewardItem.getAmount();
            }
        });
    }

    /**
     * Called from every onResume and after the stats dialog closes. It re-reads all counters from
     * GamePrefs, and then either starts the login flow or fills in the logged-in header.
     */
    private void refreshProfile() {
        gamePrefs = new GamePrefs(context);
        int userPoint = gamePrefs.getUserPoint();
        int userTrue = gamePrefs.getTrueCount();
        int userFalse = gamePrefs.getFalseCount();
        int userStar = gamePrefs.getUserStar();

        // The first call animates each counter from the value GameHelper.floorToHundred returns up
        // to the real value, with staggered delays of 0, 100, 200 and 300 ms. Later calls set the
        // text directly.
        if (!countersAnimated) {
            GameHelper.animateCounter(starTv, userStar, GameHelper.floorToHundred(userStar), 1000, 0);
            GameHelper.animateCounter(falseCountTv, userFalse, GameHelper.floorToHundred(userFalse), 2000, 300);
            GameHelper.animateCounter(trueCountTv, userTrue, GameHelper.floorToHundred(userTrue), 2000, 200);
            GameHelper.animateCounter(pointTv, userPoint, GameHelper.floorToHundred(userPoint), 2000, 100);
            countersAnimated = true;
        } else {
            starTv.setText(GameHelper.formatNumber(userStar));
            falseCountTv.setText(GameHelper.formatNumber(userFalse));
            trueCountTv.setText(GameHelper.formatNumber(userTrue));
            pointTv.setText(GameHelper.formatNumber(userPoint));
        }

        starTv.setText(GameHelper.formatNumber(gamePrefs.getUserStar()));

        // Not logged in: the server is asked with status "game_islogin". A "yes" reply opens the
        // profile picker through onLoginChoice.
        if (!gamePrefs.isLoggedIn()) {
            if (AppHelper.ensureNetwork(context)) {
                String status = "game_islogin";
                requestLogin(context, status, message -> onLoginChoice(message));
            }
        } else {
            userNewName = gamePrefs.getUserNewName();
            usernameTv.setText(Html.fromHtml("<font>" + AppHelper.getFullName(context) + "<br><small>" + userNewName + "</small></font>"));
            // With no pending message, a random welcome line is chosen: a "welcome back" set when
            // the player already has points, otherwise a first-time set. The string resource is
            // the fallback if TextArrays throws.
            if (bubbleMessage == null) {
                if (gamePrefs.getUserPoint() > 0) {
                    try {
                        String[] texts = TextArrays.getWelcomeBackMessages();
                        String randomText = texts[new Random().nextInt(texts.length)];
                        showBubble(randomText, "");
                    } catch (Exception e) {
                        showBubble(context.getResources().getString(R.string.patates_good), "");
                    }
                } else {
                    try {
                        String[] texts = TextArrays.getWelcomeMessages();
                        String randomText = texts[new Random().nextInt(texts.length)];

                        showBubble(randomText, "");
                    } catch (Exception e) {
                        showBubble(context.getResources().getString(R.string.patates_first), "");
                    }
                }

            } else {
                // A pending message was already shown by onGameResult or the reward flow. Clearing
                // it here means the next resume shows a welcome line again.
                bubbleMessage = null;
            }

            // Hides the reward offer on each refresh while logged in, so it only remains after the
            // out-of-stars bubble re-shows it.
            if (shimmerLayout != null) {
                if (shimmerLayout.getVisibility() == View.VISIBLE) {
                    shimmerLayout.setVisibility(View.GONE);
                    shimmerLayout.stopShimmer();
                }
            }

            String imgUrl = gamePrefs.getUserImg();
            if (imgUrl != null && !imgUrl.isEmpty()) {
                Glide.with(context).load(imgUrl).into(profileImg);
            }
        }
    }

    /**
     * Displays and stores a server-supplied profile. It shows the name and a welcome line,
     * animates all four counters, and saves everything to GamePrefs with the logged-in flag set to
     * true, so later refreshProfile calls take the logged-in branch.
     */
    private void applyProfile(String userNewName, String imgUrl, int login, int userPoint, int userTrue, int userFalse, int userStar) {
        usernameTv.setText(Html.fromHtml("<font>" + AppHelper.getFullName(context) + "<br><small>" + userNewName + "</small></font>"));
        if (userPoint > 0) {
            try {
                String[] texts = TextArrays.getWelcomeBackMessages();
                String randomText = texts[new Random().nextInt(texts.length)];
                showBubble(randomText, "");
            } catch (Exception e) {
                showBubble(context.getResources().getString(R.string.patates_good), "");
            }
        } else {
            try {
                String[] texts = TextArrays.getWelcomeMessages();
                String randomText = texts[new Random().nextInt(texts.length)];
                showBubble(randomText, "");

            } catch (Exception e) {
                showBubble(context.getResources().getString(R.string.patates_first), "");
            }
        }

        GameHelper.animateCounter(falseCountTv, userFalse, GameHelper.floorToHundred(userFalse), 2000, 300);
        GameHelper.animateCounter(trueCountTv, userTrue, GameHelper.floorToHundred(userTrue), 2000, 200);
        GameHelper.animateCounter(starTv, userStar, GameHelper.floorToHundred(userStar), 2000, 200);

        GameHelper.animateCounter(pointTv, userPoint, GameHelper.floorToHundred(userPoint), 2000, 100);

        // Persisting through saveLogin is what makes this profile survive the next onResume,
        // because refreshProfile reads only from GamePrefs.
        GamePrefs prefs = new GamePrefs(this);
        prefs.setUserNewName(userNewName);
        prefs.setUserImg(imgUrl);
        prefs.saveLogin(true, userTrue, userFalse, userPoint, userStar, login);

        if (imgUrl != null && !imgUrl.isEmpty()) {
            Glide.with(context).load(imgUrl).into(profileImg);
        }
    }

    /**
     * Parses the list response. "isactive" is read before the status check, so a missing key
     * throws JSONException and skips both the list and the play button. Any item missing a field
     * also aborts parsing, and in that case the adapter is never set and the progress bar stays
     * visible.
     */
    private void onGameListLoaded(Context context, JSONObject response) {
        if (response != null) {
            try {
                int status = response.getInt("status");
                boolean isActive = response.getBoolean("isactive");
                // Only status 1 fills the list; any other status leaves the loading indicator
                // visible and updates only the play button.
                if (status == 1) {
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String name = obj.getString("name");
                        String title = obj.getString("title");
                        String desc = obj.getString("desc");
                        String imgUrl = obj.getString("imgUrl");
                        String color = obj.getString("color");
                        String card_color = obj.getString("card_color");
                        boolean isNew = obj.getBoolean("isnew");

                        ListItem item = new ListItem();
                        item.setName(name);
                        item.setTitle(title);
                        item.setDesc(desc);
                        item.setImgUrl(imgUrl);
                        item.setColor(color);
                        item.setNew(isNew);
                        item.setCardColor(card_color);
                        gameItems.add(item);
                    }
                    ItemListAdapter adapter = new ItemListAdapter(context, gameItems, AppHelper.isDarkMode(context), null);
                    recyclerGameList.setAdapter(adapter);
                    loadingProgress.setVisibility(View.GONE);
                }

                // An active game gets a play icon and a click handler. Otherwise the button only
                // shows a coming-soon label and has no listener.
                if (isActive) {
                    playBtn.setBackgroundResource(R.drawable.baseline_play_circle_24);
                    playBtn.setText(getResources().getString(R.string.play));
                    playBtn.setVisibility(View.VISIBLE);
                    playBtn.setOnClickListener(new PlayClickListener(this, context));
                } else {
                    playBtn.setVisibility(View.VISIBLE);
                    playBtn.setText(getResources().getString(R.string.comming_soon));
                    playBtn.setBackgroundResource(R.drawable.baseline_video_library_24);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logDebug("Json Error : " + e.getMessage());
            }
        }
    }

    /**
     * Called with the name returned by saveUser; a null or empty name applies nothing. A new
     * profile starts with zero true, false and point counters and 5 stars, since the arguments map
     * to login=0, userPoint=0, userTrue=0, userFalse=0 and userStar=5.
     */
    private void showProfileMessage(String userImg, String aString) {
        if (aString != null && !aString.isEmpty()) {
            applyProfile(aString, userImg, 0, 0, 0, 0, 5);
        }
    }

    /**
     * A null image means the picker closed without a choice. The activity then finishes, because
     * the screen needs a profile to continue.
     */
    private void onProfileImageSelected(String userImg) {
        if (userImg == null) {
            finish();
        } else {
            if (AppHelper.ensureNetwork(context)) {
                GameHelper.saveUser(context, userImg, AppHelper.getFullName(context), aString -> showProfileMessage(userImg, aString));
            }
        }
    }

    /**
     * Only "yes" (server status 2) opens the picker; "cancel" from a successful login is ignored
     * here.
     */
    private void onLoginChoice(String aString) {
        if (aString.equals("yes")) {
            SocialDialogs.showGameProfiles(context, "", this::onProfileImageSelected);
        }
    }

    /**
     * Server reply handler for requestLogin. The wait dialog is dismissed first in every case.
     * Status 1 applies the returned profile and answers "cancel", status 2 answers "yes", and any
     * other status, a null reply or a JSON error closes the activity.
     */
    private void onLoginResponse(Dialog dialog, StringCallback callback, JSONObject jsonObject) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (jsonObject != null) {

            try {
                int userTrue, userFalse, userPoint, userStar, login;

                int status = jsonObject.getInt("status");
                if (status == 1) {
                    String userNewName = jsonObject.getString("user_name");
                    String imgUrl = jsonObject.getString("profile_url");
                    userTrue = jsonObject.getInt("thismonth");
                    userFalse = jsonObject.getInt("total_point");
                    userPoint = jsonObject.getInt("total_true_count");
                    userStar = jsonObject.getInt("total_false_count");
                    login = jsonObject.getInt("star");
                    applyProfile(userNewName, imgUrl, userTrue, userFalse, userPoint, userStar, login);
                    if (callback != null) {
                        callback.accept("cancel");
                    }
                } else if (status == 2) {
                    if (callback != null) {
                        callback.accept("yes");
                    }
                } else {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logDebugWithTag("973", e.getMessage());
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Receives the result of the question screen launched by PlayClickListener. A non-empty
     * "bubble_text" extra is shown and kept in bubbleMessage, so the refreshProfile on the
     * following resume does not replace it.
     */
    private void onGameResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                bubbleMessage = data.getStringExtra("bubble_text");
                if (bubbleMessage != null && !bubbleMessage.isEmpty()) {
                    showBubble(bubbleMessage, "");
                } else {
                    bubbleMessage = null;
                }
            }
        }
    }

    /**
     * Entry point for the delayed runnable that showBubble posts.
     */
    private void startTyping(String text, String type) {
        typeText(text, type);
    }

    /**
     * Builds an adaptive banner. The container gets 5 dp of bottom padding only when a navigation
     * bar height is reported. The listener swaps the container's single child: the ad view once it
     * loads, or a promo view that opens PremiumAct when the ad fails or is closed.
     */
    private void setupBanner(Context context) {
        try {
            adView = new AdView(context);
            adView.setAdUnitId(context.getResources().getString(R.string.banner_id));
            adView.setAdSize(WindowSizeHelper.buildWindowSize(context));
            int navHeigt = UiHelper.navigationBarHeight(context);

            if (navHeigt == 0) {
                bannerAdsLayout.setPadding(0, 0, 0, 0);
            } else {
                bannerAdsLayout.setPadding(0, 0, 0, UiHelper.dpToPx(context, 5));
            }

            // The promo view is inflated up front so both ad callbacks can reuse the same
            // instance.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View preventView = inflater.inflate(R.layout.lyt_no_ad_app, null);
            preventView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    Intent i = new Intent(context, PremiumAct.class);
                    startActivity(i);
                }
            });

            adView.loadAd(WindowSizeHelper.defaultConfig());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    bannerAdsLayout.removeAllViews();
                    bannerAdsLayout.addView(preventView);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    bannerAdsLayout.removeAllViews();
                    bannerAdsLayout.addView(preventView);
                }


                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerAdsLayout.removeAllViews();
                    bannerAdsLayout.addView(adView);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Loads one rewarded ad per call and reports true or false through the callback. The ad
     * reference is cleared after dismissal or a failed show, so each tap on the offer loads a
     * fresh ad.
     */
    private void loadRewardedAd(BooleanCallback a) {
        String adUnitId = context.getResources().getString(R.string.unityoad);

        RewardedAd.load(this, adUnitId, WindowSizeHelper.defaultConfig(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                onRewardedAdLoaded(ad);
            }

            public void onRewardedAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                AppLog.logDebug("Ad was loaded.");
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        AppLog.logDebug("Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppLog.logDebug("Ad dismissed fullscreen content.");
                        rewardedAd = null;
                        // rewardAmount is set by the reward listener while the ad is showing. For
                        // example, an amount of 3 adds 3 stars and builds a bubble of the form "3
                        // <hint> <random line>", then resets to 0 and hides the offer. With 0, the
                        // player closed the ad early and only a message is shown.
                        if (rewardAmount != 0) {
                            GamePrefs prefs = new GamePrefs(context);
                            prefs.addUserStar(rewardAmount);
                            try {
                                String[] texts = TextArrays.getTokensRefilledMessages();
                                String randomText = texts[new Random().nextInt(texts.length)];
                                bubbleMessage = rewardAmount + " " + getResources().getString(R.string.adds_hint_text_back) + " " + randomText;
                                showBubble(bubbleMessage, "");
                            } catch (Exception e) {
                                bubbleMessage = rewardAmount + " " + getResources().getString(R.string.adds_hint_text_back) + " " + context.getResources().getString(R.string.patatesWithAllHigh);
                                showBubble(bubbleMessage, "");
                            }
                            rewardAmount = 0;
                            shimmerLayout.setVisibility(View.GONE);
                        } else {
                            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.cant_comming));
                        }

                        // Restores the audio that onAdShowedFullScreenContent muted.
                        UiHelper.unmuteAudio(context);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        AppLog.logDebug("Ad failed to show fullscreen content.");
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        AppLog.logDebug("Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AppLog.logDebug("Ad showed fullscreen content.");
                        UiHelper.muteAudio(context);
                    }
                });
                // Reports success only after the full-screen callbacks are attached, so the ad is
                // shown with them in place.
                if (a != null) a.accept(true);
            }

            @Override

            public void onAdFailedToLoad(LoadAdError adError) {
                AppLog.logDebug(adError.toString());
                rewardedAd = null;
                if (a != null) a.accept(false);
            }
        });
    }

    /**
     * Schedules a message to be typed into the bubble after 300 ms. It is dropped while another
     * message is still typing, or when the bubble already contains the same plain text, which
     * prevents repeats on each resume. The type "jeton" makes typeText show the reward offer when
     * it finishes.
     */
    void showBubble(String text, String type) {
        if (isTyping) {
            return;
        }

        if (bubbleText == null || bubbleText.getText().toString().contains(Html.fromHtml(text).toString())) {
            return;
        }

        // The shadow view receives the full text at once, while the visible view is cleared here
        // and then filled word by word.
        bubbleText.setText("");

        if (bubbleShadowText != null) {
            bubbleShadowText.setText(Html.fromHtml(text));
        }


        try {

            // Cancels a still-pending start so that only the latest message begins typing.
            if (bubbleHandler != null && bubbleRunnable != null) {
                bubbleHandler.removeCallbacks(bubbleRunnable);
                bubbleHandler = null;
            }
            // Set before posting, so calls arriving during the 300 ms delay are already ignored.
            isTyping = true;
            bubbleHandler = new Handler();
            bubbleRunnable = () -> {
                startTyping(text, type);
            };
            bubbleHandler.postDelayed(bubbleRunnable, 300);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Appends one space-separated word every 150 ms on the main looper. For example, "Hi there
     * friend" appends at 0, 150 and 300 ms; at the third word isTyping is cleared and, for type
     * "jeton", the reward offer appears. One more tick is then posted, finds no words left and
     * stops.
     */
    private void typeText(String text, String p) {
        String[] words = text.split(" ");
        // A one-element array lets the anonymous Runnable update the counter between ticks.
        int[] index = {0};

        if (typingHandler != null && typingRunnable != null) {
            typingHandler.removeCallbacks(typingRunnable);
            typingHandler = null;
        }

        typingHandler = new Handler(Looper.getMainLooper());

        typingRunnable = new Runnable() {
            @Override
            public void run() {

                if (index[0] < words.length) {
                    String word = words[index[0]] + " ";
                    bubbleText.append(word);
                    index[0]++;
                    if (index[0] == words.length) {
                        isTyping = false;
                        if (p != null && p.equals("jeton")) {
                            showRewardOffer();
                        }
                    }
                    typingHandler.postDelayed(this, 150);
                }

            }
        };

        typingHandler.post(typingRunnable);
    }

    /**
     * Shows a wait dialog and posts the login request with the given status and the user's full
     * name. onLoginResponse dismisses the dialog and decides what happens next.
     */
    public void requestLogin(Context context, String status, StringCallback callback) {
        Dialog dialog = DialogHelper.showProgressDialog(context, context.getResources().getString(R.string.please_waitsmall), false);

        if (dialog != null) dialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("islem", status);
        params.put("name", AppHelper.getFullName(context));
        GameHelper.sendRequest(context, ServerUrls.getGameControlUrl(), "profile_login_req", params, (JSONObject jsonObject) -> {
            onLoginResponse(dialog, callback, jsonObject);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Draws behind the system bars: on API 30+ through setDecorFitsSystemWindows, and on older
        // versions through layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        isDark = app.ui.AppHelper.isDarkMode(this);
        // The theme must be set before super.onCreate and setContentView, otherwise the inflated
        // views would use the manifest theme.
        setTheme(isDark ? R.style.Theme_IQTest : R.style.Theme_IQTestWhite);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_act_first);

        context = this;

        // Edge-to-edge layout: bottom inset padding is applied to the root, and the header is
        // padded by hand below.
        app.ui.WindowInsetsHelper.applyBottomInsetPadding(this, R.id.rootLayout);
        isAdmin = app.ui.AppHelper.isAdmin(context);
        app.ui.StatusBarHelper.setStatusBarColor(this,
                Color.parseColor("#0F000000"),
                !isDark);
        app.ui.StatusBarHelper.setNavBarColor(this, isDark ? getResources().getColor(R.color.frame_card) : getResources().getColor(R.color.uni_bgsub_light), !isDark);


        mainScroll = findViewById(R.id.main);
        headerLayout = findViewById(R.id.headerLayout);
        usernameTv = findViewById(R.id.usernameTv);
        profileImg = findViewById(R.id.profileImg);
        gifImage = findViewById(R.id.imageView);
        bubbleText = findViewById(R.id.titleTv);
        bubbleShadowText = findViewById(R.id.titleShadow);
        loadingProgress = findViewById(R.id.loadingProgress);
        closeBtn = findViewById(R.id.closeBtn);
        giftLayout = findViewById(R.id.giftLayout);
        feedbackBtn = findViewById(R.id.feedbackbtn);
        statLayout = findViewById(R.id.statLayout);
        shareCodeTv = findViewById(R.id.shareCode);

        trueCountTv = findViewById(R.id.stat3Key);
        falseCountTv = findViewById(R.id.stat4Key);
        pointTv = findViewById(R.id.stat5Key);
        starTv = findViewById(R.id.stat6Key);
        playBtn = findViewById(R.id.playbtn);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        bannerAdsLayout = findViewById(R.id.bannerAdsLayout);
        recyclerGameList = findViewById(R.id.recyclerGameList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerGameList.setLayoutManager(layoutManager);
        recyclerGameList.setHasFixedSize(true);
        recyclerGameList.setItemViewCacheSize(20);
        recyclerGameList.setDrawingCacheEnabled(true);
        recyclerGameList.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        recyclerGameList.setNestedScrollingEnabled(true);
        usernameTv.setText(app.ui.AppHelper.getFullName(context));

        int sHeight = app.ui.UiHelper.statusBarHeight(this);
        int p = app.ui.UiHelper.dpToPx(context, 10);
        if (headerLayout != null) {
            // Top padding is 1.7 times the status bar height, truncated to int. For example, a 24
            // px status bar gives 40 px (40.8 truncated).
            headerLayout.setPadding(p, (int) ((float) sHeight * 1.7f), p, p);
        }

        // The bubble text view is made visible only once the GIF is ready; a failed load leaves it
        // as the layout defines.
        Glide.with(this)
                .asGif()
                .load(R.drawable.fish_with_ball)
                .listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        showBubbleText(resource, model, target, dataSource, isFirstResource);
                        return false;
                    }

                    public boolean showBubbleText(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (bubbleText != null) {
                            bubbleText.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                })
                .into(gifImage);
        Drawable originalDrawable = context.getResources().getDrawable(R.drawable.baseline_account_circle_24);
        // Tints the placeholder avatar with the app's accent color before any profile image is
        // loaded over it.
        originalDrawable.setColorFilter(Color.parseColor(app.ui.AppHelper.getHexColor(context)), PorterDuff.Mode.SRC_ATOP);
        profileImg.setBackground(originalDrawable);
        loadGameList(context);
        // Admins get no banner, and the container is hidden.
        if (!isAdmin) {
            bannerAdsLayout.setVisibility(View.VISIBLE);
            setupBanner(context);
        } else {
            bannerAdsLayout.setVisibility(View.GONE);
        }

        giftLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Intent i = new Intent(context, GameListActivity.class);
                startActivity(i);
            }
        });

        statLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Whatever the dialog reports, the profile is refreshed so counters and login
                // state reflect any change made there.
                SocialDialogs.showGameSuccess(context, this::onStatsDialogResult);
            }

            private void onStatsDialogResult(boolean isLoggedOut) {
                refreshProfile();
            }
        });

        feedbackBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Context ctx = context;
                String title = ctx.getResources().getString(R.string.mail);
                int color = AppHelper.isDarkMode(context) ? R.color.sheet_dark : R.color.sheet_light;
                SocialDialogs.showInputSheet(ctx, title, color, context.getResources().getString(R.string.yourmail), context.getResources().getString(R.string.save), 0, this::saveEmail);
            }


            // Empty or null input is ignored. gamePrefs is only set after the first
            // refreshProfile, hence the null check.
            private void saveEmail(String email) {
                if (email != null && !email.isEmpty()) {
                    GameHelper.uploadEmail(context, email, null);
                    if (gamePrefs != null) {
                        gamePrefs.setUserEmail(email);
                    }
                }
            }

        });

        profileImg.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (app.ui.AppHelper.ensureNetwork(context)) {
                    SocialDialogs.showGameProfiles(context, "", this::uploadProfileImage);
                }
            }

            // A null image means the picker was closed; nothing is uploaded.
            private void uploadProfileImage(String userImg) {
                if (userImg != null) {
                    if (AppHelper.ensureNetwork(context)) {
                        GameHelper.uploadProfile(context, userImg, success -> {
                            onProfileUploaded(userImg, success);
                        });
                    }
                }
            }

            // The stored image and the view change only when the upload reports success.
            private void onProfileUploaded(String aString, boolean loggedIn) {
                if (loggedIn) {
                    gamePrefs.setUserImg(aString);
                    Glide.with(context).load(aString).into(profileImg);
                }
            }
        });

        shareCodeTv.setText(Html.fromHtml(context.getResources().getString(R.string.mycode)));
        shareCodeTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Context finalContext = context;
                DialogHelper.showMessage(finalContext, finalContext.getResources().getString(R.string.alert_codes_info_first));
            }
        });

        closeBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
    }

    /**
     * Removes pending typing runnables so they cannot append to views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (typingHandler != null && typingRunnable != null) {
            typingHandler.removeCallbacks(typingRunnable);
            typingHandler = null;
        }

        if (bubbleHandler != null && bubbleRunnable != null) {
            bubbleHandler.removeCallbacks(bubbleRunnable);
            bubbleHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * refreshProfile runs on every resume, including after the question screen returns and after
     * the no-ads path calls it directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshProfile();
        if (closeBtn != null) {
            if (closeBtn.getDrawable() != null && closeBtn.getBackground() != null) {
                closeBtn.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
                closeBtn.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (adView != null) {
            adView.resume();
        }
    }
}
