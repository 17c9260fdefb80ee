/*
 * Static helpers for a game screen: they fold round results into GamePrefs totals, build and
 * restyle score tab views, darken a color for white text, and send jeton requests. Both network
 * methods put an "islem" key in the parameter map, call GameHelper.sendRequest with the game
 * control URL, and finish in a private handler lambda. The handlers read "status" and "content";
 * status 1 takes the success path, and non-empty content is shown as an info message on success or
 * as HTML otherwise.
 */
package game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.game.GameHelper;
import app.game.GamePrefs;

import com.google.android.material.tabs.TabLayout;

import app.ui.ServerUrls;
import app.ui.BooleanCallback;
import app.ui.DialogHelper;
import app.ui.AppLog;
import app.ui.AppHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameUtils {




    /**
     * Counts and points are added to stored totals, each skipped when zero, while star replaces
     * the stored value. Example: stored points 120 and point 30 store 150, and the month total
     * also grows by 30. Negative values are not rejected, so they subtract; star below zero and a
     * null or empty this_month leave those entries as they are.
     */
    public static void saveGameStats(Context context, int trueCount, int falseCount, int point, int star, String this_month) {

        GamePrefs gamePrefs = new GamePrefs(context);

        int total = 0;

        if(trueCount != 0){
            total = gamePrefs.getTrueCount() + trueCount;
            gamePrefs.setTrueCount(total);
            AppLog.logDebugWithTag("Q_Act", "TRUE_COUNT : " + trueCount + " TOTAL : " + total);
        }

        if(falseCount != 0){
            total = gamePrefs.getFalseCount() + falseCount;
            gamePrefs.setFalseCount(total);
            AppLog.logDebugWithTag("Q_Act", "FALSE_COUNT : " + falseCount + " TOTAL : " + total);
        }

        if(point != 0){
            total = gamePrefs.getUserPoint() + point;
            gamePrefs.setUserPoint(total);

            // The month total takes the same delta; nothing here resets it when this_month
            // changes.
            gamePrefs.setUserThisMonthPoint(gamePrefs.getUserThisMonthPoint() + point);
            AppLog.logDebugWithTag("Q_Act", "POINT : " + point + " TOTAL : " + total);
        }

        if(star >= 0){
            gamePrefs.setUserStar(star);
            AppLog.logDebugWithTag("Q_Act", "STAR : " + star);
        }

        if(this_month != null && !this_month.isEmpty()){
            gamePrefs.setThisMonth(this_month);
        }

    }




    /**
     * Text is white for "leader" or dark mode, else dark gray, and the bottom line is tinted with
     * bg_color. selected_label must not be null, and bg_color must be a form Color.parseColor
     * accepts, such as "#FF8800", or it throws IllegalArgumentException.
     */
    public static View inflateRank(Context context, String label, String selected_label, String bg_color){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_score_tab, null);

        TextView textView = view.findViewById(R.id.tv_label);
        View tv_bottom_line = view.findViewById(R.id.tv_bottom_line);

        textView.setText(Html.fromHtml(label));
        if(selected_label.equals("leader") || AppHelper.isDarkMode(context).booleanValue()) {
            textView.setTextColor(context.getResources().getColor(R.color.textColor_white));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.textColor_darkgray));
        }


        // The tint is applied to the existing background drawable, so a line without one is left
        // untinted instead of failing.
        if(tv_bottom_line != null && tv_bottom_line.getBackground() != null) {
            tv_bottom_line.getBackground().setColorFilter(Color.parseColor(bg_color), PorterDuff.Mode.SRC_ATOP);
        }

        return view;
    }




    // Darkens the color until white text on it reaches a contrast ratio of 4.5 or the lightness limit is hit
    public static int ensureContrast(int background, float minLightness) {
        final int fg = Color.WHITE;
        if (androidx.core.graphics.ColorUtils.calculateContrast(fg, background) >= 4.5) return background;
        final float hsv[] = new float[3];
        Color.colorToHSV(background, hsv);
        double lum = androidx.core.graphics.ColorUtils.calculateContrast(fg, background);
        // Each pass lowers HSV value by 0.05 and rechecks contrast. The bound is tested before the
        // step, so the result may end just under minLightness and still below 4.5: value 0.52 with
        // minLightness 0.5 takes one step to 0.47.
        while (lum < 4.5 && hsv[2] > minLightness) {
            hsv[2] -= 0.05f;
            background = Color.HSVToColor(hsv);
            lum = androidx.core.graphics.ColorUtils.calculateContrast(fg, background);
        }
        return background;
    }




    /**
     * Tabs are matched by index against selectedTab's position; the others get alpha 0.5 and an
     * INVISIBLE line that keeps its space, and tabs without a custom view are skipped.
     */
    public static void highlightSelectedTab(TabLayout tabLayout, TabLayout.Tab selectedTab) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = tab.getCustomView();

            if (selectedTab.getPosition() == i) {
                if(tabView != null) {
                    tabView.setAlpha(1f);
                    View bottom_line = tabView.findViewById(R.id.tv_bottom_line);
                    if (bottom_line != null) bottom_line.setVisibility(View.VISIBLE);
                }
            } else {
                if(tabView != null) {
                    tabView.setAlpha(0.5f);
                    View bottom_line = tabView.findViewById(R.id.tv_bottom_line);
                    if (bottom_line != null) bottom_line.setVisibility(View.INVISIBLE);
                }
            }
        }
    }




    //TabLayout tablarin labellarini duzenlemek icin kullanacagimiz metod
    public static void styleTabs(TabLayout tabLayout, TabLayout.Tab selectedTab, String selected_tab_label, String highlight_color) {
        // Unlike highlightSelectedTab, tabView is used without a null check, so each tab needs a
        // custom view. All bottom lines become GONE; unselected labels turn INVISIBLE, keeping
        // their space, and only the selected label shows selected_tab_label in highlight_color.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = tab.getCustomView();
            TextView textView = tabView.findViewById(R.id.tv_tab_label);
            View bottom_line = tabView.findViewById(R.id.tv_bottom_line);
            if(bottom_line != null) bottom_line.setVisibility(View.GONE);


            if (selectedTab.getPosition() == i) {
                tabView.setAlpha(1f);
                if(textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(Html.fromHtml(selected_tab_label));
                    textView.setTextColor(Color.parseColor(highlight_color));
                }
            } else {
                tabView.setAlpha(0.5f);
                if(textView != null) textView.setVisibility(View.INVISIBLE);
            }
        }
    }



    /**
     * jeton_count is not sent; the server gets only success_id, and the count is added to local
     * stars by handleJetonResponse on status 1.
     */
    public static void addJeton(Context context, int success_id, int jeton_count, BooleanCallback callback){
        String jeton_added = "jeton_update_req";
        Dialog progressDialog = DialogHelper.createProgressDialog(context, context.getResources().getString(R.string.info), false);
        if(progressDialog != null) progressDialog.show();


        //burada jeton ekleme islemi gerceklesecek
        String tag_string_req = jeton_added;

        Map<String, String> pars = new HashMap<String, String>();
        pars.put("islem", "game_insert_jeton");
        pars.put("success_id", String.valueOf(success_id));

        // The lambda captures the dialog so the handler can close it.
        GameHelper.sendRequest(context, ServerUrls.getGameControlUrl(), tag_string_req, pars,
                response -> handleJetonResponse(context, jeton_count, callback, progressDialog, response));
    }

    /**
     * The callback only ever receives true, so callers see failure as no call. "content" is read
     * before the status check, so a response without it throws JSONException before stars are
     * added.
     */
    private static void handleJetonResponse(Context context, int jeton_count, BooleanCallback callback, Dialog progressDialog, JSONObject response) {
        if (response != null) {
            try {
                int status = response.getInt("status");
                String content = response.getString("content");

                if(status == 1){
                    GamePrefs gamePrefs = new GamePrefs(context);
                    gamePrefs.addUserStar(jeton_count);

                    //callback yonderiyoruz, geri bildirim amaciyla
                    if(callback != null) callback.onResult(true);
                }

                if(content != null && !content.isEmpty()){
                    if(status == 1){
                        AppHelper.showInfoMessage(context, content);
                    } else {
                        AppHelper.showHtmlMessage(context, content);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logDebug("Hata olustu, jeton eklenemedi : " + e.getMessage());
            }
        }

        // Outside the null check and the try, so the dialog closes on every response, including
        // null or malformed ones.
        if(progressDialog != null) progressDialog.dismiss();
    }




    /**
     * Uploads the stored star count as "star" and shows no dialog; nothing local changes, whatever
     * the server answers.
     */
    public static void refreshUserJeton(Context context){
        String req_str = "jeton_update_user_req";
        GamePrefs gamePrefs = new GamePrefs(context);

        String tag_string_req = req_str;

        Map<String, String> pars = new HashMap<String, String>();
        pars.put("islem", "game_user_jeton_update");
        pars.put("star", String.valueOf(gamePrefs.getUserStar()));

        GameHelper.sendRequest(context, ServerUrls.getGameControlUrl(), tag_string_req, pars,
                response -> handleUserJetonResponse(context, response));
    }




    private static void handleUserJetonResponse(Context context, JSONObject response){
        if (response != null) {
            try {
                int status = response.getInt("status");
                String content = response.getString("content");

                if(content != null && !content.isEmpty()){
                    if(status == 1){
                        AppHelper.showInfoMessage(context, content);
                    } else {
                        AppHelper.showHtmlMessage(context, content);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logDebug("Hata olustu, jeton eklenemedi : " + e.getMessage());
            }
        }
    }



}
