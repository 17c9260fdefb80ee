/*
 * Loads the notification list from the server and shows it in a pull-to-refresh RecyclerView.
 * Tapping an item opens a screen chosen by that item's type. onCreate wires the views and starts
 * the first load through the same spinner-and-request path that a swipe uses. Each response builds
 * a fresh list, stores it in items and gives it to a new NotificationAdapter, so the adapter and
 * openItem index the same list. The clear button asks for confirmation, posts a delete action and
 * empties the adapter on success. On resume, a delayed sheet asks for notification permission when
 * it is missing, and onPause cancels that sheet if it is still pending.
 */
package com.lannetec.sfksyr.notificount;

import app.home.PostApi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

import com.lannetec.app.R;
import com.lannetec.sfksyr.anonim.AnonimActivity;
import com.lannetec.friends.f_ac;
import com.lannetec.sfksyr.game.panel.GameFirstActivity;
import com.lannetec.app.ka;
import com.lannetec.sfksyr.unit.PremiumAct;
import com.lannetec.app.RequestManager;

import app.ui.ServerUrls;
import app.ui.DialogHelper;
import app.ui.AppLog;
import app.ui.AppHelper;
import app.ui.WindowInsetsHelper;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;
import app.ui.StatusBarHelper;
import app.ui.SocialDialogs;

import common.NotificationItem;

import app.dialog.SettingsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public class NotificationActivity extends AppCompatActivity {

    Context context;
    NotificationAdapter adapter;
    RecyclerView recyclerView;
    TextView emptyView;
    LinearLayout clearLayout;
    TextView activityTitle;
    ImageView back;
    LinearLayout header;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The list from the latest response. It is replaced whole each time and read by position in
     * openItem and countNonAllItems. It stays null until the first response arrives.
     */
    List<NotificationItem> items;
    boolean isDarkTheme;
    /**
     * Schedules the permission sheet on the main thread after a delay. onPause removes any pending
     * post, so the sheet never appears after the screen has left the foreground.
     */
    private final Handler rateHandler = new Handler();
    private final Runnable rateRunnable = this::showRateDialog;

    /**
     * Requests the list and applies the result in Volley's callbacks, which run on the main thread
     * by default. Both the success path and the error path stop the refresh spinner.
     */
    private void getResultDataN(final Context context) {

        // The new list is filled aside and replaces items when the response is applied. The new
        // adapter gets this same list, and openItem indexes it by position.
        final List<NotificationItem> loaded = new ArrayList<>();

        // Method 1 is Volley's POST, so the getParams override below supplies the form body.
        Request<String> request = new StringRequest(1,
                ServerUrls.getControlUrl(),
                response -> {

                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    try {

                        JSONObject jsonObj = new JSONObject(response);

                        // Both status and content must be present, even on success. A missing key
                        // throws JSONException, and the list already on screen stays, because
                        // items is only replaced after the whole array has parsed.
                        int success = jsonObj.getInt("status");
                        String empty_message = jsonObj.getString("content");

                        if (success != 0) {

                            JSONArray questionsArray = jsonObj.getJSONArray("data");

                            // Every field read below is required in each entry. One missing key
                            // aborts the whole load, not just that entry.
                            for (int i = 0; i < questionsArray.length(); i++) {
                                JSONObject object = questionsArray.getJSONObject(i);

                                int id = object.getInt("id");
                                int item_id = object.getInt("item_id");
                                int question_id = object.getInt("question_id");
                                String title = object.getString("title");
                                String desc = object.getString("desc");
                                String date = object.getString("date");
                                String dep = object.getString("dep");
                                String color = object.getString("color");
                                String letter = object.getString("letter");

                                NotificationItem item = new NotificationItem();
                                item.setId(id);
                                item.setItemId(item_id);
                                item.setQuestionId(question_id);
                                item.setTitle(title);
                                item.setDesc(desc);
                                item.setDate(date);
                                item.setDep(dep);
                                item.setColor(color);
                                item.setLetter(letter);

                                loaded.add(item);
                            }

                            // The adapter is rebuilt instead of updated, and the click listener is
                            // attached to each new adapter.
                            items = loaded;
                            adapter = new NotificationAdapter(context, items);
                            adapter.setOnItemClickListener((view, position) -> openItem(context, view, position));
                            recyclerView.setAdapter(adapter);

                            GameHelper.animateRecyclerView(recyclerView);

                            emptyView.setVisibility(View.GONE);

                            // Example: types all, game, all give a count of 1, so the clear button
                            // shows. A list whose items are all of type all gives 0, and the
                            // button is hidden but keeps its space.
                            int itemCount = countNonAllItems();

                            if (itemCount != 0) {
                                clearLayout.setVisibility(View.VISIBLE);
                            } else {
                                clearLayout.setVisibility(View.INVISIBLE);
                            }

                            SharedPreferences prefs = AppHelper.getPreferences(context);
                            // The isNotifiActive flag is reset only after a load whose status is
                            // nonzero.
                            prefs.edit().putBoolean("isNotifiActive", false).apply();

                        } else {
                            // Status 0 still installs an empty adapter, so rows from an earlier
                            // load disappear. The empty text is shown, parsed as HTML, only when
                            // the server sent a non-empty content string.
                            items = loaded;
                            adapter = new NotificationAdapter(context, items);
                            recyclerView.setAdapter(adapter);

                            if (empty_message != null && !empty_message.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText(Html.fromHtml(empty_message));
                            }

                            clearLayout.setVisibility(View.INVISIBLE);
                        }

                    } catch (JSONException e) {
                        // Malformed JSON shows the same message as a network failure. The spinner
                        // was already stopped at the top of this callback.
                        AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.cannotretrievedata));
                        AppLog.logDebug(e.getMessage());
                    }

                }, error -> {
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.cannotretrievedata));

            if (error != null) {
                AppLog.logDebug(error.getMessage());
            }

            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();

                params.put("islem", "get_notifi");

                try {
                    SharedPreferences prefs = AppHelper.getPreferences(context);
                    // A missing notification_time is sent as an empty string. Any preference error
                    // only leaves the key out.
                    params.put("notification_time", prefs.getString("notification_time", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Device params are added last, so they overwrite any same-named key set above.
                params.putAll(RequestManager.getInstance().buildDeviceParams());

                return params;
            }
        };

        // A 50-second timeout, one retry, and a multiplier of 1.0, so the timeout does not grow on
        // retry.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        RequestManager.getInstance().addToQueue(request, "req_load");
    }

    /**
     * Counts loaded items whose type is not "all". It returns 0 when nothing has loaded yet.
     */
    private int countNonAllItems() {

        int count = 0;

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                String currentObj = items.get(i).getType();

                if (!currentObj.equals("all")) {
                    count++;
                }
            }
        }

        return count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Draws edge to edge. API 30 and above use setDecorFitsSystemWindows, and older versions
        // use the equivalent layout flags. The bottom inset padding applied to the root after
        // inflation offsets this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        isDarkTheme = AppHelper.isDarkMode(this);

        // The theme is set before super.onCreate and setContentView so that the inflated views
        // pick it up.
        if (isDarkTheme) {
            this.setTheme(R.style.AppTheme_Dark);
        } else {
            this.setTheme(R.style.AppThemeLight);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        context = NotificationActivity.this;

        WindowInsetsHelper.applyBottomInsetPadding(this, R.id.rootActivityNotification);

        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), !isDarkTheme);
        StatusBarHelper.setNavigationBarColor(this, isDarkTheme ? getResources().getColor(R.color.whiteColor) : getResources().getColor(R.color.blackColor), !isDarkTheme);

        header = findViewById(R.id.ntti_header);

        back = findViewById(R.id.ntti_back_btn);
        activityTitle = findViewById(R.id.ntti_title);
        clearLayout = findViewById(R.id.ntti_delete_layout);
        emptyView = findViewById(R.id.ntti_empty_text);

        recyclerView = findViewById(R.id.ntti_recyclerview);

        swipeRefreshLayout = findViewById(R.id.pull_to_refresh_comment);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPinkDark),
                ContextCompat.getColor(context, R.color.colorPrimaryDark),
                ContextCompat.getColor(context, R.color.colorPurpleDark));

        int statusHeight = UiHelper.statusBarHeight(context);
        int px10 = UiHelper.dpToPx(context, 10);
        if (header != null) {
            // The top padding clears the status bar with extra room: 1.7 times its height. For
            // example, a 24 px status bar gives 40 px (40.8 truncated).
            header.setPadding(px10, (int) (statusHeight * 1.7f), px10, px10);
        }

        activityTitle.setText(getResources().getString(R.string.notifiname));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // A swipe reloads only when a network is available. Otherwise the spinner that the gesture
        // started is turned off at once.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (AppHelper.ensureNetwork(context)) {
                swipeRefreshLayout.post(() -> {
                    swipeRefreshLayout.setRefreshing(true);
                    getResultDataN(context);
                });
            } else {
                if (swipeRefreshLayout.isShown()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        if (AppHelper.ensureNetwork(context)) {
            // post waits until the view is attached before showing the spinner and starting the
            // first load. Without a network nothing is requested, and the list stays empty until a
            // swipe.
            swipeRefreshLayout.post(() -> {
                swipeRefreshLayout.setRefreshing(true);
                getResultDataN(context);
            });
        }

        back.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });

        clearLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Deletion runs only after the user confirms and a network is available. The
                // progress dialog is dismissed whatever the result.
                SettingsFragment.showConfirmDialog(context, getResources().getString(R.string.notificlearall), getResources().getString(R.string.really_delete_notification), getResources().getString(R.string.delete), getResources().getString(R.string.isdeleting), confirmed -> {
                    if (confirmed) {
                        if (AppHelper.ensureNetwork(context)) {
                            android.app.Dialog progressDialog = DialogHelper.createProgressDialog(context, context.getResources().getString(R.string.deleting), false);
                            if (progressDialog != null) progressDialog.show();

                            Map<String, String> postParams = new HashMap<>();
                            postParams.put("islem", "delete_notifi");

                            PostApi.submitAction(context, postParams, (success, statusCode, errType, message) -> {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                // Only the adapter is emptied here. On failure, the rows stay as
                                // they were and no message is shown by this callback.
                                if (success) {
                                    if (adapter != null) {
                                        adapter.setItems(new ArrayList<>());
                                        emptyView.setVisibility(View.VISIBLE);
                                        clearLayout.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

    }

    /**
     * Chooses the target screen from the tapped item's type and starts it. Any exception, such as
     * a position outside the list or a null type in the string switch, is caught and printed.
     */
    private void openItem(Context context, View view, int position) {

        try {
            String item_dep = items.get(position).getType();
            int item_id = items.get(position).getItemId();
            int question_id = items.get(position).getQuestionId();

            Intent i = null;

            switch (item_dep) {
                case "premium":
                    i = new Intent(context, PremiumAct.class);
                    break;
                case "etiket":
                    // For this type, a nonzero item_id takes priority: the screen opens at
                    // position 2 with that id. Otherwise a nonzero question_id opens it at
                    // position 0. When both are zero, no extras are added.
                    i = new Intent(context, AnonimActivity.class);

                    if (item_id != 0) {
                        i.putExtra("item_position", 2);
                        i.putExtra("item_id", item_id);
                    } else if (question_id != 0) {
                        i.putExtra("item_position", 0);
                    }
                    break;
                case "friends":
                    i = new Intent(context, f_ac.class);
                    break;
                case "game":
                    i = new Intent(context, GameFirstActivity.class);
                    break;
            }

            // Types not listed leave i null, so the tap does nothing. If ka.startWithAd throws,
            // the screen is started directly instead.
            if (i != null) {
                try {
                    ka.startWithAd(context, i);
                } catch (Exception ignored) {
                    context.startActivity(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        rateHandler.removeCallbacks(rateRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-tints the back icon on every resume: black in dark theme, white otherwise.
        if (back != null) {
            if (back.getDrawable() != null) {
                back.getDrawable().setColorFilter(ContextCompat.getColor(context, isDarkTheme ? R.color.blackColor : R.color.whiteColor), PorterDuff.Mode.SRC_ATOP);
            }
        }

        try {
            // Posts the sheet 300 ms after each resume while notification permission is still
            // missing. Failures in the check are only printed.
            if (UiHelper.isNotificationPermissionMissing(context)) {
                rateHandler.postDelayed(rateRunnable, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a bottom message sheet asking for notification permission. Its height is the screen
     * height divided by 3.3, e.g. 2000 px gives 606. The permission is requested only when the
     * user accepts.
     */
    private void showRateDialog() {

        SocialDialogs.showMessageSheet(context, getResources().getString(R.string.ntti_notific_permission_title),
                R.color.colorPurpleDark, getResources().getString(R.string.ntti_notific_permission_desc), getResources().getString(R.string.startnotific), (int) (UiHelper.screenHeight(context) / 3.3f), accepted -> {
                    if (accepted) {
                        UiHelper.requestNotificationPermission(context);
                    }
                });
    }
}
