/*
 * Builds a profile screen from its fragment arguments and fills it from paged server responses.
 * onCreateView reads the arguments and styles the header. For the signed-in user it also adds the
 * tabs, whose selection resets loadType and reloads. onResume then starts the first load.
 * loadFirstPage and startRefresh both end in onFirstPageLoaded, which replaces items and the
 * adapter, while the adapter's load-more callback drives loadNextPage and onMorePageLoaded to
 * append. items, adapter, itemCount, hasMore and isLoadingMore are shared with
 * ProfileItemListener, which edits rows in place and reaches follow, unfollow and the empty-state
 * check through the static call helpers.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lannetec.app.R;

import game.GameUtils;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Profile screen for either the signed-in user or another user. For the signed-in user ("myuser")
 * it shows tabs listing their own posts, liked posts and an optional third feed. For another user
 * it shows a follow button and no tabs. Data loads once, on the first resume that is online.
 * Later loads come from tab changes, swipe refresh and the adapter's load-more callback.
 */
public class ProfileFragment extends Fragment {
    /**
     * Hosting activity, set in onCreateView. The back button casts it to Activity, and
     * ProfileItemListener casts it to AnonimActivity.
     */
    Context context;

    /**
     * isDarkTheme picks the tab text colour and the end colour of the header gradient.
     */
    boolean isDarkTheme, isTablet;
    boolean isLoaded = false;
    /**
     * Paging gates for loadNextPage. hasMore holds the server's last hasMoreData flag, and
     * isLoadingMore is true while a null row waits for the next page.
     */
    boolean isLoadingMore, hasMore;

    /**
     * Overwritten from the "dep" argument when arguments exist. "myuser" gives the own-profile
     * layout with tabs; any other value gives the other-user layout.
     */
    String userType = "myuser";
    /**
     * From the "id" argument. It is passed to requestPosts and, as text, to follow and unfollow; a
     * value of 0 makes the follow button do nothing.
     */
    long userId = 0;
    /**
     * Sent as "isPost" with follow and unfollow, and chooses which of "id" or "questionid" carries
     * the id: "post" or "like" fill "id", "quest" fills "questionid".
     */
    String contentType = "post";
    /**
     * The shown user's id. It is compared with the device id to hide the follow button for
     * oneself, and with row authors so a tap never reopens the same profile.
     */
    String profileUserId = "";
    /**
     * Feed key passed to requestPosts: "myload", "my_like_posts" or "myalinti" for the own tabs,
     * and "youload" for another user. It also picks which tab gets the count label.
     */
    String loadType;
    /**
     * Arrives from arguments. 0, the Bundle.getInt default, keeps the layout's own header and
     * avatar colours.
     */
    int backgroundColor = 0;
    String iconName = "";
    String userName = "";
    String location = "";

    /**
     * Rows received so far in the current list, not counting the null loading row. It is sent as
     * the offset of the next page and reset to 0 by each first-page load.
     */
    int    itemCount = 0;
    RecyclerView recyclerView, gridRecyclerView;
    LinearLayout headerLayout, headerContainer, extraInfoLayout;
    FrameLayout badgeContainer;
    TextView avatarText, nameText, idText, emptyText, gridEmptyText, activePostsText, activeQuestionsText, totalPostsText, rankText;
    ImageView profileImage,premiumImage;
    TabLayout tabLayout;

    ShimmerFrameLayout shimmerLayout;
    AppBarLayout        appBarLayout;
    SwipeRefreshLayout  swipeRefresh;
    ImageView backButton;
    TextView  followButton;

    /**
     * Raw list of rows the adapter shows. Every first-page load creates a new list, and a null
     * entry at the end marks a page being fetched.
     */
    List        items;
    GridLayoutManager      gridLayoutManager;
    LinearLayoutManager    linearLayoutManager;

    /**
     * Rebuilt on each first-page load, so the load-more callback set on an earlier adapter goes
     * with it.
     */
    PostAdapter adapter;

    @Override
    public void onCreate(Bundle s) { super.onCreate(s); }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup c, Bundle s) {
        // context must be set here, before the status-bar, header-size and colour lookups below
        // use it.
        View v = inf.inflate(R.layout.fragment_profile, c, false);
        context     = getActivity();
        isTablet    = AppHelper.isAdmin(context);
        isDarkTheme = AppHelper.isDarkMode(context);

        // header & layout refs
        headerLayout     = v.findViewById(R.id.user2_profile);
        badgeContainer   = v.findViewById(R.id.user_badges);
        appBarLayout     = v.findViewById(R.id.header);
        tabLayout        = v.findViewById(R.id.tabs);
        avatarText       = v.findViewById(R.id.user_avatar);
        nameText         = v.findViewById(R.id.names);
        idText           = v.findViewById(R.id.user_info);
        followButton     = v.findViewById(R.id.follow_btn);
        shimmerLayout    = v.findViewById(R.id.shimmerCardsContainer);
        recyclerView     = v.findViewById(R.id.itemlist);
        gridRecyclerView = v.findViewById(R.id.gridlist);
        extraInfoLayout  = v.findViewById(R.id.extra_info);
        emptyText        = v.findViewById(R.id.empty_data);
        gridEmptyText    = v.findViewById(R.id.grid_empty_data);
        headerContainer  = v.findViewById(R.id.header_container);
        backButton       = v.findViewById(R.id.back_btnn);

        activePostsText    = v.findViewById(R.id.active_posts);
        activeQuestionsText= v.findViewById(R.id.active_questions);
        totalPostsText     = v.findViewById(R.id.total_posts);
        rankText           = v.findViewById(R.id.rank_text);
        profileImage       = v.findViewById(R.id.prof_image);
        premiumImage       = v.findViewById(R.id.premium_image);

        // apply status bar padding
        int statusBarH = UiHelper.statusBarHeight(context);
        int pad        = UiHelper.dpToPx(context, 10);
        // Example: a status bar of 60 px gives a top padding of (int)(60 * 1.7) = 102 px; the
        // other sides get 10 dp.
        if (headerContainer != null) {
            headerContainer.setPadding(pad, (int) (statusBarH * 1.7f), pad, pad);
        }

        // read bundle args
        Bundle b = getArguments();
        // Without arguments the field defaults stay, which is the own profile with content type
        // "post". getString yields null for an absent key, which is why later uses of userName,
        // iconName and location check for null.
        if (b != null) {
            userType    = b.getString("dep");
            userId      = b.getLong("id");
            contentType = b.getString("ispost");
            profileUserId = b.getString("userid");
            userName    = b.getString("name");
            backgroundColor = b.getInt("backgroundcolor");
            iconName    = b.getString("icon_name");
            location    = b.getString("loc");
        }
        // Only an exact "myuser" gives "myload"; any other value, including null, gives "youload".
        loadType = (userType != null && userType.equals("myuser")) ? "myload" : "youload";

        // shimmer
        shimmerLayout.setVisibility(View.GONE);
        // Hidden until loadProfile shows it. The own profile pads it by one status-bar height,
        // another user's profile by 1.7 times, the same factor as the header container.
        shimmerLayout.setPadding(0, userType.equals("myuser") ? statusBarH : (int)(statusBarH*1.7f), 0, 0);

        // recycler
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // swipe refresh
        swipeRefresh = v.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorTintProgress),
                ContextCompat.getColor(context, R.color.colorTintText),
                ContextCompat.getColor(context, R.color.colorTintProgress2));
        // A pull reruns the first-page load of the current loadType through onRefresh, or only
        // stops the spinner when offline.
        swipeRefresh.setOnRefreshListener(() -> onRefresh());

        // layout params for header
        int screenH = UiHelper.screenHeight(context);
        // Header height is a share of the screen plus the status bar. For a 2000 px screen the own
        // profile gets (int)(2000 / 2.35) = 851 px, and another user's profile gets 930 px, each
        // plus the status bar.
        float ratio = userType.equals("myuser") ? 2.35f : 2.15f;
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(screenH/ratio) + UiHelper.statusBarHeight(context));
        lp.gravity = Gravity.CENTER;
        headerLayout.setLayoutParams(lp);

        // configure header depending on user type
        if (userType.equals("myuser")) {
            // own profile gradient
            int color = Color.parseColor(AppHelper.getHexColor(context));
            // The four gradient colours are spread evenly, so the header stays the base colour for
            // its top two thirds and fades into the theme background over the last third.
            int baseColor = GameUtils.ensureContrast(color, 0.8f);
            int bg = isDarkTheme ? R.color.colorTintMainDark : R.color.colorTintMain;
            GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{baseColor, baseColor, baseColor, context.getResources().getColor(bg)});
            headerLayout.setBackground(grad);

            // avatar background & text
            android.graphics.drawable.Drawable avatarBg = context.getResources().getDrawable(R.drawable.circle);
            // The avatar circle is tinted with the raw account colour, while the gradient above
            // uses the colour after ensureContrast.
            avatarBg.setColorFilter(Color.parseColor(AppHelper.getHexColor(context)), PorterDuff.Mode.SRC_ATOP);
            avatarText.setBackground(avatarBg);
            avatarText.setText(AppHelper.getUserInitial(context));
            nameText.setText(AppHelper.getFullName(context));

            // tabs setup
            tabLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);

            tabLayout.addTab(tabLayout.newTab().setCustomView(
                    GameUtils.inflateRank(context,
                            context.getResources().getString(R.string.tab_all_answer),
                            "profile",
                            isDarkTheme ? "#FFFFFF" : "#000000")));

            tabLayout.addTab(tabLayout.newTab().setCustomView(
                    GameUtils.inflateRank(context,
                            context.getResources().getString(R.string.tab_like_questions),
                            "profile",
                            isDarkTheme ? "#FFFFFF" : "#000000")));

            // The third tab exists only while the "isalinti_switch" preference is true, which is
            // its default. With two tabs, position 2 never reaches the listener below.
            boolean showAlinti = AppHelper.getPreferences(context).getBoolean("isalinti_switch", true);
            if (showAlinti) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(
                        GameUtils.inflateRank(context,
                                context.getResources().getString(R.string.tab_ask_questions),
                                "profile",
                                isDarkTheme ? "#FFFFFF" : "#000000")));
            }

            // The listener is attached after this selection, so it does not fire here; the first
            // load comes from onResume instead.
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            tabLayout.selectTab(firstTab);

            tabLayout.setTabRippleColor(null);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override public void onTabUnselected(TabLayout.Tab tab) {}
                @Override public void onTabReselected(TabLayout.Tab tab) {}
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Each position sets its feed key, clears the shown rows at once and asks for
                    // a refresh. The refresh runs only when the network check passes, so switching
                    // tabs offline leaves the rows cleared with the new key set.
                    switch (tab.getPosition()) {
                        case 0:
                            loadType = "myload";
                            if (adapter != null) adapter.updateItems(new ArrayList<>());
                            requestRefresh(context);
                            AppLog.logDebug("Tab Seleckt My Load");
                            break;
                        case 1:
                            loadType = "my_like_posts";
                            if (adapter != null) adapter.updateItems(new ArrayList<>());
                            requestRefresh(context);
                            AppLog.logDebug("Tab Seleckt My Likes");
                            break;
                        case 2:
                            loadType = "myalinti";
                            if (adapter != null) adapter.updateItems(new ArrayList<>());
                            requestRefresh(context);
                            AppLog.logDebug("Tab Seleckt My Alinti");
                            break;
                    }
                }
            });

        } else {
            // youuser header
            if (backgroundColor != 0) {
                // Only reached when a colour was passed. It builds the same four-stop gradient as
                // the own profile, from the passed colour.
                int base = GameUtils.ensureContrast(backgroundColor, 0.8f);
                int bg   = isDarkTheme ? R.color.colorTintMainDark : R.color.colorTintMain;
                GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{base, base, base, context.getResources().getColor(bg)});
                headerLayout.setBackground(grad);

                android.graphics.drawable.Drawable avatarBg = context.getResources().getDrawable(R.drawable.circle);
                avatarBg.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
                avatarText.setBackground(avatarBg);
            }

            if (userName != null && !userName.isEmpty()) nameText.setText(Html.fromHtml(userName));
            if (iconName != null && !iconName.isEmpty()) avatarText.setText(Html.fromHtml(iconName));
            // The line needs both the id and the location; with either missing, the layout text
            // stays. A "youText" extra from the first page can overwrite it later.
            if (location != null && !location.isEmpty() && profileUserId != null && !profileUserId.isEmpty()) {
                idText.setText("ID : " + profileUserId + "   •   " + location);
            }

            tabLayout.setVisibility(View.GONE);
            // The label comes from the locally stored following set, not from the server.
            followButton.setText(PostApi.isFollowing(context, profileUserId)
                    ? context.getResources().getString(R.string.str_unfollow)
                    : context.getResources().getString(R.string.str_follow));

            // Hidden for one's own id as reported by AppHelper.getAndroidId. When false, the
            // button keeps the visibility it has in the layout.
            boolean canFollow = profileUserId != null && !profileUserId.equals(AppHelper.getAndroidId(context));
            if (canFollow) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setOnClickListener(new DebouncedClickListener() {
                    @Override public void onDebouncedClick(View v) {
                        // Follow or unfollow is chosen from the local set at tap time. A
                        // successful earlier call has already updated that set through
                        // onFollowDone or onUnfollowDone.
                        if (userId == 0 || profileUserId == null || profileUserId.isEmpty()) return;
                        boolean alreadyFollowing = PostApi.isFollowing(context, profileUserId);
                        if (!alreadyFollowing) callFollow(ProfileFragment.this, String.valueOf(userId), profileUserId);
                        else                   callUnfollow(ProfileFragment.this, String.valueOf(userId), profileUserId);
                    }
                });
            }
        }

        // back button
        backButton.setVisibility(View.VISIBLE);
        // Delegates to the host activity's back handling.
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                ((Activity) context).onBackPressed();
            }
        });

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loading animation while the screen is not in front.
        if (shimmerLayout != null) shimmerLayout.stopShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isLoaded limits the first-page load to the first resume that could send it; returning to
        // this fragment does not reload.
        if (!isLoaded) {
            loadProfile(context);
        }
        // Tints the back arrow white on every resume.
        if (backButton != null && backButton.getDrawable() != null) {
            backButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Posting onto swipeRefresh queues startRefresh on the UI thread to run after the current
     * event, such as a tab selection, finishes. Offline, nothing is queued.
     */
    public void requestRefresh(final Context context) {
        if (AppHelper.ensureNetwork(context))
            swipeRefresh.post(() -> startRefresh());
    }

    public void loadProfile(final Context context) {
        // isLoaded is set only after the network check succeeds, so an offline resume leaves it
        // false and the next resume tries again. The header hides behind the shimmer until
        // onFirstPageLoaded swaps them back.
        if (AppHelper.ensureNetwork(context)) {
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            loadFirstPage(loadType);
            isLoaded = true;
        }
    }

    // ------------------------------------------------------------------------
    // HELPERS
    // ------------------------------------------------------------------------

    private void loadFirstPage(final String type) {
        // Offset 0 and last id 0 are sent here, where loadNextPage sends itemCount and the last
        // row's id. The callback carries the type it was requested with, so the count goes to the
        // tab that asked.
        long safeId = userId == 0 ? 0 : userId;
        PostApi.requestPosts(context, type, 0, safeId, contentType, 0, (newItems, gridItems, badgeItems, extraItems, extras, pageSize, message, hasMoreData, postCount) -> onFirstPageLoaded(type, newItems, gridItems, badgeItems, extraItems, extras, pageSize, message, hasMoreData, postCount));
    }

    private void onFirstPageLoaded(String type, List newItems, List gridItems, List badgeItems, List extraItems, Bundle extras, int pageSize, String message, boolean hasMoreData, int postCount) {
        // Every first-page load, whether from onResume, a tab or a pull, starts paging over: a
        // fresh list, offset 0 and no page pending.
        hasMore = hasMoreData;
        isLoadingMore = false;
        itemCount = 0;
        items   = new ArrayList<>();

        // A pageSize of 0 gives an adapter with no click listener, no load-more callback and no
        // header extras, though the tab count and empty state below still update.
        if (pageSize == 0) {
            adapter = new PostAdapter(context, items, recyclerView, "user", null);
        } else {
            items.addAll(newItems);
            itemCount += newItems.size();

            // Rows get the "user" view mode on one's own profile and "youuser" otherwise.
            // ProfileItemListener handles their taps against this fragment's items.
            adapter = new PostAdapter(context, items, recyclerView,
                    userType.equals("myuser") ? "user" : "youuser",
                    new ProfileItemListener(this));

            // The callback keeps the feed type of this load, so later pages are requested for the
            // same type even if loadType changes.
            adapter.setLoadMoreListener(() -> loadNextPage(type));

            // header info from extras
            if (extras != null) {
                String active_posts    = extras.getString("activePostCount");
                String active_questions= extras.getString("activeQuestionCount");
                String totalPosts     = extras.getString("totalPostCount");
                String youText        = extras.getString("youText");
                String rankTxt        = extras.getString("rankText");
                String profileImgUrl = extras.getString("prfUrl");
                String premiumImgUrl = extras.getString("PremPrf");

                // The extra info block is shown only for another user; the badge grid below is
                // filled for both.
                if (userType.equals("youuser")) extraInfoLayout.setVisibility(View.VISIBLE);
                gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
                gridRecyclerView.setLayoutManager(gridLayoutManager);
                gridRecyclerView.setHasFixedSize(true);
                BadgeGridAdapter gridAdapter = new BadgeGridAdapter(getActivity(), gridItems, null);
                gridRecyclerView.setAdapter(gridAdapter);
                gridEmptyText.setVisibility(gridItems.isEmpty() ? View.VISIBLE : View.GONE);


                // badge row in header
                badgeContainer.removeAllViews();
                // Badges overlap by a third of their size, each in a tinted circle, and the row is
                // cleared first so a reload does not stack a second set. Example at 3x density:
                // size is 90 px, so each badge starts 60 px after the previous one (bi 2 at 120
                // px), padding is 11 px, and the right margin for bi 2 is 30 px. The profile
                // picture is then 120 px and the premium badge 72 px.
                int size      = UiHelper.dpToPx(context, 30);
                int overlapX  = (size-(size/3));
                int bgPadding = size/8;
                for (int bi = 0; bi < badgeItems.size(); bi++) {
                    ImageView iv = new ImageView(context);
                    android.graphics.drawable.Drawable bgOval = context.getResources().getDrawable(R.drawable.circle);
                    // Each badge's colour text goes to Color.parseColor, which throws
                    // IllegalArgumentException for text it cannot parse.
                    bgOval.setColorFilter(Color.parseColor(((PostData)badgeItems.get(bi)).getBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
                    iv.setBackgroundDrawable(bgOval);
                    iv.setPadding(bgPadding, bgPadding, bgPadding, bgPadding);
                    AppHelper.loadImage(((PostData)badgeItems.get(bi)).getImageUrl(), iv);
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(size, size);
                    flp.leftMargin   = overlapX * bi;
                    flp.rightMargin  = (bi * (size / 3)) / 2;
                    iv.setLayoutParams(flp);
                    badgeContainer.addView(iv);
                }

                // Each extra fills its view only when present and non-empty; otherwise the view
                // keeps its current content and visibility.
                if (profileImgUrl!=null && !profileImgUrl.isEmpty()) {
                    profileImage.setVisibility(View.VISIBLE);
                    AppHelper.loadRoundedImage(profileImgUrl, profileImage, size*4/3);
                }
                if (premiumImgUrl!=null && !premiumImgUrl.isEmpty()) {
                    premiumImage.setVisibility(View.VISIBLE);
                    premiumImage.setOnClickListener(new PremiumClickListener(this));
                    AppHelper.loadRoundedImage(premiumImgUrl, premiumImage, (int)(size*0.8));
                }
                if (active_posts!=null && !active_posts.isEmpty()) {
                    activePostsText.setText(Html.fromHtml(active_posts));
                }
                if (active_questions!=null && !active_questions.isEmpty()) {
                    activeQuestionsText.setText(Html.fromHtml(active_questions));
                }
                if (totalPosts!=null && !totalPosts.isEmpty()) {
                    totalPostsText.setText(Html.fromHtml(totalPosts));
                }
                if (youText!=null && !youText.isEmpty()) {
                    idText.setText(Html.fromHtml(youText));
                }
                if (rankTxt!=null && !rankTxt.isEmpty()) {
                    rankText.setText(Html.fromHtml(rankTxt));
                }
            }
        }

        // update tabs count for my user
        switch (type) {
            // Only the three own feed keys match. "youload" skips this switch, so the hidden tab
            // row of another user is not touched.
            case "myload": {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                GameUtils.styleTabs(tabLayout, tab,
                        String.valueOf(postCount),
                        isDarkTheme ? "#FFFFFF" : "#000000");
                break;
            }
            case "my_like_posts": {
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                GameUtils.styleTabs(tabLayout, tab,
                        String.valueOf(postCount),
                        isDarkTheme ? "#FFFFFF" : "#000000");
                break;
            }
            case "myalinti": {
                TabLayout.Tab tab = tabLayout.getTabAt(2);
                GameUtils.styleTabs(tabLayout, tab,
                        String.valueOf(postCount),
                        isDarkTheme ? "#FFFFFF" : "#000000");
                break;
            }
        }

        // The adapter is attached after the header data is filled. Then the shimmer is swapped
        // back for the header and the pull spinner stops, whichever path started this load.
        recyclerView.setAdapter(adapter);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);

        updateEmptyState(message);
        swipeRefresh.setRefreshing(false);
    }

    private void loadNextPage(final String type) {
        // Returns while a page is pending or after the server reported no more rows. The position
        // check also skips the load when the first visible row is the adapter's last row.
        if (!hasMore || isLoadingMore) return;
        if (linearLayoutManager.findFirstVisibleItemPosition() != adapter.getItemCount() - 1) {
            if (!AppHelper.ensureNetwork(context)) return;
            // The last row's id is sent as the last id. A null row is then appended and shown as a
            // loading row until onMorePageLoaded removes it.
            AnswerItem last = (AnswerItem) items.get(items.size() - 1);
            long lastId = last.getId();
            isLoadingMore = true;
            items.add(null);
            adapter.notifyItemInserted(items.size() - 1);

            long safeId = userId == 0 ? 0 : userId;
            // A page that arrives after the list was replaced by a first-page load is dropped.
            final List requestItems = items;
            PostApi.requestPosts(context, type, itemCount, safeId,
                    contentType, lastId, (newItems, gridItems, badgeItems, extraItems, extras, pageSize, message, hasMoreData, postCount) -> {
                        if (requestItems == items) onMorePageLoaded(newItems, gridItems, badgeItems, extraItems, extras, pageSize, message, hasMoreData, postCount);
                    });
        }
    }

    private void onMorePageLoaded(List newItems, List gridItems, List badgeItems, List extraItems, Bundle extras, int pageSize,
                                  String message, boolean hasMoreData, int postCount) {
        // itemCount grows by this page, so the next request's offset counts it. isLoadingMore is
        // cleared only when a null row was found and removed.
        hasMore = hasMoreData;
        itemCount += newItems.size();

        if (items.remove(null)) {
            adapter.notifyDataSetChanged();
            isLoadingMore = false;
        }
        // The new rows go after the removed null row, and resetLoading is called before
        // updateItems hands over the grown list.
        items.addAll(newItems);
        adapter.resetLoading();
        adapter.updateItems(items);
    }

    /**
     * Shows the pull spinner for tab-driven refreshes too; onFirstPageLoaded is what hides it.
     */
    private void startRefresh() {
        swipeRefresh.setRefreshing(true);
        loadFirstPage(loadType);
    }

    private void onRefresh() {
        // requestRefresh repeats this network check. When offline and the refresh view is on
        // screen, the spinner the pull started is turned off.
        if (AppHelper.ensureNetwork(context)) requestRefresh(context);
        else if (swipeRefresh.isShown()) swipeRefresh.setRefreshing(false);
    }
    /**
     * Jumps the list to the row and expands the header with animation, so the row shows below a
     * full header.
     */
    public void scrollToPosition(int newPos) {
        if (recyclerView != null) recyclerView.scrollToPosition(newPos);
        if (appBarLayout != null) appBarLayout.setExpanded(true, true);
    }

    // ------------------------------------------------------------------------
    // CALLBACKS
    // ------------------------------------------------------------------------

    private void onFollowDone(String authorName, boolean done, int cnt, int p, String last) {
        // On success the followed id is recorded locally, so the follow button and the row menus
        // switch to unfollow. On failure the label is restored from the dots. authorName is the id
        // that follow received as postId.
        if (done) {
            PostApi.addFollowing(context, authorName);
            followButton.setText(context.getResources().getString(R.string.str_unfollow));
        } else {
            followButton.setText(context.getResources().getString(R.string.str_follow));
        }
    }

    /**
     * questionId_ is the id sent to the server, and postId is the user id recorded on success;
     * callFollow passes the fragment's userId and the target user id. Example: with contentType
     * "post" the request has id = questionId_ and questionid "-"; with "quest" it is the other way
     * round; a type other than "post", "like" or "quest" sends "-" for both.
     */
    private void follow(final String questionId_, final String postId) {
        if (!AppHelper.ensureNetwork(context)) return;
        // The dotted label shows while the request is pending, until onFollowDone sets the real
        // one.
        followButton.setText("• • •");
        AppLog.logDebug(contentType + " - " + questionId_ + " - " + postId);

        Map<String, String> params = new HashMap<>();
        params.put("islem", "follow");
        params.put("id", !contentType.equals("post") && !contentType.equals("like") ? "-" : questionId_);
        params.put("questionid", Objects.equals(contentType, "quest") ? questionId_ : "-");
        params.put("isPost", contentType);
        PostApi.submitAction(context, params, (done, cnt, p, last) ->
                onFollowDone(postId, done, cnt, p, last));
    }

    /**
     * Mirrors onFollowDone: success drops the id from the local set and shows follow again, and
     * failure keeps unfollow.
     */
    private void onUnfollowDone(String authorName, boolean done, int cnt, int p, String last) {
        if (done) {
            PostApi.removeFollowing(context, authorName);
            followButton.setText(context.getResources().getString(R.string.str_follow));
        } else {
            followButton.setText(context.getResources().getString(R.string.str_unfollow));
        }
    }

    /**
     * Uses the same parameter rules as follow, with the operation set to "unfollow".
     */
    private void unfollow(final String questionId_, final String postId) {
        if (!AppHelper.ensureNetwork(context)) return;
        followButton.setText("• • •");
        AppLog.logDebug(contentType + " - " + questionId_ + " - " + postId);

        Map<String, String> params = new HashMap<>();
        params.put("islem", "unfollow");
        params.put("id", (contentType.equals("post") || contentType.equals("like")) ? questionId_ : "-");
        params.put("questionid", (Objects.equals(contentType, "quest")) ? questionId_ : "-");
        params.put("isPost", contentType);
        PostApi.submitAction(context, params, (done, cnt, p, last) ->
                onUnfollowDone(postId, done, cnt, p, last));
    }

    /**
     * Package-level entry points that let ProfileItemListener reach the private empty-state,
     * follow and unfollow methods.
     */
    static void callUpdateEmptyState(ProfileFragment fragment, String msg) {
        fragment.updateEmptyState(msg);
    }

    static void callFollow(ProfileFragment fragment, String id, String targetUserId) {
        fragment.follow(id, targetUserId);
    }

    static void callUnfollow(ProfileFragment fragment, String id, String targetUserId) {
        fragment.unfollow(id, targetUserId);
    }

    /**
     * Shows the empty text only for a loaded, empty list; a null items means no first page has
     * arrived yet. An empty msg keeps whatever text the view already has. Example:
     * ProfileItemListener passes "", so after the last row is deleted the earlier server message,
     * or the layout text, stays.
     */
    private void updateEmptyState(String msg) {
        if (items != null && items.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            if (msg != null && !msg.isEmpty()) {
                emptyText.setText(Html.fromHtml(msg));
            }
        } else emptyText.setVisibility(View.GONE);
    }
}
