/*
 * Fragment that lets the user write a new note or edit an existing one and stores it in the local
 * notes database. When arguments are present they supply the row id and the current text, and
 * saving updates that row; with no arguments, saving inserts a new row. Saving runs on a
 * background task. After it, the fragment goes back, copies the database file to external storage
 * and shows a confirmation toast. The host activity must be both an AppCompatActivity and an
 * ActionBarActivity, because the code casts it to each.
 */
package com.lannetec.sfksyr.note;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lannetec.sfksyr.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddEditNotes extends Fragment {

	private static final String NOTE = "note";
	/**
	 * Row to update; it is read only when arguments were supplied.
	 */
	private long rowID;
	private EditText note_edit;

	private Button vzgc, kydt;

	Context ctx;
	Bundle extras;

	LinearLayout butonlar;
	Toolbar toolbar;

	ScrollView notescroll;

	String safak, upToNCharacters;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.ad, container, false);

		ctx = getActivity();

		toolbar = (Toolbar) v.findViewById(R.id.toolbar);

		toolbar.setTitle(R.string.app_name);
		toolbar.setSubtitle(getResources().getString(R.string.notyaz)); //Sets subtitle for the Toolbar
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setSubtitleTextColor(Color.WHITE);


		((AppCompatActivity) ctx).setSupportActionBar(toolbar); //Sets Toolbar as supportbar
		((AppCompatActivity) ctx).getSupportActionBar()
				.setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(R.color.newred)));

		note_edit = (EditText) v.findViewById(R.id.noteEdit);

		butonlar = (LinearLayout) v.findViewById(R.id.buttonlar);
		notescroll = (ScrollView) v.findViewById(R.id.notescroll);
		notescroll.setBackgroundColor(getResources().getColor(R.color.WhiteSmoke));
		butonlar.setBackgroundColor(getResources().getColor(R.color.WhiteSmoke));

		((AppCompatActivity) ctx).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) ctx).getSupportActionBar().setDisplayShowHomeEnabled(true);
		// The toolbar up arrow and the Button02 button both just go back without saving.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActionBarActivity) ctx).onBackPressed();
			}
		});

		vzgc = (Button) v.findViewById(R.id.Button02);
		vzgc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ActionBarActivity) ctx).onBackPressed();
			}
		});

		kydt = (Button) v.findViewById(R.id.button1);
		kydt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ed_text = note_edit.getText().toString().trim();

				// The text is trimmed only for this check, so input made only of spaces shows the
				// nothing-written toast. The saved text keeps its original spacing.
				if (!ed_text.isEmpty() && ed_text .length() != 0 && !ed_text.equals("") && ed_text != null){

					AsyncTask<Object, Object, Object> saveNoteAsyncTask =
							new AsyncTask<Object, Object, Object>() {

								@Override
								protected Object doInBackground(Object... params) {
									saveNote(); // notu veritabanına kaydet
									return null;
								} // sonunda end doInBackground

								@Override
								protected void onPostExecute(Object result) {
									((ActionBarActivity) ctx).onBackPressed();
									// Export runs after the save has finished, so the copied file
									// already contains the new or changed note.
									exportDB();
									Toast.makeText(ctx, getResources().getString(R.string.notunuzbasarili), Toast.LENGTH_SHORT).show();

								}// sonunda end onPostExecute
							}; // sonunda end AsyncTask


					saveNoteAsyncTask.execute((Object[]) null);
				}
				else Toast.makeText(ctx, getResources().getString(R.string.hicnotyazil), Toast.LENGTH_SHORT).show();
			} // sonunda end onClick
		});

		// Whether arguments are present decides insert versus update later in saveNote.
		extras = getArguments();

		if (extras != null) {
			rowID = extras.getLong("row_id");
			note_edit.setText(extras.getString(NOTE));
		} // end if

		return v;
	}


	public static final String DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm:ss";
	String currentDateTimeString;

	private void saveNote() {
		DatabaseConnector dbConnector = new DatabaseConnector(ctx);

		SharedPreferences deviceData = ctx.getSharedPreferences(getString(R.string.pref), 0);
		// Falls back to two spaces when no safak value has been stored.
		safak = deviceData.getString("safak", "  ");

		Date simdi = new Date();
		SimpleDateFormat dateFormatarrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

		// Keeps at most 60 characters: a 100-character note gives its first 60, while a
		// 20-character note stays whole.
		upToNCharacters = note_edit.getText().toString().substring(0, Math.min(note_edit.getText().toString().length(), 60));

		// The title is the date-time line, then the sfknmr text, two spaces and safak, a blank
		// line, the preview, and two spaces with dots. The full text goes into the note column.
		if (extras == null) {
			dbConnector.InsertNote(
					dateFormatarrivals.format(simdi) + "\n"+getResources().getString(R.string.sfknmr)+"  "+safak + "\n\n" + upToNCharacters + "  ...",
					note_edit.getText().toString());
		} else {
			dbConnector.UpdateNote(rowID, dateFormatarrivals.format(simdi) + "\n"+getResources().getString(R.string.sfknmr)+"  "+safak+ "\n\n" + upToNCharacters + "  ...",
					note_edit.getText().toString());
		} // end else
	} // end method saveNote

	private void exportDB() {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			// Nothing is copied unless external storage is writable. Any exception during the copy
			// ends it with no message.
			if (sd.canWrite()) {
				String currentDBPath = "//data//com.lannetec.sfksyr//databases//MyNotes";
				currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
				File currentDB = new File(data, currentDBPath);
				File dir = new File(sd.getAbsolutePath() + getResources().getString(R.string.safaksayarswmn)+"//SistemBackup/");
				dir.mkdirs();
				// Every export writes the same file name, so each one overwrites the previous
				// backup.
				File backupDB = new File(dir, "SistemBackup");
				FileChannel src = null;
				FileChannel dst = null;
				try {
					src = new FileInputStream(currentDB).getChannel();
					dst = new FileOutputStream(backupDB).getChannel();
					dst.transferFrom(src, 0, src.size());
				} finally {
					// The nested finally still closes the destination channel even if closing the
					// source throws.
					try {
						if (src != null) src.close();
					} finally {
						if (dst != null) dst.close();
					}
				}
			}
		} catch (Exception e) {
		}

	}

}
