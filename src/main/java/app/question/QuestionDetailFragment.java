/*
 * Shows one question with its paged answers and a reply bar, fetching data through
 * PostApi.requestSozDetail. The first onResume calls showLoadingAndLoad, which shows a shimmer and
 * calls loadDetail; onDetailLoaded then fills the header from the returned bundle and installs a
 * new answers list and adapter. Scrolling to the end runs loadMoreAnswers, which appends pages
 * using loadedCount as the offset, and a swipe runs a full reload. The send button posts a reply
 * to the question, or to an answer picked through AnswerActionListener, then reloads. A window
 * insets listener keeps the bar above the keyboard until onDestroyView removes it.
 */
package app.question;

import app.home.PostAdapter;
import app.home.PostApi;
import app.ui.AppHelper;
import app.ui.BooleanCallback;
import app.ui.DebouncedClickListener;
import app.ui.DialogHelper;
import app.ui.RoundedCornerTransform;
import app.ui.UiHelper;

import com.lannetec.app.R;
import com.lannetec.sfksyr.anonim.AnonimActivity;
import com.squareup.picasso.Picasso;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionDetailFragment extends Fragment {

    /**
     * The bottom bar's own layout params, captured in onCreateView; onApplyInsets moves their
     * bottom margin with the keyboard.
     */
    FrameLayout.LayoutParams bottomBarParams;
    PostAdapter adapter;
    Context context;
    Bundle arguments;
    /**
     * Read from the "id" argument; Bundle.getLong gives 0 when the key is missing, and 0 blocks
     * reply submission.
     */
    long questionId;
    String questionName;
    /**
     * Replaced by a new list on each full load; while a page request is in flight, its last entry
     * is a null placeholder row.
     */
    List items;

    /**
     * Set by showLoadingAndLoad once the first request is sent, so onResume starts the initial
     * load only once.
     */
    boolean loaded = false;
    /**
     * True while the bar is lifted for the keyboard, so the margin is set once per keyboard show
     * and reset once when it hides.
     */
    boolean bottomInsetApplied = false;
    boolean hasMore;
    boolean isDarkTheme;
    /**
     * Set while a page request is in flight, so further scroll events do not start a second one.
     */
    boolean loadingMore;
    /**
     * Together with replyTargetName, names the answer being replied to; 0 and "" mean the reply
     * targets the question.
     */
    long replyTargetId;
    /**
     * Number of answers loaded so far, sent as the offset of the next page; reset to 0 on each
     * full load.
     */
    int loadedCount = 0;
    TextView dateText;
    View keyboardOverlay;
    LinearLayoutManager layoutManager;
    LinearLayout headerLayout;
    TextView subtitleText;
    EditText replyInput;
    SwipeRefreshLayout swipeRefresh;
    boolean isDarkMode;
    LinearLayout contentPanel;
    String replyTargetName = "";
    ImageView reportButton;
    FrameLayout inputFrame;

    ImageView questionImage;
    TextView questionTitleText;
    TextView emptyText;
    ShimmerFrameLayout shimmerLayout;
    TextView userNameText;
    RecyclerView answersList;
    ImageView backButton;
    LinearLayout bottomBar;
    TextView replyTargetText;
    /**
     * Kept in step with replyInput by the text watcher and read by the send button.
     */
    String replyText;
    TextView categoryChip;
    ImageView clearReplyButton;

    /**
     * Package-level entry points that let AnswerActionListener and the send button's handler reach
     * private methods of the fragment.
     */
    static void showEmptyMessageFrom(QuestionDetailFragment fragment, String message) {
        fragment.showEmptyMessage(message);
    }

    static void loadDetailFrom(QuestionDetailFragment fragment, BooleanCallback callback) {
        fragment.loadDetail(callback);
    }

    /**
     * Shows emptyText only when the list exists and has no entries; a list holding only the
     * loading placeholder counts as non-empty. A null or empty message keeps whatever text the
     * view had.
     */
    private void showEmptyMessage(String message) {
        List currentItems = items;
        if (currentItems != null && currentItems.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            if (message != null && !message.isEmpty()) {
                emptyText.setText(Html.fromHtml(message));
            }
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the first page ("onequestion", offset 0) for questionId. onDetailLoaded handles the
     * reply, resets paging and then calls callback with whether the load succeeded.
     */
    private void loadDetail(BooleanCallback callback) {
        QuestionDetailFragment fragment = this;
        PostApi.requestSozDetail(
                context,
                "onequestion",
                0,
                questionId,
                (loadedItems, bundle, status, message, more, total) ->
                        fragment.onDetailLoaded(callback, loadedItems, bundle, status, message, more, total));
    }

    /**
     * Applies a page fetched by loadMoreAnswers. With loadedCount at 20 and a page of 10 rows, the
     * count becomes 30 and the next request asks from offset 30.
     */
    private void onMoreAnswersLoaded(List loadedItems, Bundle bundle, int status, String message, boolean more, int total) {
        hasMore = more;
        loadedCount += loadedItems.size();
        // remove(null) drops the first null entry, the placeholder; loadingMore is cleared only
        // when one was found.
        if (items.remove(null)) {
            adapter.notifyDataSetChanged();
            loadingMore = false;
        }
        items.addAll(loadedItems);
        // resetLoading lets the adapter fire its load-more listener again.
        adapter.resetLoading();
        adapter.updateItems(items);
    }

    /**
     * Load-more listener set on the adapter in onDetailLoaded; it adds a placeholder row and asks
     * for the next page from offset loadedCount.
     */
    private void loadMoreAnswers() {
        // Runs only when more pages exist, no request is in flight, and the first visible row is
        // not the last row; with 5 rows, nothing starts while row 4 is the first visible one.
        if (hasMore && !loadingMore && layoutManager.findFirstVisibleItemPosition() != adapter.getItemCount() - 1) {
            loadingMore = true;
            // A null entry stands for the loading row at the end of the list
            items.add(null);
            adapter.notifyItemInserted(items.size() - 1);
            // When ensureNetwork fails, the placeholder row and the loadingMore flag are taken
            // back at once.
            if (AppHelper.ensureNetwork(getActivity())) {
                QuestionDetailFragment fragment = this;
                List requestItems = items;
                PostApi.requestSozDetail(
                        context,
                        "onequestion",
                        loadedCount,
                        questionId,
                        (loadedItems, bundle, status, message, more, total) -> {
                            // A page for a list that a full load has since replaced is dropped.
                            if (requestItems == fragment.items) {
                                fragment.onMoreAnswersLoaded(loadedItems, bundle, status, message, more, total);
                            }
                        });
            } else {
                items.remove(items.size() - 1);
                // After the placeholder is removed, the list size equals its old index: a list of
                // 20 rows plus the placeholder at 20 reports the removal at 20.
                adapter.notifyItemRemoved(items.size());
                loadingMore = false;
                adapter.resetLoading();
            }
        }
    }

    /**
     * Runs for every full load: the first show, a swipe refresh, or after a reply was sent. It
     * resets paging and builds a new list and adapter, so rows and listeners from an earlier load
     * are dropped. A non-zero status counts as success and fills the header; status 0 leaves an
     * empty list with an adapter that has no click or load-more listener.
     */
    private void onDetailLoaded(BooleanCallback callback, List loadedItems, Bundle bundle, int status, String message, boolean more, int total) {
        hasMore = more;
        loadedCount = 0;
        loadingMore = false;
        items = new ArrayList();
        if (status != 0) {
            if (bundle != null) {
                questionName = bundle.getString("name");
                String date = bundle.getString("date");
                String title = bundle.getString("title");
                String color = bundle.getString("color");
                String iconName = bundle.getString("icon_name");
                String imageUrl = bundle.getString("image_url");
                // Each header field is set only when its bundle value is non-empty, so an empty
                // value keeps the text already shown.
                if (questionName != null && !questionName.isEmpty()) {
                    userNameText.setText(Html.fromHtml(questionName));
                }
                if (date != null && !date.isEmpty()) {
                    dateText.setText(Html.fromHtml(date));
                }
                if (title != null && !title.isEmpty()) {
                    questionTitleText.setText(Html.fromHtml(title));
                }
                if (color != null && !color.isEmpty()) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.yuvarlakkose);
                    // The color string must be a form Color.parseColor accepts, such as "#RRGGBB";
                    // it tints the rounded chip background.
                    drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                    categoryChip.setBackgroundDrawable(drawable);
                }
                if (iconName != null && !iconName.isEmpty()) {
                    // Without an icon name the chip shows "-".
                    categoryChip.setText(Html.fromHtml(iconName));
                } else {
                    categoryChip.setText("-");
                }
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    questionImage.setVisibility(View.VISIBLE);
                    // Loads the image with 25 dp rounded corners, scaled to fit the view, and
                    // shows no_image while loading; ImageLoadCallback hides the view if the load
                    // fails.
                    Picasso.get()
                            .load(imageUrl)
                            .transform(new RoundedCornerTransform(UiHelper.dpToPx(context, 25), 0))
                            .fit()
                            .centerInside()
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(R.drawable.no_image)
                            .into(questionImage, new ImageLoadCallback(this));
                } else {
                    questionImage.setVisibility(View.GONE);
                }
            }
            items.addAll(loadedItems);
            loadedCount += loadedItems.size();
            QuestionDetailFragment fragment;
            // loadedCount was reset above, so here it equals the size of the first page.
            adapter = new PostAdapter(context, items, answersList, "quest_detail", new AnswerActionListener(this));
            fragment = this;
            adapter.setLoadMoreListener(() -> fragment.loadMoreAnswers());
        } else {
            adapter = new PostAdapter(context, items, answersList, "quest_detail", null);
        }
        // The loading UI is undone the same way for success and failure: shimmer off, bar shown,
        // back button opaque again after the 0.5 alpha set in showLoadingAndLoad, and the refresh
        // spinner stopped.
        answersList.setAdapter(adapter);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        backButton.setAlpha(1.0f);
        swipeRefresh.setRefreshing(false);
        // message is the server's text, shown only if the list ended up empty.
        showEmptyMessage(message);
        if (callback != null) {
            callback.onResult(status != 0);
        }
    }

    /**
     * Shows the refresh spinner, which a swipe gesture would have shown itself, then reloads
     * without a callback.
     */
    private void refreshDetail() {
        swipeRefresh.setRefreshing(true);
        loadDetail(null);
    }

    /**
     * Swipe handler; when offline it stops the spinner the gesture started, so it does not keep
     * spinning.
     */
    private void onRefreshRequested() {
        if (AppHelper.ensureNetwork(context)) {
            refreshIfConnected(context);
        } else if (swipeRefresh.isShown()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    // Lifts the input bar above the keyboard while it is shown
    private WindowInsetsCompat onApplyInsets(View rootView, WindowInsetsCompat insets) {
        // Only the IME inset is read; a positive value means the keyboard is showing.
        int bottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        if (bottomInset > 0) {
            if (!bottomInsetApplied) {
                int bottomMargin = bottomInset;
                View banner = AnonimActivity.adContainer;
                if (banner != null && banner.getVisibility() == View.VISIBLE) {
                    // When the ad banner is visible its height is subtracted: with an 800 px
                    // keyboard and a 150 px banner, the bar is lifted by 650 px.
                    bottomMargin = bottomInset - AnonimActivity.adContainer.getHeight();
                }
                FrameLayout.LayoutParams params = bottomBarParams;
                params.bottomMargin = bottomMargin;
                bottomBar.setLayoutParams(params);
                keyboardOverlay.setVisibility(View.VISIBLE);
                keyboardOverlay.setOnClickListener(new HideKeyboardClickListener(this));
                // Later inset changes while the keyboard stays open are ignored until it hides and
                // the flag clears.
                bottomInsetApplied = true;
            }
        } else if (bottomInsetApplied) {
            FrameLayout.LayoutParams params = bottomBarParams;
            params.bottomMargin = 0;
            bottomBar.setLayoutParams(params);
            keyboardOverlay.setVisibility(View.GONE);
            bottomInsetApplied = false;
        }
        // Returning CONSUMED keeps the insets from being passed on to child views.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_detail, container, false);
        // The host activity serves as context for all later calls, and several of them cast it to
        // Activity, AppCompatActivity or AnonimActivity.
        context = getActivity();
        isDarkTheme = AppHelper.isAdmin(context);
        isDarkMode = AppHelper.isDarkMode(context);
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        headerLayout = view.findViewById(R.id.container);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        answersList = view.findViewById(R.id.recycler_view);
        emptyText = view.findViewById(R.id.emptyTextView);
        contentPanel = view.findViewById(R.id.panel2);
        backButton = view.findViewById(R.id.homeButton3);
        categoryChip = view.findViewById(R.id.badgeText3);
        userNameText = view.findViewById(R.id.text_user_post);
        dateText = view.findViewById(R.id.text_date_post);
        questionTitleText = view.findViewById(R.id.editText_createpost);
        subtitleText = view.findViewById(R.id.text_answer_title);
        keyboardOverlay = view.findViewById(R.id.overlayView);
        bottomBar = view.findViewById(R.id.bottomBar);
        inputFrame = view.findViewById(R.id.inputFrame);
        replyInput = view.findViewById(R.id.input_text);
        reportButton = view.findViewById(R.id.imageView_derse);
        replyTargetText = view.findViewById(R.id.replyTargetText);
        clearReplyButton = view.findViewById(R.id.clearReplyButton);
        questionImage = view.findViewById(R.id.imageView_post);

        layoutManager = new LinearLayoutManager(getActivity());
        answersList.setLayoutManager(layoutManager);
        answersList.setHasFixedSize(true);
        answersList.setItemViewCacheSize(10);
        answersList.setDrawingCacheEnabled(true);
        answersList.setDrawingCacheQuality(1048576);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.purple),
                ContextCompat.getColor(context, R.color.mavi),
                ContextCompat.getColor(context, R.color.green));
        int statusBarHeight = UiHelper.statusBarHeight(context);
        int padding = UiHelper.dpToPx(context, 10);
        if (contentPanel != null) {
            // Top padding is 1.7 times the status bar height, truncated, so a 24 px bar gives 40
            // px and the content starts below the status bar.
            contentPanel.setPadding(padding, (int) (statusBarHeight * 1.7f), padding, padding);
        }
        shimmerLayout.setPadding(0, (int) (statusBarHeight * 1.7f), 0, 0);
        headerLayout.setVisibility(View.VISIBLE);
        QuestionDetailFragment fragment = this;
        swipeRefresh.setOnRefreshListener(() -> fragment.onRefreshRequested());
        arguments = getArguments();
        if (arguments != null) {
            // Without arguments, questionId stays 0 and the send button refuses to post.
            questionId = arguments.getLong("id");
        }
        if (isDarkMode) {
            bottomBar.setBackgroundColor(ContextCompat.getColor(context, R.color.header_darkmode_grey));
            inputFrame.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.mainbg_darkmode_grey), PorterDuff.Mode.MULTIPLY);
            replyInput.setTextColor(getResources().getColor(R.color.text_lightmode_grey));
        } else {
            bottomBar.setBackgroundColor(ContextCompat.getColor(context, R.color.photofilter));
            inputFrame.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.lightgrey), PorterDuff.Mode.MULTIPLY);
            replyInput.setTextColor(getResources().getColor(R.color.mainpurple));
        }
        replyInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // replyText holds the current input text after each change; the send button reads
                // it instead of the EditText.
                replyText = replyInput.getText().toString();
            }
        });
        // This button sends the reply text as a new entry under this question.
        reportButton.setOnClickListener(new DebouncedClickListener() {
            public void onDebouncedClick(View v2) {
                if (AppHelper.ensureNetwork(context)) {
                    // questionName is filled only by a successful detail load, so sending is
                    // refused until the question has loaded.
                    if (questionId != 0
                            && questionName != null
                            && !questionName.isEmpty()) {
                        if (replyText != null && !replyText.isEmpty()) {
                            Map params = new HashMap();
                            params.put("islem", "add");
                            params.put("name", AppHelper.getFullName(context));
                            params.put("bolum", "question");
                            params.put("loc", AppHelper.getBaseLocation(context));
                            params.put("content", replyText);
                            params.put("itemid", String.valueOf(questionId));
                            // itemname is the chosen answer's author when a reply target is set,
                            // and the question's name otherwise; postidinquest carries the
                            // target's id, which is 0 for the question.
                            params.put(
                                    "itemname",
                                    replyTargetName.isEmpty()
                                            ? questionName
                                            : replyTargetName);
                            params.put("postidinquest", String.valueOf(replyTargetId));
                            UiHelper.hideKeyboard((Activity) context);
                            Dialog dialog = DialogHelper.showProgressDialog(context,
                                    context.getResources().getString(R.string.sayfa_yukleniyor), false);
                            dialog.show();
                            // The progress dialog stays up until the reply is posted and, on
                            // success, until the following reload finishes.
                            PostApi.requestNotify(
                                    context,
                                    params,
                                    (success, extra, type, result) ->
                                            onSubmitResult(dialog, success, extra, type, result));
                        } else {
                            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.soz_bos));
                        }
                    } else {
                        AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.islem_basarisiz));
                    }
                }
            }

            // On success, clears the input, the overlay and any reply target, then reloads the
            // whole detail so the new answer appears; the dialog is dismissed after that reload
            // whatever its result. On failure only the dialog is dismissed.
            private void onSubmitResult(Dialog dialog, boolean success, int extra, int type, String result) {
                if (success) {
                    replyInput.setText("");
                    keyboardOverlay.setVisibility(View.GONE);
                    if (replyTargetText.getVisibility() == View.VISIBLE) {
                        replyTargetText.setVisibility(View.GONE);
                        clearReplyButton.setVisibility(View.GONE);
                        replyTargetName = "";
                        replyTargetId = 0;
                    }
                    QuestionDetailFragment fragment = QuestionDetailFragment.this;
                    QuestionDetailFragment.loadDetailFrom(
                            fragment,
                            loaded -> dismissDialog(dialog, loaded));
                } else if (dialog != null) {
                    dialog.dismiss();
                }
            }

            private void dismissDialog(Dialog dialog, boolean loaded) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        backButton.setOnClickListener(new DebouncedClickListener() {
            public void onDebouncedClick(View v) {
                ((AppCompatActivity) context).onBackPressed();
            }
        });
        // The same params object is edited later in onApplyInsets, so the margin changes apply to
        // this bar.
        bottomBarParams = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
        bottomBarParams.gravity = 81;
        // The listener is set on the activity's root view rather than this fragment's view, so it
        // sees the IME inset for the whole window.
        ViewCompat.setOnApplyWindowInsetsListener(
                ((AppCompatActivity) context).getWindow().getDecorView().getRootView(),
                (rootView, insets) -> fragment.onApplyInsets(rootView, insets));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removes the listener from the activity's root view, which outlives this fragment's view,
        // so it no longer touches the destroyed views.
        ViewCompat.setOnApplyWindowInsetsListener(
                ((AppCompatActivity) context).getWindow().getDecorView().getRootView(), null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loaded flag makes the first load run once per instance, once a request was sent,
        // even when this method runs again.
        if (!loaded) {
            showLoadingAndLoad(context);
        }
        // Tints the back icon light grey in dark mode and dark grey otherwise, on each resume.
        if (backButton != null && backButton.getDrawable() != null) {
            backButton.getDrawable()
                    .setColorFilter(
                            ContextCompat.getColor(context,
                                    isDarkMode
                                            ? R.color.lightgrey
                                            : R.color.mainbg_darkmode_grey),
                            PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Checks the network, then posts refreshDetail to the swipe layout's queue, so the spinner and
     * reload start after the current UI work; a swipe passes through two network checks, one here
     * and one in onRefreshRequested.
     */
    public void refreshIfConnected(Context context) {
        if (AppHelper.ensureNetwork(context)) {
            QuestionDetailFragment fragment = this;
            swipeRefresh.post(() -> fragment.refreshDetail());
        }
    }

    /**
     * Starts the first load: dims the back button, shows the shimmer and hides the bottom bar;
     * onDetailLoaded undoes all three.
     */
    public void showLoadingAndLoad(Context context) {
        if (AppHelper.ensureNetwork(context)) {
            backButton.setAlpha(0.5f);
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            loadDetail(null);
            // loaded is set only after the network check passed, so an offline first resume lets
            // the next onResume try again.
            loaded = true;
        }
    }
}
