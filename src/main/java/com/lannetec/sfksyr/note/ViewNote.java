/*
 * Shows one saved note and lets the user edit or delete it. The note's row id comes from the
 * fragment arguments. Each time the fragment resumes, LoadNotes reads the title and text through
 * DatabaseConnector on a background thread, shows the text, and puts the title, cut to 32
 * characters, in the toolbar subtitle. Edit hands the shown title, the text and the row id to
 * AddEditNotes, which replaces this fragment. Delete asks for confirmation and removes the row in
 * the background. It then goes back, copies the database file to external storage and shows a
 * toast.
 */
package com.lannetec.sfksyr.note;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannetec.sfksyr.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class ViewNote extends Fragment {

    /**
     * Row of the note on screen, read from the "row_id" argument in onCreateView and used by
     * loading, editing and deleting.
     */
    private long rowID;
    /**
     * These keys serve both as Bundle keys for the edit screen and as cursor column names in
     * LoadNotes.
     */
    private static final String NOTE = "note";
    private static final String TITLE = "title";
    private TextView TitleTv, NoteTv;
    private Button editButton, deleteButton;
    Context ctx;
    Toolbar toolbar;
    LinearLayout viewlinear;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {

        View v = paramLayoutInflater.inflate(R.layout.view_note, paramViewGroup, false);
        // The casts below need the hosting activity to be an AppCompatActivity, and the click
        // handlers need an ActionBarActivity.
        ctx = getActivity();

        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        // As an int colour, -1 is 0xFFFFFFFF, which is opaque white.
        toolbar.setTitleTextColor(-1);
        toolbar.setSubtitleTextColor(-1);
        ((AppCompatActivity) ctx).setSupportActionBar(toolbar);
        ((AppCompatActivity) ctx).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) ctx).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) ctx).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D32F2F")));
        // The navigation arrow behaves like the system back key, which pops this fragment off the
        // back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActionBarActivity) ctx).onBackPressed();
            }
        });

        TitleTv = (TextView) v.findViewById(R.id.TitleText);
        // The title view stays hidden because the title is shown as the toolbar subtitle instead.
        TitleTv.setVisibility(View.GONE);
        NoteTv = (TextView) v.findViewById(R.id.NoteText);

        viewlinear = (LinearLayout) v.findViewById(R.id.viewlinear);

        editButton = (Button) v.findViewById(R.id.Button01);
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle arguments = new Bundle();
                arguments.putString(TITLE, toolbar.getSubtitle().toString());
                arguments.putString(NOTE, NoteTv.getText().toString());
                arguments.putLong("row_id", rowID);

                Fragment toFragment = new AddEditNotes();
                toFragment.setArguments(arguments);

                FragmentManager fm = ((ActionBarActivity) ctx).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Enter and exit animations come first, then the pop animations that run when the
                // back stack returns here.
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                ft.replace(R.id.content_frame, toFragment, "AddEditNotes");   // Replace current fragment by this new one
                // Being on the back stack means that going back restores this fragment, and its
                // onResume then reloads the possibly edited note.
                ft.addToBackStack("AddEditNotes");
                ft.commit();
            }

        });

        deleteButton = (Button) v.findViewById(R.id.button1);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DeleteNote();
            }

        });

        // Bundle.getLong returns 0 when "row_id" is absent. The id must be set here, before
        // onResume starts the load.
        rowID = getArguments().getLong("row_id");

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume makes changes saved in AddEditNotes visible on return.
        new LoadNotes().execute(rowID);
    }

    /**
     * Only the positive button deletes the note. The negative button has a null listener, so it
     * just dismisses the dialog.
     */
    private void DeleteNote() {
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle(getResources().getString(R.string.sil));
        alert.setMessage(getResources().getString(R.string.silmekistiyor));

        alert.setPositiveButton(getResources().getString(R.string.evet),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int button) {

                        final DatabaseConnector dbConnector =
                                new DatabaseConnector(ctx);

                        AsyncTask<Long, Object, Object> deleteTask =
                                new AsyncTask<Long, Object, Object>() {
                                    @Override
                                    protected Object doInBackground(Long... params) {
                                        dbConnector.DeleteNote(params[0]);
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        ((ActionBarActivity) ctx).onBackPressed();
                                        // Runs after the row is gone, so the backup copy reflects
                                        // the deletion.
                                        exportDB();
                                        Toast.makeText(ctx, getResources().getString(R.string.notsilbasari), Toast.LENGTH_SHORT).show();
                                    }
                                };

                        deleteTask.execute(rowID);
                    }
                });
        alert.setNegativeButton(getResources().getString(R.string.hayir), null).show();
    }

    /**
     * The cursor is fetched off the UI thread and read on it. onPostExecute closes both the cursor
     * and the connector opened in doInBackground.
     */
    private class LoadNotes extends AsyncTask<Long, Object, Cursor> {
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);

        @Override
        protected Cursor doInBackground(Long... params) {
            dbConnector.open();

            return dbConnector.GetOneNote(params[0]);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            super.onPostExecute(result);

            // The code reads only the first row, since the query is for a single row id.
            result.moveToFirst();

            int TitleIndex = result.getColumnIndex(TITLE);
            int NoteIndex = result.getColumnIndex(NOTE);

            String newnot = result.getString(TitleIndex);
            // A 40-character title keeps its first 32 characters, while a 10-character title is
            // kept whole because min picks its length.
            String upToNCharacters = newnot.substring(0, Math.min(newnot.length(), 32));

            viewlinear.setBackgroundColor(getResources().getColor(R.color.WhiteSmoke));
            NoteTv.setText(result.getString(NoteIndex));
            toolbar.setSubtitle(upToNCharacters);

            result.close();
            dbConnector.close();
        }
    }


    /**
     * Copies the database file byte for byte into a folder on external storage, replacing the same
     * backup file each time. It only acts when external storage is writable, and any exception
     * ends the copy without further action.
     */
    private void exportDB() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                // The path is resolved under the data directory, and java.io.File collapses the
                // doubled separators.
                String currentDBPath = "//data//com.lannetec.sfksyr//databases//MyNotes";
                File currentDB = new File(data, currentDBPath);
                File dir = new File(sd.getAbsolutePath() + getResources().getString(R.string.safaksayarswmn) + "//SistemBackup/");
                // mkdirs creates any missing parent folders and does nothing if they already
                // exist.
                dir.mkdirs();
                File backupDB = new File(dir, "SistemBackup");
                FileChannel src = new FileInputStream(currentDB).getChannel();
                try {
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    try {
                        // Copies src.size() bytes from the start of the source. The nested finally
                        // blocks close dst and then src even if the transfer throws.
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        dst.close();
                    }
                } finally {
                    src.close();
                }
            }
        } catch (Exception e) {
        }
    }
}
