/*
 * Runs the notes list screen. onCreateView finds the views, themes the search frame and wires the
 * grid, scroll, search and navigation listeners. onResume then starts LoadNotesTask, which resets
 * shownNotes and allNotes, reads every note on a background thread, fills both lists and calls
 * setupAdapter to hand shownNotes to a new NoteAdapter. Each edit of the search box stores the
 * query and calls filterNotes, which rebuilds shownNotes from allNotes in place. Tapping a card
 * opens that note's detail screen, and the add hint opens the edit screen; both go on the back
 * stack.
 */
package app.notes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows notes in a two-column grid with a search box that filters on title and content. onResume
 * reloads every note from the database, and the search query survives the reload.
 */
public class NotesListFragment extends Fragment {
    /**
     * Null until the first load finishes; filterNotes does nothing while it is null.
     */
    NoteAdapter adapter;
    Context context;
    private TextView emptyView;
    GridLayoutManager layoutManager;
    LinearLayout searchBar;
    RecyclerView recyclerView;
    /**
     * The same list instance the adapter displays. filterNotes clears and refills it in place, and
     * card positions index into it.
     */
    List shownNotes;
    /**
     * Every loaded note, never filtered; the source that filterNotes copies from.
     */
    List allNotes;
    boolean darkTheme;
    FrameLayout searchFrame;
    /**
     * Starts empty rather than null so filterNotes can lower-case it before any text is typed.
     * After filterNotes runs, it holds the lower-cased form.
     */
    String searchQuery="";
    ImageView backButton,scrollTopButton,clearButton;

    TextView titleView,addHint;
    EditText searchInput;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_notes, container, false);

        context = getActivity();
        SharedPreferences preferences = AppHelper.getPreferences(context);
        darkTheme = AppHelper.isDarkMode(context);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty_view);

        searchBar = view.findViewById(R.id.searchBar);
        searchFrame=view.findViewById(R.id.mainSearchFrame);
        backButton = view.findViewById(R.id.exitApp);
        clearButton=view.findViewById(R.id.clearSearch);
        scrollTopButton =view.findViewById(R.id.topScroll);
        titleView=view.findViewById(R.id.Title);
        addHint=view.findViewById(R.id.addFunctionHint);
        searchInput=view.findViewById(R.id.search_input);

        // The MULTIPLY filter tints the frame's existing background with the theme colour instead
        // of replacing the drawable.
        if(searchInput!= null&&searchFrame!=null){
            searchFrame.setVisibility(View.VISIBLE);
            if(darkTheme){
                searchFrame.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.DARKDarkGrey),
                        PorterDuff.Mode.MULTIPLY);
                searchInput.setTextColor(getResources().getColor(R.color.DARKwhite));
            }else {
                searchFrame.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.LIGHTwhite),
                        PorterDuff.Mode.MULTIPLY);
                searchInput.setTextColor(getResources().getColor(R.color.LIGHTBlack));
            }
        }

        // Two columns, matching NoteAdapter's extra top padding for positions 0 and 1.
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Called when scrolling starts, settles or stops, not for each scrolled pixel, so the
        // search frame and button swap only at those moments.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateScrollButtons();
            }
        });

        //UI setting
        int info=UiHelper.statusBarHeight(context);
        // A top padding of 1.7 status-bar heights keeps the search bar below the status bar, e.g.
        // a 63 px status bar gives (int) 107.1 = 107 px.
        int screenHeight=(int) (info * 1.7F);
        int p=UiHelper.dpToPx(context,10);
        if (searchBar != null) {
            searchBar.setPadding(p,screenHeight, p,p);
        }
        titleView.setText(getResources().getString(R.string.fragmentNotesTitle));
        addHint.setVisibility(View.VISIBLE);
        addHint.setText(getResources().getString(R.string.addNote));

        addHint.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Replacing the content of mainFragmentHolder with a back-stack entry lets Back
                // return to this list, whose onResume then reloads the notes.
                NoteEditFragment fragment = new NoteEditFragment();
                ((AppCompatActivity) context).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.mainFragmentHolder, fragment, "AddEditNotes")
                        .addToBackStack("AddEditNotes")
                        .commit();
            }
        });

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((AppCompatActivity) context).onBackPressed();
            }
        });

        scrollTopButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Acts only while the search frame is hidden, which is when updateScrollButtons
                // has shown this button.
                if (searchFrame.getVisibility() != View.VISIBLE) {
                    // Posted so the scroll runs on a later pass of the main thread's queue, after
                    // this click has been handled.
                    recyclerView.post(this::scrollToTop);
                    scrollTopButton.setVisibility(View.INVISIBLE);
                    searchFrame.setVisibility(View.VISIBLE);
                    UiHelper.focusAndShowKeyboard(context, searchInput);
                }
            }

            private void scrollToTop() {
                recyclerView.scrollToPosition(0);
            }
        });
        // The note warning is shown only once
        if(!preferences.getBoolean("NotUyari",false)){
            // The flag is written before the dialog opens, so the warning does not come back even
            // if the dialog is never closed with its button.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("NotUyari", true);
            editor.apply();
            showInfoDialog(getResources().getString(R.string.hint), context.getResources().getString(R.string.savingNoteWarn),
                    context);
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Also runs when the clear button or the editor action empties the box, so those
                // paths also refilter to the full list and hide this button.
                searchQuery = searchInput.getText().toString();
                filterNotes();
                if (searchQuery != null && !searchQuery.isEmpty()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Done or Enter clears the search, any other action hides the keyboard
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // event is null unless the action came from an Enter key, so it is checked before its
            // key code is read.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                searchInput.setText("");
                searchQuery = "";
            }else {
                UiHelper.hideKeyboard((Activity) context);
            }
            // Returning true marks the action as handled, so the default behaviour for it does not
            // run.
            return true;
        });
        clearButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // setText fires the text watcher, which resets searchQuery and refilters to all
                // notes; GONE then replaces the INVISIBLE that the watcher set.
                searchInput.setText("");
                searchQuery="";
                clearButton.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * Shows the search frame while the first visible position is at most 1, and the scroll-to-top
     * button otherwise. The two views are never visible together.
     */
    private void updateScrollButtons() {
        // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing is
        // shown, which also takes the first branch and shows the search frame.
        int info =layoutManager.findFirstVisibleItemPosition();
        if (info <= 1) {
            searchFrame.setVisibility(View.VISIBLE);
            scrollTopButton.setVisibility(View.INVISIBLE);
        } else {
            searchFrame.setVisibility(View.INVISIBLE);
            scrollTopButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any keyboard the search box left open once this screen is destroyed.
        UiHelper.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load replaces both lists with fresh ones each time onResume runs.
        new LoadNotesTask().execute();
        // Applied again on every resume. SRC_ATOP paints the theme yellow over the icon's opaque
        // pixels only.
        if(backButton != null && backButton.getDrawable() != null) {
            backButton.getDrawable().setColorFilter(
                    ContextCompat.getColor(context, darkTheme ? R.color.DARKyellow : R.color.LIGHTyellow),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Matches the lower-cased query against title and content joined without a separator. For
     * example, title "ab" with content "cd" matches "bc". Does nothing until the first load has
     * built the adapter; setupAdapter then applies the query.
     */
    private void filterNotes() {
        // Lower-casing here, with the same locale used for the note text below, makes the match
        // case-insensitive.
        searchQuery = searchQuery.toLowerCase(Locale.getDefault());
        if (adapter != null) {
            // Clearing and refilling the list the adapter already holds keeps a single list
            // instance; replaceNotes then redraws it.
            shownNotes.clear();
            if (searchQuery != null && searchQuery.isEmpty()) {
                shownNotes.addAll(allNotes);
                Log.d("mainactttttt", "TEST : " + allNotes.size());
            } else {
                for (Note note : (List<Note>) allNotes) {
                    String combinedText = note.getTitle() + note.getContent();
                    combinedText = combinedText.toLowerCase(Locale.getDefault());
                    if (combinedText.contains(searchQuery)) {
                        shownNotes.add(note);
                    }
                }
            }
            Log.d("mainactttttt", "SIZE : " + shownNotes.size());
            adapter.replaceNotes(shownNotes);
            // The empty view tells "no notes at all" apart from "no match", e.g. five stored notes
            // and a query matching none of them shows the noResult text.
            if (shownNotes.size()==0) {
                emptyView.setVisibility(View.VISIBLE);
                if (searchQuery == null || searchQuery.isEmpty()) {
                    emptyView.setText(getResources().getString(R.string.noNotes));
                }else {
                    emptyView.setText(getResources().getString(R.string.noResult));
                }
            }else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void showInfoDialog(String title,String m,Context context){

        // Not cancelable, so Back and taps outside leave it open and only the OK button dismisses
        // it.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.note_warning);
        dialog.setCancelable(false);

        Window w = dialog.getWindow();
        if (w != null) {
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setGravity(Gravity.CENTER);
            // A transparent window background leaves only the card from the layout visible.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        CardView warningCard = dialog.findViewById(R.id.warningCard);
        TextView dialogText = dialog.findViewById(R.id.dialog_text);
        TextView dialogTitle = dialog.findViewById(R.id.empty_view);
        dialogTitle.setText(title);
        dialogText.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialogText.setText(m);

        Button secondButton = dialog.findViewById(R.id.second_button);
        // Hidden so the dialog offers a single button.
        secondButton.setVisibility(View.GONE);

        Button cancelButton = dialog.findViewById(R.id.close_button);
        cancelButton.setText(getResources().getString(R.string.okay));
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });
        // The card colour follows the theme read in onCreateView.
        warningCard.setCardBackgroundColor(darkTheme ?  context.getResources().getColor(R.color.DARKgrey) :  context.getResources().getColor(R.color.LIGHTcard));
        dialog.show();
    }

    private void setupAdapter() {
        // Same empty-view choice as in filterNotes, made here because filterNotes is only called
        // below when a query is set.
        if (shownNotes.size()==0) {
            emptyView.setVisibility(View.VISIBLE);
            if (searchQuery == null || searchQuery.isEmpty()) {
                emptyView.setText(getResources().getString(R.string.noNotes));
            }else {
                emptyView.setText(getResources().getString(R.string.noResult));
            }
        }else {
            emptyView.setVisibility(View.GONE);
        }

        // A new adapter on every load, built on shownNotes, so the positions passed to the click
        // listener index that list.
        adapter = new NoteAdapter(context, shownNotes);

        adapter.setOnNoteClickListener((view, pos) -> openNote(view, pos));

        recyclerView.setAdapter(adapter);
        // Reapplies a query typed before the reload; shownNotes was just filled with every note,
        // and filterNotes narrows it.
        if (searchQuery != null && !searchQuery.isEmpty()){
            Log.d("mainactttttt","Search : "+ searchQuery);
            filterNotes();
        }
    }


    private void openNote(View view, int adapterPosition) {
        Bundle data = new Bundle();
        // adapterPosition indexes shownNotes because the adapter displays that list. Only the note
        // id goes to the detail screen, as "row_id".
        Note note = (Note) shownNotes.get(adapterPosition);
        data.putLong("row_id", note.getId());
        Fragment noteDetailFragment = new NoteDetailFragment();
        noteDetailFragment.setArguments(data);

        ((AppCompatActivity) context).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mainFragmentHolder, noteDetailFragment, "ViewNote")
                .addToBackStack("ViewNote")
                .commit();
    }

    /**
     * Reads all notes off the main thread. onPreExecute resets both lists on the main thread, so a
     * search typed during a reload filters empty lists.
     */
    private class LoadNotesTask extends AsyncTask<String, Void, List> {
        /**
         * Created along with the task, on the main thread inside onResume. It is opened in the
         * background and closed after the results are delivered.
         */
        NoteDatabase noteDatabase = new NoteDatabase(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // New lists rather than cleared ones, so the reset does not touch the list the old
            // adapter holds.
            shownNotes = new ArrayList<Note>();
            allNotes = new ArrayList<Note>();
        }

        @Override
        protected List doInBackground(String... strings) {
            // Runs on a background thread, so the database read does not block the UI.
            noteDatabase.openDatabase();
            List lis = noteDatabase.getNotes();
            return lis;
        }

        @Override
        protected void onPostExecute(List list) {
            // Both lists receive the same Note objects; only the lists themselves differ.
            shownNotes.addAll(list);
            allNotes.addAll(list);
            // A fragment that has left its activity has no resources to show the result with.
            if (isAdded()) setupAdapter();
            // Closed whether or not the fragment is still added.
            noteDatabase.closeDatabase();
        }
    }
}
