/*
 * Shows a single text field for writing a new note or editing an existing one, decided by whether
 * the fragment received arguments. With arguments, row_id and note load the existing note and the
 * title switches to the edit label. Save rejects blank text, writes through NoteDatabase on an
 * AsyncTask, then shows a message and goes back. The back arrow asks before discarding changes,
 * while cancel leaves without asking.
 */
package app.notes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.DialogHelper;
import app.ui.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoteEditFragment extends Fragment {

    /**
     * Taken from getActivity in onCreateView and cast to AppCompatActivity for every back
     * navigation.
     */
    Context mContext;
    String safakText;
    LinearLayout relativeLayout;
    boolean isDark;
    private long rowId;
    TextView tvTitle;
    SharedPreferences prefs;
    LinearLayout btnLinearLayout;
    Button cancel, save;
    private EditText etNote;
    Bundle bundle;
    /**
     * Set by any text change, including the setText that loads an existing note; only the add-mode
     * back check reads it.
     */
    boolean textEdited = false;
    ScrollView scrollview;
    ImageView back;

    /**
     * Asks whether to leave with unsaved changes; the answer arrives in onClick.
     */
    private void discardChangesAlert(final Context mContext) {
        DialogHelper.showConfirmDialog(mContext, mContext.getResources().getString(R.string.unsaved_changes), mContext.getResources().getString(R.string.yes),
                "",  "", this::onClick);
    }

    /**
     * Only a true answer leaves the screen, and any other answer keeps the edits in place.
     */
    private void onClick(boolean b) {
        if (b)
            ((AppCompatActivity) mContext).onBackPressed();
    }

    /**
     * Places the cursor after the last character; for empty text both branches give position 0.
     */
    private void showKeyboard() {
        etNote.setFocusable(true);
        UiHelper.focusAndShowKeyboard(mContext, etNote);
        etNote.setSelection(etNote.getText().toString().isEmpty() ? 0 : etNote.getText().toString().length());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_note, container, false);
        mContext = getActivity();
        prefs = AppHelper.getPreferences(mContext);
        isDark = AppHelper.isDarkMode(mContext);

        relativeLayout = view.findViewById(R.id.relative);
        back = view.findViewById(R.id.back);
        tvTitle = view.findViewById(R.id.tv_title);
        etNote = view.findViewById(R.id.et_note_fragment);
        btnLinearLayout = view.findViewById(R.id.btn_linearlayout);
        scrollview = view.findViewById(R.id.sv_edit_note);

        int statusBarHeight = UiHelper.statusBarHeight(mContext);
        int paddingHorizontal = UiHelper.dpToPx(mContext, 10);

        if (relativeLayout != null) {
            // Top padding is 1.7 times the status bar height, cut down to whole pixels, so a 24 px
            // bar gives 40 px; the other sides use 10 dp.
            int extraPaddingTop = (int) (statusBarHeight * 1.7f);
            relativeLayout.setPadding(paddingHorizontal, extraPaddingTop, paddingHorizontal, paddingHorizontal);
        }

        tvTitle.setText(getResources().getString(R.string.add_note));

        back.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // In edit mode the text is compared with the original note from the arguments, so
                // editing back to the same text leaves without a prompt.
                if (bundle != null) {
                    String noteStr = bundle.getString("note");
                    if (noteStr != null && !noteStr.equals(etNote.getText().toString())) {
                        discardChangesAlert(mContext);
                    } else {
                        ((AppCompatActivity) mContext).onBackPressed();
                    }
                } else {
                    // In add mode the prompt appears only if the user typed and text remains; a
                    // field cleared back to empty leaves directly.
                    if (textEdited && etNote != null && !etNote.getText().toString().isEmpty()) {
                        discardChangesAlert(mContext);
                    } else {
                        ((AppCompatActivity) mContext).onBackPressed();
                    }
                }
            }
        });
        cancel = view.findViewById(R.id.btn_notes_cancel);
        cancel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                ((AppCompatActivity) mContext).onBackPressed();
            }
        });

        save = view.findViewById(R.id.btn_notes_save);
        save.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Whitespace-only input counts as empty, but saveNote stores the untrimmed text.
                String txt = etNote.getText().toString().trim();
                if (txt.isEmpty() || txt.length() == 0 || txt.equals(""))
                    AppHelper.showAlertMessage(mContext, getResources().getString(R.string.note_is_empty));
                else {
                    // saveNote runs off the main thread, and onPostExecute then shows "added" when
                    // there are no arguments, "edited" otherwise, before going back.
                    new AsyncTask() {

                        @Override
                        protected Object doInBackground(Object... objects) {
                            saveNote();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            AppHelper.showHtmlMessage(mContext, bundle == null ?
                                    mContext.getResources().getString(R.string.added) :
                                    mContext.getResources().getString(R.string.edited));

                            ((AppCompatActivity) mContext).onBackPressed();
                        }
                    }.execute();
                }
            }
        });
        etNote.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                textEdited = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The watcher is already attached, so this setText sets textEdited; rowId stays 0 in add
        // mode and is used only by updateNote.
        bundle = getArguments();
        if (bundle != null) {
            rowId = bundle.getLong("row_id");
            etNote.setText(bundle.getString("note"));
            tvTitle.setText(getResources().getString(R.string.edit_note));
        }
        // Posting defers focus and the keyboard until the view has been attached and laid out.
        etNote.post(this::showKeyboard);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard that showKeyboard opened once the fragment is destroyed.
        UiHelper.hideKeyboard(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();

        // Tints the back icon on each resume, soft white in dark mode and the primary colour
        // otherwise; SRC_ATOP keeps the icon's shape and replaces its colour.
        if (back != null && back.getDrawable() != null) {
            back.getDrawable().setColorFilter(ContextCompat.getColor(mContext, isDark ? R.color.softWhite : R.color.primaryIntense), PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * Builds a new NoteDatabase on each save, and insertNote and updateNote open and close the
     * connection themselves. The timestamp uses day-month-year with 24-hour time in the device
     * locale. The safak preference, empty by default, is stored only when adding, so an edit keeps
     * the original tag.
     */
    private void saveNote() {
        NoteDatabase db = new NoteDatabase(mContext);
        safakText = prefs.getString("safak", "");
        String timeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        if (bundle == null)
            db.insertNote(etNote.getText().toString(), timeStamp,
                    safakText);
        else
            db.updateNote(rowId, etNote.getText().toString(), timeStamp);
    }
}
