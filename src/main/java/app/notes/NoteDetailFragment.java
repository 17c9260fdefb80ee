/*
 * Shows a single note chosen by the row_id argument and offers back, edit, delete and share
 * actions on it. onCreateView binds the views and reads the id. onResume then reloads the row
 * through LoadNoteTask every time the fragment comes to the foreground, so edits made in
 * NoteEditFragment appear after returning from the back stack. The context field, set in
 * onCreateView, is shared by the click handlers, the loader and DeleteNoteTask, which reads it
 * directly. Deletion goes through a confirmation dialog before DeleteNoteTask removes the row and
 * pops this screen.
 */
package app.notes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.DialogHelper;
import app.ui.TimeFormatter;
import app.ui.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoteDetailFragment extends Fragment {
    Context context;
    SharedPreferences prefs;
    boolean isDarkTheme;
    /**
     * Id of the note shown. It stays 0 when no arguments were given, and getLong also yields 0
     * when the bundle lacks row_id.
     */
    private long rowId;
    private TextView noteView, dateView, updatedView;
    TextView titleView;
    LinearLayout contentLayout;
    ImageView backButton;

    Button editButton, deleteButton, shareButton;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle b) {
        // Inflate the layout for this fragment
        View v = li.inflate(R.layout.notes_detail, vg, false);
        // Kept as a field because the anonymous listeners, LoadNoteTask and DeleteNoteTask all
        // read it; onResume runs after this method, so the loader sees it already set.
        context = getActivity();
        prefs = AppHelper.getPreferences(context);
        isDarkTheme = AppHelper.isDarkMode(context);

        contentLayout = v.findViewById(R.id.content_layout_dt);

        backButton = v.findViewById(R.id.goback);
        titleView = v.findViewById(R.id.main_title);
        noteView = v.findViewById(R.id.note);
        dateView = v.findViewById(R.id.datetime);
        updatedView = v.findViewById(R.id.updated);

        editButton = v.findViewById(R.id.btn_edit);
        deleteButton = v.findViewById(R.id.btn_delete);
        shareButton = v.findViewById(R.id.btn_share);

        // Statusbar boyu kadar padding — doğrudan üyeye uygula
        int statusbarHeight = UiHelper.statusBarHeight(context);
        int padding = UiHelper.dpToPx(context, 10);
        if (contentLayout != null) {
            // The top inset is 1.7 times the status bar height, truncated to an int: a 63 px
            // status bar gives 107 px of top padding, while the other three sides get 10 dp.
            contentLayout.setPadding(padding, (int) (statusbarHeight * 1.7f), padding, padding);
        }

        // Back button
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((AppCompatActivity) context).onBackPressed();
            }
        });

        editButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The edit screen is seeded with the text currently on screen, not with a fresh
                // read, together with the row id.
                Bundle editBundle = new Bundle();
                editBundle.putString("title", titleView.getText().toString());
                editBundle.putString("note", noteView.getText().toString());
                editBundle.putLong("row_id", rowId);

                // The transaction replaces this fragment in mainFragmentHolder and is added to the
                // back stack, so pressing back returns here and onResume reloads the note.
                Fragment fragment = new NoteEditFragment();
                fragment.setArguments(editBundle);

                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentHolder, fragment, "AddEditNotes")
                        .addToBackStack("AddEditNotes").commit();
            }
        });

        deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                confirmDelete();
            }
        });

        // Paylaş
        shareButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // The share subject is the visible title, which may be the safak label form, and
                // the shared text is the note body.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, titleView.getText().toString());
                sendIntent.putExtra(Intent.EXTRA_TEXT, noteView.getText().toString());
                context.startActivity(Intent.createChooser(sendIntent,
                        context.getResources().getString(R.string.action_share)));
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            rowId = args.getLong("row_id");
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        UiHelper.hideKeyboard(getActivity());
        // A new task object is created on each resume because an AsyncTask instance can be
        // executed only once.
        new LoadNoteTask().execute(rowId);
        // Back button tint: saved dark mode, not system theme
        if (backButton != null && backButton.getDrawable() != null) {
            int tintColor = isDarkTheme
                    ? ContextCompat.getColor(context, R.color.main_txt_color_dark)
                    : ContextCompat.getColor(context, R.color.main_txt_color_white);
            // SRC_ATOP recolors the icon while keeping its own alpha shape.
            backButton.getDrawable().setColorFilter(tintColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }

    }

    private void confirmDelete() {
        // self is captured so the dialog callback can reach this fragment's onDeleteConfirmed.
        NoteDetailFragment self = this;
        DialogHelper.showConfirmDialog(
                context,
                getResources().getString(R.string.nav_item_delete_notes_title),
                getResources().getString(R.string.delete_msg),
                "", "",
                confirmed -> self.onDeleteConfirmed(confirmed));
    }

    private void onDeleteConfirmed(boolean confirmed) {
        if (confirmed) {
            // A fresh NoteDatabase is built for each deletion and handed to DeleteNoteTask, which
            // deletes by rowId; declining the dialog does nothing.
            NoteDatabase noteDatabase = new NoteDatabase(context);
            new DeleteNoteTask(this, noteDatabase).execute(rowId);
        }
    }

    private class LoadNoteTask extends AsyncTask<Long, Void, Cursor> {
        /**
         * Built when the task object is created in onResume, using the outer context field;
         * showNote closes it after reading.
         */
        NoteDatabase noteDatabase = new NoteDatabase(context);

        @Override
        protected Cursor doInBackground(Long... params) {
            return loadCursor(params);
        }

        @Override
        protected void onPostExecute(Cursor noteCursor) {
            showNote(noteCursor);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Cursor loadCursor(Long... params) {
            // Opened on the background thread; the returned cursor stays open until showNote
            // closes it together with the database.
            noteDatabase.openDatabase();
            return noteDatabase.queryNote(params[0]);
        }

        protected void showNote(Cursor noteCursor) {
            super.onPostExecute(noteCursor);
            // Only the first row of the result is read.
            noteCursor.moveToFirst();


            int titleIndex = noteCursor.getColumnIndex("title");
            int noteIndex = noteCursor.getColumnIndex("note");
            int safakIndex = noteCursor.getColumnIndex("safak");
            int dateIndex = noteCursor.getColumnIndex("date");
            int updatedIndex = noteCursor.getColumnIndex("updated");

            // A non-empty safak value takes over the title line as the localized safak label, a
            // colon and the value. Otherwise the title column is shown, and a null title leaves
            // the view unchanged.
            String safakValue = noteCursor.getString(safakIndex);
            if (safakValue != null && !safakValue.isEmpty()) {
                titleView.setText(context.getResources().getString(R.string.safak) + ": " + safakValue);
            } else {
                String title = noteCursor.getString(titleIndex);
                if (title != null) titleView.setText(title);
            }

            // Parse date string from DB (format: "dd-MM-yyyy HH:mm:ss")
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            // Display date with the full month name
            SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());

            // Convert and show date
            if (dateIndex != 0) {
                // A stored value in dd-MM-yyyy HH:mm:ss form is shown with the full month name in
                // the device locale, so month 03 reads March in English. Anything unparsable is
                // shown unchanged.
                String dateString = noteCursor.getString(dateIndex);
                if (dateString != null) {
                    try {
                        Date date = inputDateFormat.parse(dateString);
                        String formattedDate = displayDateFormat.format(date);
                        dateView.setText(formattedDate);
                    } catch (Exception e) {
                        // If parsing fails, show original string
                        dateView.setText(dateString);
                    }
                }
            }
            // Convert and show "updated" as a relative time
            if (updatedIndex != 0) {
                String updatedString = noteCursor.getString(updatedIndex);
                if (updatedString != null) {
                    try {
                        // The parsed time in milliseconds drives TimeFormatter.formatTimeAgo,
                        // which also receives the value re-formatted in the stored pattern. The
                        // localized updated label is appended after a space.
                        Date date = inputDateFormat.parse(updatedString);
                        long timeMillis = date.getTime();
                        String absoluteTime = inputDateFormat.format(date); // keep "dd-MM-yyyy HH:mm:ss"
                        String formattedUpdated = TimeFormatter.formatTimeAgo(timeMillis, context, absoluteTime);
                        updatedView.setText(formattedUpdated + " " + context.getResources().getString(R.string.updated));
                    } catch (Exception e) {
                        // If parsing fails, show original string
                        updatedView.setText(updatedString);
                    }
                }
            }

            String str = noteCursor.getString(noteIndex);
            noteView.setText(str);
            // Both the cursor and the database opened in loadCursor are closed here, after all
            // columns are read.
            noteCursor.close();
            noteDatabase.closeDatabase();

        }

    }
}
