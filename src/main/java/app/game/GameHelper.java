/*
 * Static helpers for the game screens: server calls that upload an email, a profile image URL or a
 * user name, a home check that may open another activity, and UI effects for list entry, counters
 * and confetti. Every server call builds a parameter map and passes it to sendRequest, which posts
 * it with Volley and gives handleResponse's parsed JSONObject, or null on a network or parse
 * failure, to a JsonResponseListener. Each per-call handler reads "status" and "content", treats
 * status 1 as success and null as failure, then reports through a BooleanCallback or
 * StringCallback. The upload calls show a loading dialog before sending, and their handlers
 * dismiss it at the end of every path.
 */
package app.game;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.countdown.CountdownFragment;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.BooleanCallback;
import app.ui.DialogHelper;
import app.ui.ServerUrls;
import app.ui.StringCallback;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lannetec.app.ka;
import com.lannetec.app.R;
import com.lannetec.app.RequestManager;
import com.lannetec.app.SplashAct;
import com.lannetec.sfksyr.unit.PremiumAct;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.xml.KonfettiView;
import nl.dionsegijn.konfetti.xml.listeners.OnParticleSystemUpdateListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameHelper {



    /**
     * Replays the left-to-right entry animation on the list's current children.
     */
    public static void animateRecyclerView(RecyclerView recyclerView) {
        LayoutAnimationController layoutAnimation = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_left_to_right);
        recyclerView.setLayoutAnimation(layoutAnimation);
        // Rebinding the items forces a fresh layout pass, which is what the scheduled layout
        // animation runs on; without an adapter the animation is only scheduled.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        recyclerView.scheduleLayoutAnimation();
    }
    /**
     * The loading dialog stays open until handleEmailUploadResponse runs, which happens for both
     * success and failure because sendRequest always calls the listener.
     */
    public static void uploadEmail(Context c, final String email, BooleanCallback callback){
        Dialog pDialog = DialogHelper.createLoadingDialog(c, c.getResources().getString(R.string.lutfen_bekleyin), false);
        pDialog.show();
        final Map<String, String> params = new HashMap<>();
        params.put("islem", "game_email_upload");
        params.put("email", email);
        sendRequest(c, ServerUrls.getGameControlUrl(), "email_upload_req", params, response -> handleEmailUploadResponse(c, callback, pDialog, response));
    }
    /**
     * The callback gets true only when status is 1; a null response, a non-1 status or a missing
     * key all give false.
     */
    private static void handleEmailUploadResponse(Context c, BooleanCallback callback, Dialog pDialog, JSONObject response) {
        if(response!=null){
            try {
                int status = response.getInt("status");
                String content = response.getString("content");
                if(status==1){
                    if(content!=null && !content.isEmpty()){
                        AppHelper.showInfoMessage(c, content);
                    }
                    if(callback!=null){
                        callback.onResult(true);
                    }
                }else{
                    if(content!=null && !content.isEmpty()){
                        AppHelper.showHtmlMessage(c, content);
                    }
                    if(callback!=null){
                        callback.onResult(false);
                    }
                }
            } catch (JSONException e) {
                // A missing "status" or "content" key lands here, so the caller still gets false
                // and the dialog below is still dismissed.
                e.printStackTrace();
                AppLog.logDebug("Hata olustu, tekrar deneyin"+ e.getMessage());
                if(callback!=null){
                    callback.onResult(false);
                }
            }
        }else{
            if(callback!=null){
                callback.onResult(false);
            }
        }
        // Placed after every branch so the dialog opened in uploadEmail closes whatever the
        // outcome.
        if(pDialog!=null){
            pDialog.dismiss();
        }
    }

    /**
     * Sends the profile image URL and reports success through the callback, with the dialog
     * handled as in uploadEmail.
     */
    public static void uploadProfile(Context c, final String profileUrl, BooleanCallback callback){
        Dialog pDialog = DialogHelper.createLoadingDialog(c, c.getResources().getString(R.string.lutfen_bekleyin), false);
        pDialog.show();
        final Map<String, String> params = new HashMap<>();
        params.put("islem", "game_profile_upload");
        params.put("profile_url", profileUrl);
        sendRequest(c, ServerUrls.getGameControlUrl(), "profile_upload_req", params, response -> handleProfileUploadResponse(callback, c, pDialog, response));
    }
    private static void handleProfileUploadResponse(BooleanCallback callback, Context c, Dialog pDialog, JSONObject response) {
        if(response!=null){
            try {
                int status = response.getInt("status");
                String content = response.getString("content");
                if(status==1){
                    if(callback!=null){
                        callback.onResult(true);
                    }
                }else{
                    if(callback!=null){
                        callback.onResult(false);
                    }
                }
                // Unlike the email handler, content is shown as HTML for both outcomes, after the
                // callback has run.
                if(content!=null && !content.isEmpty()){
                    AppHelper.showHtmlMessage(c, content);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logDebug("Hata olustu, tekrar deneyin"+ e.getMessage());
                if(callback!=null){
                    callback.onResult(false);
                }
            }
        }else{
            if(callback!=null){
                callback.onResult(false);
            }
        }
        if(pDialog!=null){
            pDialog.dismiss();
        }
    }
    /**
     * Saves a profile image and name; the callback receives the server's user name on success or
     * an empty string on any failure.
     */
    public static void saveUser(Context c, String profileImg, String userName, StringCallback callback){
        Dialog pDialog = DialogHelper.createLoadingDialog(c, c.getResources().getString(R.string.lutfen_bekleyin), false);
        pDialog.show();
        final Map<String, String> params = new HashMap<>();
        params.put("islem", "game_user_save");
        params.put("profile_url", profileImg);
        params.put("name", userName);
        sendRequest(c, ServerUrls.getGameControlUrl(), "user_save_upload_req", params, response -> handleUserSaveResponse(c, callback, pDialog, response));
    }
    private static void handleUserSaveResponse(Context c, StringCallback callback, Dialog pDialog, JSONObject response) {
        if(response!=null){
            try {
                int status = response.getInt("status");
                String content = response.getString("content");
                if(status==1){
                    // A success reply without "user_name" throws here, so the caller gets "" and
                    // no info message is shown.
                    String userName = response.getString("user_name");
                    if(content!=null && !content.isEmpty()){
                        AppHelper.showInfoMessage(c, content);
                    }
                    if(callback!=null){
                        callback.accept(userName);
                    }
                }else{
                    if(content!=null && !content.isEmpty()){
                        AppHelper.showHtmlMessage(c, content);
                    }
                    if(callback!=null){
                        callback.accept("");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logDebug("Hata olustu, tekrar deneyin"+ e.getMessage());
                if(callback!=null){
                    callback.accept("");
                }
            }
        }else{
            if(callback!=null){
                callback.accept("");
            }
        }
        if(pDialog!=null){
            pDialog.dismiss();
        }
    }
    /**
     * Bursts confetti whose particle count grows with starCount and is capped at 100.
     */
    public static void showConfetti(int starCount, KonfettiView konfettiView) {
        int txtCount = 15;
        // Example: starCount 3 gives 15*3 = 45 particles, 7 gives 105 which is capped to 100, and
        // 0 keeps the base 15.
        if(starCount!=0){
            txtCount = txtCount*starCount;
            if(txtCount>100){
                txtCount=100;
            }
        }
        try {
            // Emits up to txtCount particles over a 100 ms window.
            final EmitterConfig emitter = new Emitter(100L, TimeUnit.MILLISECONDS).max(txtCount);

            // The view is shown when the burst starts and set to GONE when it ends, so callers
            // need not manage its visibility.
            konfettiView.setOnParticleSystemUpdateListener(new OnParticleSystemUpdateListener() {

                @Override
                public void onParticleSystemEnded(@NonNull KonfettiView konfettiView, @NonNull Party particleSystem, int totalParticles) {
                    konfettiView.setVisibility(View.GONE);
                }

                @Override
                public void onParticleSystemStarted(@NonNull KonfettiView konfettiView, @NonNull Party particleSystem, int activeSystems) {
                    konfettiView.setVisibility(View.VISIBLE);
                }
            });
            konfettiView.start(new PartyFactory(emitter)
                    .spread(360)
                    .shapes(Arrays.asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE))
                    .colors(Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))
                    .setSpeedBetween(0f, 30f)
                    .timeToLive(500L)
                    .position(new Position.Relative(0.5, 0.1))
                    .build());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Note the argument order: the end value comes before the start value; the TextView shows each
     * step with comma grouping.
     */
    public static void animateCounter(final TextView tv, final int endnr, final int startnr, final int duration, final long startoffset) {

        // Locale.US fixes the grouping separator to a comma on every device, so 1234567 shows as
        // "1,234,567".
        final DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###");
        ValueAnimator valueAnimator = new ValueAnimator();
        // You can use FloatEvaluator if you prefer float values

        valueAnimator.setObjectValues(startnr,endnr);
        valueAnimator.addUpdateListener(animation -> updateCounterText(tv, formatter, animation));
        // A custom integer evaluator keeps every animated value whole, so the text never shows
        // fractions.
        valueAnimator.setEvaluator((TypeEvaluator<Integer>) (fraction, startValue, endValue)
                -> evaluateInt(fraction, startValue, endValue));
        valueAnimator.setDuration(duration);
        // The delay is in milliseconds, the same unit as duration.
        valueAnimator.setStartDelay(startoffset);
        valueAnimator.start();

    }

    /**
     * Rounds the linear interpolation: from 0 to 10 at fraction 0.25 gives 2.5, which Math.round
     * turns into 3.
     */
    private static Integer evaluateInt(float fraction, Integer startValue, Integer endValue) {
        return Math.round(startValue + (endValue - startValue) * fraction);
    }

    /**
     * Posts params as a form to url and always ends by calling listener once, with parsed JSON or
     * with null.
     */
    public static void sendRequest(Context c, String url, String tag, final Map<String, String> params, JsonResponseListener listener){
        // Device parameters are merged into the caller's own map, so a key the caller set with the
        // same name is overwritten.
        params.putAll(RequestManager.getInstance().buildDeviceParams());
        // method 1 is a POST request
        Request<String> stringRequest = new StringRequest(1, url, response ->
                handleResponse(listener, response), error -> handleNoInternet(listener, error)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // 50-second timeout, one retry, and a backoff multiplier of 1.0, so the retry uses the
        // same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0F));
        // The tag groups the request in the queue under a name per call type.
        RequestManager.getInstance().addToQueue(stringRequest, tag);
    }
    /**
     * A reply without a "content" key is handled as unparsable, so the listener receives null even
     * if the JSON was valid.
     */
    private static void handleResponse(JsonResponseListener listener, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String content = jsonObject.getString("content");
            if(content!=null && !content.isEmpty()){
                AppLog.logDebug(content);
            }
            if(listener!=null){
                listener.onResponse(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logDebug("Hata olustu, tekrar deneyin"+ e.getMessage());
            if(listener!=null){
                listener.onResponse(null);
            }
        }
    }

    /**
     * Any Volley error, including a timeout or server error status, reaches the listener as null,
     * the same as a parse failure.
     */
    private static void handleNoInternet(JsonResponseListener listener, VolleyError error) {
        AppLog.logDebug("INTERNET YOK");
        if(listener!=null){
            listener.onResponse( null);
        }
    }
    /**
     * The animated value is the Integer produced by evaluateInt, which the "#,###" pattern formats
     * with grouping.
     */
    private static void updateCounterText(TextView tv, DecimalFormat formatter, ValueAnimator animation) {
        tv.setText(formatter.format(animation.getAnimatedValue()));
    }
    /**
     * Returns the number with comma grouping, such as -1234 as "-1,234"; String.valueOf is the
     * fallback result.
     */
    public static String formatNumber(int number){
        String formattedNumber = String.valueOf(number);
        try {
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            decimalFormat.applyPattern("#,###");
            formattedNumber = decimalFormat.format(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formattedNumber;
    }
    /**
     * Rounds down to a multiple of 100 for values above 100, so 250 gives 200, while any value up
     * to and including 100 gives 0.
     */
    public static int floorToHundred(int n) {
        if(n>100){
            return n - (n % 100);
        }else{
            return 0;
        }
    }
    /**
     * Runs the home check without a loading dialog; the callback is reached only through
     * openNextScreen, never on a plain success.
     */
    public static void checkConsent(Context c, BooleanCallback premiumCallback) {
        final Map<String, String> params = new HashMap<>();
        params.put("islem", "homecheck");
        sendRequest(c, ServerUrls.getControlUrl(), "homecheck_req" , params, response -> handlePremiumCheck(c, premiumCallback, response));
    }
    private static void handlePremiumCheck(Context c, BooleanCallback premiumCallback, JSONObject response) {
        if(response!=null){
            try {
                int status =  response.getInt("status");
                String message = response.getString("content");
                // Only a non-1 status opens the confirm dialog; status 1, a null reply or a
                // missing key leave the screen unchanged.
                if(status!=1){
                    DialogHelper.showConfirmDialog(c, response.getString("title"), message, c.getResources().getString(R.string.not_text), c.getResources().getString(R.string.title_cikis), isPremium -> openNextScreen(c, premiumCallback, isPremium));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logDebug("Hata olustu, premium sorgulanamad\u0131 : "+e.getMessage());
            }
        }

    }
    /**
     * Handles the confirm dialog's boolean: false finishes the current ka activity if
     * ka.appContext is set and opens SplashAct, true hides the countdown premium icon, reports
     * true and opens PremiumAct.
     */
    private static void openNextScreen(Context c, BooleanCallback premiumCallback, boolean isPremium) {
        Intent intent;
        // AppHelper.clearAdmin runs on both paths, before either activity is opened.
        AppHelper.clearAdmin(c);
        if(!isPremium){

            if(ka.appContext!=null){
                ka.finishActivity();
            }
            intent = new Intent(c, SplashAct.class);
        }else{
            if(CountdownFragment.premiumIcon!=null){
                CountdownFragment.premiumIcon.setVisibility(View.GONE);
            }
            if(premiumCallback!=null){
                premiumCallback.onResult(true);
            }
            intent = new Intent(c, PremiumAct.class);
        }
        c.startActivity(intent);

    }
    /**
     * Each call creates a GamePrefs and returns the stored email, or "" if none was saved.
     */
    public static String getEmail(Context c){
        final GamePrefs gamePrefs = new GamePrefs(c);
        return  gamePrefs.getEmail();
    }
    /**
     * Returns the value stored by GamePrefs.setUserImg, or "" if none was saved.
     */
    public static String getUserImg(Context c){
        final GamePrefs gamePrefs = new GamePrefs(c);
        return  gamePrefs.getUserImg();
    }
    /**
     * Requires a name, an @, one or more dot-ended domain labels and a final part of at least two
     * letters, ignoring case.
     */
    public static boolean isValidEmail(String email) {
        final String emailEx = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        String cleanEmail = email;
        if (cleanEmail.contains(" ")) {
            cleanEmail = cleanEmail.replace(" ", "");
        }
        return Pattern.compile(emailEx, Pattern.CASE_INSENSITIVE).matcher(cleanEmail).matches();
    }
}
