/*
 * Shows a searchable, paged list of questions with a row of suggestion chips above it. onResume
 * calls loadQuestions until a first load reports back; loadQuestions hides the content behind a
 * shimmer and fetchQuestions requests offset 0 into a fresh list. onQuestionsLoaded then builds a
 * FeedAdapter and reveals the views, and scrolling calls loadNextPage, which appends a null
 * placeholder and requests the next offset. Search terms come from the SearchView or from chips
 * built by buildSuggestions. The history behind those chips is stored as one comma-joined string
 * under the preference key "search_array". QuestionItemListener reads the shared questions list,
 * questionAdapter and context fields directly.
 */
package app.question;

import app.home.BadgeGridAdapter;
import app.home.AnswerItem;
import app.home.PostData;
import app.home.PostApi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.lannetec.app.R;

import app.ui.BooleanCallback;
import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

import app.dialog.SettingsFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionFragment extends Fragment {

    /**
     * Callback interface so the hosting activity can react to a selected result
     */
    public interface QuestionListener {
        /**
         * The value comes from onFilterResult: it is false when the first-page response code is 2
         * and true for any other code.
         */
        void onResultSelected(boolean hasNet);
    }

    /** List of questions displayed */
    List questions;

    /** Layout manager for the question RecyclerView */
    LinearLayoutManager layoutManager;

    /** Adapters for the list and the suggestions grid */
    FeedAdapter questionAdapter;
    /**
     * Replaced with a new adapter on every refreshSuggestions call, so chips always reflect the
     * current history and flags.
     */
    BadgeGridAdapter suggestionAdapter;

    /** Whether more questions can be loaded from the server */
    boolean hasMoreQuestions;

    /** True while a page of results is being appended */
    boolean loadingMore;

    boolean isLandscape;
    /** True when the active theme is dark */
    boolean isDarkTheme;
    /** Reference to the attached listener */
    private QuestionListener listener;

    /**
     * Made visible and started in loadQuestions, hidden in onQuestionsLoaded, and stopped again in
     * onDestroy.
     */
    ShimmerFrameLayout shimmerLayout;

    /**
     * Hidden together with searchFrame and backButton while a load with shimmer is in progress.
     */
    CoordinatorLayout coordinator;

    AppBarLayout appBar;

    LinearLayout contentLayout;

    Toolbar toolbar;

    ImageView backButton;

    FrameLayout searchFrame;

    SearchView searchView;

    RecyclerView questionList;

    /**
     * Laid out as a single horizontal row; see the GridLayoutManager set up in onCreateView.
     */
    RecyclerView suggestionList;

    /**
     * Its spinner is started by startRefresh and stopped by onQuestionsLoaded, or by onRefresh
     * when the device is offline.
     */
    SwipeRefreshLayout swipeRefresh;

    /**
     * Shown only when the loaded list is empty; updateEmptyView may fill it with HTML text from
     * the server.
     */
    TextView emptyText;

    /** Close-search button inside the SearchView */
    ImageView clearButton;

    /** Context of the host activity */
    Context context;

    /** True after the first data load has completed */
    boolean initialLoadDone = false;
    /** Current search term entered by the user */
    String searchQuery = "";
    /** True when the search was started from the suggestion list */
    boolean queryFromSearch = false;

    /**
     * Styles the SearchView's inner EditText - font, colors, hint
     */
    private void styleSearchText(SearchView searchView, int textColor) {
        // Reads the private platform field holding the SearchView's text box. Only a missing or
        // inaccessible field is caught, and in that case none of the styling below is applied.
        try {
            Field field = SearchView.class.getDeclaredField("mSearchSrcTextView");
            field.setAccessible(true);
            EditText editText = (EditText) field.get(searchView);
            editText.setTextColor(ContextCompat.getColor(context, textColor));
            editText.setTypeface(ResourcesCompat.getFont(context, R.font.my_font_e));
            editText.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            int hintColor = isDarkTheme
                    ? R.color.search_hint_color_dark
                    : R.color.search_hint_color_light;
            editText.setHintTextColor(ContextCompat.getColor(context, hintColor));
            // Replaces any hint set on the SearchView with this string resource.
            editText.setHint(getResources().getString(R.string.question_word_limits));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the saved search history
     */
    private List loadSearchHistory(Context c) {
        // The history string is split on commas, which is why onQueryTextChange strips commas from
        // what the user types.
        String data = AppHelper.getPreferences(c).getString("search_array", "");
        List terms = new ArrayList<>(Arrays.asList(data.split(",")));
        List items = new ArrayList<>();
        // Only the title is read later, by isKnownTerm and persistSearchHistory; the colour and
        // icon are fixed for every entry.
        for (String term : (List<String>) terms) {
            AnswerItem entry = new AnswerItem();
            entry.setTitle(term);
            entry.setColor("#616161");
            entry.setIconRes(R.drawable.pattern_d);
            items.add(entry);
        }
        return items;
    }

    /**
     * Builds the suggestion chips, optionally with the saved history
     */
    private List buildSuggestions(Context c, boolean showQuestionChip, boolean showGroupChip) {
        // Chip order example: history "cats,dogs" with both flags true gives [action_block_limits,
        // filterone, filtertwo, cats, dogs]. With showQuestionChip false, the history is left out
        // and only [filterone, filtertwo] remain, plus the group chip if that flag is set.
        String data = AppHelper.getPreferences(c).getString("search_array", "");
        List terms = new ArrayList<>();
        if (!data.isEmpty()) {
            if (showQuestionChip) {
                // The saved history becomes the chip list only when the search box is expanded
                // (has focus or a search just loaded).
                terms = new ArrayList<>(Arrays.asList(data.split(",")));
            }
            terms.add(0, c.getResources().getString(R.string.question_word_filterone));
            terms.add(1, c.getResources().getString(R.string.question_word_filtertwo));
        } else {
            // With no saved history, the filtertwo resource is itself split on commas, so it can
            // produce several chips. A part gets the filtertwo styling below only if it equals the
            // whole resource string.
            String recommended = c.getResources().getString(R.string.question_word_filtertwo);
            terms = new ArrayList<>(Arrays.asList(recommended.split(",")));
            terms.add(0, c.getResources().getString(R.string.question_word_filterone));
        }
        // Inserted last at index 0, so this chip always comes first when shown.
        if (showGroupChip) terms.add(0, c.getResources().getString(R.string.action_block_limits));
        List items = new ArrayList<>();
        int count = 0;
        for (String term : (List<String>) terms) {
            // Since count starts at 0, the test keeps at most 14 chips; later terms are skipped,
            // but the loop still runs over them.
            if (count <= 13) {
                PostData entry = new PostData();
                // The three fixed terms each get their own icon and per-theme colours; every other
                // term (history) shares one style.
                if (term.equals(c.getResources().getString(R.string.question_word_filtertwo))) {
                    entry.setTitle(term);
                    entry.setBackgroundColor(isDarkTheme ? "#131720" : "#FFFFFF");
                    entry.setIconRes(R.drawable.pattern_e);
                    entry.setTextColor(isDarkTheme ? "#C36309" : "#D76D09");
                } else if (term.equals(c.getResources().getString(R.string.question_word_filterone))) {
                    entry.setTitle(term);
                    entry.setBackgroundColor(isDarkTheme ? "#131720" : "#FFFFFF");
                    entry.setIconRes(R.drawable.pattern_i);
                    entry.setTextColor(isDarkTheme ? "#3B9179" : "#47AE91");
                } else if (term.equals(c.getResources().getString(R.string.action_block_limits))) {
                    entry.setTitle(term);
                    entry.setBackgroundColor(isDarkTheme ? "#131720" : "#FFFFFF");
                    entry.setIconRes(R.drawable.pattern_h);
                    entry.setTextColor(isDarkTheme ? "#1B7EEE" : "#398EF0");
                } else {
                    entry.setTitle(term);
                    entry.setBackgroundColor(isDarkTheme ? "#292929" : "#ADADAD");
                    entry.setIconRes(R.drawable.pattern_d);
                    entry.setTextColor(isDarkTheme ? "#CCCCCC" : "#333333");
                }
                items.add(entry);
                count++;
            }
        }
        return items;
    }

    /**
     * True when the term matches one of the fixed suggestions or history entries
     */
    private boolean isKnownTerm(Context c, String term) {
        // Used to avoid saving a term that is already a fixed chip or already in the history.
        if (term.equals(c.getResources().getString(R.string.question_word_filtertwo))
                || term.equals(c.getResources().getString(R.string.question_word_filterone))
                || term.equals(c.getResources().getString(R.string.action_block_limits))) {
            return true;
        }
        List entries = loadSearchHistory(c);
        for (AnswerItem entry : (List<AnswerItem>) entries) {
            // History titles are compared with '#' removed, matching how persistSearchHistory
            // writes them.
            if (entry.getTitle().replace("#", "").equals(term)) return true;
        }
        return false;
    }

    /**
     * Appends the next page of search results
     */
    private void onSuggestionsPage(List items, int code, String html, boolean hasMore, int errorMessage) {
        // Handles a later page: takes the server's more-pages flag and removes the loading
        // placeholder added by loadNextPage.
        hasMoreQuestions = hasMore;
        // loadingMore is cleared only when a placeholder was actually found and removed.
        if (questions.remove(null)) {
            questionAdapter.notifyDataSetChanged();
            loadingMore = false;
        }
        questions.addAll(items);
        // replaceItems receives the same list object the adapter was built with, now holding the
        // appended page.
        questionAdapter.resetLoading();
        questionAdapter.replaceItems(questions);
    }

    /**
     * Fetches the next page of search results
     */
    private void loadNextPage() {
        // Runs only while the server reports more pages and no page request is pending, so at most
        // one placeholder is in the list.
        if (hasMoreQuestions && !loadingMore) {
            // Skips the request when the first visible position is the last item.
            if (layoutManager.findFirstVisibleItemPosition() != questionAdapter.getItemCount() - 1) {
                if (AppHelper.ensureNetwork(getActivity())) {
                    loadingMore = true;
                    // The null placeholder is added before the request and is not counted in
                    // the offset: with 20 questions loaded, the request asks for offset 20.
                    questions.add(null);
                    questionAdapter.notifyItemInserted(questions.size() - 1);
                    // Keeps the list this request belongs to. fetchQuestions swaps in a new list,
                    // so a page that arrives after a new search is dropped by the identity check
                    // below.
                    final List pageList = questions;
                    PostApi.requestSearch(context, "arrayquestions",
                            questions.size() - 1, searchQuery,
                            (items, code, html, hasMore, errorMessage) -> {
                                if (pageList == questions)
                                    onSuggestionsPage(items, code, html, hasMore, errorMessage);
                            });
                }
            }
        }
    }

    /**
     * Finalizes the initial page, builds the adapter and shows the content
     */
    private void onQuestionsLoaded(BooleanCallback callback, List items, int code, String html, boolean hasMore, int errorMessage) {
        // Handles the first-page response for fetchQuestions and replaces the adapter every time.
        hasMoreQuestions = hasMore;
        loadingMore = false;
        // A code of 0 leaves the list empty and builds an adapter with no click listener and no
        // load-more hook. Any other code adds the items and enables both.
        if (code != 0) {
            questions.addAll(items);
            questionAdapter = new FeedAdapter(context, questions, questionList,
                    new QuestionItemListener(QuestionFragment.this));
            questionAdapter.setLoadMoreListener(() -> loadNextPage());
        } else {
            questionAdapter = new FeedAdapter(context, questions, questionList, null);
        }
        // Reveals the views that loadQuestions hid; this runs for every response code.
        questionList.setAdapter(questionAdapter);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        coordinator.setVisibility(View.VISIBLE);
        searchFrame.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        suggestionList.setVisibility(View.VISIBLE);
        // Runs after the adapter is set, so the empty view reflects the list just loaded.
        updateEmptyView(html);
        swipeRefresh.setRefreshing(false);
        // Example: code 2 reports false and code 1 reports true. Through loadQuestions this value
        // reaches onFilterResult and the listener.
        if (callback != null) callback.onResult(code != 2);
    }

    /**
     * Shows the refresh spinner and reloads the list
     */
    private void startRefresh() {
        // Passes a null callback, so a pull-to-refresh neither shows the shimmer nor notifies the
        // listener or sets initialLoadDone.
        swipeRefresh.setRefreshing(true);
        fetchQuestions(null);
    }

    /**
     * Hands the load result back to the caller
     */
    private void onFilterResult(BooleanCallback callback, boolean hasNetwork) {
        // Wrapper used by loadQuestions, so every online load started there notifies the host
        // before the caller's own callback runs.
        notifyListener(hasNetwork);
        // This is set once a load started through loadQuestions has reported back, after which the
        // check in onResume stops starting new loads.
        initialLoadDone = true;
        if (callback != null) callback.onResult(hasNetwork);
    }

    /**
     * Refreshes data when the layout is pulled
     */
    private void onRefresh() {
        // When offline, only the spinner is stopped, and only if the layout is on screen; the list
        // is left as it was.
        if (AppHelper.ensureNetwork(context)) {
            refreshIfOnline(context);
        } else if (swipeRefresh.isShown()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Updates the chip list when the search box gains or loses focus
     */
    private void onSearchFocusChange(View view, boolean hasFocus) {
        // Expanding on focus shows the saved history among the chips; losing focus shows only the
        // fixed chips.
        refreshSuggestions(hasFocus);
    }

    /**
     * Refreshes the chips once the search for a tapped suggestion has loaded
     */
    private void onQueryDialogResult(String query, boolean accepted) {
        // Receives the untrimmed term passed to submitSearch.
        if (accepted) {
            // Tapping the action_block_limits chip leads to a collapsed chip row; any other term
            // keeps the history visible.
            refreshSuggestions(!query.trim().equals(context.getResources().getString(R.string.action_block_limits)));
            searchView.clearFocus();
        }
    }

    /**
     * Handles the user's answer to the clear-history confirmation
     */
    private void onClearHistoryConfirmed(boolean confirmed) {
        if (confirmed) {
            // Clears every saved term at once, whichever history chip was long-pressed, then
            // rebuilds the chips without history.
            AppHelper.getPreferences(context).edit().putString("search_array", "").apply();
            refreshSuggestions(false);
        }
    }

    /**
     * Removes the default underline/plate behind the SearchView
     */
    private void hideSearchPlate(SearchView searchView) {
        try {
            // Same reflection approach as styleSearchText; if the field is absent, the plate keeps
            // its default background.
            Field field = SearchView.class.getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View searchPlate = (View) field.get(searchView);
            searchPlate.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a selected search term
     */
    private void submitSearch(final String submittedQuery) {
        // Ignores a null term or one equal, after trimming, to the current query; for example,
        // tapping "cats " while "cats" is active does nothing.
        if (submittedQuery == null || submittedQuery.trim().equals(searchQuery)) return;
        searchQuery = submittedQuery.trim();
        // A normal term goes into the search box and sets queryFromSearch, so the next chip
        // rebuild adds the action_block_limits chip.
        if (!searchQuery.equals(context.getResources().getString(R.string.action_block_limits))) {
            setSearchText(searchView, searchQuery);
            queryFromSearch = true;
        } else {
            // The action_block_limits chip instead resets the search to empty and drops that extra
            // chip.
            queryFromSearch = false;
            searchView.setQuery("", false);
            searchQuery = "";
        }
        // Chip searches reload the list but do not write to the history; only onSearchLoaded
        // persists terms.
        loadQuestions(context, (hasData) -> onQueryDialogResult(submittedQuery, hasData));
    }

    /**
     * Rebuilds the suggestion chips and wires their actions
     */
    private void refreshSuggestions(boolean expanded) {
        // The expanded flag decides whether history chips appear, and queryFromSearch decides
        // whether the action_block_limits chip is added.
        suggestionAdapter = new BadgeGridAdapter(getActivity(),
                buildSuggestions(context, expanded, queryFromSearch),
                new BadgeGridAdapter.SuggestionClickListener() {
                    @Override
                    public void onSuggestionClick(final View view, final int position, final String suggestion) {
                        // Use the selected suggestion as the search term
                        submitSearch(suggestion);
                    }

                    @Override
                    public void onSuggestionRemove(View view, int position, String suggestion) {
                        // Offer to clear the saved history
                        confirmClearHistory(suggestion);
                    }
                });
        suggestionList.setAdapter(suggestionAdapter);
    }

    /**
     * Asks the user whether the saved search history should be cleared
     */
    private void confirmClearHistory(String suggestion) {
        // The three fixed chips cannot trigger the clear-history dialog; only history chips can.
        if (suggestion.equals(context.getResources().getString(R.string.question_word_filterone))
                || suggestion.equals(context.getResources().getString(R.string.question_word_filtertwo))
                || suggestion.equals(context.getResources().getString(R.string.action_block_limits))) {
            return;
        }
        SettingsFragment.showConfirmDialog(context,
                context.getResources().getString(R.string.question_word_limiting),
                context.getResources().getString(R.string.action_count_limits),
                context.getResources().getString(R.string.action_empty_limits),
                context.getResources().getString(R.string.action_update_limits),
                (confirmed) -> onClearHistoryConfirmed(confirmed));
    }

    /**
     * Caps the search field to twenty characters
     */
    private void limitSearchLength(SearchView searchView) {
        // Finds the text box by the same reflected field as styleSearchText and caps its text at
        // 20 characters.
        try {
            Field field = SearchView.class.getDeclaredField("mSearchSrcTextView");
            field.setAccessible(true);
            EditText editText = (EditText) field.get(searchView);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Cutting the text fires afterTextChanged again, but the length is then 20, so
                    // it stops. Example: pasting 25 characters leaves the first 20.
                    if (s.length() > 20) s.replace(20, s.length(), "");
                }
            });
            editText.setSelection(editText.getText().length());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the SearchView field text and places caret at end
     */
    private void setSearchText(SearchView searchView, String text) {
        // setText fires onQueryTextChange again. After commas or '#' have been stripped, that
        // second pass finds none and does not recurse further.
        try {
            Field field = SearchView.class.getDeclaredField("mSearchSrcTextView");
            field.setAccessible(true);
            EditText editText = (EditText) field.get(searchView);
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty view, with the server's message if any, when the list is empty
     */
    private void updateEmptyView(String html) {
        // A null list, or a non-empty one, hides the view.
        if (questions != null && questions.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            // Without HTML from the server, the view keeps whatever text it had before.
            if (html != null && !html.isEmpty())
                emptyText.setText(Html.fromHtml(html));
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the first page of search results
     */
    private void fetchQuestions(BooleanCallback callback) {
        // A new list object is created on every fetch, which makes loadNextPage drop pages still
        // pending for the old list. questionAdapter keeps the old list until onQuestionsLoaded
        // replaces it.
        questions = new ArrayList<>();
        PostApi.requestSearch(context, "arrayquestions", 0, searchQuery,
                (items, code, html, hasMore, errorMessage) ->
                        onQuestionsLoaded(callback, items, code, html, hasMore, errorMessage)
        );
    }

    /**
     * Saves the current query into the search history preference
     */
    private void persistSearchHistory(Context context, String query, List list) {
        // Writes the new query first, then each existing history title except the three fixed chip
        // strings, with '#' removed. Example: query "dogs" with history [cats] builds "dogs,cats,"
        // and saves "dogs,cats".
        SharedPreferences prefs = AppHelper.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        StringBuilder historyBuilder = new StringBuilder();
        historyBuilder.append(query).append(",");
        for (AnswerItem item : (List<AnswerItem>) list) {
            if (!item.getTitle().equals(context.getResources().getString(R.string.question_word_filtertwo))
                    && !item.getTitle().equals(context.getResources().getString(R.string.question_word_filterone))
                    && !item.getTitle().equals(context.getResources().getString(R.string.action_block_limits))) {
                historyBuilder.append(item.getTitle().replace("#", "")).append(",");
            }
        }
        // Drops the trailing comma left by the last append.
        if (historyBuilder.length() != 0)
            historyBuilder.setLength(historyBuilder.length() - 1);
        editor.putString("search_array", historyBuilder.toString());
        editor.apply();
    }

    /**
     * Shows the loading shimmer and reloads the questions when online
     */
    public void loadQuestions(Context context, BooleanCallback callback) {
        // Offline, nothing on screen changes and a non-null callback gets false at once;
        // onFilterResult is not reached, so initialLoadDone stays false.
        if (AppHelper.ensureNetwork(context)) {
            coordinator.setVisibility(View.GONE);
            searchFrame.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            // The callback is wrapped so the host listener is notified and initialLoadDone is set
            // before the caller hears the result.
            fetchQuestions((hasData) -> onFilterResult(callback, hasData));
        } else if (callback != null) {
            callback.onResult(false);
        }
    }

    /**
     * Sends the result to the attached listener
     */
    public void notifyListener(boolean success) {
        // Does nothing when the host does not implement QuestionListener or after onDetach.
        if (listener != null) {
            listener.onResultSelected(success);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements the interface.
        if (context instanceof QuestionListener) {
            listener = (QuestionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question, container, false);
        // The host activity is kept as the context for every later call. QuestionItemListener also
        // casts it to Activity and AnonimActivity.
        this.context = getActivity();
        this.isLandscape = AppHelper.isAdmin(context);
        this.isDarkTheme = AppHelper.isDarkMode(context);

        toolbar = rootView.findViewById(R.id.main_toolbar);
        backButton = rootView.findViewById(R.id.back_arrow_button);
        coordinator = rootView.findViewById(R.id.root_question_id);
        appBar = rootView.findViewById(R.id.app_bar);
        contentLayout = rootView.findViewById(R.id.loading_container);
        shimmerLayout = rootView.findViewById(R.id.shimmerlayout);
        searchFrame = rootView.findViewById(R.id.search_container);
        searchView = rootView.findViewById(R.id.search_bar);
        questionList = rootView.findViewById(R.id.question_list);
        suggestionList = rootView.findViewById(R.id.search_suggestion_list);
        swipeRefresh = rootView.findViewById(R.id.refresh_layout);
        emptyText = rootView.findViewById(R.id.txt_empty);

        layoutManager = new LinearLayoutManager(context);
        questionList.setLayoutManager(layoutManager);
        questionList.setHasFixedSize(true);
        questionList.setItemViewCacheSize(10);
        questionList.setDrawingCacheEnabled(true);
        questionList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // One span in horizontal orientation gives a single row of chips that scrolls sideways.
        GridLayoutManager chipManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false);
        suggestionList.setLayoutManager(chipManager);
        suggestionList.setHasFixedSize(true);
        suggestionList.setItemViewCacheSize(10);
        suggestionList.setDrawingCacheEnabled(true);
        suggestionList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.circ3),
                ContextCompat.getColor(context, R.color.md_red_500),
                ContextCompat.getColor(context, R.color.md_blue_500)
        );
        swipeRefresh.setOnRefreshListener(() -> onRefresh());

        contentLayout.setBackgroundResource(isDarkTheme
                ? R.drawable.pattern_b
                : R.drawable.pattern_c);

        int statusBarHeight = UiHelper.statusBarHeight(context);
        shimmerLayout.setVisibility(View.GONE);
        // Example: a status bar of 24 px gives 36 px of top padding for the shimmer and the
        // toolbar.
        shimmerLayout.setPadding(0, (int) (statusBarHeight * 1.5f), 0, 0);
        if (toolbar != null) {
            toolbar.setPadding(0, (int) (statusBarHeight * 1.5f), 0, 0);
        }

        // All search setup, including the initial chips, runs only when both the search view and
        // its container are in the layout.
        if (searchView != null && searchFrame != null) {
            searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            hideSearchPlate(searchView);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                /**
                 * Sends the query when the search key is pressed
                 */
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A query that is empty after trimming is still stored in searchQuery, but no
                    // reload starts. For example, "  " clears searchQuery and keeps the current
                    // list.
                    String submitted = query.trim();
                    boolean shouldRun = !submitted.isEmpty();
                    searchQuery = submitted;
                    if (shouldRun) loadQuestions(context, (hasData) -> onSearchLoaded(hasData));
                    return true;
                }

                /**
                 * Persists the new history and refreshes the visible items
                 */
                private void onSearchLoaded(boolean hasData) {
                    // Runs only after a successful online load. It saves the term unless it is
                    // already known, then shows the expanded chips.
                    if (hasData) {
                        if (!searchQuery.equals(context.getResources().getString(R.string.action_block_limits)))
                            queryFromSearch = true;
                        if (!isKnownTerm(context, searchQuery))
                            persistSearchHistory(context, searchQuery, loadSearchHistory(context));
                        refreshSuggestions(true);
                        searchView.clearFocus();
                    }
                }

                /**
                 * Strips commas and '#' as the user types
                 */
                @Override
                public boolean onQueryTextChange(String query) {
                    // Commas would split one term into several history entries, and '#' is
                    // stripped when titles are compared. So both are removed as the user types,
                    // and the box is rewritten through setSearchText.
                    if (query != null && query.contains(",")) {
                        String cleaned = query.replace(",", "");
                        setSearchText(searchView, cleaned);
                        return true;
                    }
                    if (query != null && query.contains("#")) {
                        String cleaned = query.replace("#", "");
                        setSearchText(searchView, cleaned);
                        return true;
                    }
                    return true;
                }
            });

            // The magnifier icon is looked up by its platform id name and is only restyled if it
            // is found.
            int searchIconId = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_mag_icon", null, null);
            ImageView searchIcon = searchView.findViewById(searchIconId);
            if (searchIcon != null) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_search);
                drawable.setColorFilter(ContextCompat.getColor(context, R.color.search_clear_color_dark),
                        PorterDuff.Mode.SRC_ATOP);
                searchIcon.setImageDrawable(drawable);
                int padding = UiHelper.dpToPx(context, 6);
                searchIcon.setPadding(padding, padding, padding, padding);
            }

            int clearId = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_close_btn", null, null);
            // The close button is likewise looked up by its platform id and is tinted per theme
            // when it has a drawable.
            clearButton = searchView.findViewById(clearId);
            if (clearButton != null && clearButton.getDrawable() != null) {
                int tint = isDarkTheme
                        ? R.color.search_clear_color_dark
                        : R.color.search_clear_color_light;
                clearButton.getDrawable().setColorFilter(ContextCompat.getColor(context, tint),
                        PorterDuff.Mode.SRC_ATOP);
            }

            clearButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Clearing empties the query and reloads the unfiltered list, with no
                    // callback, so the chips are not rebuilt.
                    searchView.setQuery("", false);
                    searchView.clearFocus();
                    searchQuery = "";
                    loadQuestions(context, null);
                }
            });

            // Must run after the view is found; it attaches the 20-character limit to the same
            // reflected text box.
            limitSearchLength(searchView);

            int textTint = isDarkTheme
                    ? R.color.search_text_color_light
                    : R.color.search_text_color_dark;
            styleSearchText(searchView, textTint);

            int bgTint = isDarkTheme
                    ? R.color.search_bg_dark
                    : R.color.search_bg_light;
            // MULTIPLY tints the container's existing background drawable rather than replacing
            // it.
            searchFrame.getBackground().setColorFilter(ContextCompat.getColor(context, bgTint),
                    PorterDuff.Mode.MULTIPLY);

            searchView.setOnQueryTextFocusChangeListener((v, b) -> onSearchFocusChange(v, b));
            // Starts with the collapsed chip row; focus changes expand or collapse it afterwards.
            refreshSuggestions(false);
        }
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // When the search box has focus, the first back tap only dismisses it and the
                // keyboard; the next one goes back.
                if (searchView.hasFocus()) {
                    searchView.clearFocus();
                    UiHelper.hideKeyboard((Activity) context);
                } else {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shimmerLayout != null) {
            // Stops the shimmer animation if the view was created.
            shimmerLayout.stopShimmer();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, notifyListener becomes a no-op.
        listener = null;
    }

    /**
     * Scrolls the list to the given position and expands the app bar
     */
    public void scrollToPosition(int position) {
        // Either view may be null before onCreateView, so each call is guarded.
        if (questionList != null) questionList.scrollToPosition(position);
        if (appBar != null) appBar.setExpanded(true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arrow is tinted only when it has both a drawable and a background.
        if (backButton != null && backButton.getDrawable() != null && backButton.getBackground() != null) {
            int arrowTint = isDarkTheme ? R.color.white : R.color.black;
            backButton.getDrawable().setColorFilter(
                    ContextCompat.getColor(context, arrowTint),
                    PorterDuff.Mode.SRC_ATOP
            );
        }
        // Every resume starts a load until an online loadQuestions has reported back. An offline
        // attempt leaves the flag false, so the next resume tries again.
        if (!initialLoadDone) {
            loadQuestions(context, null);
        }
    }

    /**
     * Reloads the list if the network is available
     */
    public void refreshIfOnline(Context context) {
        // The refresh is posted to the swipe layout's queue, so it runs after the current UI work;
        // startRefresh does not check the network again.
        if (AppHelper.ensureNetwork(context)) {
            swipeRefresh.post(() -> startRefresh());
        }
    }
}
