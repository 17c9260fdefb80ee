/*
 * Fragment that lists saved notes in a grid and opens one in ViewNote when it is tapped. Each
 * onResume reloads the list on a background task. The task opens the database, queries ids and
 * titles newest first, swaps the cursor into the adapter and shows or hides an empty-list message.
 * On the first visit, a one-time dialog recommends backing up notes and offers to open settings.
 * The host activity must be both an AppCompatActivity and an ActionBarActivity, since the code
 * casts it to each.
 */
package com.lannetec.sfksyr.note;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lannetec.sfksyr.R;
import com.lannetec.sfksyr.Setting;

public class MainActivity extends Fragment {

	private GridView noteListView;

	private CursorAdapter noteAdapter;

	private TextView txt;
	public static final String ROW_ID = "row_id";

	private static final String TITLE = "title";

	Context ctx;

	Toolbar toolbar;

	private SharedPreferences aData = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.g, container, false);

		ctx = getActivity();

		noteListView = (GridView) v.findViewById(R.id.listView1);
		noteListView.setBackgroundResource(R.color.stroke);
		txt = (TextView) v.findViewById(R.id.textView1);
		txt.setTextColor(Color.BLACK);

		toolbar = (Toolbar) v.findViewById(R.id.toolbar);

		toolbar.setTitle(R.string.app_name);
		toolbar.setSubtitle(getResources().getString(R.string.notlarim)); //Sets subtitle for the Toolbar
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setSubtitleTextColor(Color.WHITE);

		((AppCompatActivity) ctx).setSupportActionBar(toolbar); //Sets Toolbar as supportbar

		((AppCompatActivity) ctx).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) ctx).getSupportActionBar().setDisplayShowHomeEnabled(true);
		((AppCompatActivity) ctx).getSupportActionBar()
				.setBackgroundDrawable(
						new ColorDrawable(Color.parseColor("#D32F2F")));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				((ActionBarActivity) ctx).onBackPressed();
			}
		});

		aData = ctx.getSharedPreferences(getString(R.string.pref), 0);

		// The flag is written before the dialog is shown, so the dialog appears only once even if
		// the user leaves without pressing a button.
		boolean isThisFirstTime = aData.getBoolean("NotUyari", false);
		if(!isThisFirstTime)
		{
			SharedPreferences.Editor prefEditor = aData.edit();
			prefEditor.putBoolean("NotUyari", true);
			prefEditor.commit();
			messageDialog(getResources().getString(R.string.uyari), ctx.getResources().getString(R.string.notlariniziyedekle), ctx);
		}



		noteListView.setOnItemClickListener(viewNoteListener);

		String[] from = new String[] { TITLE };

		int[] to = new int[] { R.id.ViewTitleNotes };

		// The adapter starts with no cursor and GetNotes supplies one later. Binding relies on the
		// _id column, which ListAllNotes includes.
		noteAdapter = new SimpleCursorAdapter(ctx, R.layout.li_no, null, from, to);

		noteListView.setAdapter(noteAdapter);

		return v;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reloading here refreshes the grid after returning from adding, editing or viewing a
		// note.
		new GetNotes().execute((Object[]) null);
	}



	AdapterView.OnItemClickListener viewNoteListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Bundle args = new Bundle();
			// id is the _id of the tapped row, passed to ViewNote under the row_id key.
			args.putLong(ROW_ID, id);

			Fragment toFragment = new ViewNote();
			toFragment.setArguments(args);


			((ActionBarActivity) ctx).getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
					.replace(R.id.content_frame, toFragment, "ViewNote")
					.addToBackStack("ViewNote").commit();

		}
	};

	private class GetNotes extends AsyncTask<Object, Object, Cursor> {
		/**
		 * The connector is created together with the task, so ctx must already be set. Each reload
		 * needs a new GetNotes, because an AsyncTask can run only once.
		 */
		DatabaseConnector dbConnector = new DatabaseConnector(ctx);

		@Override
		protected Cursor doInBackground(Object... params) {
			dbConnector.open();
			return dbConnector.ListAllNotes();
		}

		@Override
		protected void onPostExecute(Cursor result) {
			// changeCursor closes the previous cursor. A count below 1 shows txt as the empty-list
			// hint.
			noteAdapter.changeCursor(result);
			if (noteAdapter.getCount()<1){
				txt.setVisibility(View.VISIBLE);
			}
			else {
				txt.setVisibility(View.GONE);
			}
			dbConnector.close();
		}

	}

	public void messageDialog(String title, String message, Context activity) {

		final Dialog myDialog = new Dialog(activity);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title
		myDialog.setContentView(R.layout.dialog);

		// The dialog is not cancelable, so only its two buttons close it.
		myDialog.setCancelable(false);
		Window window = myDialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		TextView mesagetext = (TextView) myDialog.findViewById(R.id.textView2);
		TextView titletext = (TextView) myDialog.findViewById(R.id.textView1);
		titletext.setText(title);

		mesagetext.setMovementMethod(ScrollingMovementMethod.getInstance());
		mesagetext.setText(message);


		Button evet = (Button) myDialog.findViewById(R.id.button1);
		evet.setText(getResources().getString(R.string.menu_settings));
		evet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the settings screen, then closes the dialog.
				Intent intent1 = new Intent(ctx, Setting.class);
				startActivity(intent1);
				myDialog.dismiss();
			}
		});
		Button hayir = (Button) myDialog.findViewById(R.id.Button01);
		hayir.setText(getResources().getString(R.string.kapat));
		hayir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				myDialog.dismiss();
			}
		});

		myDialog.show();

	}

}
