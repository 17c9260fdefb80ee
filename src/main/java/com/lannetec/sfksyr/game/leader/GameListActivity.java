/*
 * Shows a leaderboard screen with three tabs (today, month and all time), a top-three podium and a
 * ranked list loaded from the server. onCreate builds the views and tabs, then loads the month tab
 * through loadTabDelayed, which shows the refresh spinner and calls loadTab after 200 ms. Tab taps
 * take the same path, while pull-to-refresh calls reload directly. fetchGameLists resets the
 * podium to default tints and placeholders and sends a "game_lists" request for the tab.
 * showGameLists then fills the title, the podium and a new GameListAdapter from the JSON reply.
 * selectedTab is the state that ties tab, refresh and request together.
 */
package com.lannetec.sfksyr.game.leader;

import game.GameUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.game.GameHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.lannetec.app.R;

import app.ui.ServerUrls;
import app.ui.AppLog;
import app.ui.AppHelper;
import app.ui.WindowInsetsHelper;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;
import app.ui.StatusBarHelper;

import model.GameItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListActivity extends AppCompatActivity {

    Context context;

    ImageView backButton;
    boolean darkMode;
    TabLayout tabLayout;
    /**
     * Replaced by a fresh list on every server reply and handed to a new adapter, so an earlier
     * adapter never sees later lists.
     */
    List gameList;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    /**
     * Holds the tab key last loaded. It starts as the month tab, matching the tab selected in
     * onCreate, and reload sends it again.
     */
    String selectedTab = TAB_MONTH;
    GameListAdapter adapter;
    ImageView topImage1, topImage2, topImage3;
    TextView topName1, topName2, topName3;
    TextView topPoint1, topPoint2, topPoint3;
    TextView titleText;

    private static final String TAB_TODAY = "tab_today";
    private static final String TAB_MONTH = "tab_month";
    private static final String TAB_ALLTIME = "tab_alltime";

    private void setTab(String tab) {
        loadTabDelayed(tab);


    }

    private void loadTabDelayed(String tab) {
        // The spinner starts before the 200 ms wait and stays on until showGameLists or the
        // no-network branch of fetchGameLists turns it off.
        swipeRefresh.setRefreshing(true);

        // The no-argument Handler uses the current thread's Looper, so a call from onCreate or the
        // tab listener runs the load on the main thread; each call posts its own load, so two
        // quick tab taps send two requests.
        new Handler().postDelayed(() -> loadTab(tab), 200);
    }

    private void loadTab(String tab) {
        // selectedTab changes only when the delayed load actually runs, not at the moment the tab
        // is tapped.
        selectedTab = tab;
        fetchGameLists(context, tab);
    }

    /**
     * Takes the drawables captured by fetchGameLists, so it tints the same backgrounds that were
     * reset there before the request.
     */
    private void showGameLists(Drawable imageBg1, Context context, Drawable imageBg2, Drawable imageBg3, JSONObject response) {
        // The spinner stops even for a null response; in that case the adapter is not replaced and
        // the old rows stay on screen.
        swipeRefresh.setRefreshing(false);
        gameList = new ArrayList<>();
        if (response != null) {
            try {
                // getInt and getString throw JSONException when a key is missing. Control then
                // jumps to the catch below and skips setting the adapter, so the previous list
                // remains; content is required even on success.
                int status = response.getInt("status");
                String message = response.getString("content");
                // Only status 1 fills the list. Any other value shows content as a message and
                // then falls through to install an adapter over the empty list, which clears the
                // rows.
                if (status == 1) {
                    String head = response.getString("title");
                    // An empty title keeps whatever title the layout or an earlier reply had set.
                    if (!head.isEmpty()) titleText.setText(Html.fromHtml(head));

                    JSONArray array = response.getJSONArray("data");
                    // Every field is required. One entry missing a key throws and abandons the
                    // whole reply, including the entries already parsed.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        GameItem item = new GameItem();
                        item.setId(
                                object.getInt("id")
                        );
                        item.setName(
                                object.getString("name")
                        );
                        item.setContent(
                                object.getString("content")
                        );
                        item.setIcon(
                                object.getString("icon")
                        );
                        item.setColor(
                                object.getString("color")
                        );
                        item.setRank(
                                object.getString("sira")
                        );
                        item.setItemColor(
                                object.getString("item_color")
                        );
                        item.setStringUp(
                                object.getString("string_up")
                        );
                        item.setColorUp(
                                object.getString("color_up")
                        );
                        item.setTodayOnline(
                                object.getString("istodayonline")
                        );
                        item.setMe(
                                object.getBoolean("isme")
                        );

                        gameList.add(item);
                    }

                    JSONArray top_object = response.getJSONArray("top3");
                    // Only indices 0 to 2 match a case, so any entry past the third is ignored.
                    // With fewer than three entries, the remaining podium spots keep the "-"
                    // placeholders and default tints from fetchGameLists.
                    for (int i = 0; i < top_object.length(); i++) {
                        JSONObject object = top_object.getJSONObject(i);
                        String top_bgcolor = object.getString("card_color");
                        switch (i) {
                            case 0:
                                // An empty card_color keeps the default tint; otherwise the string
                                // goes through Color.parseColor, so "#ff0000" tints the background
                                // red.
                                if (!top_bgcolor.isEmpty())
                                    imageBg1.setColorFilter(Color.parseColor(top_bgcolor), PorterDuff.Mode.SRC_ATOP);
                                topName1.setText(Html.fromHtml(object.getString("name")));
                                topPoint1.setText(Html.fromHtml(object.getString("point")));
                                // Glide crops the avatar to a circle and shows top_circle_bg both
                                // while loading and when the load fails.
                                Glide.with(context)
                                        .load(object.getString("img"))
                                        .circleCrop()
                                        .placeholder(R.drawable.top_circle_bg)
                                        .error(R.drawable.top_circle_bg)
                                        .into(topImage1);
                                break;
                            case 1:
                                if (!top_bgcolor.isEmpty())
                                    imageBg2.setColorFilter(Color.parseColor(object.getString("card_color")), PorterDuff.Mode.SRC_ATOP);
                                topName2.setText(Html.fromHtml(object.getString("name")));
                                topPoint2.setText(Html.fromHtml(object.getString("point")));
                                Glide.with(context)
                                        .load(object.getString("img"))
                                        .circleCrop()
                                        .placeholder(R.drawable.top_circle_bg)
                                        .error(R.drawable.top_circle_bg)
                                        .into(topImage2);
                                break;
                            case 2:
                                if (!top_bgcolor.isEmpty())
                                    imageBg3.setColorFilter(Color.parseColor(object.getString("card_color")), PorterDuff.Mode.SRC_ATOP);
                                topName3.setText(Html.fromHtml(object.getString("name")));
                                topPoint3.setText(Html.fromHtml(object.getString("point")));
                                Glide.with(context)
                                        .load(object.getString("img"))
                                        .circleCrop()
                                        .placeholder(R.drawable.top_circle_bg)
                                        .error(R.drawable.top_circle_bg)
                                        .into(topImage3);
                                break;
                        }
                    }

                } else {
                    AppHelper.showHtmlMessage(context, message);
                }

                // A new adapter is built for every reply instead of updating the old one, and the
                // click listener argument is passed as null.
                adapter = new GameListAdapter(context, gameList, null);
                recyclerView.setAdapter(adapter);

                GameHelper.animateRecyclerView(recyclerView);
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logDebug(e.getMessage());
            }
        }
    }

    private void reload() {
        fetchGameLists(context, selectedTab);
    }

    /**
     * Used by loadTab and reload; the context comes in as a parameter and is also passed on to the
     * reply callback.
     */
    public void fetchGameLists(Context context, String tab_link) {
        // The three podium backgrounds are captured once here and carried through the request
        // callback, so the reply tints the same drawable objects.
        Drawable imageBg1 = topImage1.getBackground();
        Drawable imageBg2 = topImage2.getBackground();
        Drawable imageBg3 = topImage3.getBackground();

        // top background
        imageBg1.setColorFilter(Color.parseColor("#c3c9cb"),  PorterDuff.Mode.SRC_ATOP);
        imageBg2.setColorFilter(Color.parseColor("#e94b36"),  PorterDuff.Mode.SRC_ATOP);
        imageBg3.setColorFilter(Color.parseColor("#477966"), PorterDuff.Mode.SRC_ATOP);

        // Resetting images, names and points before the request means a short or failed reply
        // shows placeholders instead of the previous tab's podium.
        topImage1.setImageResource(R.drawable.top_circle_bg);
        topImage2.setImageResource(R.drawable.top_circle_bg);
        topImage3.setImageResource(R.drawable.top_circle_bg);

        topName1.setText("-");
        topPoint1.setText("-");
        topName2.setText("-");
        topPoint2.setText("-");
        topName3.setText("-");
        topPoint3.setText("-");


        // Without a network the request is skipped and only the spinner is stopped, so the podium
        // stays on placeholders and the list keeps its old rows.
        if (AppHelper.ensureNetwork(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("islem", "game_lists");
            params.put("tab", tab_link);
            // The request carries islem=game_lists and the tab key, for example tab=tab_today for
            // the first tab; the JSON reply goes to showGameLists.
            GameHelper.sendRequest(context, ServerUrls.getGameControlUrl(), "quest_lists_req", params, (JSONObject response) -> showGameLists(imageBg1, context, imageBg2, imageBg3, response));
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Edge-to-edge için (statusbar şeffaf)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Yeni Android sürümleri için yeni yöntem
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            // Eski sürümler için eski yöntemi kullanmaya devam edebilirsiniz
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
        // Dark mode is read before super.onCreate because setTheme must run before the layout is
        // inflated for the theme to apply to the views.
        darkMode = AppHelper.isDarkMode(this);
        if (darkMode) {
            setTheme(R.style.Theme_QuiztostDark);
        } else {
            setTheme(R.style.Theme_Quiztost);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);

        context = this;

        WindowInsetsHelper.applyBottomInsetPadding(this, R.id.main);
        StatusBarHelper.setStatusBarColor(
                this,
                Color.parseColor("#0F000000"),
                !darkMode
        );

        // ALT NAVIGATION BAR (Edge-to-edge için)
        StatusBarHelper.setNavigationBarColor(
                this,
                darkMode ? getResources().getColor(R.color.bg_color_dark) : getResources().getColor(R.color.bg_color_light),
                !darkMode
        );


        // UI init
        LinearLayout headerLayout = findViewById(R.id.headerLayout);
        backButton = findViewById(R.id.backButton);
        titleText = findViewById(R.id.titleText);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        tabLayout = findViewById(R.id.tabLayout);

        topImage1 = findViewById(R.id.topImage1);
        topImage2 = findViewById(R.id.topImage2);
        topImage3 = findViewById(R.id.topImage3);

        topName1 = findViewById(R.id.top1_name);
        topName2 = findViewById(R.id.top2_name);
        topName3 = findViewById(R.id.top3_name);

        topPoint1 = findViewById(R.id.top1_point);
        topPoint2 = findViewById(R.id.top2_point);
        topPoint3 = findViewById(R.id.top3_point);

        // Swipe refresh renk ayarı
        swipeRefresh.setColorSchemeResources(R.color.renk_deli_kirmizi);

        // The header's top padding is 1.7 times the status bar height to clear the bar in the
        // edge-to-edge window. A 24 px bar gives 40 px (40.8 truncated by the int cast); the other
        // sides get 20 dp.
        int statusBarHeight = UiHelper.statusBarHeight(this);
        int padding = UiHelper.dpToPx(context, 20);
        if (headerLayout != null) {
            headerLayout.setPadding(padding, (int) (statusBarHeight * 1.7f), padding, padding);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));


        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // and up to 5 off-screen rows are kept bound in the view cache.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(5);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // Tabs are added in the order today, month, all time; the listener below maps these
        // positions 0 to 2 back to tab keys.
        tabLayout.addTab(tabLayout.newTab().setCustomView(GameUtils.inflateRank(context, context.getResources().getString(R.string.general_leaderboard_today), "leader", "#FFFFFF")));
        tabLayout.addTab(tabLayout.newTab().setCustomView(GameUtils.inflateRank(context, context.getResources().getString(R.string.general_leaderboard_montlhy), "leader", "#FFFFFF")));
        tabLayout.addTab(tabLayout.newTab().setCustomView(GameUtils.inflateRank(context, context.getResources().getString(R.string.general_leaderboard_alltime), "leader", "#FFFFFF")));
        // The month tab is selected before the listener is attached, so this selection does not
        // start a load; the first load comes from loadTabDelayed at the end of onCreate.
        tabLayout.selectTab(tabLayout.getTabAt(1));
        GameUtils.highlightSelectedTab(tabLayout, tabLayout.getTabAt(1));


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab x) {
                // The highlight changes at once on tap, while the data arrives only after the
                // delayed load.
                GameUtils.highlightSelectedTab(tabLayout, x);
                switch (x.getPosition()) {
                    case 0: setTab(TAB_TODAY); break;
                    case 1: setTab(TAB_MONTH); break;
                    case 2: setTab(TAB_ALLTIME); break;
                }
            }
            @Override public void onTabUnselected(TabLayout.Tab x) {}
            // Reselecting the current tab does nothing; pull-to-refresh is the way to reload it.
            @Override public void onTabReselected(TabLayout.Tab x) {}
        });

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) { onBackPressed(); }
        });
        // Refresh calls fetchGameLists straight away without the 200 ms delay, while
        // SwipeRefreshLayout shows its own spinner.
        swipeRefresh.setOnRefreshListener(() -> reload());

        loadTabDelayed(selectedTab);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The back icon is tinted with the light icon color on every resume, whatever the theme;
        // the null checks cover a layout without the button or without its drawable.
        if (backButton != null && backButton.getDrawable() != null) {
            backButton.getDrawable().setColorFilter(
                    ContextCompat.getColor(context, R.color.icon_hex_light),
                    PorterDuff.Mode.SRC_ATOP
            );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
