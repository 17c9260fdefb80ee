/*
 * Shows a tabbed post feed with pull-to-refresh, paged loading and an auto-sliding vertical banner
 * pager. onCreateView builds the views and restores the saved tab, and onResume starts the first
 * load once. Each full load goes from loadFeed to onFeedLoaded, which replaces items and builds a
 * new PostAdapter and banner setup. The adapter's load-more callback calls loadMore, which appends
 * a null placeholder row, requests the page after the last post's id and merges the result. The
 * slideshow runs on a Handler that startSlideshow schedules and onPause stops. FeedActionListener
 * and the banner listeners change items, feedAdapter and the pager directly.
 */
package app.home;

import app.banner.BannerAdapter;
import app.banner.BannerItem;
import app.banner.SlowScroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lannetec.app.R;
import com.lannetec.sfksyr.anonim.AnonimActivity;
import com.lannetec.sfksyr.twq.calenderitem.VerticalViewPager;
import com.squareup.picasso.Picasso;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.RoundedCornerTransform;
import app.ui.UiHelper;

import game.GameUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    AppBarLayout appBar;
    ShimmerFrameLayout shimmerLayout;
    LinearLayout indicatorLayout;
    Context context;
    /**
     * Handler of the banner slideshow. stopSlideshow sets it to null, which also ends the task's
     * self-rescheduling.
     */
    Handler slideHandler;
    Runnable slideRunnable;
    /**
     * True while a next-page request is in flight and a null placeholder sits at the end of items.
     */
    boolean isLoadingMore;
    TextView emptyText;
    /**
     * Last hasMore value reported by the server; loadMore sends nothing while it is false.
     */
    boolean hasMoreItems;
    /**
     * Makes the first feed load run once per view, after a request was actually sent; later
     * passes through onResume only restart the slideshow.
     */
    boolean isInitialized = false;
    boolean isRtl;
    boolean isDarkMode;
    /**
     * Feed list of AnswerItem, plus a trailing null while a page loads. Each successful full load
     * replaces it with a new list.
     */
    List items;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout headerLayout;
    ImageView bannerImage;
    PostAdapter feedAdapter;
    VerticalViewPager bannerPager;
    BannerAdapter bannerAdapter;
    BannerPageListener bannerPageListener;
    TabLayout tabLayout;
    int statusBarHeight;
    /**
     * Number of posts held, sent as the offset of the next page request; appendItems does not
     * count the duplicates it skips.
     */
    int postCount = 0;
    /**
     * Either "up" or "down": the direction of the next slideshow step, flipped at either end.
     */
    String slideDirection = "up";
    /**
     * Request type of the current tab: "load" for tab 0, "follow_posts_lists" for tab 1.
     */
    String feedType = "load";

    /**
     * Adds only the posts that items does not already contain (by equals), so overlapping pages do
     * not duplicate rows. postCount grows only by the posts actually added. A null or empty page
     * changes nothing.
     */
    private void appendItems(List posts) {
        if (posts == null || posts.isEmpty()) return;
        for (AnswerItem item : (List<AnswerItem>) posts) {
            if (!items.contains(item)) {
                items.add(item);
                postCount++;
            }
        }
    }

    /**
     * Moves the pager one page per call and bounces between the ends. With count 3, going "up"
     * from page 2, next becomes 3, so only the direction flips to "down" and the page stays; the
     * next call moves to page 1. Each end is therefore held for one extra call.
     */
    private void slideBanner(int count) {
        int next = bannerPager.getCurrentItem();
        if (slideDirection.equals("up")) {
            if (++next >= count) {
                slideDirection = "down";
            } else {
                bannerPager.setCurrentItem(next);
            }
        } else if (--next < 0) {
            slideDirection = "up";
        } else {
            bannerPager.setCurrentItem(next);
        }
        // Marks the current page's dot opaque and the others at 0.3. If there are fewer dots than
        // count, getChildAt returns null, the exception is caught and every dot is removed.
        try {
            for (int i = 0; i < count; i++) {
                if (bannerPager.getCurrentItem() == i) {
                    indicatorLayout.getChildAt(i).setAlpha(1.0f);
                } else {
                    indicatorLayout.getChildAt(i).setAlpha(0.3f);
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
            indicatorLayout.removeAllViews();
        }
    }

    /**
     * Shows the banner at index through Picasso with rounded corners, using the theme's default
     * avatar as placeholder and on load error. A missing banner, an empty URL or an out-of-range
     * index shows the default avatar directly.
     */
    private void loadBannerImage(List banners, int index) {
        try {
            BannerItem banner = banners != null ? (BannerItem) banners.get(index) : null;
            if (banner != null && banner.getImageUrl() != null && !banner.getImageUrl().isEmpty()) {
                if (bannerImage != null) {
                    Picasso.get().load(((BannerItem) banners.get(index)).getImageUrl())
                            .transform(new RoundedCornerTransform(300, 0))
                            .fit().centerInside().config(Bitmap.Config.ARGB_8888)
                            .placeholder(isDarkMode ? R.drawable.ic_default_avatar_light : R.drawable.ic_default_avatar)
                            .error(isDarkMode ? R.drawable.ic_default_avatar_light : R.drawable.ic_default_avatar)
                            .into(bannerImage);
                }
            } else {
                bannerImage.setImageResource(isDarkMode ? R.drawable.ic_default_avatar_light : R.drawable.ic_default_avatar);
            }
        } catch (Exception ignored) {
            bannerImage.setImageResource(isDarkMode ? R.drawable.ic_default_avatar_light : R.drawable.ic_default_avatar);
        }
    }

    /**
     * Cancels the pending step. Clearing slideHandler also makes an already running step skip its
     * re-post.
     */
    private void stopSlideshow() {
        if (slideRunnable != null && slideHandler != null) {
            slideHandler.removeCallbacks(slideRunnable);
            slideHandler = null;
        }
    }

    // Entry points for the banner listeners in this package.
    static void advanceBanner(HomeFragment fragment, int count) {
        fragment.slideBanner(count);
    }

    static void showBannerImage(HomeFragment fragment, List banners, int index) {
        fragment.loadBannerImage(banners, index);
    }

    /**
     * Replaces any running slideshow and, for two or more banners, rebuilds one dot per banner and
     * schedules slideBanner. With one banner or none, the old slideshow is only stopped and the
     * old dots stay.
     */
    private void startSlideshow(int count) {
        stopSlideshow();
        if (count > 1) {
            indicatorLayout.removeAllViews();
            // 5 dp serves as each dot's width, height and bottom gap.
            int dots = UiHelper.dpToPx(context, 5);
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dots, dots);
                lp.bottomMargin = dots;
                View dot = new View(context);
                dot.setBackground(getResources().getDrawable(R.drawable.shape_dot_passive));
                dot.getBackground().setColorFilter(
                        ContextCompat.getColor(context, isDarkMode ? R.color.redkedi1 : R.color.blackkedi3),
                        PorterDuff.Mode.SRC_ATOP);
                dot.setLayoutParams(lp);
                indicatorLayout.addView(dot);
            }
            slideHandler = new Handler();
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    // Stops the loop once stopSlideshow has cleared the handler or the pager is
                    // gone.
                    if (slideHandler != null && bannerPager != null) {
                        slideBanner(count);
                        // With 2 banners the page changes every 7000 ms, with 3 or more every 5000
                        // ms.
                        slideHandler.postDelayed(this, count < 3 ? 7000 : 5000);
                    }
                }
            };
            // The first step comes 3000 ms after start.
            slideHandler.postDelayed(slideRunnable, 3000);
        }
    }

    /**
     * Merges a next page into items. The loading flag is cleared only when a placeholder was found
     * and removed. Then the new posts are appended and the adapter gets the whole list again.
     */
    private void onLoadMoreResult(List posts, List unused1, List banners, List unused2, Bundle unused3, int code, String msg, boolean hasMore, int status) {
        hasMoreItems = hasMore;
        if (items.remove(null)) {
            feedAdapter.notifyDataSetChanged();
            isLoadingMore = false;
        }
        appendItems(posts);
        feedAdapter.resetLoading();
        feedAdapter.updateItems(items);
    }

    /**
     * Requests the page after the last post. The request is skipped while a page is already
     * loading, when the server reported no more posts, when the first visible row is the adapter's
     * last one, or when the network check fails.
     */
    private void loadMore(String type) {
        AppLog.logDebugWithTag("devlog", "Load More");
        boolean canLoadMore = hasMoreItems
                && !isLoadingMore
                && layoutManager.findFirstVisibleItemPosition() != feedAdapter.getItemCount() - 1;
        if (!canLoadMore || !AppHelper.ensureNetwork(getActivity())) return;
        // The list is captured so a response that arrives after a full reload replaced items is
        // ignored.
        List items = this.items;
        // items must not be empty here, since its last entry gives the cursor id.
        long lastId = ((AnswerItem) items.get(items.size() - 1)).getId();
        isLoadingMore = true;
        // The null placeholder marks the pending page and is removed in onLoadMoreResult.
        this.items.add(null);
        feedAdapter.notifyItemInserted(this.items.size() - 1);
        PostApi.requestPosts(context, type, postCount, 0L, "null", lastId,
                (posts, u1, banners, u2, u3, code, msg, hasMore, status) -> {
                    if (items == this.items) {
                        onLoadMoreResult(posts, u1, banners, u2, u3, code, msg, hasMore, status);
                    }
                });
    }

    /**
     * Opens the activity page named by the banner. An empty or null page does nothing, and
     * non-numeric values throw, which is printed.
     */
    private void openPost(String idStr, String pageStr) {
        try {
            if (pageStr != null && !pageStr.isEmpty()) {
                ((AnonimActivity) context).selectPage(Integer.parseInt(pageStr), Integer.parseInt(idStr));
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Handles a full feed load for the given tab type. A nonzero code rebuilds items, the adapter,
     * the empty-state text and, when banners arrived, the banner pager, listener and slideshow. It
     * also remembers the tab. A zero code shows the message and an empty adapter with no action
     * listener. Both paths hide the shimmer, show the tabs and stop the refresh spinner.
     */
    private void onFeedLoaded(String type, List posts, List ads, List extras, List banners, Bundle bundle, int code, String msg, boolean hasMore, int status) {
        hasMoreItems = hasMore;
        postCount = 0;
        if (code != 0) {
            items = new ArrayList<>();
            items.addAll(posts);
            postCount += posts.size();
            feedAdapter = new PostAdapter(
                    context, items, recyclerView,
                    type.equals("load") ? "home" : "follow",
                    new FeedActionListener(this));
            isLoadingMore = false;
            // Later pages use the same type as this load.
            feedAdapter.setLoadMoreListener(() -> loadMore(type));
            recyclerView.setAdapter(feedAdapter);
            if (items.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            if (msg != null && !msg.isEmpty()) {
                AppHelper.showInfoMessage(context, msg);
            }
            if (banners != null && !banners.isEmpty()) {
                bannerAdapter = new BannerAdapter(
                        context,
                        banners,
                        (id, page) -> openPost(id, page));
                indicatorLayout.setVisibility(View.VISIBLE);
                bannerPager.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.VISIBLE);
                loadBannerImage(banners, 0);
                bannerPager.setAdapter(bannerAdapter);
                bannerPager.setCurrentItem(0);
                // The previous listener is removed so that only one listener tracks the new banner
                // list.
                if (bannerPageListener != null) {
                    bannerPager.removeOnPageChangeListener(bannerPageListener);
                }
                bannerPageListener = new BannerPageListener(this, banners);
                bannerPager.addOnPageChangeListener(bannerPageListener);
                // Swap the pager's private scroller for a slower one.
                try {
                    Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                    scrollerField.setAccessible(true);
                    SlowScroller scroller = new SlowScroller(bannerPager.getContext());
                    scrollerField.set(bannerPager, scroller);
                } catch (Exception error) {
                    error.printStackTrace();
                }
                try {
                    if (bannerAdapter != null && bannerAdapter.getCount() > 0) {
                        startSlideshow(bannerAdapter.getCount());
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
                // Clicking the dots advances the slideshow by one step.
                indicatorLayout.setOnClickListener(new BannerClickListener(this));
            }
            // Saved so onCreateView reopens this tab: 0 for "load", 1 for any other type.
            AppHelper.getPreferences(context).edit()
                    .putInt("home_tab_position", type.equals("load") ? 0 : 1)
                    .apply();
        } else {
            if (msg != null && !msg.isEmpty()) {
                AppHelper.showHtmlMessage(context, msg);
            }
            feedAdapter = new PostAdapter(context, new ArrayList<>(), recyclerView, type.equals("load") ? "home" : "follow", null);
            recyclerView.setAdapter(feedAdapter);
            emptyText.setVisibility(View.VISIBLE);
        }
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Shows the refresh spinner and reloads the current tab from the first page.
     */
    private void reloadFeed() {
        swipeRefresh.setRefreshing(true);
        loadFeed(feedType);
    }

    private void reloadFeedOnSwipe() {
        swipeRefresh.setRefreshing(true);
        loadFeed(feedType);
    }

    /**
     * Called by a pull gesture. With no network the spinner the gesture started is turned off;
     * otherwise the reload is posted to the layout's queue.
     */
    private void onSwipeRefresh() {
        if (AppHelper.ensureNetwork(context)) {
            swipeRefresh.post(() -> reloadFeedOnSwipe());
        } else if (swipeRefresh.isShown()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Scrolls the list to position and expands the app bar with animation; either step is skipped
     * while its view is missing.
     */
    public void scrollToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
        if (appBar != null) {
            appBar.setExpanded(true, true);
        }
    }

    /**
     * Requests the first page with offset 0 and last id 0, unlike loadMore, which passes postCount
     * and the last post's id.
     */
    private void loadFeed(String type) {
        PostApi.requestPosts(context, type, 0, 0L, "null", 0L,
                (posts, ads, extras, banners, bundle, code, msg, hasMore, status) ->
                        onFeedLoaded(type, posts, ads, extras, banners, bundle, code, msg, hasMore, status));
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        View view = inflater.inflate(R.layout.discovery_fragment, parent, false);
        context = getActivity();
        // Cleared for each new view so the next onResume loads the feed again.
        isInitialized = false;
        statusBarHeight = UiHelper.statusBarHeight(context);
        // The tab saved by onFeedLoaded picks the initial feed type, tab 0 by default.
        int currentTab = AppHelper.getPreferences(context).getInt("home_tab_position", 0);
        feedType = currentTab == 0 ? "load" : "follow_posts_lists";
        isRtl = AppHelper.isRtl(context);
        isDarkMode = AppHelper.isDarkMode(context);
        shimmerLayout = view.findViewById(R.id.home_shimmer_container);
        appBar = view.findViewById(R.id.home_app_bar);
        recyclerView = view.findViewById(R.id.home_recycler_view);
        emptyText = view.findViewById(R.id.textViewHomePageNoItemList);
        bannerPager = view.findViewById(R.id.verticalViewPagerBanner);
        indicatorLayout = view.findViewById(R.id.home_slide_dots_layout);
        headerLayout = view.findViewById(R.id.fragment_header_layout);
        bannerImage = view.findViewById(R.id.banner_image);
        tabLayout = view.findViewById(R.id.tab_layout);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(1048576);
        swipeRefresh = view.findViewById(R.id.home_swipe_refresh);
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.redkedi5),
                ContextCompat.getColor(context, R.color.colorPrimaryDark),
                ContextCompat.getColor(context, R.color.greenkedi1));
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.setPadding(0, UiHelper.statusBarHeight(context), 0, 0);
        // The header is pushed down by twice the status bar height.
        headerLayout.setPadding(0, statusBarHeight * 2, 0, 0);
        tabLayout.addTab(tabLayout.newTab().setCustomView(
                GameUtils.inflateRank(context, context.getResources().getString(R.string.hactng), "home", "#E94655")));
        tabLayout.addTab(tabLayout.newTab().setCustomView(
                GameUtils.inflateRank(context, context.getResources().getString(R.string.takfollow), "home", "#E94655")));
        tabLayout.selectTab(tabLayout.getTabAt(currentTab));
        tabLayout.setTabRippleColor(null);
        GameUtils.highlightSelectedTab(tabLayout, tabLayout.getTabAt(currentTab));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                GameUtils.highlightSelectedTab(tabLayout, tab);
                tabLayout.setScrollPosition(tab.getPosition(), 0, true);
                int position = tab.getPosition();
                // Positions other than 0 and 1 return early. Otherwise the feed type is set, the
                // list is emptied at once and the new tab is reloaded.
                if (position != 0) {
                    if (position != 1) {
                        return;
                    }
                    feedType = "follow_posts_lists";
                    if (feedAdapter != null) {
                        feedAdapter.updateItems(new ArrayList<>());
                    }
                } else {
                    feedType = "load";
                    if (feedAdapter != null) {
                        feedAdapter.updateItems(new ArrayList<>());
                    }
                }
                refreshFeed(context);
            }
        });
        swipeRefresh.setOnRefreshListener(() -> onSwipeRefresh());
        return view;
    }

    /**
     * Stops the shimmer animation when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
    }

    @Override
    public void onPause() {
        // Stops the slideshow while the fragment is not visible.
        super.onPause();
        stopSlideshow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without network loadInitialFeed leaves isInitialized false, so each resume retries the
        // first load.
        if (!isInitialized) {
            loadInitialFeed(context);
        } else {
            AppLog.logDebug(String.valueOf(isInitialized));
        }
        // Restarts the slideshow for banners already loaded, since onPause stops it.
        try {
            if (bannerAdapter != null && bannerAdapter.getCount() > 0) {
                startSlideshow(bannerAdapter.getCount());
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Posts reloadFeed to the refresh layout's queue when the network check passes; otherwise
     * nothing happens.
     */
    public void refreshFeed(Context ctx) {
        if (AppHelper.ensureNetwork(ctx)) {
            swipeRefresh.post(() -> reloadFeed());
        }
    }

    /**
     * Shows the shimmer and loads the current tab. isInitialized is set only after a request was
     * sent.
     */
    public void loadInitialFeed(Context ctx) {
        if (AppHelper.ensureNetwork(ctx)) {
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            loadFeed(feedType);
            isInitialized = true;
        }
    }
}
