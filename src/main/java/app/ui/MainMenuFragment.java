/*
 * Shows a menu as a full-width, centered, untitled dialog and routes each entry's click by view
 * id. A click first dismisses the dialog, then starts an activity, shows an info dialog, swaps the
 * notes list into the host's fragment holder, or runs seedDatabase and opens the target activity
 * only when the callback reports success. The context captured in onCreateView is shared by every
 * click handler, so no listener can work before the view is created. Fragment arguments are copied
 * into two fields in the same method.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.countdown.TextArrays;
import app.notes.NoteDatabase;
import app.notes.NotesListFragment;
import com.lannetec.app.R;
import com.lannetec.app.ka;
import com.lannetec.colorpicker.KAct;
import com.lannetec.friends.f_ac;
import com.lannetec.sfksyr.settings.Setting;
import com.lannetec.sfksyr.palette.IllerActivity;
import com.lannetec.sfksyr.sfkhrt.t.HT180Act;
import com.lannetec.sfksyr.sfkhrt.t.HTAct;
import com.lannetec.sfksyr.sfkhrt.t.TAct;
import com.lannetec.sfksyr.unit.PremiumAct;

public class MainMenuFragment extends DialogFragment {

    /**
     * Assigned from getContext() in onCreateView and then used by every click path for intents,
     * resources and the fragment manager; it stays null until the view exists.
     */
    Context mContext;
    /**
     * This field and ispremium hold the "safak" int and "ispremium" boolean arguments, keeping the
     * defaults 0 and false when no arguments bundle was given.
     */
    int safakValue;
    boolean ispremium;

    /**
     * The framework can re-create a fragment only through a public no-argument constructor, so
     * input comes through arguments instead.
     */
    public MainMenuFragment() {
    }

    /**
     * Starts the activity through ka.startWithAd, falling back to a plain start on any failure.
     */
    static void startIntentSafely(Context context, Intent intent) {
        try {
            ka.startWithAd(context, intent);
        } catch (Exception e) {
            // This retry uses the same intent, and an exception it throws is not caught here.
            context.startActivity(intent);
        }
    }

    /**
     * Each call builds and runs a new one-shot task that fills the schedule table only if it is
     * empty, then passes the outcome to the callback on the main thread; a null callback is
     * skipped.
     */
    public static void seedDatabase(final Context context, final BooleanCallback booleanCallback) {

        class SeedDatabase extends AsyncTask<Void, Void, Boolean> {

            Dialog progressDialog;
            NoteDatabase noteDatabase;
            String[] items;

            /**
             * The constructor runs on the calling thread, so the topic names, progress dialog and
             * database object exist before any background work starts.
             */
            SeedDatabase() {
                items = TextArrays.getTopicShortNames(context);
                progressDialog = DialogHelper.createProgressDialog(context,
                        context.getResources().getString(R.string.database_preparing), false);
                noteDatabase = new NoteDatabase(context);
            }

            @Override
            protected void onPreExecute() {
                if (progressDialog != null) progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                try {

                    // The database is opened on the worker thread but closed in onPostExecute on
                    // the main thread; only an IllegalStateException is turned into a false
                    // result.
                    noteDatabase.openDatabase();

                    // Fill the schedule table only when it is still empty
                    long count = noteDatabase.countSchedules();

                    if (count == 0) {
                        // Topic rows are keyed from 1 in array order, so three names give keys
                        // "1", "2" and "3".
                        int i = 0;
                        for (String item : items) {
                            i++;
                            noteDatabase.insertSchedule(String.valueOf(i), item);
                        }

                        // Adds 284 more rows keyed "82" through "365", each text being the
                        // localized string with the number appended, so key "100" gets that string
                        // followed by "100".
                        for (int month = 82; month < 366; month++) {
                            noteDatabase.insertSchedule(String.valueOf(month),
                                    context.getResources().getString(R.string.journy_is_advance_for) + month);
                        }
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    // A false result reaches the callback, and every open method then skips
                    // starting its activity.
                    return false;
                }
                return true;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // The database is closed and the progress dialog dismissed before the callback
                // runs, so the next activity starts after the dialog is gone.
                if (noteDatabase != null) noteDatabase.closeDatabase();
                if (progressDialog != null) progressDialog.dismiss();
                if (booleanCallback != null) booleanCallback.onResult(aBoolean);
            }
        }

        SeedDatabase sd = new SeedDatabase();
        // AsyncTask.execute queues tasks on one shared serial executor, so two quick seeds run one
        // after the other and the second finds the table already filled.
        sd.execute();
    }

    /**
     * A new listener instance is returned on each call, and one switch on the clicked view's id
     * serves every menu entry.
     */
    private View.OnClickListener createClickListener() {
        return new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // An exception from dismiss is printed and ignored, so the click is still handled.
                try {
                    MainMenuFragment.this.dismiss();
                } catch (Exception e) {e.printStackTrace();}

                Intent intent = null;

                BooleanCallback listener;

                // An id with no matching case only dismisses the menu.
                switch (v.getId()) {
                    case R.id.main_selam:
                        intent = new Intent(mContext, f_ac.class);
                        startIntentSafely(mContext, intent);
                        break;
                    case R.id.main_about_us:
                        DialogHelper.showInfoDialog(mContext.getResources().getString(R.string.hakkimizda_title),
                                mContext.getResources().getString(R.string.about_us_desc),
                                mContext.getResources().getString(R.string.about_us_hakkimizda_footer), mContext);
                        break;
                    // This entry and the settings entry use a plain startActivity rather than
                    // startIntentSafely.
                    case R.id.hakkimizda_degerlendir:
                        intent = new Intent(mContext, PremiumAct.class);
                        mContext.startActivity(intent);
                        break;
                    case R.id.main_settings:
                        intent = new Intent(mContext, Setting.class);
                        mContext.startActivity(intent);
                        break;
                    case R.id.main_menu_t:
                        // The method reference is passed as the callback, so the activity starts
                        // only after seeding ends and only if it returned true.
                        listener = this::openTActivity;
                        seedDatabase(mContext, listener);
                        break;
                    case R.id.main_menu_k:
                        listener = this::openKActivity;
                        seedDatabase(mContext, listener);
                        break;
                    case R.id.main_menu_ht181:
                        listener = this::openHT180Activity;
                        seedDatabase(mContext, listener);
                        break;
                    case R.id.main_menu_t18:
                        listener = this::openHTActivity;
                        seedDatabase(mContext, listener);
                        break;
                    // The replace is added to the back stack, so Back restores the previous
                    // content of the holder using the last two animations.
                    case R.id.main_menu_notes:
                        // The cast requires the host context to be an AppCompatActivity; any
                        // other host throws ClassCastException.
                        NotesListFragment f1 = new NotesListFragment();
                        ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.frg_slide_in_right,
                                R.anim.frg_slide_out_left,
                                R.anim.frg_slide_in_left,
                                R.anim.frg_slide_out_right
                        ).replace(R.id.mainFragmentHolder, f1, "MainActivity").addToBackStack("MainActivity").commit();
                        break;
                    case R.id.main_menu_illers:
                        listener = this::openIllerActivity;
                        seedDatabase(mContext, listener);
                        break;
                }
            }

            // On a false result nothing happens, and since the menu was already dismissed, the
            // user stays on the host screen.
            private void openTActivity(boolean success) {
                if (success) {
                    Intent intent = new Intent(mContext, TAct.class);
                    startIntentSafely(mContext, intent);
                }
            }

            private void openKActivity(boolean success) {
                if (success) {
                    Intent intent = new Intent(mContext, KAct.class);
                    startIntentSafely(mContext, intent);
                }
            }

            private void openHT180Activity(boolean success) {
                if (success) {
                    Intent intent = new Intent(mContext, HT180Act.class);
                    startIntentSafely(mContext, intent);
                }
            }

            private void openIllerActivity(boolean success) {
                if (success) {
                    Intent intent = new Intent(mContext, IllerActivity.class);
                    startIntentSafely(mContext, intent);
                }
            }

            private void openHTActivity(boolean success) {
                if (success) {
                    Intent intent = new Intent(mContext, HTAct.class);
                    startIntentSafely(mContext, intent);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        // The context must be captured before any listener can fire, because every handler reads
        // this field.
        mContext = getContext();

        CardView bg = view.findViewById(R.id.menu_background);

        LinearLayout hakkimizda = view.findViewById(R.id.hakkimizda_degerlendir);
        LinearLayout notes = view.findViewById(R.id.main_menu_notes);
        LinearLayout settings = view.findViewById(R.id.main_settings);
        LinearLayout about_us = view.findViewById(R.id.main_about_us);
        LinearLayout selam = view.findViewById(R.id.main_selam);

        LinearLayout t = view.findViewById(R.id.main_menu_t);
        LinearLayout k = view.findViewById(R.id.main_menu_k);
        LinearLayout ht180 = view.findViewById(R.id.main_menu_ht181);
        LinearLayout illers = view.findViewById(R.id.main_menu_illers);
        LinearLayout t18 = view.findViewById(R.id.main_menu_t18);

        // Each of the ten entries gets its own listener from createClickListener.
        hakkimizda.setOnClickListener(createClickListener());
        notes.setOnClickListener(createClickListener());
        settings.setOnClickListener(createClickListener());
        about_us.setOnClickListener(createClickListener());
        selam.setOnClickListener(createClickListener());

        t.setOnClickListener(createClickListener());
        k.setOnClickListener(createClickListener());
        ht180.setOnClickListener(createClickListener());
        illers.setOnClickListener(createClickListener());
        t18.setOnClickListener(createClickListener());

        // INVISIBLE hides the entry but keeps its space, so the layout does not shift for admins.
        if (AppHelper.isAdmin(mContext)) {
            hakkimizda.setVisibility(View.INVISIBLE);
        }

        // Read the fragment arguments if they exist
        Bundle args = getArguments();
        // Without a bundle the two fields keep their previous values.
        if (args != null) {
            safakValue = args.getInt("safak");
            ispremium = args.getBoolean("ispremium");
        }

        // The card color follows the dark-mode check; the dialog window itself is transparent, so
        // this card is the visible background.
        if (AppHelper.isDarkMode(getContext())) {
            bg.setCardBackgroundColor(getResources().getColor(R.color.fragment_dark_background));
        } else {
            bg.setCardBackgroundColor(getResources().getColor(R.color.light_background));
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window changes below apply to the dialog built by the superclass before it is
        // returned to the framework.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Full width with content height; the window is centered by the next call.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setGravity(Gravity.CENTER);

        // Removes background, but it can also be set in the style
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return dialog;
    }


}
