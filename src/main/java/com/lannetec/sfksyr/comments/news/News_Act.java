/*
 * Shows a swipeable pager of news items parsed from a JSON extra, with a sliding panel that lists,
 * pages, posts and votes on comments for the selected item. onCreate wires the views and
 * listeners, and setNewsData builds the pager and sets selectedObjectId. Expanding the panel, a
 * swipe refresh or a tab click calls loadComments, which replaces comments and commentAdapter,
 * builds the date tabs and enables or disables input. loadMore and loadMoreComments append pages
 * using commentCount as the offset, while addComment and sendChoice change entries in place. The
 * comments list is shared with CommentListener, and replacing it makes a pending load-more
 * response for the old list be ignored.
 */
package com.lannetec.sfksyr.comments.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.d.f_2;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenrefen.simplelinkabletext.LinkableEditText;
import com.fenrefen.simplelinkabletext.b_2;
import com.google.android.gms.ads.AdView;
import com.lannetec.sfksyr.NetworkManager;
import com.lannetec.sfksyr.R;
import com.lannetec.comments.Comment;
import com.lannetec.comments.CommentAdapter;
import com.lannetec.comments.SessionManager;
import com.lannetec.sfksyr.kutup.AdRequestFactory;
import com.lannetec.sfksyr.kutup.AppConfig;
import com.lannetec.sfksyr.kutup.ClickHandler;
import com.lannetec.sfksyr.kutup.Logger;
import com.lannetec.sfksyr.kutup.ToastUtils;
import com.lannetec.sfksyr.note.ConfigStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import d.a.a.d_2;
import d.a.a.t.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News_Act extends AppCompatActivity implements CommentDismissListener {
    Context context;
    ConfigStore configStore;
    SessionManager userPrefs;

    /**
     * The object id that comment loads and posts target. It is set from the pager position, by
     * page changes and by tab clicks, and is read by the send button and refreshAll.
     */
    String selectedObjectId;

    ViewPager viewPager;
    CircleIndicator indicator;

    /**
     * CommentListener reaches it through its activity. Every onCreate assigns it.
     */
    public LinkableEditText commentInput;
    ImageView sendButton;
    TextView charCount;
    String userId;
    String userName;
    /**
     * Rebuilt by the input's afterTextChanged and sent as "found" with a new comment. It is null
     * until the text first changes.
     */
    String mentionedUsers;
    String requestUrl;
    /**
     * Count of real comments loaded for the current object. It is sent as the "next" offset for
     * the following page and must reach 10 before paging starts.
     */
    int commentCount = 0;
    /**
     * Pager index whose dateList feeds the tabs in requestComments.
     */
    int currentPosition;
    /**
     * True while a page request's null placeholder sits at the end of comments.
     */
    boolean loadingMore;
    /**
     * The server's "next" flag from the latest first page or following page.
     */
    boolean hasNextPage;

    TextView emptyText;
    TextView titleText;

    /**
     * Shared with CommentListener and the adapter. It is replaced by a new list in setNewsData, on
     * page change and in requestComments. While a page loads, it may hold one null placeholder at
     * the end.
     */
    List<Comment> comments = null;
    List<NewsItem> newsItems;

    RecyclerView commentList;
    LinearLayoutManager commentLayoutManager;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Starts with a listener that ignores every event. It is rebuilt with a CommentListener on
     * each successful first-page load.
     */
    CommentAdapter commentAdapter;

    /**
     * Guards the panel callback e, so comments load only on its first call after d has reset this
     * flag.
     */
    boolean panelExpanded;
    LinearLayout commentPanel;

    Toolbar toolbar;
    ImageView toolbarImage;

    /**
     * Index 0 is the "dahaeski" sentinel that opens the comment dialog; the rest come from the
     * current item's dateList.
     */
    List<TabItem> tabs = null;
    RecyclerView tabRecycler;
    TabAdapter tabAdapter;

    AdView adView;

    @Override
    public void onBackPressed() {
        // Finishes the activity first, then lets the default back handling run.
        finish();
        super.onBackPressed();
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_act);
        context = this;
        Bundle bundle = getIntent().getExtras();
        userPrefs = new SessionManager(context);
        requestUrl = AppConfig.getApiUrl();
        configStore = new ConfigStore(context);
        // Opened here and closed in onDestroy. The "admin" lookup at the end of onCreate reads
        // from it.
        configStore.open();

        userName = userPrefs.getUserName();
        userId = userPrefs.getUserId();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarImage = (ImageView) toolbar.findViewById(R.id.imagetool);
        // The window colour setters used below exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.endcolor_light));
            getWindow().setStatusBarColor(getResources().getColor(R.color.endcolor_light));
        }

        SlidingUpPanelLayout _slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        _slidingUpPanelLayout.setPanelSlideListener(createPanelListener());

        commentPanel = findViewById(R.id.yroumlayout);

        tabRecycler = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        tabRecycler.setVisibility(View.VISIBLE);
        LinearLayoutManager tabsHorizontalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tabRecycler.setLayoutManager(tabsHorizontalLayoutManagaer);
        tabRecycler.setBackgroundColor(getResources().getColor(R.color.WhiteSmoke));

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current page built.
        viewPager.setOffscreenPageLimit(3);
        indicator = (CircleIndicator) findViewById(R.id.indicator);

        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        commentList = (RecyclerView) findViewById(R.id.recyclerView);

        commentInput = (LinkableEditText) findViewById(R.id.editText1);
        sendButton = (ImageView) findViewById(R.id.imageButton1);
        charCount = (TextView) findViewById(R.id.textchecksize);

        emptyText = (TextView) findViewById(R.id.text_yorumyok);
        titleText = (TextView) findViewById(R.id.name);

        commentInput.setTypeface(f_2.e(this, R.font.ds_m));

        commentLayoutManager = new LinearLayoutManager(context);
        commentLayoutManager.E2(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(commentLayoutManager);
        comments = new ArrayList<>();
        // The first adapter gets the empty list and a listener whose methods are all empty.
        // requestComments swaps in a new adapter bound to CommentListener once comments arrive, so
        // row taps before then do nothing.
        commentAdapter = new CommentAdapter(context, comments, commentList, userId, userName, "newsact", new CommentAdapter.CommentAdapterListener() {
            @Override
            public void onMenuClick(View view, int position) {

            }

            @Override
            public void onLikeCountClick(View view, int position) {

            }

            @Override
            public void onDislikeCountClick(View view, int position) {

            }

            @Override
            public void onYesClick(View view, int position) {

            }

            @Override
            public void onMentionClick(View view, int position) {

            }

            @Override
            public void onNoClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });
        commentList.setAdapter(commentAdapter);

        // A missing, null or empty "jsonstr" leaves the pager empty and selectedObjectId null. The
        // send button then shows an error, and refreshAll skips loading.
        if (bundle == null || bundle.getString("jsonstr") == null || bundle.getString("jsonstr").isEmpty()) {
            ToastUtils.showError(context, getResources().getString(R.string.hataolustu));
        } else {
            // Bundle.getInt returns 0 when "position" is absent, so the first item is selected.
            currentPosition = bundle.getInt("position");
            setNewsData(bundle.getString("jsonstr"), currentPosition);
        }

        // The toolbar image works as the back button.
        toolbarImage.setOnClickListener(new ClickHandler() {
            @Override
            public void onClicked(View view) {
                ((AppCompatActivity) context).onBackPressed();
            }
        });

        toolbarImage.setColorFilter(androidx.core.content.a.d(context, R.color.yumusaksiyah), PorterDuff.Mode.SRC_ATOP);

        // Two link rules, one for "#word" and one for "@word", share a colour and differ only in
        // the b_3 style argument.
        b_2 hashtagLink = new b_2(Pattern.compile("(#\\w+)"))
                .j(false)
                .h(Color.parseColor("#2676ff"))
                .i(b_2.b_3.NORMAL);

        b_2 mentionLink = new b_2(Pattern.compile("(@\\w+)"))
                .j(false)
                .h(Color.parseColor("#2676ff"))
                .i(b_2.b_3.BOLD);

        List<b_2> linkList = new ArrayList<>();
        linkList.add(hashtagLink);
        linkList.add(mentionLink);

        commentInput.a(linkList);

        swipeRefresh.setColorSchemeResources(R.color.yumusaksiyah);
        swipeRefresh.setOnRefreshListener(this::refreshAll);

        commentInput.c(new LinkableEditText.a() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Counts characters on every edit. 0 hides the counter, 1 to 500 show it in the normal
            // colour, and 501 or more show it in red, so 501 reads "501 / 500" in red. The send
            // button enforces the same 500 limit.
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    int size = commentInput.getText().toString().length();
                    if (size != 0) {
                        charCount.setVisibility(View.VISIBLE);
                    } else {
                        charCount.setVisibility(View.GONE);
                    }
                    if (!(size > 500)) {
                        charCount.setTextColor(getResources().getColor(R.color.yumusaksiyah));
                    } else {
                        charCount.setTextColor(getResources().getColor(R.color.Red));
                    }

                    String c = size + " / 500";
                    charCount.setText(c);

                    List<b_2> foundLinks = commentInput.getFoundLinks();
                    int sizeOf = foundLinks.size();
                    // mentionedUsers is rebuilt from scratch on each change. It joins the c()
                    // value of every found link with ", " and adds no trailing separator, so two
                    // links give "A, B".
                    mentionedUsers = "";

                    for (int i = 0; i < sizeOf; i++) {
                        mentionedUsers += foundLinks.get(i).c();
                        mentionedUsers += i < sizeOf - 1 ? ", " : "";
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        });

        sendButton.setOnClickListener(new ClickHandler() {
            @Override
            public void onClicked(View view) {
                // Checks run in this order and stop at the first failure: user name, user id,
                // selected object id, non-empty text, at most 500 characters, then connectivity.
                // Both identity checks show the same message.
                String commentText = commentInput.getText().toString();
                if (userName != null && !userName.equals("")) {
                    if (userId != null && !userId.equals("")) {
                        if (selectedObjectId != null && !selectedObjectId.equals("")) {
                            if (commentText != null && commentText.length() != 0) {
                                if (commentText.length() <= 500) {
                                    // When offline, no request is sent from here.
                                    if (ToastUtils.isOnline(News_Act.this))
                                        addComment(userId, commentText, selectedObjectId);
                                } else {
                                    ToastUtils.showMessage(context, getResources().getString(R.string.besyuz));
                                }
                            } else {
                                ToastUtils.showMessage(context, getResources().getString(R.string.bosolmaz));
                            }
                        } else {
                            ToastUtils.showError(context, getResources().getString(R.string.hata));
                        }
                    } else {
                        ToastUtils.showMessage(context, getResources().getString(R.string.kullaniciadihatali));
                    }
                } else {
                    ToastUtils.showMessage(context, getResources().getString(R.string.kullaniciadihatali));
                }
            }
        });



        adView = (AdView)findViewById(R.id.adView);
        // Ads are loaded and shown unless the stored "admin" value equals "true".
        String admin = configStore.getValue("admin");
        if(!admin.equals("true")) {
            adView.setVisibility(View.VISIBLE);
            adView.b(AdRequestFactory.create());
        } else {
            adView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with configStore.open() in onCreate.
        if(configStore != null) configStore.close();
        super.onDestroy();
    }

    /**
     * Parses newsJson as a JSON array of news objects into newsItems, installs a new pager adapter
     * and selects position. Each object needs all eight keys read below. A missing key throws
     * JSONException, which aborts the parse before the pager is set and shows an error toast.
     * position must index into the parsed list, since it picks selectedObjectId.
     */
    public void setNewsData(String newsJson, int position) {
        int size;
        int i;
        newsItems = new ArrayList<>();
        comments = new ArrayList<>();
        try {
            JSONArray ja = new JSONArray(newsJson);
            size = ja.length();
            for (i = 0; i < size; i++) {
                JSONObject j = ja.getJSONObject(i);
                if (j != null) {
                    String objectId = j.getString("objectid");
                    String imageUrl = j.getString("imgurl");
                    String videoUrl = j.getString("video");
                    String url = j.getString("url");
                    String title = j.getString("title");
                    String date = j.getString("description");
                    String time = j.getString("createdAt");
                    JSONArray datelist = j.getJSONArray("datelist");

                    NewsItem galleryItem = new NewsItem();
                    galleryItem.setImageUrl(imageUrl);
                    galleryItem.setTitle(title);
                    galleryItem.setUrl(url);
                    galleryItem.setDescription(date);
                    galleryItem.setObjectId(objectId);
                    galleryItem.setCreatedAt(time);
                    galleryItem.setVideo(videoUrl);
                    // The date list is kept as a JSON string; requestComments parses it again to
                    // build the tabs.
                    galleryItem.setDateList(datelist.toString());
                    newsItems.add(galleryItem);
                }
            }
            NewsPagerAdapter pagerAdapter = new NewsPagerAdapter(context, newsItems);

            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);

            // Sets the object that the first comment load and any post will target.
            selectedObjectId = newsItems.get(position).getObjectId();
            viewPager.setCurrentItem(position);

            indicator.setOnPageChangeListener(new ViewPager.j_2() {
                @Override
                public void a(int i, float v, int i1) {

                }

                @Override
                public void b(int i) {

                }

                @Override
                public void c(int i) {

                    if (emptyText != null) {
                        emptyText.setVisibility(View.GONE);
                    }
                    currentPosition = i;
                    selectedObjectId = newsItems.get(i).getObjectId();
                    // A new list also makes any in-flight loadMoreComments response for the old
                    // item fail its identity check and be dropped.
                    comments = new ArrayList<>();

                    if (commentAdapter != null) {
                        commentAdapter.setItems(comments);
                    }
                    commentInput.setEnabled(true);
                    sendButton.setVisibility(View.VISIBLE);
                    charCount.setVisibility(View.VISIBLE);
                    commentInput.setText("");

                    if (tabRecycler != null && tabRecycler.getVisibility() == View.VISIBLE) {
                        tabRecycler.setVisibility(View.GONE);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            // The toast appends the parser's exception message to the error text.
            ToastUtils.showError(context, getResources().getString(R.string.hataolustu) + e.getMessage());
        }
    }

    /**
     * Of these callbacks, only d and e change state; the others only log or do nothing.
     */
    private SlidingUpPanelLayout.e_2 createPanelListener() {
        return new SlidingUpPanelLayout.e_2() {
            @Override
            public void a(View panel, float slideOffset) {
            }

            @Override
            public void b(View panel) {
                Logger.log("News_F", "5");
            }

            @Override
            public void c(View panel) {
                Logger.log("News_F", "4");
            }

            @Override
            public void d(View panel) {
                // d clears panelExpanded so that the next e reloads comments. It also shows the
                // indicator again and restores the 18sp comments title.
                panelExpanded = false;
                Logger.log("News_F", "2");
                if (indicator != null && indicator.getVisibility() == View.GONE) {
                    indicator.setVisibility(View.VISIBLE);
                }
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleText.setText(getResources().getString(R.string.yorumlar));
            }

            @Override
            public void e(View panel) {
                // e acts only on its first call since d. It hides the indicator, shows the current
                // item's title at 14sp and, if online, loads comments for selectedObjectId. Later
                // calls just keep panelExpanded true.
                if (!panelExpanded) {
                    if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
                        indicator.setVisibility(View.GONE);
                    }
                    if (newsItems != null && newsItems.get(viewPager.getCurrentItem()) != null) {
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        titleText.setText(Html.fromHtml(newsItems.get(viewPager.getCurrentItem()).getTitle()));

                    }
                    if (ToastUtils.isOnline(News_Act.this))
                        loadComments(selectedObjectId, userId, userName);
                }
                panelExpanded = true;
            }
        };
    }

    /**
     * Posts content for selectedObjectId. On a non-zero status, it inserts the server's copy of
     * the comment at the top of the list. A non-cancelable progress dialog blocks input until the
     * response or the error dismisses it.
     */
    public void addComment(final String userid, final String content, final String selectedObjectId) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.yukleniyor));
        progressDialog.show();

        i_2 chatReq = new i_2(1, requestUrl, response -> {
            // The dialog is dismissed before parsing, so a JSON failure does not leave the screen
            // blocked.
            progressDialog.dismiss();
            try {

                JSONObject jsonObject = new JSONObject(response);
                int status = jsonObject.getInt("status");

                // Any status other than 0 counts as success. Status 0 shows the server's "content"
                // text if it is non-empty.
                if (status != 0) {
                    JSONObject data = jsonObject.getJSONObject("comment");
                    if (data != null) {
                        String commid = data.getString("uid");
                        String commentUserId = data.getString("userid");
                        String username = data.getString("username");
                        String name = data.getString("name");
                        String surname = data.getString("yer");
                        String commment = data.getString("content");
                        String date = data.getString("createdAt");
                        boolean choiceyes = data.getBoolean("choice_yes");
                        boolean choiceno = data.getBoolean("choice_no");
                        int yes = data.getInt("comyes");
                        int no = data.getInt("comno");

                        Comment changeComment = new Comment();
                        changeComment.setId(commid);
                        changeComment.setUserId(commentUserId);
                        changeComment.setUserName(username);
                        changeComment.setName(name);
                        changeComment.setYesCount(yes);
                        changeComment.setNoCount(no);
                        changeComment.setChoiceYes(choiceyes);
                        changeComment.setChoiceNo(choiceno);
                        changeComment.setStatus(0);
                        changeComment.setContent(commment);
                        changeComment.setCreatedAt(date);
                        changeComment.setViewType(1);
                        changeComment.setLocation(surname);

                        // Inserting at index 0 puts the new comment first. commentCount also
                        // rises, so the next page offset counts it.
                        comments.add(0, changeComment);
                        commentCount++;
                        // The adapter refresh waits 500 ms and the scroll to the top waits 1000
                        // ms, so the scroll comes after the refresh.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                commentAdapter.setItems(comments);
                            }
                        }, 500);
                    }
                    commentInput.setText("");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            commentList.scrollToPosition(0);
                        }
                    }, 1000);
                    if (comments.size() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(getResources().getString(R.string.hicyorumyok));
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }
                } else {
                    String message = jsonObject.getString("content");
                    if (message != null && !message.isEmpty()) {
                        ToastUtils.showMessage(News_Act.this, message);
                    }
                }

            } catch (JSONException e) {
                // Parse failures are only logged. The input keeps its text because the clearing
                // step is skipped.
                e.printStackTrace();
                Logger.log("CommentAdd", e.getMessage());
            }
        }, error -> {
            // On a network error, the text stays in the input so the user can send it again.
            ToastUtils.showError(News_Act.this, getResources().getString(R.string.intrnetbagyok));
            progressDialog.dismiss();
        }) {
            @Override
            protected Map<String, String> q() {
                // Sent with action "news_add". "found" carries mentionedUsers from the last text
                // change, and "comid" carries the object id captured when the send was pressed.
                Map<String, String> map = new HashMap<>();
                map.put("islem", "news_add");
                map.put("userid", userid);
                map.put("content", content);
                map.put("found", mentionedUsers);
                map.put("comid", selectedObjectId);
                map.putAll(NetworkManager.getInstance().getDefaultParams());

                return map;
            }
        };

        // Adding request to request queue
        chatReq.I(new d_2(50000, 1, 1f));
        NetworkManager.getInstance().addToRequestQueue(chatReq, "req_comadd");
    }


    /**
     * Posts requestComments to the refresh layout's message queue, so it runs later on the main
     * thread rather than inside the current callback.
     */
    public void loadComments(final String selectedObjectId, final String userId, final String userName) {

        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                requestComments(userId, userName, selectedObjectId);
            }
        });
    }

    /**
     * Loads the first page for selectedObjectId and rebuilds the list, adapter, tabs and input
     * state from it.
     */
    private void requestComments(final String userId, final String userName, final String selectedObjectId) {

        swipeRefresh.setRefreshing(true);
        // The list, count and loadingMore are reset before the request goes out. Any page response
        // still pending for the old list is then dropped by loadMoreComments' identity check.
        comments = new ArrayList<>();
        commentCount = 0;
        loadingMore = false;

        NewsLoadRequest chatReq = new NewsLoadRequest(this, 1, requestUrl, response -> {

            swipeRefresh.setRefreshing(false);

            try {

                JSONObject jsonObject = new JSONObject(response);
                int status = jsonObject.getInt("status");


                if (status == 1) {

                    hasNextPage = jsonObject.getBoolean("next");

                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    // Entries are appended in server order and counted. Ten entries give
                    // commentCount 10, the minimum that loadMore needs.
                    for (int r = 0; r < dataArray.length(); r++) {

                        JSONObject data = dataArray.getJSONObject(r);

                        String commid = data.getString("uid");
                        String postid = data.getString("postid");
                        String userid = data.getString("userid");
                        String username = data.getString("username");
                        String name = data.getString("name");
                        String surname = data.getString("yer");
                        String comment = data.getString("content");
                        String date = data.getString("createdAt");
                        boolean choiceyes = data.getBoolean("choice_yes");
                        boolean choiceno = data.getBoolean("choice_no");
                        int yes = data.getInt("comyes");
                        int no = data.getInt("comno");


                        Comment tempComment = new Comment();
                        tempComment.setId(commid);
                        tempComment.setUserId(userid);
                        tempComment.setUserName(username);
                        tempComment.setName(name);
                        tempComment.setContent(comment);
                        tempComment.setCreatedAt(date);
                        tempComment.setYesCount(yes);
                        tempComment.setNoCount(no);
                        tempComment.setChoiceYes(choiceyes);
                        tempComment.setChoiceNo(choiceno);
                        tempComment.setViewType(1);
                        tempComment.setStatus(0);
                        tempComment.setLocation(surname);
                        tempComment.setPostId(postid);


                        comments.add(tempComment);
                        commentCount++;

                    }

                    // A new adapter is made on each load. It binds CommentListener and a load-more
                    // listener that captures this load's userId and selectedObjectId.
                    commentAdapter = new CommentAdapter(context, comments, commentList, userId, userName, "newsact", new CommentListener(News_Act.this, userId));
                    commentAdapter.setOnLoadMoreListener(new CommentAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMore(userId, selectedObjectId);
                        }
                    });

                    commentList.setAdapter(commentAdapter);

                    if (commentCount == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(getResources().getString(R.string.hicyorumyok));
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }
                    // On success, the comment panel is made visible again if an earlier failed
                    // load had hidden it.
                    if (!commentPanel.isShown()) {
                        commentPanel.setVisibility(View.VISIBLE);
                    }



                    // Tabs come from the dateList of the item at currentPosition, not from
                    // selectedObjectId. A string of 10 characters or fewer, such as "[]", hides
                    // the tab bar.
                    String tabsJson = newsItems.get(currentPosition).getDateList();

                    if (tabsJson != null && tabsJson.length() > 10) {
                        tabs = new ArrayList<>();

                        try {
                            // The sentinel goes first, so server tabs start at index 1.
                            TabItem tempTab = new TabItem();
                            tempTab.setTitle(context.getResources().getString(R.string.dahaeski));
                            tempTab.setObjectId("dahaeski");
                            tabs.add(0, tempTab);

                            JSONArray jsonArray = new JSONArray(tabsJson);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                TabItem p2 = new TabItem();
                                p2.setTitle(obj.getString("title"));
                                p2.setObjectId(obj.getString("objectid"));
                                p2.setCommentable(obj.getBoolean("iscomment"));
                                tabs.add(p2);
                            }
                            if (tabs.size() != 0) {
                                tabRecycler.setVisibility(View.VISIBLE);
                                tabAdapter = new TabAdapter(context, tabs, tabs.size() - 1, (view, p) -> onTabClicked(view, p));
                                tabRecycler.setAdapter(tabAdapter);

                                // this.selectedObjectId is the activity field, not the parameter,
                                // because this inside the lambda is the activity. After a tab
                                // click, it holds that tab's id.
                                int position = indexOfTab(tabs, this.selectedObjectId);

                                // With no match, no tab is marked selected and the bar is not
                                // scrolled.
                                if (position != -1) {

                                    tabAdapter.setSelectedPosition(position);
                                    tabRecycler.getLayoutManager().x1(position);
                                }

                                TabItem item = position != -1 ? tabs.get(position) : null;

                                // If no tab matches, or the matching tab is commentable, input is
                                // enabled. A tab with "iscomment" false disables input, hides send
                                // and the counter, and fills the box with the R.string.bugunicin
                                // text.
                                if (item == null || item.isCommentable()) {
                                    commentInput.setEnabled(true);
                                    sendButton.setVisibility(View.VISIBLE);
                                    charCount.setVisibility(View.VISIBLE);
                                    commentInput.setText("");
                                } else {
                                    commentInput.setEnabled(false);
                                    sendButton.setVisibility(View.GONE);
                                    commentInput.setText(getResources().getString(R.string.bugunicin));
                                    charCount.setVisibility(View.GONE);
                                }
                            } else {
                                tabRecycler.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        tabRecycler.setVisibility(View.GONE);
                    }

                    // A non-empty "content" is shown as a toast even on success. A missing key
                    // throws into the outer catch after the list and tabs are already built.
                    String content = jsonObject.getString("content");
                    if (content != null && !content.isEmpty()) {
                        ToastUtils.showMessage(News_Act.this, content);
                    }
                } else {
                    // On any status other than 1, the server text goes into emptyText and the
                    // comment panel is hidden.
                    String content = jsonObject.getString("content");
                    if (content != null && !content.isEmpty()) {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(content);
                    }
                    if (commentPanel.isShown()) {
                        commentPanel.setVisibility(View.GONE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showError(News_Act.this, getResources().getString(R.string.hataolustu) + " Message : " + e.getMessage());
            }
        }, error -> {
            // On a network error, the spinner stops. The list stays empty, since it was reset
            // before the request.
            ToastUtils.showError(News_Act.this, getResources().getString(R.string.intrnetbagyok));
            swipeRefresh.setRefreshing(false);
        }, userId, selectedObjectId);
        // Adding request to request queue
        chatReq.I(new d_2(50000, 1, 1f));
        NetworkManager.getInstance().addToRequestQueue(chatReq, "req_load");
    }

    private void loadMore(final String userId, final String selectedObjectId) {


        Logger.log("haint", "Load More");
        // Paging needs all three: at least 10 comments already loaded, the server's last "next"
        // flag true, and no page in flight. loadingMore is set here and cleared when the
        // response removes the null placeholder or a fresh load starts.
        if (commentCount >= 10 && hasNextPage && !loadingMore) {

            // The check against commentLayoutManager and commentAdapter and the connectivity check
            // must also pass. A null placeholder is then appended and shown, and commentCount is
            // sent as the offset, so with 10 comments loaded the request asks for next=10.
            if (commentLayoutManager.a2() != commentAdapter.d() - 1 && ToastUtils.isOnline(News_Act.this)) {

                loadingMore = true;
                comments.add(null);
                commentAdapter.setItems(comments);

                loadMoreComments(userId, selectedObjectId, commentCount);
            }
        }
    }

    public void loadMoreComments(final String userId, final String selectedObjectId, final int next) {

        // requestList pins the list this request belongs to. If requestComments, setNewsData or a
        // page change has replaced comments by the time the response or error arrives, the result
        // is discarded.
        final List<Comment> requestList = comments;
        i_2 chatReq = new i_2(1, requestUrl, response -> {
            if (requestList != comments) return;
            try {

                JSONObject jsonObject = new JSONObject(response);
                int status = jsonObject.getInt("status");

                // remove(null) drops the first null and returns false if there is none.
                // loadingMore is reset only when a placeholder was actually removed. On a network
                // error neither happens, so the placeholder and flag stay until a retry succeeds or
                // a fresh load starts.
                boolean e = comments.remove(null); // Will return false if not present
                if (e) {
                    commentAdapter.setItems(comments);
                    loadingMore = false;
                }

                // Each appended comment raises commentCount, so the next offset follows. For
                // example, 10 loaded plus 10 more makes the next request send 20.
                if (status == 1) {

                    hasNextPage = jsonObject.getBoolean("next");
                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);

                        String commid = data.getString("uid");
                        String userid = data.getString("userid");
                        String username = data.getString("username");
                        String name = data.getString("name");
                        String surname = data.getString("yer");
                        String commment = data.getString("content");
                        String date = data.getString("createdAt");
                        boolean choiceyes = data.getBoolean("choice_yes");
                        boolean choiceno = data.getBoolean("choice_no");
                        int yes = data.getInt("comyes");
                        int no = data.getInt("comno");

                        Comment tempComment = new Comment();
                        tempComment.setId(commid);
                        tempComment.setUserId(userid);
                        tempComment.setUserName(username);
                        tempComment.setName(name);
                        tempComment.setYesCount(yes);
                        tempComment.setNoCount(no);
                        tempComment.setChoiceYes(choiceyes);
                        tempComment.setChoiceNo(choiceno);
                        tempComment.setContent(commment);
                        tempComment.setCreatedAt(date);
                        tempComment.setViewType(1);
                        tempComment.setLocation(surname);

                        comments.add(tempComment);
                        commentCount++;

                    }
                    commentAdapter.setItems(comments);
                    commentAdapter.setLoaded();
                } else {
                    // On a non-1 status, the server text is shown. The placeholder was already
                    // removed above, so loadingMore is false and paging can be tried again.
                    ToastUtils.showMessage(News_Act.this, jsonObject.getString("content"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showError(News_Act.this, getResources().getString(R.string.hataolustu) + e.getMessage());
            }


        }, error -> {

            if (requestList != comments) return;
            // On a network error, the placeholder stays and loadingMore stays true. The retry
            // listener repeats this same offset through retryLoadMore.
            commentAdapter.showLoadError();

            commentAdapter.setOnRetryListener(new CommentAdapter.OnRetryListener() {
                @Override
                public void onRetry(ImageView view, ProgressBar progressBar) {


                    retryLoadMore(userId, selectedObjectId, next, view, progressBar);
                }
            });

        }) {
            @Override
            protected Map<String, String> q() {
                // Uses the same action as the first load, plus "next" as the number of comments
                // already held when the page was asked for.
                Map<String, String> map = new HashMap<>();
                map.put("islem", "news_load");
                map.put("userid", userId);
                map.put("comid", selectedObjectId);
                map.put("next", String.valueOf(next));
                map.putAll(NetworkManager.getInstance().getDefaultParams());

                return map;
            }
        };
        // Adding request to request queue
        chatReq.I(new d_2(50000, 1, 1f));
        NetworkManager.getInstance().addToRequestQueue(chatReq, "req_loadmore");
    }

    /**
     * When offline, nothing changes and the retry image stays. When online, the retry image is
     * swapped for the progress bar and the request is repeated with the same offset, without
     * adding a second placeholder.
     */
    private void retryLoadMore(final String userId, final String selectedObjectId, final int next, ImageView view, ProgressBar progressBar) {

        if (ToastUtils.isOnline(News_Act.this)) {
            view.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadMoreComments(userId, selectedObjectId, next);
        }
    }

    /**
     * Sends a choice for one comment to the choice endpoint and overwrites the comment at list
     * index thisitem with the server's updated copy. CommentListener passes 1 from onYesClick and
     * 2 from onNoClick.
     */
    public void sendChoice(final String userId, final String selectedObjectId, final int choice, final int thisitem, final String itemuserid) {

        i_2 req = new i_2(1, AppConfig.getChoiceUrl(), response -> {
            Logger.log("Choiceeee", choice + "");
            try {
                JSONObject jsonObject = new JSONObject(response);
                int status = jsonObject.getInt("status");
                // "content" is read before the status check. A response without it goes to the
                // catch even when the status is non-zero, and nothing is updated.
                String content = jsonObject.getString("content");

                if (status != 0) {
                    // Only the first element of "data" is used.
                    JSONArray dataArray1 = jsonObject.getJSONArray("data");
                    JSONObject data2 = dataArray1.getJSONObject(0);
                    String commid = data2.getString("uid");
                    String userid = data2.getString("userid");
                    String username = data2.getString("username");
                    String name = data2.getString("name");
                    String surname = data2.getString("yer");
                    String comment = data2.getString("content");
                    String date = data2.getString("createdAt");
                    boolean choiceyes = data2.getBoolean("choice_yes");
                    boolean choiceno = data2.getBoolean("choice_no");
                    int yes = data2.getInt("comyes");
                    int no = data2.getInt("comno");
                    // The row is updated only while thisitem is still below the list size. With 3
                    // comments left and thisitem 5, the response is ignored. The match is by
                    // position, not by id, and a null placeholder at that index is also skipped.
                    Comment item = thisitem < comments.size() ? comments.get(thisitem) : null;
                    if (item != null) {
                        item.setId(commid);
                        item.setUserId(userid);
                        item.setUserName(username);
                        item.setName(name);
                        item.setContent(comment);
                        item.setCreatedAt(date);
                        item.setYesCount(yes);
                        item.setNoCount(no);
                        item.setChoiceYes(choiceyes);
                        item.setChoiceNo(choiceno);
                        item.setLocation(surname);

                        comments.set(thisitem, item);
                        commentAdapter.setItems(comments);
                    }
                } else {
                    if (content != null && !content.isEmpty()) {
                        ToastUtils.showMessage(News_Act.this, content);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.log("Choiceeee", e.getMessage());
            }
        }, error -> ToastUtils.showError(News_Act.this, getResources().getString(R.string.intrnetbagyok))) {
            @Override
            protected Map<String, String> q() {
                Map<String, String> map = new HashMap<>();
                map.put("islem", "choice");
                map.put("userid", userId);
                map.put("comid", selectedObjectId);
                map.put("itemuserid", itemuserid);
                // The choice is sent as its decimal string, for example "1".
                map.put("choice", String.valueOf(choice));
                map.putAll(NetworkManager.getInstance().getDefaultParams());

                return map;
            }
        };
        // Adding request to request queue
        req.I(new d_2(50000, 1, 1f));
        NetworkManager.getInstance().addToRequestQueue(req, "req_yesno");
    }

    /**
     * Shows NewsCommentDialog with this activity as its dismiss listener. onDismiss then receives
     * the dialog's selid.
     */
    public void showCommentDialog() {
        NewsCommentDialog dialog = new NewsCommentDialog();
        dialog.setListener(this);
        dialog.F1(((FragmentActivity) context).s().a(), "dialog");
        Logger.log("News_FFFFFF", "Show");
    }

    /**
     * Linear search that returns the first tab whose objectId equals selectedObjectId, or -1.
     * Because the sentinel sits at 0, a selectedObjectId of "dahaeski" matches index 0.
     */
    public int indexOfTab(List<TabItem> l, String selectedObjectId) {
        for (int i = 0; i < l.size(); i++) {
            TabItem item = l.get(i);
            String id = item.getObjectId();
            if (id.equals(selectedObjectId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDismiss(String selid) {
        String title = "Safak";
        String objectId = title + selid;
        loadComments(objectId, userId, userName);
        tabAdapter.setSelectedPosition(0);
        Logger.log("News_FFFFFF", "Dissmis");
    }

    /**
     * Pager adapter over the NewsItem list. d reports the list size, h inflates one page per
     * position and adds it to the container, i matches a page view to its key, and a removes the
     * page view. The view fields point at the page built last, because h overwrites them on every
     * call.
     */
    public static class NewsPagerAdapter extends androidx.viewpager.widget.a {
        Context context;
        List<NewsItem> items;
        LayoutInflater inflater;
        int screenwidth;
        TextView dateText;
        TextView descriptionText;
        ImageView coverImage;
        ImageView playIcon;

        public NewsPagerAdapter(Context c, List<NewsItem> i) {
            context = c;
            items = i;
            // The context must be an Activity; the cast throws ClassCastException otherwise. The
            // screen width is read once, here.
            Activity a = (Activity) c;
            screenwidth = a.getWindowManager().getDefaultDisplay().getWidth();
        }

        @Override
        public int d() {
            return items.size();
        }

        @Override
        public boolean i(View view, Object object) {
            // h returns the inflated layout itself as the key, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object h(ViewGroup container, int position) {
            inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.news_list_item, container,
                    false);
            coverImage = (ImageView) layout.findViewById(R.id.image_kapak);
            descriptionText = (TextView) layout.findViewById(R.id.text_description);
            dateText = (TextView) layout.findViewById(R.id.text_date);
            playIcon = layout.findViewById(R.id.img_play);
            NewsItem item = items.get(position);
            String coverUrl = item.getImageUrl();
            String videoUrl = item.getVideo();
            String description = item.getDescription();
            String date = item.getCreatedAt();

            // The play icon shows only for items with a non-empty video URL.
            if (videoUrl != null && !videoUrl.isEmpty()) {
                playIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.GONE);
            }


            if (coverUrl != null && !coverUrl.isEmpty()) {
                coverImage.setOnClickListener(new ClickHandler() {
                    @Override
                    public void onClicked(View view) {

                    }
                });
                // The image chain runs only when coverUrl is non-empty; otherwise the view keeps
                // its layout default.
                d.g.a.t.q(context)
                        .l(coverUrl).f().a()
                        .c(Bitmap.Config.RGB_565)
                        .o(R.color.yumusaksiyah).h(coverImage);
            }

            // An empty description falls back to the R.string.intrnetbagyok text, and an empty
            // date falls back to "-".
            if (description != null && !description.isEmpty()) {
                descriptionText.setText(Html.fromHtml(description));
            } else {
                descriptionText.setText(context.getResources().getString(R.string.intrnetbagyok));
            }

            if (date != null && !date.isEmpty()) {
                dateText.setText(Html.fromHtml(date));
            } else {
                dateText.setText("-");
            }

            // Cover height is width × 9 / 14. A width of 1080 px gives 1080 / 14 × 9 = 694.28…,
            // which is truncated to 694.
            coverImage.setLayoutParams(new FrameLayout.LayoutParams(screenwidth, (int) (((float) screenwidth / 14f) * 9f)));

            container.addView(layout);

            return layout;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {

            // Removes the page view that h added and returned as the key.
            container.removeView((View) object);
        }
    }

    private void onTabClicked(View mainLayout, int position) {
        // -1 is ignored, and clicks while offline do nothing. The clicked tab's id becomes
        // selectedObjectId before the branch, so choosing the sentinel sets it to "dahaeski" while
        // the dialog is shown.
        if (position == -1) return;
        if (ToastUtils.isOnline(News_Act.this)) {
            TabItem tab = tabs.get(position);
            selectedObjectId = tab.getObjectId();
            if (selectedObjectId.equals("dahaeski")) {
                showCommentDialog();
            } else {
                loadComments(selectedObjectId, userId, userName);
                tabAdapter.setSelectedPosition(position);


            }
        }
    }

    private void refreshAll() {
        // When offline, the spinner the swipe started is stopped here, since no request will clear
        // it. When online, requestComments' response or error clears it.
        if (ToastUtils.isOnline(News_Act.this)) {
            if (selectedObjectId != null) {
                loadComments(selectedObjectId, userId, userName);
            }
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }


}
