/*
 * Runs a three-tab screen in a ViewPager2: profile at position 0, the anonymous feed at 1 and
 * questions at 2. Swiping is off, so pages change only through tabs and setCurrentItem. onCreate
 * reads an optional item_position and item_id from the intent. If the stored preference flag is
 * not yet set, it asks RequestHelper.fetchStatus and continues in onConsentResult; otherwise it
 * jumps to the requested page. The floating add button toggles showInputBar, which posts the typed
 * text through PostApi.requestNotify and refreshes the feed fragment on success. Detail screens
 * are stacked on top through showFragment, and non-admin users get a banner row that falls back to
 * a premium-offer view.
 */
package com.lannetec.sfksyr.anonim;

import app.home.HomeFragment;
import app.home.PostApi;
import app.home.ProfileFragment;
import app.home.RequestHelper;
import app.home.TabPagerAdapter;

import app.question.QuestionDetailFragment;
import app.question.QuestionFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lannetec.app.R;
import com.lannetec.sfksyr.unit.PremiumAct;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DebouncedClickListener;
import app.ui.DialogHelper;
import app.ui.StatusBarHelper;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;
import app.ui.WindowSizeHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;
import java.util.Map;

public class AnonimActivity extends AppCompatActivity implements QuestionFragment.QuestionListener {

    ViewPager2 viewPager;
    TabLayout tabLayout;
    Context context;
    LinearLayout inputRow;
    View overlay;
    TextView messageText;
    ImageView clearButton;
    EditText inputField;
    ImageView sendButton;
    /**
     * Shown only on tabs 1 and 2. It is also hidden while a fragment is stacked over the pager and
     * turned 45 degrees while the input panel is open.
     */
    public ImageView addButton;
    TabPagerAdapter pagerAdapter;
    Bundle savedArgs;
    /**
     * Holds the preference value as read in onCreate. onConsentResult writes the preference but
     * leaves this field as it was, so it shows the state at creation.
     */
    boolean termsAccepted;
    /**
     * Comes from item_id in the intent, and 0 means no item. openLikeFragment resets it to 0 so
     * the same item is not opened again.
     */
    int pendingItemId;
    /**
     * Stays 1 (feed) when the intent has no extras. When extras exist but lack item_position,
     * Bundle.getInt returns 0, so the profile tab is chosen.
     */
    int currentPosition = 1;
    AdView banner;
    /**
     * Static, so it is shared across instances. onDestroy clears it only while it still points at
     * this activity's own view.
     */
    public static FrameLayout adContainer;
    boolean isAdmin;
    LinearLayout inputPanel;
    boolean darkTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets the layout draw under the system bars. The bottom inset is added back as padding by
        // applyBottomInsetPadding below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        darkTheme = AppHelper.isDarkMode(this);
        // The theme is set before super.onCreate and setContentView so that the views inflated
        // next use it.
        setTheme(darkTheme ? R.style.AppTheme : R.style.AppThemeStatus);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_anonim_main);
        context = this;

        WindowInsetsHelper.applyBottomInsetPadding(this, R.id.rootLayout);

        Bundle args = getIntent().getExtras();
        savedArgs = args;
        if (args != null) {
            currentPosition = args.getInt("item_position");
            pendingItemId = args.getInt("item_id");
        }

        isAdmin = AppHelper.isAdmin(context);
        termsAccepted = AppHelper.getPreferences(context).getBoolean("hizmetsartlari", false);


        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"),!darkTheme);
        StatusBarHelper.setNavigationBarColor(this,darkTheme?getResources().getColor(R.color.blue):getResources().getColor(R.color.navigation_light),!darkTheme);

        viewPager = findViewById(R.id.pagerView);
        tabLayout = findViewById(R.id.tabLayout);
        inputRow = findViewById(R.id.bottomInputLayout);
        inputPanel = findViewById(R.id.popupCard);
        addButton = findViewById(R.id.addButton);
        inputField = findViewById(R.id.inputField);
        sendButton = findViewById(R.id.send_as_day);
        clearButton = findViewById(R.id.clear_icon);
        messageText = findViewById(R.id.messageText);
        overlay = findViewById(R.id.overlay);
        adContainer = findViewById(R.id.ad_container);

        pagerAdapter = new TabPagerAdapter(AnonimActivity.this);
        viewPager.setAdapter(pagerAdapter);
        // With user input off, ViewPager2 ignores swipes, so only the tab listeners and
        // setCurrentItem move between pages.
        viewPager.setUserInputEnabled(false);

        tabLayout.setBackgroundColor(ContextCompat.getColor(context, darkTheme?R.color.tabdark:R.color.tablight));

        // The mediator calls configureTab once for each adapter position and keeps tab selection
        // and pager position in step.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            configureTab(tab, position);
        }).attach();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Selecting a tab scrolls that tab's list to the top. getFragmentAt can return
                    // null before the adapter has built the page, and then nothing happens.
                    if (tab.equals(tabLayout.getTabAt(2))) {
                        QuestionFragment fragment = (QuestionFragment) pagerAdapter.getFragmentAt(2);
                        if (fragment == null) return;
                        fragment.scrollToPosition(0);
                    } else if (tab.equals(tabLayout.getTabAt(1))) {
                        HomeFragment fragment = (HomeFragment) pagerAdapter.getFragmentAt(1);
                        if (fragment == null) return;
                        fragment.scrollToPosition(0);
                    } else if (tab.equals(tabLayout.getTabAt(0))) {
                        ProfileFragment fragment = (ProfileFragment) pagerAdapter.getFragmentAt(0);
                        if (fragment == null) return;
                        fragment.scrollToPosition(0);
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Runs when the already selected tab is tapped again. It paints that tab in the
            // selected colours and every other tab in the unselected ones, then moves the pager to
            // it without animation.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab items = tabLayout.getTabAt(i);
                    if (items == null) continue;

                    View customView = items.getCustomView();
                    // Relies on configureTab having set the custom view. A tab without one would
                    // throw here.
                    ImageView iconView = customView.findViewById(R.id.tabIcon);
                    TextView labelView = customView.findViewById(R.id.tabTitle);

                    if (tab.equals(items)){
                        iconView.getDrawable().setColorFilter(ContextCompat.getColor(context, darkTheme?R.color.light:R.color.white), PorterDuff.Mode.SRC_ATOP);
                        labelView.setTextColor(ContextCompat.getColor(context, darkTheme?R.color.light:R.color.white));
                    }else{
                        iconView.getDrawable().setColorFilter(ContextCompat.getColor(context, darkTheme?R.color.tabunselectdark:R.color.tabunselect), PorterDuff.Mode.SRC_ATOP);
                        labelView.setTextColor(ContextCompat.getColor(context, darkTheme?R.color.tabunselectdark:R.color.tabunselect));
                    }
                }

                viewPager.setCurrentItem(tab.getPosition(), false);
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The add button is visible only on the feed (1) and questions (2) pages.
                addButton.setVisibility((position == 1 || position == 2) ? View.VISIBLE : View.GONE);
            }
        });

        sendButton.getBackground().setColorFilter(ContextCompat.getColor(context, darkTheme?R.color.setup:R.color.bright_skin), PorterDuff.Mode.SRC_ATOP);
        addButton.getBackground().setColorFilter(ContextCompat.getColor(context, darkTheme?R.color.setup:R.color.bright_skin), PorterDuff.Mode.SRC_ATOP);
        addButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The feed and questions pages send different parameter sets; the questions map
                // has no "bolum" key. The third argument of showInputBar picks the hint text.
                Map<String, String> map = new HashMap<>();
                if (viewPager.getCurrentItem() == 1) {
                    map.put("islem", "add");
                    map.put("name", AppHelper.getFullName(context));
                    map.put("bolum", "add");
                    map.put("loc", AppHelper.getBaseLocation(context));
                    showInputBar("", map, "posts");
                } else if (viewPager.getCurrentItem() == 2) {
                    map.put("islem", "addquest");
                    map.put("name", AppHelper.getFullName(context));
                    map.put("loc", AppHelper.getBaseLocation(context));
                    showInputBar("", map, "quests");
                }
            }
        });

        // Without the stored flag, the feed is shown while fetchStatus runs, and navigation
        // continues in onConsentResult. With it, a requested position below 3 is used as is, and
        // anything else falls back to the feed. For example, item_position 5 opens tab 1.
        if (!termsAccepted) {
            viewPager.setCurrentItem(1, false);
            RequestHelper.fetchStatus(context, this::onConsentResult);
        } else {
            if (savedArgs != null) {
                if (this.currentPosition < 3) {
                    viewPager.setCurrentItem(this.currentPosition, false);
                    if (this.currentPosition == 0) {
                        if (tabLayout != null) {
                            // Position 0 also recolours the tab icons so the profile tab is
                            // painted as the selected one.
                            updateTabColors();
                        }
                    }
                } else {
                    viewPager.setCurrentItem(1, false);
                }
            } else {
                viewPager.setCurrentItem(1, false);
            }
        }

        // Admin users get no ad row at all; everyone else gets a banner load.
        if (!isAdmin) {
            adContainer.setVisibility(View.VISIBLE);
            loadBannerAd(context);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        // Every tab starts from the unselected layout. Colours are applied later by the tab
        // listener or updateTabColors. A position other than 0 to 2 keeps the empty layout.
        tab.setCustomView(R.layout.tab_layout_unselect);
        View customView = tab.getCustomView();

        ImageView iconView = customView.findViewById(R.id.tabIcon);
        TextView titleView = customView.findViewById(R.id.tabTitle);

        switch (position) {
            case 0:
                iconView.setImageResource(R.drawable.ic_profile);
                titleView.setText(getResources().getString(R.string.profile));
                break;

            case 1:
                iconView.setImageResource(R.drawable.ic_anonymous);
                titleView.setText(getResources().getString(R.string.anonymous_page));
                break;
            case 2:
                iconView.setImageResource(R.drawable.ic_question);
                titleView.setText(getResources().getString(R.string.questions_page));
                break;
        }
    }

    private void reloadSelectedTab() {
        selectPage(currentPosition, pendingItemId);
    }

    /**
     * On true, stores the flag and, when the activity was started with extras, moves to
     * currentPosition. It then runs selectPage 500 ms later on the main thread's Handler. Unlike
     * the accepted path in onCreate, the position is not limited to values below 3 here. On false,
     * the activity finishes.
     */
    private void onConsentResult(boolean resulted) {
        if (resulted) {
            SharedPreferences preferences = AppHelper.getPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("hizmetsartlari", true);
            editor.apply();

            if (savedArgs != null) {
                viewPager.setCurrentItem(currentPosition, false);
                new Handler().postDelayed(this::reloadSelectedTab, 500);
            }
        } else {
            finish();
        }
    }

    /**
     * Paints tab 0 in the selected colours and every other tab in the unselected ones, whatever
     * tab is actually selected. It is therefore used only when page 0 is being shown.
     */
    private void updateTabColors() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab items = tabLayout.getTabAt(i);
            if (items == null) continue;

            View view = items.getCustomView();
            ImageView icon = view.findViewById(R.id.tabIcon);
            TextView title = view.findViewById(R.id.tabTitle);
            Drawable iconDrawable = icon.getDrawable();
            if (i == 0) {
                iconDrawable.setColorFilter(
                        ContextCompat.getColor(context, darkTheme ? R.color.light : R.color.white),
                        PorterDuff.Mode.SRC_ATOP
                );
                title.setTextColor(ContextCompat.getColor(context, darkTheme ? R.color.light : R.color.white));
            } else {
                iconDrawable.setColorFilter(
                        ContextCompat.getColor(context, darkTheme ? R.color.tabunselectdark : R.color.tabunselect),
                        PorterDuff.Mode.SRC_ATOP
                );
                title.setTextColor(ContextCompat.getColor(context, darkTheme ? R.color.tabunselectdark : R.color.tabunselect));
            }
        }
    }

    /**
     * Works as a toggle keyed on the tab bar's visibility. A visible tab bar means the panel is
     * closed, so this call opens it; a hidden tab bar means it is open, so this call closes it and
     * ignores the arguments. Calling it with "", null, "" is the way to close it.
     */
    public void showInputBar(String content, Map<String, String> params, String type) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (tabLayout.getVisibility() == View.VISIBLE) {
            int bottom = UiHelper.navigationBarHeight(context);
            int margin10dp = UiHelper.dpToPx(context, 10);
            inputRow.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            layoutParams.gravity = Gravity.CENTER;
            // Raises the centred panel above the navigation bar. For example, with a 126 px nav
            // bar and 10 dp equal to 30 px, the margin is 126*2 + 300 = 552 px; with no nav bar it
            // is 30*8 = 240 px.
            layoutParams.bottomMargin = (bottom != 0) ? (bottom * 2) + (margin10dp * 10) : (margin10dp * 8);
            addButton.setRotation(45f);
            addButton.getBackground().setColorFilter(ContextCompat.getColor(context, darkTheme ? R.color.light : R.color.white), PorterDuff.Mode.SRC_ATOP);
            UiHelper.focusAndShowKeyboard(context, inputField);

            Animation slideUp = AnimationUtils.loadAnimation(context,R.anim.slide_up_dialog_style);
            inputPanel.setLayoutParams(layoutParams);
            inputPanel.startAnimation(slideUp);

            overlay.setVisibility(View.VISIBLE);
            // While the panel is open, tapping the dimmed overlay only hides the keyboard and
            // leaves the panel open.
            overlay.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    UiHelper.hideKeyboard(AnonimActivity.this);
                }
            });

            // Non-empty content is shown as HTML with a fixed string appended. The clear button
            // calls showInputBar again, and because the tab bar is hidden at that point, the call
            // closes the panel.
            if(content != null && !content.isEmpty()){
                messageText.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                String htmlText = content + "  " + context.getResources().getString(R.string.boluntexakla);
                CharSequence styledText = Html.fromHtml(htmlText);
                messageText.setText(styledText);
                clearButton.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.tabunselectdark),PorterDuff.Mode.SRC_ATOP);
                clearButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showInputBar("",null,"");
                    }
                });
            }else{
                messageText.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
            }

            // Any type other than "posts" or "quests" keeps whatever hint the field already had.
            if(type.equals("posts")){
                inputField.setHint(context.getResources().getString(R.string.paylasin_hint));
            }else if(type.equals("quests")){
                inputField.setHint(context.getResources().getString(R.string.questcontainerhint));
            }

            inputField.setTextColor(darkTheme?getResources().getColor(R.color.tabunselectdark):getResources().getColor(R.color.tabunselect));

            // The send listener is replaced each time the panel opens, so it always uses the
            // params and type from the latest open.
            sendButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (AppHelper.ensureNetwork(context)) {
                        String msgText = inputField.getText().toString().trim();
                        if (msgText != null){
                            // Blank input after trimming shows a message and sends nothing.
                            if (msgText.isEmpty()) {
                                AppHelper.showHtmlMessage(context, getResources().getString(R.string.lboposttext));
                                return;
                            }
                        }else{
                            return;
                        }

                        // With null params, nothing is sent and no dialog appears.
                        if (params != null) {
                            Dialog blockProgress = DialogHelper.createDialog(context, context.getResources().getString(R.string.gonderiliyor), false);
                            blockProgress.show();
                            // Writes the text into the caller's own map under "content" before the
                            // request is made.
                            params.put("content", msgText);

                            PostApi.requestNotify(context, params,
                                    (result, code, status, response) ->
                                            onPostResult(type, blockProgress, result, code, status, response)
                            );
                        }
                    }
                }

                // Always hides the keyboard and dismisses the progress dialog. On success, it also
                // clears the field, refreshes the feed fragment for posts only, and closes the
                // panel. On failure, the panel stays open with the typed text.
                private void onPostResult(String type, Dialog dialog, boolean result, int code, int status, String response) {
                    UiHelper.hideKeyboard(AnonimActivity.this);
                    if (result) {
                        inputField.setText("");
                        if (type.equals("posts")) {
                            HomeFragment frag = (HomeFragment) pagerAdapter.getFragmentAt(1);
                            if (frag != null) {
                                try {
                                    frag.refreshFeed(context);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        showInputBar("", null, "");
                    }
                    if(dialog != null) dialog.dismiss();
                }
            });
        } else {
            // Closing puts back the tab bar, the unrotated add button with its normal colour and
            // the bottom-aligned panel, and hides the overlay.
            UiHelper.hideKeyboard(this);
            inputRow.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            addButton.setRotation(0f);
            addButton.getBackground().setColorFilter(ContextCompat.getColor(context, darkTheme?R.color.setup:R.color.bright_skin), PorterDuff.Mode.SRC_ATOP);
            layoutParams.gravity = Gravity.BOTTOM;
            inputPanel.setLayoutParams(layoutParams);
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the fragment over the pager and pushes it on the back stack. Every entry uses the same
     * tag and name. The add button is hidden until onBackPressed pops the last entry. commit
     * throws IllegalStateException after the state has been saved, and that case shows a message
     * instead.
     */
    public void showFragment(Fragment fragment, Bundle bundle) {
        try {
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.uppal_en, R.anim.down1_exit, R.anim.down1_en, R.anim.uppal_exit)
                    .add(R.id.activity_container_view, fragment, "UserFragmentLike")
                    .addToBackStack("UserFragmentLike")
                    .commit();
            if(addButton != null)addButton.setVisibility(View.INVISIBLE);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.fragmentactivity));
        }
    }

    /**
     * Callback from QuestionFragment. When the flag was set at creation and the launch carried a
     * non-profile position and a non-zero item id, the page is selected again after 500 ms. For
     * example, item_position 2 with item_id 17 ends in openLikeFragment(17).
     */
    @Override
    public void onResultSelected(boolean result) {
        AppLog.logDebug(String.valueOf(result));
        if (termsAccepted) {
            if (savedArgs != null && currentPosition != 0 && pendingItemId != 0) {
                new Handler().postDelayed(this::reloadAfterResult, 500);
            }
        }
    }

    private void reloadAfterResult() {
        selectPage(currentPosition, pendingItemId);
    }

    /**
     * Position 2 with a non-zero id opens that question's detail 300 ms later. Position 1 with id
     * 1 opens the post panel and does not change the page. Every other pair, including position 2
     * with id 0, just switches the page.
     */
    public void selectPage(int position, int itemId) {
        try {
            if (position == 2 && itemId != 0) {
                new Handler().postDelayed(() -> openLikeFragment(itemId), 300);
            } else if (position == 1 && itemId == 1) {
                Map<String, String> map = new HashMap<>();
                map.put("islem", "add");
                map.put("name", AppHelper.getFullName(context));
                map.put("bolum", "add");
                map.put("loc", AppHelper.getBaseLocation(context));
                showInputBar("", map, "posts");
            } else {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position, false);
                    if (position == 0) {
                        if (tabLayout != null) {
                            updateTabColors();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id goes into the bundle as a long under "id". Clearing pendingItemId makes the check in
     * onResultSelected fail, so the detail is not reopened.
     */
    private void openLikeFragment(int id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        ((AnonimActivity) context).showFragment(new QuestionDetailFragment(), bundle);
        pendingItemId = 0;
    }

    /**
     * The banner is assigned before loading starts. When the ad fails to load or is closed, the
     * backup view, which opens PremiumAct, takes the container, and banner is set to null.
     */
    private void loadBannerAd(Context context) {
        try {
            String adId = context.getResources().getString(R.string.initialUnitId);

            banner = new AdView(context);
            banner.setAdUnitId(adId);

            // The ad size comes from WindowSizeHelper and is set before loadAd, which needs a
            // size.
            banner.setAdSize(WindowSizeHelper.buildWindowSize(context));

            // Assumes the container sits in a LinearLayout. Any other parent throws
            // ClassCastException, which the catch below absorbs, leaving the container empty.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adContainer.getLayoutParams();

            int navigationHeight = UiHelper.navigationBarHeight(context);
            // A 5 dp gap is added only when a navigation bar height is reported.
            if (navigationHeight == 0) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = UiHelper.dpToPx(context, 5);
            }
            adContainer.setLayoutParams(params);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout_ attributes on the root of that layout are not
            // applied.
            View backupView = inflater.inflate(R.layout.layout_custom_banner_ad, null);
            backupView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intent = new Intent(context, PremiumAct.class);
                    startActivity(intent);
                }
            });

            banner.loadAd(WindowSizeHelper.defaultConfig());

            banner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The container holds only the loaded banner. Whatever was shown before, such
                    // as the backup view, is removed.
                    adContainer.removeAllViews();
                    adContainer.addView(banner);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    adContainer.removeAllViews();
                    adContainer.addView(backupView);
                    // Clearing banner makes the next onResume call loadBannerAd again, which
                    // builds a fresh AdView.
                    if (banner != null) banner.destroy();
                    banner = null;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adContainer.removeAllViews();
                    adContainer.addView(backupView);
                    if (banner != null) banner.destroy();
                    banner = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With no stacked fragments, back closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            // The count is read before popping, so a value of 1 means this pop empties the stack.
            // The add button then comes back unless the profile tab is current.
            int entryCount = getSupportFragmentManager().getBackStackEntryCount();
            super.onBackPressed();
            if (entryCount == 1 && addButton != null && viewPager != null && viewPager.getCurrentItem() != 0) {
                addButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.banner != null) {
            this.banner.destroy();
        }
        // Clears the static container only while it is still this activity's view, so a newer
        // instance's container stays set.
        if (adContainer == findViewById(R.id.ad_container)) {
            adContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.banner != null) {
            // Pauses the banner while the activity is in the background.
            this.banner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null banner after a failed or closed ad triggers a new load here for non-admin users.
        // On the first onResume after onCreate, the banner is already set by loadBannerAd, so no
        // second load starts.
        if (this.banner != null) {
            this.banner.resume();
        } else {
            if (!isAdmin) {
                loadBannerAd(context);
            }
        }
    }
}
