/*
 * Runs the app's preference screen: onCreate loads R.xml.settings and attaches a listener to each
 * keyed preference, which then opens store or Instagram links, shares the app, offers feedback by
 * e-mail or a support form sent through SorunM, clears the cache, or shows info dialogs. The app
 * database file MyNotes is copied to timestamped files in a Yedek folder on external storage, and
 * a file picked from a list is copied back over it; one preference restores from a SistemBackup
 * folder on its fifth tap. Export and import go through showExport and showimport, which check
 * WRITE_EXTERNAL_STORAGE and only request it when missing, so the user repeats the action after
 * granting. A cover choice is kept under kapakresmi in the preference file named by R.string.pref,
 * while the sozlist choice and its custom text sozstr live in the default preferences.
 */
package com.lannetec.sfksyr;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.backendless.exceptions.BackendlessFault;
import com.lannetec.sfksyr.back.InnerCallback;
import com.lannetec.sfksyr.back.Soru;
import com.lannetec.sfksyr.back.SorunM;
import com.lannetec.sfksyr.kutup.Fonk;
import com.lannetec.sfksyr.kutup.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every handler is registered in onCreate, so each key looked up there must exist in
 * R.xml.settings; otherwise findPreference returns null and the listener call right after it
 * throws.
 */
public class Setting extends PreferenceActivity {
    /**
     * Holds 0, the same request code that every requestPermissions call below passes as a literal
     * and that onRequestPermissionsResult checks.
     */
    private static final int REQUEST_STROGE = 0;
    /**
     * sayi counts the taps on the mesage preference down from 5; currentDateTimeString keeps the
     * timestamp text exportDB last formatted for a backup name.
     */
    int sayi=5;String currentDateTimeString;
    /**
     * android_id is read once in onCreate and sent as the device id with support requests;
     * sozvalue is the sozlist value as stored at creation, used only to pick the first summary;
     * sozstr1 carries the saved custom text into the Soz dialog.
     */
    String android_id;String sozvalue;String sozstr1;SharedPreferences mSharedPreferences;
    Dialog mycustomdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference tree must be inflated first, since every findPreference call below looks
        // it up.
        addPreferencesFromResource(R.xml.settings);

        android_id= Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to "Dafault" when sozlist was never saved; any value other than "My" later
        // selects the soz1 summary.
        sozvalue = mSharedPreferences.getString("sozlist", "Dafault");

        // Opens this app's store page, using the package name held in R.string.pref; the market:
        // scheme needs a store app, and when none handles it the ActivityNotFoundException
        // switches to the web address on play.google.com.
        Preference goToLocationSettings111 = findPreference("marketegit");
        goToLocationSettings111.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    startActivity(
                            new Intent(
                                    Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id="
                                            + getString(R.string.pref))));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getString(R.string.pref))));
                }return true;
            }});
        Preference goToLocationSettings2= findPreference("emailgonder");
        goToLocationSettings2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Only shows a long toast with the menu_item_clear_disc_cache text; nothing is
                // sent from this entry.
                Toast.makeText(Setting.this, R.string.menu_item_clear_disc_cache, Toast.LENGTH_LONG).show();
                return true;
            }});
        Preference goToLocationSettings5 = findPreference("mail");
        goToLocationSettings5.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener( ) {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Lets the user choose between the order-support form and a plain e-mail; the two
                // rows are told apart by comparing the tapped text with the same string resources,
                // so R.string.satinalmaile and R.string.normalgeri must hold different labels.
                final android.support.v7.app.AlertDialog.Builder builderSingle = new android.support.v7.app.AlertDialog.Builder(Setting.this);
                builderSingle.setTitle(getResources().getString(R.string.nav_item_geri));
                builderSingle.setIcon(getResources().getDrawable(R.drawable.email));
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        Setting.this,
                        R.layout.m_it_bla);
                arrayAdapter.add(getResources().getString(R.string.satinalmaile));
                arrayAdapter.add(getResources().getString(R.string.normalgeri) );
                builderSingle.setAdapter(
                        arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String strName = arrayAdapter.getItem(which);
                                if (strName.equals(getResources().getString(R.string.satinalmaile))) {
                                    showaccount();
                                } else if (strName.equals(getResources().getString(R.string.normalgeri) )) {

                                    // The message/rfc822 type narrows the chooser to mail apps;
                                    // the recipient is R.string.destekmail, the subject is the app
                                    // name and the body starts empty.
                                    Intent i = new Intent(Intent.ACTION_SEND);
                                    i.setType("message/rfc822");
                                    i.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.destekmail) });
                                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                    i.putExtra(Intent.EXTRA_TEXT, "");
                                    try {
                                        startActivity(Intent.createChooser(i, getString(R.string.mailgonder).toString()));
                                    } catch (android.content.ActivityNotFoundException ex) {
                                        // When no app accepts the intent, a short hicbireposta
                                        // toast appears instead of the chooser.
                                        Toast.makeText(Setting.this, getResources().getString(R.string.hicbireposta), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        });

                builderSingle.show();
        // Returning false leaves the click unhandled, so any default action the preference
        // declares still runs after the dialog opens.
        return false;}});
       Preference goToLocationSettings21 = findPreference("backup");
       goToLocationSettings21.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
           @Override
           public boolean onPreferenceClick(Preference preference) {

               // Export goes through showExport so the storage permission is checked before
               // exportDB touches external storage.
               showExport();

               return true;}});
        Preference goToLocationSettings711 = findPreference("terhissuresi");
        goToLocationSettings711.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Shows the fixed terhisbilgi text; see messageDialogT.
                messageDialogT(Setting.this);
                return true;}});
        Preference goToLocationSettings2111 = findPreference("restore");
        goToLocationSettings2111.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Restore first asks for confirmation; only the continue button of messageDialog
                // reaches showimport and from there importDB.
                messageDialog(getResources().getString(R.string.uyari), getResources().getString(R.string.suankinotlari), Setting.this);

                return true;}});
        Preference goToLocationSettings21111 = findPreference("widgetarka");
        goToLocationSettings21111.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Opens the three-way cover picker, which writes kapakresmi as soon as a radio
                // button is tapped.
                messageDialogRadio(getResources().getString(R.string.uyari), getResources().getString(R.string.widgetarka), Setting.this);
                return true;}});
        Preference goToLocationSettings51 = findPreference("about");
        goToLocationSettings51.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A new local dialog is built on each tap; its height is the R.dimen.dialog
                // dimension, which getDimension returns in pixels and the int cast truncates, so
                // 300.7 px becomes 300.
                final Dialog mycustomdialog = new Dialog(Setting.this);
                mycustomdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mycustomdialog.setContentView(R.layout.ab);
                Window window = mycustomdialog.getWindow();
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.dialog));
                window.setGravity(Gravity.CENTER);
                TextView texttitle = (TextView) mycustomdialog.findViewById(R.id.textView1);
                Button dialogButton = (Button) mycustomdialog.findViewById(R.id.button1);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mycustomdialog.dismiss();
                    }
                });
                mycustomdialog.show();
                return false;}});
        Preference goToLocationSettings5112 = findPreference("dailynotes");
        goToLocationSettings5112.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // Same market-then-web fallback as the store link above, for the package named
                    // in R.string.dailypref.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getResources().getString(R.string.dailypref))));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getResources().getString(R.string.dailypref))));
                }
                return false;
            }
        });

        // Repeated taps count down; at the last one the system backup is copied back over the database
        Preference goToLocationSettings511 = findPreference("mesage");
        goToLocationSettings511.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Starting from 5, taps one and two lower sayi to 4 and 3, tap three shows the
                // geriyuklemeicin hint and lowers it to 2, tap four lowers it to 1, and tap five
                // restores; this branch does not lower sayi, so each later tap in the same
                // activity instance restores again.
                if(sayi==1) {
                    File sd = Environment.getExternalStorageDirectory();
                    File data = Environment.getDataDirectory();
                        // File collapses the doubled separators and resolves this under the data
                        // directory, giving <data
                        // dir>/data/com.lannetec.sfksyr/databases/MyNotes.
                        String currentDBPath = "//data//com.lannetec.sfksyr//databases//MyNotes";
                        File currentDB = new File(data, currentDBPath);
                        // The source is <external
                        // storage><R.string.safaksayarswmn>//SistemBackup/SistemBackup; mkdirs
                        // only makes sure the folder exists, so a missing file makes
                        // FileInputStream throw and the yuklemedehata toast appears.
                        File dir = new File(sd.getAbsolutePath() + getResources().getString(R.string.safaksayarswmn) + "//SistemBackup/");
                        dir.mkdirs();
                        // When external storage is not writable nothing is copied and no message
                        // is shown.
                        if (sd.canWrite()) {
                            try {
                                String currentDBPath1 = "SistemBackup";
                                File backupDB = new File(dir, currentDBPath1);
                                FileChannel src = new FileInputStream(backupDB).getChannel();
                                FileChannel dst = null;
                                try {
                                    // FileOutputStream empties the database file before
                                    // transferFrom copies src.size() bytes into it from position
                                    // 0; the nested finally closes src first and still closes dst
                                    // if that close throws.
                                    dst = new FileOutputStream(currentDB).getChannel();
                                    dst.transferFrom(src, 0, src.size());
                                } finally {
                                    try { src.close(); } finally { if (dst != null) dst.close(); }
                                }
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.yuklemebasari), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {

                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.yuklemedehata), Toast.LENGTH_LONG).show();

                                                    }
                        }
                    }
                else if(sayi==3){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.geriyuklemeicin), Toast.LENGTH_LONG).show();
                    sayi--;
                }else{
                    sayi--;
                }

                return false;
            }
        });


        Preference goToLocationSettings3 = findPreference("hakkimdaayar");
        goToLocationSettings3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clears the app cache directory and reports it; see deleteCache.
                deleteCache(Setting.this);
                return true;
            }
        });


        Preference goToLocationSettings4 = findPreference("uygulamapaylas");
        goToLocationSettings4.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Shares the web store link as plain text through a chooser titled nasilpaylasmak;
                // FLAG_ACTIVITY_NEW_DOCUMENT asks for the receiving activity to open as its own
                // task in recents.
                Intent localIntent = new Intent("android.intent.action.SEND");
                localIntent.setType("text/plain");
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                localIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                localIntent.putExtra("android.intent.extra.TEXT", "http://play.google.com/store/apps/details?id=" + getResources().getString(R.string.pref));
                startActivity(Intent.createChooser(localIntent, getResources().getString(R.string.nasilpaylasmak)));
                return true;
            }
        });

        Preference goToLocationSettings31 = findPreference("soru");
        goToLocationSettings31.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent soru = new Intent(Setting.this, so.class);
                startActivity(soru);
                // Slides the next screen in from the right; onBackPressed here uses the mirrored
                // pair when leaving.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            }
        });

        // The summary is chosen from the value stored at creation, then kept current by the change
        // listener below.
        final ListPreference listpreference2=(ListPreference)findPreference("sozlist");
        if (sozvalue.equals("My")) {
            listpreference2.setSummary(getResources().getString(R.string.soz2));
        }else{
            listpreference2.setSummary(getResources().getString(R.string.soz1));
        }
        listpreference2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference listPreference = (ListPreference) preference;
                // Finds the index of the new value among entryValues; if none matches the index
                // stays 0 and the first entry's label is shown. With entryValues {A, B} and
                // newValue B, the loop stops at i = 1 and shows the second label.
                int prefIndex = 0;
                for(int i = 0; i < listPreference.getEntryValues().length; i++ ){
                    if(listPreference.getEntryValues()[i].equals(newValue.toString())){
                        prefIndex = i;
                        break;
                    }} preference.setSummary(listPreference.getEntries()[prefIndex]);
                // The label, not the value, decides the branch: when it equals R.string.soz2 the
                // saved sozstr text, empty when unset, prefills the Soz dialog and an.SetMani gets
                // "2"; any other label sends "1".
                if (listPreference.getEntries()[prefIndex].equals(getResources().getString(R.string.soz2))){
                    sozstr1 = mSharedPreferences.getString("sozstr", "");Soz(Setting.this,sozstr1);an.SetMani("2");
                }else{
                    an.SetMani("1");}
                // Returning true lets the ListPreference store newValue in the default
                // preferences, whatever happens in the Soz dialog.
                return true;}});




        Preference insSettings = (Preference)findPreference("instagram");
        insSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Tries the Instagram app first by pinning the intent to its package; without that
                // app the ActivityNotFoundException opens the same profile in a browser.
                Uri uri = Uri.parse("http://instagram.com/_u/"+"exampleaccount");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                likeIng.setPackage("com.instagram.android");try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/" + "exampleaccount")));
                }return true;
            }
        });}

    @Override
    public void onBackPressed() {
        // finish comes before the transition override so the slide-left/right pair applies to this
        // closing.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }
    /**
     * Deletes the whole cache directory, itself included, then shows onbellektemizlendi whether or
     * not every file was removed; any exception is swallowed and then no toast appears.
     */
    public static void deleteCache(Context context) {
        try {  File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
                Toast.makeText(context, R.string.onbellektemizlendi, Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {} }
    /**
     * Depth-first delete: children go before their parent, and the first child that fails stops
     * the walk and returns false, leaving the rest in place. For cache/a/x.txt the order is x.txt,
     * then a, then cache; a plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        } return dir.delete();
    }
    /**
     * Lists the files found under the Yedek folder and, on a tap, copies the chosen one over the
     * app database.
     */
    private void importDB() {
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        // Only mounted external storage is read; otherwise the sdtakilidegil toast is shown and no
        // list opens.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            String currentDBPath = "//data//com.lannetec.sfksyr//databases//MyNotes";
        File backupDB = new File(data, currentDBPath);
            File dir = new File(sd.getAbsolutePath() + getResources().getString(R.string.safaksayarswmn)+"//Yedek/");
            dir.mkdirs();
            // filepath is recreated before each walk so names from an earlier restore do not pile
            // up; walkdir fills it with bare file names in the order listFiles returns them.
            filepath=new ArrayList<String>();
            walkdir(dir);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] cs2 = filepath.toArray(new CharSequence[filepath.size()]);
            builder.setTitle(getResources().getString(R.string.geriyukle));
        // Back and outside taps cannot close the list; the vazgec button dismisses it through the
        // alert field set below.
        builder.setCancelable(false);
            builder.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();

            }
        });
            builder.setItems(cs2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                    // The chosen name is resolved directly inside the Yedek folder;
                    // FileOutputStream empties the database file before the copy, and a failed
                    // read or write shows yuklemedehata. When storage is not writable the tap does
                    // nothing.
                    if (sd.canWrite()) {
                        try {
                            File currentDB = new File(dir, cs2[item].toString());
                            FileChannel src = new FileInputStream(currentDB).getChannel();
                            FileChannel dst = null;
                            try {
                                dst = new FileOutputStream(backupDB).getChannel();
                                dst.transferFrom(src, 0, src.size());
                            } finally {
                                try { src.close(); } finally { if (dst != null) dst.close(); }
                            }
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.yuklemebasari), Toast.LENGTH_LONG).show();


                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.yuklemedehata),Toast.LENGTH_LONG ).show();
                        }
                    }
            }
        });
        // alert must be assigned here before any button can be tapped, since the vazgec listener
        // dismisses through this field.
        alert = builder.create();
        alert.show();
        }else{
            Toast.makeText(this, getResources().getString(R.string.sdtakilidegil), Toast.LENGTH_LONG).show();}
    }
    /**
     * Copies the database into the Yedek folder as MyNotes(<date-time text>), using the default
     * locale's date-time format with any '/' turned into '-'. Two exports whose timestamps format
     * to the same text write to one file, the later replacing the earlier. Unwritable storage
     * skips the copy with no message.
     */
    private void exportDB() {
        File sd1 = Environment.getExternalStorageDirectory();
        File data1 = Environment.getDataDirectory();
        try {
                // canWrite gates the whole copy; any failure inside, such as a missing database
                // file, lands in the catch and shows yedekhata.
                if (sd1.canWrite()) {
                    String currentDBPathen = "//data//com.lannetec.sfksyr//databases//MyNotes";
                    File currentBackUp = new File(data1, currentDBPathen);
                    File dir = new File(sd1.getAbsolutePath() + getResources().getString(R.string.safaksayarswmn) + "//Yedek/");
                    dir.mkdirs();
                    String currentDBPath = "MyNotes";
                    // Replacing '/' keeps the formatted text from being read as folder separators
                    // in the file name.
                    currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date()).replace('/', '-');
                    File backupDB = new File(dir, currentDBPath + "("+currentDateTimeString+")");
                    FileChannel src = new FileInputStream(currentBackUp).getChannel();
                    FileChannel dst = null;
                    try {
                        dst = new FileOutputStream(backupDB).getChannel();
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        try { src.close(); } finally { if (dst != null) dst.close(); }
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.yedekbasari), Toast.LENGTH_LONG).show();

                }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.yedekhata), Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Builds the same Yedek path that exportDB and importDB use and creates it when absent; the
     * File is returned even if mkdirs fails, so callers cannot assume it exists.
     */
    public static File getStorageDir(Context ctx) {
        String filesDirPath = Environment.getExternalStorageDirectory().toString()+ ctx.getResources().getString(R.string.safaksayarswmn)+"//Yedek/";
        File ret = new File(filesDirPath);

        if (!ret.exists()) {
            ret.mkdirs();
        }
        return ret;
    }
    /**
     * alert is the restore list built by importDB; filepath holds the names shown in it and is
     * filled by walkdir.
     */
    AlertDialog alert;
    ArrayList<String> filepath;
    /**
     * Recursive walk that appends names of files only, without their folder path, so a file in a
     * subfolder appears under its name alone; a folder listFiles cannot read returns null and is
     * skipped.
     */
    public  void walkdir(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    walkdir(listFile[i]);
                } else {
                    filepath.add(listFile[i].getName());
                }
            }
        }
    }
    /**
     * Cover picker built on R.layout.dialog with the radio group shown and the confirm button
     * hidden; title and message fill the two text views and the Context only hosts the dialog.
     */
    public void messageDialogRadio(String title, String message,  Context activity)
    {
        final Dialog myDialog = new Dialog(activity);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog);
        myDialog.setCancelable(false);
        Window window = myDialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView mesagetext =  (TextView) myDialog.findViewById(R.id.textView2);
        TextView titletext =  (TextView) myDialog.findViewById(R.id.textView1);
        RadioGroup radioSexGroup = (RadioGroup)myDialog.findViewById(R.id.radioSex);
        radioSexGroup.setVisibility(View.VISIBLE);
        titletext.setText(title);
        mesagetext.setMovementMethod(ScrollingMovementMethod.getInstance());
        mesagetext.setText(message);
        Button evet = (Button) myDialog.findViewById(R.id.button1);
        evet.setVisibility(View.GONE);
        RadioButton radio1=(RadioButton)radioSexGroup.findViewById(R.id.radio1);
        RadioButton radio2=(RadioButton)radioSexGroup.findViewById(R.id.radio2);
        RadioButton radio3=(RadioButton)radioSexGroup.findViewById(R.id.radio3);
        // kapakresmi lives in the private preference file named by R.string.pref, apart from the
        // default preferences used for sozlist; an unset value counts as "1", and a value other
        // than 1, 2 or 3 leaves every radio button unchecked.
        final SharedPreferences settings = getSharedPreferences(this.getString(R.string.pref), 0);
        final SharedPreferences.Editor editor = settings.edit();
        String imageurl = settings.getString("kapakresmi", "1");
        if(imageurl.equals("1")){
            radio1.setChecked(true);radio2.setChecked(false);radio3.setChecked(false);
        }else if(imageurl.equals("2")){
            radio1.setChecked(false);radio2.setChecked(true);radio3.setChecked(false);
        }else if(imageurl.equals("3")){
            radio1.setChecked(false);radio2.setChecked(false);radio3.setChecked(true);
        }
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("kapakresmi", "1");
                // commit writes synchronously, so the value is stored before the dialog closes and
                // the toast appears.
                editor.commit();
                myDialog.dismiss();
                Toast.makeText(Setting.this, getResources().getString(R.string.degisikkayit), Toast.LENGTH_SHORT).show();

            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option 2 needs external storage access: without the permission it only requests
                // it under code 0 and saves nothing, so the user has to tap again after granting.
                if (ActivityCompat.checkSelfPermission(Setting.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Setting.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }else {
                    editor.putString("kapakresmi", "2");
                    editor.commit();
                    myDialog.dismiss();
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Setting.this);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.uyari));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.resimbelirle));
                    // The kayitliresim button is offered only when customcover.jpg already exists
                    // at <external storage><R.string.safaksayarswmn>User/Cover/; the yeniresim
                    // button is added in either case.
                    alertDialogBuilder.setCancelable(true);File fdelete2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.safaksayarswmn) + "User/Cover/customcover.jpg");
                    if (fdelete2.exists()) {
                        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.kayitliresim), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {dialog.dismiss();
                                Toast.makeText(Setting.this, getResources().getString(R.string.degisikkayit), Toast.LENGTH_SHORT).show();
                    }});}
                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yeniresim),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    Intent i = new Intent(Setting.this, c.class );
                                    startActivity(i);}});
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();
                }
            }
        });
        radio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("kapakresmi", "3");
                editor.commit();
                myDialog.dismiss();
                Toast.makeText(Setting.this, getResources().getString(R.string.degisikkayit), Toast.LENGTH_SHORT).show();
            }
        });
        // Button01 only closes the picker, leaving kapakresmi unchanged.
        Button hayr= (Button) myDialog.findViewById(R.id.Button01);
        hayr.setText(getResources().getString(R.string.kapat));
        hayr.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {myDialog.dismiss();}});
        myDialog.show();

    }

    /**
     * Confirmation dialog on R.layout.dialog: devamet runs showimport, which may only request the
     * permission, and then closes; vazgec just closes, and setCancelable(false) leaves these two
     * buttons as the only way out.
     */
    public void messageDialog(String title, String message,  Context activity)
    {
        final Dialog myDialog = new Dialog(activity);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog);
        myDialog.setCancelable(false);
        Window window = myDialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView mesagetext =  (TextView) myDialog.findViewById(R.id.textView2);
        TextView titletext =  (TextView) myDialog.findViewById(R.id.textView1);
        titletext.setText(title);
        mesagetext.setMovementMethod(ScrollingMovementMethod.getInstance());
        mesagetext.setText(message);
        Button evet = (Button) myDialog.findViewById(R.id.button1);
        evet .setText(getResources().getString(R.string.devamet));
        evet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showimport();
                myDialog.dismiss();}});
        Button hayr= (Button) myDialog.findViewById(R.id.Button01);
        hayr.setText(getResources().getString(R.string.vazgec));
        hayr.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {myDialog.dismiss();}});
        myDialog.show();

    }
    public void showimport(){
        // Without WRITE_EXTERNAL_STORAGE this only requests it under code 0; importDB runs on a
        // later tap after the grant, since onRequestPermissionsResult does not call it.
        if (ActivityCompat.checkSelfPermission(Setting.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Setting.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }else {
          importDB();
        }}
    public void showExport(){
        // Same gate as showimport: a missing permission is requested under code 0 and exportDB
        // waits for the user to tap backup again.
        if (ActivityCompat.checkSelfPermission(Setting.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Setting.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }else {
           exportDB();
        }}
    /**
     * Builds the order-support form in code: order number, e-mail and message fields above a row
     * of two equal-weight buttons, all three fields sharing one LayoutParams object with 10-pixel
     * margins.
     */
    public void showaccount()
    {final android.support.v7.app.AlertDialog.Builder alertdialog2 = new android.support.v7.app.AlertDialog.Builder(this);
        alertdialog2.setTitle(getResources().getString(R.string.giletisim));
        alertdialog2.setCancelable(true);
        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lastTxtParams.bottomMargin = 10;
        lastTxtParams.topMargin = 10;
        lastTxtParams.leftMargin = 10;
        lastTxtParams.rightMargin = 10;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText editsiparis = new EditText(this);
        editsiparis.setLayoutParams(lastTxtParams);
        editsiparis.setHint(getResources().getString(R.string.sipnum));
        // Keeps the "GPA. " prefix and inserts dashes while the order number is typed
        editsiparis.addTextChangedListener(new TextWatcher() {
            // len holds the text length just before each change, so dashes are only added while
            // the text grows.
            int len=0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = editsiparis.getText().toString();
                // Text shorter than 5 characters is replaced by the 5-character prefix "GPA. ", so
                // the prefix cannot be erased. After 4 typed characters the text is 9 long, gains
                // a dash and becomes 10; the same happens at 14 and 19, so four groups of four
                // reach 24 characters, the minimum the OK button accepts. setText and append
                // re-enter this watcher but land on 5, 10, 15 and 20, which trigger nothing.
                if(str.length()<5){
                    editsiparis.setText("GPA. ");}
              else if((str.length()==9&& len<str.length())||
                        (str.length()==14&& len<str.length())||
                        (str.length()==19&& len<str.length())){
                    editsiparis.append("-");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String str = editsiparis.getText().toString();
                len=str.length();}
            @Override
            public void afterTextChanged(Editable s) {}});
        final EditText edit = new EditText(this);
        edit.setLayoutParams(lastTxtParams);
        edit.setHint(getResources().getString(R.string.mesajjj));
        final EditText editemail = new EditText(this);
        editemail.setLayoutParams(lastTxtParams);
        editemail.setHint(getResources().getString(R.string.mailadres));
        LinearLayout.LayoutParams lastbtnparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lastbtnparams.weight = 1;
        LinearLayout layoutbtn = new LinearLayout(this);
        layoutbtn.setOrientation(LinearLayout.HORIZONTAL);
        Button btnpositive = new Button(this);
        btnpositive.setTextColor(getResources().getColor(R.color.Black));
        btnpositive.setLayoutParams(lastbtnparams);
        btnpositive.setBackgroundColor(getResources().getColor(R.color.White));
        btnpositive.setText(getResources().getString(R.string.tamam));
        Button btnnegative = new Button(this);btnnegative.setLayoutParams(lastbtnparams);
        btnnegative.setBackgroundColor(getResources().getColor(R.color.White));
        btnnegative.setTextColor(getResources().getColor(R.color.Black));
        btnnegative.setText(getResources().getString(R.string.kapat));
        layoutbtn.addView(btnpositive);
        layoutbtn.addView(btnnegative);
        layout.addView(editsiparis);
        layout.addView(editemail);
        layout.addView(edit);
        layout.addView(layoutbtn);
        alertdialog2.setView(layout);
        // alert is created before the listeners are attached so both custom buttons can dismiss
        // it; the builder's own buttons are not used.
        final android.support.v7.app.AlertDialog alert = alertdialog2.create();
        btnpositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sipnumarasi=editsiparis.getText().toString();
                // Checks run in this order and stop at the first failure, which shakes the field
                // at fault: order number under 24 characters, empty e-mail, then Fonk.isEmailValid
                // rejecting the address. The message field is not checked and may be sent empty.
                if(sipnumarasi.length()<24){
                    Toast.makeText(Setting.this, getResources().getString(R.string.siparisgecersiz), Toast.LENGTH_LONG).show();
                    Animation shake = AnimationUtils.loadAnimation(Setting.this, R.anim.shake);
                    editsiparis.startAnimation(shake);
                }else if(editemail.getText().toString().isEmpty()){
                    Toast.makeText(Setting.this, getResources().getString(R.string.emailyaz), Toast.LENGTH_LONG).show();
                    Animation shake = AnimationUtils.loadAnimation(Setting.this, R.anim.shake);
                    editemail.startAnimation(shake);
                }else if(!Fonk.isEmailValid(editemail.getText().toString())) {
                    Toast.makeText(Setting.this, getResources().getString(R.string.emailgecersiz), Toast.LENGTH_LONG).show();
                    Animation shake = AnimationUtils.loadAnimation(Setting.this, R.anim.shake);
                    editemail.startAnimation(shake);
                }else {
                    // The form closes before sending; the progress dialog cannot be cancelled and
                    // is dismissed in both callbacks, so it goes away only when SorunM.saveEntity
                    // calls one of them.
                    alert.dismiss();
                    final ProgressDialog progressDialog = new ProgressDialog(Setting.this);
                    progressDialog.setMessage(getResources().getString(R.string.gonderiliyor));
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();
                    // The record carries the device id read in onCreate, the message text as
                    // title, the e-mail and the formatted order number.
                    Soru soru = new Soru();
                    soru.setDeviceId(android_id);
                    soru.setTitle(edit.getText().toString());
                    soru.setEmail(editemail.getText().toString());
                    soru.setOrder(editsiparis.getText().toString());
                    SorunM.saveEntity(soru, Setting.this, new InnerCallback<Soru>() {
                        public void handleResponse(Soru response) {
                            Toast.makeText(Setting.this, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                   progressDialog.dismiss();

                            }

                        public void handleFail(BackendlessFault response) {Toast.makeText(Setting.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                   progressDialog.dismiss();}
                    });}
            }
        });
        btnnegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 0 is handled, the one every request in this class uses; an empty result, as
        // when the request is interrupted, counts as denial and shows photofileizin, while a grant
        // shows nothing and resumes no action.
        if(requestCode == 0)
        {if(grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.photofileizin), Toast.LENGTH_SHORT).show(); } }
    public void messageDialogT(final Context context){
        final Dialog localDialog = new Dialog(context);
        // The literals are platform constants: 1 is Window.FEATURE_NO_TITLE, -1 and -2 are
        // MATCH_PARENT and WRAP_CONTENT, and 17 is Gravity.CENTER.
        localDialog.requestWindowFeature(1);
        localDialog.setContentView(R.layout.ter);
        localDialog.setCancelable(false);
        Window localWindow = localDialog.getWindow();
        localWindow.setLayout(-1, -2);
        localWindow.setGravity(17);
        TextView localTextView1 = (TextView)localDialog.findViewById(R.id.textView1);
        localTextView1.setMovementMethod(ScrollingMovementMethod.getInstance());
        localTextView1.setText(getResources().getString(R.string.terhisbilgi));
        Button localButton2 = (Button)localDialog.findViewById(R.id.button1);
        localButton2.setText(getResources().getString(R.string.kapat));
        localButton2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                localDialog.dismiss();
            }
        });
        localDialog.show();
    }
    /**
     * Edit dialog for the custom text stored under sozstr in the default preferences; soz prefills
     * the field only when it is non-null and non-empty.
     */
    public void Soz(final Context  ctx, final String soz)
    {
        android.support.v7.app.AlertDialog.Builder alertdialog2 = new android.support.v7.app.AlertDialog.Builder(ctx);
        alertdialog2.setTitle(getResources().getString(R.string.soztitle));
        alertdialog2.setIcon(getResources().getDrawable(R.drawable.ic_mode_edit_black_24dp));
        alertdialog2.setCancelable(true);
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lastTxtParams.bottomMargin = 15;
        lastTxtParams.topMargin = 15;
        lastTxtParams.leftMargin = 15;
        // The field padding is R.dimen.strokewidth in pixels, truncated to int, while the margins
        // are fixed 15-pixel values.
        lastTxtParams.rightMargin = 15;int paddingggg = (int) getResources().getDimension(R.dimen.strokewidth);
        final EditText editcevap = new EditText(ctx);
        editcevap.setLayoutParams(lastTxtParams);
        editcevap.setPadding(paddingggg, paddingggg, paddingggg, paddingggg);
        editcevap.setHint(getResources().getString(R.string.sozyaz));if(soz != null &&!soz.isEmpty()){
            editcevap.setText(soz);}
        layout.addView(editcevap);
        alertdialog2.setView(layout);
        // A null listener on vazgec just closes the dialog, leaving sozstr unchanged while the
        // sozlist choice already saved by the change listener stays as picked.
        alertdialog2.setNegativeButton(getResources().getString(R.string.vazgec), null);
        alertdialog2.setPositiveButton(getResources().getString(R.string.tamam), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String soz=editcevap.getText().toString();
                // Empty input shows bosolmaz and saves nothing, yet the dialog still closes below;
                // any non-empty text, even only spaces, is stored.
                if(soz.isEmpty()){
                    Toast.makeText(ctx, getResources().getString(R.string.bosolmaz), Toast.LENGTH_SHORT).show();
                }else{
                SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
                prefEditor.putString("sozstr", soz);
                prefEditor.commit();
                    // an.SetMani gets "2" again after the text is committed, the same value the
                    // sozlist change listener sent before opening this dialog.
                    an.SetMani("2");
                }
                dialog.dismiss();
            }
        });
        android.support.v7.app.AlertDialog alert = alertdialog2.create();
        alert.show();}

}
