/*
 * Shows the comments filed under one hashtag, fetched from the server page by page into a
 * RecyclerView with pull-to-refresh. loadHashtag posts fetchFirstPage. That method resets
 * comments, loadedCount and loadingMore and sends a HashtagRequest. onFirstPageLoaded then
 * flattens the response so that each top-level comment (type 0) is followed by its replies (type
 * 1), and builds a new CommentAdapter and CommentListener. When the adapter asks for more,
 * loadMore appends a null placeholder and calls fetchPage with loadedCount as the offset.
 * onMoreCommentsLoaded removes the placeholder and appends the page. sendChoice posts a vote, and
 * onChoiceLoaded rewrites the voted row in place.
 */
package com.lannetec.comments;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.lannetec.sfksyr.R;
import com.lannetec.sfksyr.kutup.AdRequestFactory;
import com.lannetec.sfksyr.kutup.AppConfig;
import com.lannetec.sfksyr.kutup.ClickHandler;
import com.lannetec.sfksyr.kutup.Logger;
import com.lannetec.sfksyr.kutup.ToastUtils;
import com.lannetec.sfksyr.note.ConfigStore;
import com.lannetec.sfksyr.NetworkManager;

import d.a.a.d_2;
import d.a.a.k;
import d.a.a.r;
import d.a.a.t.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HashtagAct extends AppCompatActivity {

	SessionManager userSession;
	Toolbar toolbar;
	TextView toolbarTitle;
	ImageView toolbarImage;
    /**
     * Read from the launching intent's "hashtag" extra; it stays null when the intent has no
     * extras.
     */
    String hashtag;

	SwipeRefreshLayout swipeRefresh;
	RecyclerView commentList;
	/**
	 * Null until a successful first-page response creates it; replaced on every later one.
	 */
	CommentAdapter adapter;
	/**
	 * A flat list shared with the adapter and CommentListener, holding top-level comments each
	 * followed by their replies, plus a null entry at the end while a page loads. fetchFirstPage
	 * replaces the list object, and fetchPage uses that to recognise outdated page responses.
	 */
	List<Comment> comments;
    LinearLayoutManager layoutManager;
    /**
     * Copied from the "next" flag of the latest successful response; loadMore does nothing while
     * it is false.
     */
    boolean hasNext;
    /**
     * True while the null placeholder sits at the end of the list; cleared when a page response
     * removes it or a full reload starts.
     */
    boolean loadingMore;
    /**
     * Counts top-level comments only and is sent as the "next" offset of the following page.
     * Example: a first page of 10 comments with 25 replies leaves it at 10, so the next request
     * sends next=10.
     */
    int loadedCount = 0;
    /**
     * All three requests go to this one URL; only their "islem" values differ.
     */
    String serverUrl;
	TextView emptyText;
	AdView adView;
	ConfigStore adSettings;
	@Override
	public void onBackPressed() {
        finish();
		super.onBackPressed();
	}
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hashtag_layout);
        Bundle extras = getIntent().getExtras();

		userSession = new SessionManager(this);
		serverUrl = AppConfig.getServerUrl();
		adSettings = new ConfigStore(this);
		adSettings.init();
		// The status and navigation bar colors can only be set on Lollipop and later, so older
		// devices keep the theme colors.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = HashtagAct.this.getWindow();
			window.setNavigationBarColor(HashtagAct.this.getResources().getColor(R.color.endcolor_light));
			window.setStatusBarColor(HashtagAct.this.getResources().getColor(R.color.endcolor_light));
		}
        // Views must be bound before the extras block below, which uses toolbarTitle, toolbarImage
        // and swipeRefresh.
        init_views();

        // Without extras, no listeners are attached and nothing is loaded; only the ad setup below
        // runs.
        if (extras != null) {
			hashtag = extras.getString("hashtag");
			toolbarTitle.setText(hashtag);
			toolbarImage.setOnClickListener(new ClickHandler() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            swipeRefresh.setOnRefreshListener(this::refreshComments);

			// Offline, the list stays empty with no adapter until a refresh succeeds.
			if (ToastUtils.isOnline(HashtagAct.this))loadHashtag("hashtag", userSession.getUserId(), userSession.getSessionKey(), hashtag);

		}
		adView = findViewById(R.id.adView);
		// The ad view is shown unless the stored "admin" setting equals "true"; otherwise it is
		// hidden.
		if (!adSettings.getString("admin").equals("true"))
		{
			adView.setVisibility(View.VISIBLE);
			adView.b(AdRequestFactory.createAdRequest());
		}else adView.setVisibility(View.GONE);
    }
	private void init_views() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarImage = toolbar.findViewById(R.id.imagetool);
		toolbarTitle = toolbar.findViewById(R.id.texttool);

		swipeRefresh = findViewById(R.id.swipe_refresh_layout);
		commentList = findViewById(R.id.recyclerView);
		emptyText = findViewById(R.id.textViewarkadasyok);

		layoutManager = new LinearLayoutManager(this);
		commentList.setLayoutManager(layoutManager);
		commentList.setHasFixedSize(true);
	}
    private void refreshComments() {
        if(ToastUtils.isOnline(this)){
            loadHashtag("hashtag", userSession.getUserId(), userSession.getSessionKey(), hashtag);
        }else {
            // Offline, no request is sent, so the spinner started by the swipe gesture has to be
            // stopped here.
            if (swipeRefresh.isShown()) {
                swipeRefresh.setRefreshing(false);
            }
        }

    }
    private void loadMore(String userId, String hashtag) {
        Logger.log("haint", "Load More");

        // Paging stops when fewer than 10 top-level comments are loaded or the last response said
        // next was false. For example, with loadedCount at 7 it returns at once.
        if (loadedCount < 10 || !hasNext) {
            return;
        }
        // The flag keeps more than one placeholder from being appended while a page is pending.
        if (!loadingMore) {
            // Add a loading placeholder unless the last item is already visible.
            if (layoutManager.a2() != adapter.d() - 1) {
                loadingMore = true;
                comments.add(null);
                adapter.setItems(comments);
            }
        }

        // Offline, no request is made; the placeholder and loadingMore stay set until a later
        // response or a full reload clears them.
        if (ToastUtils.isOnline(this)) {
            // The offset is loadedCount read at this moment; replies do not advance it.
            fetchPage(userId, loadedCount, hashtag);
        }
    }
    /**
     * Hides the loading row and registers a retry that resends the same page with the original
     * offset currentCount. The null placeholder stays in comments and loadingMore stays true, so
     * loadMore adds no second one.
     */
    private void handleLoadMoreError(String userId, int currentCount, String hashtag, r error) {
        adapter.hideLoading();
        adapter.setRetryListener((retryButton, progressBar) -> {
            showLoadingAndFetch(userId, currentCount, hashtag, retryButton, progressBar);
        });
    }

    private void showLoadingAndFetch(String userId, int currentCount, String hashtag, ImageView retryButton, ProgressBar progressBar) {
        // Offline, a retry tap is ignored and the retry button stays visible.
        if (!ToastUtils.isOnline(this)) {
            return;
        }
        // Swaps the retry button for the progress bar before the request goes out.
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        fetchPage(userId, currentCount, hashtag);
    }
    private void onMoreCommentsLoaded(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            int success = jsonResponse.getInt("status");

            // Eğer bir "null" değeri eklenmişse, bu değeri listeden çıkaralım.
            if (comments.remove(null)) {
                adapter.setItems(comments);
                loadingMore = false;
            }

            if (success == 1) {
                // Only a status of exactly 1 is treated as success here; the first page accepts
                // any nonzero status.
                hasNext = jsonResponse.getBoolean("next");

                JSONArray jsonArray = jsonResponse.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // A missing key throws JSONException. Comments parsed earlier in this page
                    // stay in the list, and the catch below shows the error.
                    JSONArray niceArray = object.getJSONArray("comments");

                    String uid = object.getString("uid");
                    String userId = object.getString("userid");
                    String username = object.getString("username");
                    String name = object.getString("name");
                    String yer = object.getString("yer");
                    String content = object.getString("content");
                    String createdAt = object.getString("createdAt");
                    boolean choiceYes = object.getBoolean("choice_yes");
                    boolean choiceNo = object.getBoolean("choice_no");
                    int comSize = object.getInt("comsize");
                    int comYes = object.getInt("comyes");
                    int comno = object.getInt("comno");

                    Comment comment = new Comment();
                    comment.setUid(uid);
                    comment.setUserId(userId);
                    comment.setUsername(username);
                    comment.setName(name);
                    comment.setComYes(comYes);
                    comment.setComNo(comno);
                    comment.setChoiceYes(choiceYes);
                    comment.setChoiceNo(choiceNo);
                    comment.setComSize(comSize);
                    comment.setContent(content);
                    comment.setType(0);
                    comment.setCreatedAt(createdAt);
                    comment.setYer(yer);
                    comments.add(comment);

                    // Replies are appended right after their parent, with type 1, comSize 0 and
                    // postId set, which is the layout CommentListener relies on when deleting.
                    for (int j = 0; j < niceArray.length(); j++) {
                        JSONObject object1 = niceArray.getJSONObject(j);
                        String uid1 = object1.getString("uid");
                        String postid = object1.getString("postid");
                        String user_id = object1.getString("userid");
                        String username1 = object1.getString("username");
                        String name1 = object1.getString("name");
                        String yer1 = object1.getString("yer");
                        String content1 = object1.getString("content");
                        String createdAt1 = object1.getString("createdAt");
                        boolean choice_yes = object1.getBoolean("choice_yes");
                        boolean choice_no = object1.getBoolean("choice_no");
                        int comyes = object1.getInt("comyes");
                        int comno1 = object1.getInt("comno");

                        Comment comment1 = new Comment();
                        comment1.setUid(uid1);
                        comment1.setUserId(user_id);
                        comment1.setName(name1);
                        comment1.setUsername(username1);
                        comment1.setContent(content1);
                        comment1.setCreatedAt(createdAt1);
                        comment1.setComYes(comyes);
                        comment1.setComNo(comno1);
                        comment1.setChoiceYes(choice_yes);
                        comment1.setChoiceNo(choice_no);
                        comment1.setComSize(0);
                        comment1.setType(1);
                        comment1.setYer(yer1);
                        comment1.setPostId(postid);
                        comments.add(comment1);
                    }
                    // Advances once per top-level comment. Example: a page of 10 comments with 2
                    // replies each adds 30 entries but raises loadedCount by 10.
                    loadedCount++;
                }
                adapter.setItems(comments);

                adapter.onDataLoaded();
            } else {
                // On failure, the server's content text is shown, and hasNext keeps its earlier
                // value.
                String on_error_content = jsonResponse.getString("content");
                ToastUtils.showToast(this, on_error_content);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, getResources().getString(R.string.hataolustu)+e.getMessage());

        }
    }
    /**
     * Requests the page starting at offset current. A successful response is parsed only if
     * comments is still the list from the time of the request; a failure goes to
     * handleLoadMoreError with the same offset, for retry.
     */
    public void fetchPage(String userid, int current, String hashtag) {
            // A page for a list that a full reload has since replaced is dropped.
            final List<Comment> pageList = comments;
            k<String> loadstringreq = new i_2(1,
                    serverUrl, response -> { if (pageList == comments) onMoreCommentsLoaded(response); }, error -> handleLoadMoreError(userid, current, hashtag, error)) {
				@Override
				protected Map<String, String> q() {
					Map<String, String> params = new HashMap<>();
					params.put("islem","hashtag");
					params.put("userid", userid);
					params.put("hashtag", hashtag);
					// The offset travels as "next"; HashtagRequest sends 0 for the first page.
					params.put("next", String.valueOf(current));
					// The common parameters are added last, so they override any entry with the
					// same name.
					params.putAll(NetworkManager.getInstance().getCommonParams());
					return params;
				}
			};
			loadstringreq.I(new d_2(50000, 1, 1.0f));
			NetworkManager.getInstance().addToRequestQueue(loadstringreq, "req_loadmore");

    }
	public void loadHashtag(String islem, String userid, String sessionKey,String hashtag) {
		// View.post defers fetchFirstPage to the UI thread after the current code returns;
		// CommentListener also reaches this from a menu callback.
		swipeRefresh.post(() -> fetchFirstPage(hashtag, userid, sessionKey, islem));
	}
	private void fetchFirstPage(String hashtag, String userid, String sessionKey, String islem) {

		swipeRefresh.setRefreshing(true);
		// A new list object rather than clear(), so a page response still in flight fails
		// fetchPage's identity check and is dropped. loadingMore is reset because the placeholder
		// went with the old list.
		comments = new ArrayList<>();
		loadedCount = 0;
		loadingMore = false;
		k<String> loadstringreq = new HashtagRequest(this, 1,
				serverUrl, response -> {
            onFirstPageLoaded(hashtag, userid, sessionKey, islem, response);
        }, this::onFirstPageError, islem, userid, hashtag);
		loadstringreq.I(new d_2(50000, 1, 1.0f));
		NetworkManager.getInstance().addToRequestQueue(loadstringreq, "req_sozload");
	}
    private void onFirstPageError(r error) {
        ToastUtils.showToast(this,getResources().getString(R.string.intrnetbagyok));
        // Stops the spinner that fetchFirstPage started.
        swipeRefresh.setRefreshing(false);
    }
	private void onFirstPageLoaded(String hashtag, String userid, String sessionKey, String islem, String response) {

		// Stopped before parsing, so the spinner also ends when the response turns out to be
		// malformed.
		swipeRefresh.setRefreshing(false);

		try {
			JSONObject jsonResponse = new JSONObject(response);
			int success = jsonResponse.getInt("status");
			// "total" is read before the status check, so a response without it throws and nothing
			// below runs, even on failure.
			int total = jsonResponse.getInt("total");
			if (success!=0){
				hasNext = jsonResponse.getBoolean("next");

				JSONArray jsonArray = jsonResponse.getJSONArray("data");
				// Example: hashtag "abc" with a total of 42 sets the title "abc (42)".
				String top = hashtag + " (" + total + ")";
				toolbarTitle.setText(top);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					JSONArray niceArray = object.getJSONArray("comments");

					String uid = object.getString("uid");
					String user_id = object.getString("userid");
					String username = object.getString("username");
					String name = object.getString("name");
					String yer = object.getString("yer");
					String content = object.getString("content");
					String createdAt = object.getString("createdAt");
					boolean choiceYes = object.getBoolean("choice_yes");
					boolean choiceNo = object.getBoolean("choice_no");
					int comSize = object.getInt("comsize");
					int comYes = object.getInt("comyes");
					int comno = object.getInt("comno");

					Comment comment = new Comment();
					comment.setUid(uid);
					comment.setUserId(user_id);
					comment.setName(name);
					comment.setUsername(username);
					comment.setComYes(comYes);
					comment.setComNo(comno);
					comment.setChoiceYes(choiceYes);
					comment.setChoiceNo(choiceNo);
					comment.setComSize(comSize);
					comment.setContent(content);
					comment.setType(0);
					comment.setYer(yer);
					comment.setCreatedAt(createdAt);
					comments.add(comment);

					for (int j = 0; j < niceArray.length(); j++) {
						JSONObject object1 = niceArray.getJSONObject(j);
						String uid1 = object1.getString("uid");
						String postid = object1.getString("postid");
						String userId1 = object1.getString("userid");
						String username1 = object1.getString("username");
						String name1 = object1.getString("name");
						String yer1 = object1.getString("yer");
						String content1 = object1.getString("content");
						String createdAt1 = object1.getString("createdAt");
						boolean choice_yes = object1.getBoolean("choice_yes");
						boolean choice_no = object1.getBoolean("choice_no");
						int comyes = object1.getInt("comyes");
						int comno1 = object1.getInt("comno");

						Comment comment1 = new Comment();
						comment1.setUid(uid1);
						comment1.setUserId(userId1);
						comment1.setName(name1);
						comment1.setUsername(username1);
						comment1.setContent(content1);
						comment1.setCreatedAt(createdAt1);
						comment1.setComYes(comyes);
						comment1.setComNo(comno1);
						comment1.setChoiceYes(choice_yes);
						comment1.setChoiceNo(choice_no);
						comment1.setComSize(0);
						comment1.setType(1);
						comment1.setYer(yer1);
						comment1.setPostId(postid);
						comments.add(comment1);
					}
					loadedCount++;
				}
				// A new adapter and listener on every load, so the listener captures this load's
				// userid, islem, sessionKey and hashtag.
				adapter = new CommentAdapter(this, comments, commentList, userid, sessionKey, "hashtagact", new CommentListener(this, userid, islem, sessionKey, hashtag));
				adapter.setOnLoadMoreListener(() -> {
					loadMore(userid, hashtag);
				});
				commentList.setAdapter(adapter);

				// loadedCount stays 0 when "data" is empty, and the empty-state text is shown.
				if (loadedCount == 0) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
				}
				// On success, "content" is read and shown only if non-empty; a missing key is
				// caught after the adapter is already installed.
				String on_error_content = jsonResponse.getString("content");
				if (on_error_content!=null && !on_error_content.isEmpty())
					ToastUtils.showMessage(this,on_error_content);
			} else {
				String on_error_content = jsonResponse.getString("content");
				if (on_error_content!=null && !on_error_content.isEmpty())
					ToastUtils.showMessage(this,on_error_content);
				// The new list is emptied. The adapter is told only if an earlier load created it.
				comments.clear();
				if (adapter != null) adapter.setItems(comments);
				if (loadedCount == 0) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			Logger.log("MyComFrag","hata : "+e.getMessage());
		}
	}
	/**
	 * Posts one vote for comid. The choice value is whatever CommentListener passed (1 or 2).
	 * position is only carried to the success handler.
	 */
	public void sendChoice(String userid, String comid, int choice, int position, String itemuserid) {

		k<String> loadstringreq = new i_2(1,
				serverUrl, response -> {
            onChoiceLoaded(choice, position, response);
        }, this::onChoiceError) {
			@Override
			protected Map<String, String> q() {
				Map<String, String> params = new HashMap<>();
				params.put("islem","choice");
				params.put("userid", userid);
				params.put("comid", comid);
				params.put("itemuserid", itemuserid);
				params.put("choice", String.valueOf(choice));
				params.putAll(NetworkManager.getInstance().getCommonParams());
				return params;
			}
		};

		loadstringreq.I(new d_2(50000, 1, 1.0f));
		NetworkManager.getInstance().addToRequestQueue(loadstringreq, "req_yesno");

	}
	private void onChoiceError(r error) {
        ToastUtils.showToast(this,getResources().getString(R.string.intrnetbagyok));
	}
	private void onChoiceLoaded(int choice, int position, String response) {
		Logger.log("Choiceeee", String.valueOf(choice));

		try {
			JSONObject jsonResponse = new JSONObject(response);
			int success = jsonResponse.getInt("status");
			// "content" is read before the status check, so its absence aborts a successful
			// response too.
			String on_error_content = jsonResponse.getString("content");
			if (success!=0){
				JSONArray jsonArray = jsonResponse.getJSONArray("data");
				// Only the first element of "data" is used.
				JSONObject object = jsonArray.getJSONObject(0);
				String uid = object.getString("uid");
				String userId = object.getString("userid");
				String username = object.getString("username");
				String name = object.getString("name");
				String yer = object.getString("yer");
				String content = object.getString("content");
				String createdAt = object.getString("createdAt");
				boolean choiceYes = object.getBoolean("choice_yes");
				boolean choiceNo = object.getBoolean("choice_no");
				int comSize = object.getInt("comsize");
				int comYes = object.getInt("comyes");
				int comNo = object.getInt("comno");

				// The bounds check covers a list that has shrunk since the vote, for example after
				// a delete or a reload. A null placeholder at that index also skips the update.
				Comment comment = position < comments.size() ? comments.get(position) : null;
				if (comment!=null){
					// Only the fields listed here are overwritten; type and postId keep their
					// values, so a reply stays a reply.
					comment.setUid(uid);
					comment.setUserId(userId);
					comment.setUsername(username);
					comment.setName(name);
					comment.setComYes(comYes);
					comment.setComNo(comNo);
					comment.setChoiceYes(choiceYes);
					comment.setChoiceNo(choiceNo);
					comment.setComSize(comSize);
					comment.setContent(content);
					comment.setCreatedAt(createdAt);
					comment.setYer(yer);

					comments.set(position, comment);
					adapter.setItems(comments);
				}

			}else {
				if (on_error_content!=null && !on_error_content.isEmpty())
					ToastUtils.showToast(this,on_error_content);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Logger.log("Choiceeee",e.getMessage());
		}
	}
    @Override
    protected void onDestroy() {
        if (adSettings != null) {
            // Pairs with the init() call made on adSettings in onCreate.
            adSettings.close();
        }
        super.onDestroy();
    }

}
