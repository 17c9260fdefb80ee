/*
 * Builds the app's settings screen from a preferences resource and attaches a handler to each row
 * by its key. onCreatePreferences fills the shared fields (context, theme and premium flags, the
 * preferences store, the picker option lists), and every handler reads them later, so it must run
 * before any click can arrive. A backup starts a document picker with request code 1;
 * onActivityResult then sends the chosen URI to backupDatabase, which copies the "MyNotes"
 * database file there in the background and records the time that updateBackupSummary shows. A
 * restore starts a picker with request code 2. FileImportTask copies the picked file into the
 * app's files directory, and restoreDatabase then overwrites the database file with it. The other
 * handlers store switch and picker choices, schedule or cancel a reminder alarm, start or stop a
 * notification service, and post a deletion request through a Volley queue.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.lannetec.app.RequestManager;
import com.lannetec.sfksyr.R;
import com.lannetec.sfksyr.kutup.ImageCropActivity;
import com.lannetec.sfksyr.notificount.SafNotifiService;
import com.lannetec.sfksyr.settings.CustPreference;
import com.lannetec.sfksyr.settings.CustPreferenceCategory;
import com.lannetec.sfksyr.settings.CustSwitchPreference;
import com.lannetec.sfksyr.settings.SwitchCust;
import com.lannetec.sfksyr.unit.PremiumAct;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.BooleanCallback;
import app.ui.DebouncedClickListener;
import app.ui.DialogHelper;
import app.ui.ResultCallback;
import app.ui.ServerUrls;
import app.ui.ShareUtils;
import app.ui.SocialDialogs;
import app.ui.TimeFormatter;
import app.ui.UiHelper;

import app.notes.NoteDatabase;

import alarm.AlarmScheduler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state that onCreatePreferences fills and the click and toggle handlers then read; context
 * is null until that method runs.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Comes from getContext() in onCreatePreferences. Dialogs, resources, the content resolver and
     * the background tasks all go through it.
     */
    Context context;
    /**
     * prefs is the app store returned by AppHelper.getPreferences and holds keys such as
     * kuvvetkomutan, sinif, rutbe, adsoyad2, kapakresmi and the switch flags.
     */
    SharedPreferences prefs,defaultPrefs;
    /**
     * The current picker values, which read "-" until the user picks one. notificationTime is an
     * HH:mm:ss string that is read once when the screen is built.
     */
    String kuvvetKomutan,sinif,rutbe,notificationTime;
    /**
     * Option lists for the three pickers. Their order is the order shown in the sheet, and the
     * chosen text itself is what gets stored.
     */
    String[] kuvvetOptions, sinifOptions, rutbeOptions;

    /**
     * Kept so updateBackupSummary can rewrite the row's summary after a backup finishes.
     */
    CustPreference backupPref;
    /**
     * Kept as fields because onRequestPermissionsResult sets both displayed states at once.
     */
    CustSwitchPreference notificationSwitch,reminderSwitch;

    /**
     * isDarkTheme chooses the dark or light color resources for sheets and dialogs. isPremium
     * comes from AppHelper.isAdmin and changes the premium and licence rows.
     */
    boolean isDarkTheme,isPremium;
    String appKey;
    /**
     * The same pattern writes the last backup time in backupDatabase and parses it back in
     * updateBackupSummary. If the pattern changes, stored times no longer parse and the summary
     * stops updating. It is used only from onPostExecute and onCreatePreferences, both on the main
     * thread.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == 1) {
            if (resultCode == -1) {
                if (resultData != null) {
                    Uri uri = resultData.getData();
                    // The backup also needs ShareUtils.hasStoragePermission. Without it the chosen
                    // URI is dropped and no message is shown.
                    if (uri == null || !ShareUtils.hasStoragePermission(context)) {
                        return;
                    }
                    backupDatabase(uri);
                    return;
                }
                AppLog.logDebugWithTag("Setting", "File not saved---1");
                return;
            }
            AppLog.logDebugWithTag("Setting", "File not saved---1");
        } else if (requestCode == 2) {
            if (resultCode == -1) {
                if (resultData != null) {
                    Uri uri = resultData.getData();
                    // A URI with no path is dropped before the import begins.
                    if (uri == null || uri.getPath() == null) {
                        return;
                    }
                    // The copy runs on FileImportTask's worker thread, and the restore is chained
                    // from its onPostExecute.
                    new FileImportTask().execute(uri);
                    return;
                }
                AppLog.logDebugWithTag("Setting", "File not saved--2");
                return;
            }
            AppLog.logDebugWithTag("Setting", "File not saved--2");
        }
    }

    /**
     * A single-method callback that lets bindPreference attach any handler to a row.
     */
    interface PreferenceChosenListener {
        void onChosen(Preference preference);
    }

    /**
     * Always returns true, so the click counts as handled even when listener is null.
     */
    private static boolean invokeListener(PreferenceChosenListener listener, Preference preference) {
        if (listener != null) {
            listener.onChosen(preference);
        }
        return true;
    }

    /**
     * A static two-button dialog built on the dialog_settings_confirm layout. It cannot be
     * cancelled, so only its buttons close it. The callback may be null; when present it gets true
     * for the positive button and false for the negative one, before the dialog is dismissed.
     */
    public static void showConfirmDialog(final Context context, String title, String message, String positiveText, String negativeText, final BooleanCallback callback) {
        final Dialog dialog = new Dialog(context);
        // 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_settings_confirm);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, 17 is Gravity.CENTER, and
            // ColorDrawable(0) is fully transparent, so only the card is drawn.
            window.setLayout(-1, -2);
            window.setGravity(17);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        CardView cardView = dialog.findViewById(R.id.confirm_card);
        TextView messageText = dialog.findViewById(R.id.confirm_message);
        ((TextView) dialog.findViewById(R.id.confirm_title)).setText(title);
        // The message scrolls inside the card when it is longer than the space it has.
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageText.setText(message);
        Button confirmButton = dialog.findViewById(R.id.confirm_ok);
        confirmButton.setText(positiveText);
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (callback != null) {
                    callback.onResult(true);
                }
                dialog.dismiss();
            }
        });
        Button cancelButton = dialog.findViewById(R.id.confirm_cancel);
        cancelButton.setText(negativeText);
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (callback != null) {
                    callback.onResult(false);
                }
                dialog.dismiss();
            }
        });
        boolean isDarkMode = AppHelper.isDarkMode(context);
        // The card color comes from AppHelper.isDarkMode at call time, because a static method
        // cannot read the isDarkTheme field.
        cardView.setCardBackgroundColor(context.getResources().getColor(isDarkMode ? R.color.card_background_dark : R.color.card_background_light));
        dialog.show();
    }

    /**
     * Copies the XML title of a category into the CustPreferenceCategory's own title view. A key
     * that is not found is skipped, while a key that belongs to another preference type fails the
     * cast.
     */
    private void initCategory(String preferenceKey) {
        CustPreferenceCategory categoryPreference = (CustPreferenceCategory) findPreference(preferenceKey);
        if (categoryPreference != null) {
            categoryPreference.setCategoryTitle((String) categoryPreference.getTitle());
        }
    }

    /**
     * The key must exist as a CustPreference, or the title read or setContent hits a null. For a
     * premium user, the "premium" row gets the licence title and AppHelper.getAdminValue as its
     * summary, and openPremium later copies that summary. Other rows keep their XML title and
     * summary.
     */
    private void bindPreference(String preferenceKey, final PreferenceChosenListener listener) {
        String title;
        String summary;
        CustPreference custPreference = (CustPreference) findPreference(preferenceKey);
        if (isPremium && preferenceKey.equals("premium")) {
            title = getResources().getString(R.string.premium_licence_title);
            summary = AppHelper.getAdminValue(context);
        } else {
            title = (String) custPreference.getTitle();
            summary = (String) custPreference.getSummary();
            // A missing title or summary becomes an empty string; icon 0 means no icon is set.
            if (title == null) {
                title = "";
            }
            if (summary == null) {
                summary = "";
            }
        }
        custPreference.setContent(title, summary, 0);
        // Wrapping the listener in invokeListener makes every bound row report its click as
        // handled.
        custPreference.setOnPreferenceClickListener(preference -> invokeListener(listener, preference));
    }

    /**
     * Called after a successful backup so the summary shows the new time.
     */
    private void onBackupSaved() {updateBackupSummary();}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length <= 0) {
                return;
            }
            if (grantResults[0] == 0) {
                notificationSwitch.setCheckedState(true);
                reminderSwitch.setCheckedState(true);
                return;
            } else {
                notificationSwitch.setCheckedState(false);
                reminderSwitch.setCheckedState(false);
                AppHelper.showHtmlMessage(context, getResources().getString(R.string.notification_permission_denied));
            }
        }
    }

    /**
     * Copies the database file byte for byte to the document the user created, on an AsyncTask.
     * The progress dialog is shown in onPreExecute and dismissed in onPostExecute whatever the
     * result.
     */
    private void backupDatabase(final Uri uri) {
        final Dialog progressDialog = DialogHelper.createProgressDialog(context, context.getResources().getString(R.string.please_wait), false);
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Dialog dialog = progressDialog;
                if (dialog != null) {
                    dialog.show();
                }
            }
            @Override
            protected Boolean doInBackground(String... strArr) {
                try {
                    // getDatabasePath returns a path even when the file does not exist, so
                    // existence is checked before copying. A missing file returns false, and the
                    // user sees the generic error.
                    File file = context.getDatabasePath("MyNotes");
                    if (file.exists()) {
                        // try-with-resources closes both streams before the success log and the
                        // return of true.
                        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                             FileInputStream fileInputStream = new FileInputStream(file)) {
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // file. A read of 0 also ends the loop.
                            byte[] bArr = new byte[1024];
                            while (true) {
                                int read = fileInputStream.read(bArr);
                                if (read <= 0) {
                                    break;
                                }
                                outputStream.write(bArr, 0, read);
                            }
                        }
                        AppLog.logDebugWithTag("Setting", "Current DB ok");
                        return true;
                    }
                    AppLog.logDebugWithTag("Setting", "Current DB not");
                    return false;
                } catch (Exception e2) {
                    AppLog.logDebugWithTag("Setting", "Backup Error : " + e2.getMessage());
                    return false;
                }
            }
            @Override
            protected void onPostExecute(Boolean result) {
                Dialog dialog = progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The time is stored before onBackupSaved runs, because updateBackupSummary reads
                // it back from AppHelper.
                if (result) {
                    AppHelper.showInfoMessage(context, getResources().getString(R.string.backup_saved));
                    AppHelper.setLastBackupTime(context, dateFormat.format(new Date()));
                    onBackupSaved();
                    return;
                }
                AppHelper.showInfoMessage(context, getResources().getString(R.string.error_occurred));
            }
        }.execute(new String[0]);
    }

    /**
     * Reads the stored time, parses it with dateFormat and passes the millis and the raw string to
     * TimeFormatter. The result is appended to the last_backup text, giving a summary like "<last
     * backup> <relative time>". An empty stored value clears the summary. A parse failure prints
     * the stack trace and leaves the summary as it was.
     */
    private void updateBackupSummary() {
        String lastBackupTime = AppHelper.getLastBackupTime(context);
        if (!lastBackupTime.isEmpty()) {
            try {
                long time = dateFormat.parse(lastBackupTime).getTime();
                String formatTimeAgo = TimeFormatter.formatTimeAgo(time, context, lastBackupTime);
                backupPref.setContent((String) backupPref.getTitle(), getResources().getString(R.string.last_backup) + " " + formatTimeAgo, 0);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            backupPref.setContent((String) backupPref.getTitle(), "", 0);
        }
    }

    /**
     * The target file sits directly in getFilesDir and is named by the provider's display name. A
     * null name becomes the literal text "null" through string concatenation, and an existing file
     * with the same name is overwritten. The method returns null when the name check fails or the
     * source cannot be opened. When copyStream fails, it deletes the file, but the File object is
     * still returned here, and restoreDatabase's exists() check then reports the error.
     */
    public static File copyUriToFile(Context context, Uri uri) {
        File file = new File(context.getFilesDir().getPath() + File.separatorChar + queryDisplayName(context, uri));
        // Rejects names that resolve outside the files directory. For example, "../x" resolves to
        // the parent of files, so null is returned and nothing is written.
        if (!isInsideDirectory(context.getFilesDir(), file)) {
            AppLog.logDebugWithTag("Setting File", "Invalid file name");
            return null;
        }
        // The input stream is closed here; copyStream never closes it.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            copyStream(inputStream, file);
        } catch (Exception e2) {
            AppLog.logDebugWithTag("Setting File", e2.getMessage());
            e2.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The separator is
     * appended so that a sibling such as "/a/files2/x" does not match "/a/files". An IOException
     * counts as outside, so the copy is refused.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e2) {
            return false;
        }
    }

    /**
     * From API 26, java.nio.file.Files is available and opens the output directly; earlier
     * versions wrap a FileOutputStream in a buffer. Errors are logged and not thrown, so callers
     * can only tell a failure by the file being gone.
     */
    public static void copyStream(InputStream inputStream, File file) {
        try {
            OutputStream outputStream;
            if (Build.VERSION.SDK_INT >= 26) {
                outputStream = Files.newOutputStream(file.toPath());
            } else {
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
            }
            try {
                byte[] bArr = new byte[1024];
                // Same 1024-byte chunk loop as the backup copy. It stops on -1 or 0.
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(bArr, 0, read);
                }
                // Flushing writes out the buffered bytes on API levels below 26. The finally block
                // closes the output even if a write throws.
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (Exception e2) {
            AppLog.logDebugWithTag("Setting File2", e2.getMessage());
            e2.printStackTrace();
            // A partial copy is removed so it can't be restored.
            file.delete();
        }
    }

    /**
     * Runs on the main thread from FileImportTask.onPostExecute. The restore then starts its own
     * background task.
     */
    private void onFileCopied(File file) {
        restoreDatabase(file);
    }

    /**
     * An inner class so it can reach the fragment's context. It takes its file from uris[0], so
     * execute must be given exactly one Uri.
     */
    class FileImportTask extends AsyncTask<Uri, Void, File> {
        Dialog progressDialog;

        FileImportTask() {
            // The dialog is created on the thread that constructs the task, which is the main
            // thread when called from onActivityResult.
            progressDialog = DialogHelper.createProgressDialog(context, context.getResources().getString(R.string.please_wait), false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog dialog = progressDialog;
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        protected File doInBackground(Uri... uris) {
            // The copy, including the display-name query, runs off the main thread.
            File copiedFile = SettingsFragment.copyUriToFile(context, uris[0]);
            if (copiedFile != null) {
                AppLog.logDebugWithTag("Setting", copiedFile.getAbsolutePath());
            }
            return copiedFile;
        }

        @Override
        protected void onPostExecute(File file) {
            Dialog dialog = progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // null means the name check in copyUriToFile rejected the file or opening the source
            // failed. The generic failure message is shown.
            if (file != null) {
                onFileCopied(file);
            } else {
                AppHelper.showHtmlMessage(context, getResources().getString(R.string.error_occurred));
            }
        }
    }

    /**
     * Reads the "_display_name" column (OpenableColumns.DISPLAY_NAME) from the first row of a
     * query for all columns. A null cursor gives null, and the finally block closes the cursor
     * whether getString succeeds or throws.
     */
    private static String queryDisplayName(Context context, Uri uri) {
        Cursor cursorQuery = context.getContentResolver().query(uri, null, null, null, null);
        if (cursorQuery == null) {
            return null;
        }
        try {
            int columnIndex = cursorQuery.getColumnIndex("_display_name");
            cursorQuery.moveToFirst();
            return cursorQuery.getString(columnIndex);
        } finally {
            cursorQuery.close();
        }
    }

    /**
     * Overwrites the "MyNotes" database file with the imported copy using a FileChannel transfer.
     * Without storage permission nothing runs and no message appears; the progress dialog is
     * created but never shown. The imported copy in the files directory is not deleted here.
     */
    private void restoreDatabase(final File file) {
        final Dialog progressDialog = DialogHelper.createProgressDialog(context, context.getResources().getString(R.string.please_wait), false);
        if (ShareUtils.hasStoragePermission(context)) {
            new AsyncTask<String, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Dialog dialog = progressDialog;
                    if (dialog != null) {
                        dialog.show();
                    }
                }
                @Override
                protected Boolean doInBackground(String... strArr) {
                    try {
                        File file2 = context.getDatabasePath("MyNotes");
                        // The imported file is missing when copyStream deleted it after a failed
                        // copy. In that case the result is false and the generic error is shown.
                        if (file.exists()) {
                            try (FileInputStream fileInputStream = new FileInputStream(file);
                                 FileChannel channel = fileInputStream.getChannel();
                                 FileOutputStream fileOutputStream = new FileOutputStream(file2);
                                 FileChannel channel2 = fileOutputStream.getChannel()) {
                                // new FileOutputStream truncates the database file first, and then
                                // the source's size in bytes is transferred from position 0. The
                                // old contents are therefore fully replaced and not merged.
                                channel2.transferFrom(channel, 0L, channel.size());
                            }
                            AppLog.logDebugWithTag("Setting", "Current DB ok");
                            return true;
                        }
                        AppLog.logDebugWithTag("Setting", "Current DB not");
                        return false;
                    } catch (Exception e2) {
                        AppLog.logDebugWithTag("Setting", "Backup Error : " + e2.getMessage());
                        return false;
                    }
                }
                @Override
                protected void onPostExecute(Boolean result) {
                    Dialog dialog = progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Success only shows restore_done; nothing in this method reopens or reloads
                    // the database.
                    if (result) {
                        AppHelper.showInfoMessage(context, getResources().getString(R.string.restore_done));
                    } else {
                        AppHelper.showInfoMessage(context, getResources().getString(R.string.error_occurred));
                    }
                }
            }.execute(new String[0]);
        }
    }

    /**
     * The market: scheme opens the store app. When no activity handles it, the same package id is
     * opened as a web URL instead.
     */
    private void openMarket(Preference preference) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getString(R.string.app_package))));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.app_package))));
        }
    }

    private void openAbout(Preference preference) {
        SocialDialogs.showInfoSheet(context);
    }

    /**
     * A premium user's summary holds AppHelper.getAdminValue (set in bindPreference), and that
     * text is copied to the clipboard. Other users are sent to PremiumAct.
     */
    private void openPremium(Preference preference) {
        if (isPremium) {
            AppHelper.copyToClipboard( context, (String) preference.getSummary());
        } else {
            startActivity(new Intent(context, PremiumAct.class));
        }
    }

    /**
     * Offers a single txt export option in a sheet a quarter of the screen height tall. The chosen
     * text is passed to exportNotes.
     */
    private void showExportDialog(Preference preference) {
        String[] options = {getResources().getString(R.string.export_txt)};
        String title = getResources().getString(R.string.export_notes_title);
        int accentColor = isDarkTheme ? R.color.accent_dark : R.color.accent_light;
        int screenHeight = UiHelper.screenHeight(context);
        SocialDialogs.showOptionSheet(context, title, accentColor, null, options, screenHeight / 4, "", str -> exportNotes(str));
    }

    /**
     * Builds an email intent of type message/rfc822 whose subject is mail_subject followed by the
     * stored "yil" value. The chooser lets the user pick the mail app, and a message is shown when
     * none can handle it.
     */
    private void sendFeedbackMail(Preference preference) {
        Intent op = new Intent("android.intent.action.SEND");
        op.setType("message/rfc822");
        op.putExtra("android.intent.extra.EMAIL", new String[]{getResources().getString(R.string.feedback_email)});
        op.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.mail_subject) + " " + prefs.getString("yil", "2025"));
        op.putExtra("android.intent.extra.TEXT", "");
        try {
            startActivity(Intent.createChooser(op, getResources().getString(R.string.send_mail)));
        } catch (ActivityNotFoundException unused) {
            AppHelper.showHtmlMessage(context, getResources().getString(R.string.no_mail_app));
        }
    }

    /**
     * The chosen option text is not used, so the format is always "txt". The file name is
     * export_file_prefix + "_" + the current time as yyyy_MM_dd_HH_mm_ss. Nothing happens unless
     * requestStoragePermission returns true.
     */
    private void exportNotes(String str) {
        if (ShareUtils.requestStoragePermission(context)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            ShareUtils.showExportDialog(context, "txt", getResources().getString(R.string.export_file_prefix) + "_" + simpleDateFormat.format(new Date()));
        }
    }

    private void openPrivacyPolicy(Preference preference) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://countdown.example/privacy-policy.html")));
    }

    /**
     * Asks the system to create an openable binary document with a suggested name ending in the
     * current epoch milliseconds. Request code 1 sends the chosen URI to backupDatabase through
     * onActivityResult.
     */
    public void createBackupDocument() {
        if (ShareUtils.requestStoragePermission(context)) {
            Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("application/octet-stream");
            intent.putExtra("android.intent.extra.TITLE", "safaksayar_notes_" + new Date().getTime());
            startActivityForResult(intent, 1);
        }
    }

    public void openBackupDocument() {
        if (ShareUtils.requestStoragePermission(context)) {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("application/octet-stream");
            // Only one file may be picked. Request code 2 routes the result to the import path in
            // onActivityResult.
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Updates the row first and then stores the flag under the same key the row was loaded from,
     * which is "confetti" with a default of true.
     */
    private void onConfettiChanged(CustSwitchPreference preference, SwitchCust switchCust, boolean z) {
        preference.setCheckedState(z);
        prefs.edit().putBoolean("confetti", z).apply();
    }

    /**
     * Same as the confetti toggle, stored under "confettises", which defaults to false when read.
     */
    private void onConfettisesChanged(CustSwitchPreference preference, SwitchCust switchCust, boolean z) {
        preference.setCheckedState(z);
        prefs.edit().putBoolean("confettises", z).apply();
    }

    /**
     * Shares a store web link for the app's package as plain text. It goes through
     * context.startActivity, and no ActivityNotFoundException is caught here.
     */
    private void shareApp(Preference preference) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.mail_subject) + " " + prefs.getString("yil", "2025"));
        intent.putExtra("android.intent.extra.TEXT", "http://play.google.com/store/apps/details?id=" + getResources().getString(R.string.app_package));
        context.startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_app)));
    }

    /**
     * Does nothing unless AppHelper.ensureNetwork returns true. The "islem" parameter and the list
     * name are both "follow_lists" and are passed on to showLikesSheet.
     */
    private void showFollowLists(Preference preference) {
        if (AppHelper.ensureNetwork(context)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("islem", "follow_lists");
            SocialDialogs.showLikesSheet(context, context.getResources().getString(R.string.followed_users), isDarkTheme ? R.color.warning_dark : R.color.warning_light, "follow_lists", hashMap, null, null);
        }
    }

    /**
     * Same flow as showFollowLists, with "blocklist" as the action and the list name.
     */
    private void showBlockList(Preference preference) {
        if (AppHelper.ensureNetwork(context)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("islem", "blocklist");
            SocialDialogs.showLikesSheet(context, context.getResources().getString(R.string.blocked_users), isDarkTheme ? R.color.warning_dark : R.color.warning_light, "blocklist", hashMap, null, null);
        }
    }

    /**
     * Stores the flag under "isalinti_switch", which defaults to true when onCreatePreferences
     * reads it.
     */
    private void onIsalintiChanged(CustSwitchPreference preference, SwitchCust switchCust, boolean z) {
        preference.setCheckedState(z);
        prefs.edit().putBoolean("isalinti_switch", z).apply();
    }

    /**
     * The task runs with no URLs because doInBackground ignores its arguments and calls
     * AppHelper.downloadText.
     */
    private void fetchServiceTerms(Preference preference) {
        if (AppHelper.ensureNetwork(context)) {
            new FetchTextTask().execute(new URL[0]);
        }
    }

    /**
     * Shows a progress dialog, downloads text off the main thread and shows it in a message sheet.
     * A null or empty result only dismisses the dialog.
     */
    private class FetchTextTask extends AsyncTask<URL, Void, String> {
        Dialog progressDialog;
        private FetchTextTask() {
            progressDialog = DialogHelper.createProgressDialog(context, context.getResources().getString(R.string.please_wait), false);
        }

        @Override
        protected void onPreExecute() {
            Dialog dialog = progressDialog;
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(URL... urlArr) {
            return AppHelper.downloadText();
        }

        @Override
        protected void onPostExecute(String str) {
            Dialog dialog = progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!TextUtils.isEmpty(str)) {
                SocialDialogs.showMessageSheet(context, getResources().getString(R.string.terms_title), isDarkTheme ? R.color.warning_dark : R.color.warning_light, str, "", 0, null);
            }
        }
    }

    /**
     * A themed AlertDialog. The positive button leads to the server-side delete in
     * onDeleteAllConfirmed, and the negative button only cancels the dialog.
     */
    private void showDeleteAllDialog(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, isDarkTheme ? R.style.AlertDialogDark : R.style.AlertDialogLight);
        builder.setTitle(getResources().getString(R.string.delete_all_title));
        builder.setMessage(getResources().getString(R.string.delete_all_message));
        builder.setPositiveButton(getResources().getString(R.string.delete_button), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i2) {
                onDeleteAllConfirmed(dialogInterface, i2);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dismiss_button), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i2) {
                onDialogCancel(dialogInterface, i2);
            }
        });
        builder.create().show();
    }

    /**
     * Sends "alldelete" with id 1, type -1 and no callback, so the outcome is shown only as a
     * message. An exception while building or queueing the request is shown with its text.
     */
    private void onDeleteAllConfirmed(DialogInterface dialogInterface, int i2) {
        if (AppHelper.ensureNetwork(context)) {
            try {
                sendDeleteRequest(1, -1, "alldelete", null);
            } catch (Exception e2) {
                e2.printStackTrace();
                AppHelper.showHtmlMessage(context, getResources().getString(R.string.error_occurred) + " : " + e2.getMessage());
            }
        }
    }

    private static void onDialogCancel(DialogInterface dialogInterface, int i2) {
        dialogInterface.cancel();
    }

    /**
     * Method 1 is Request.Method.POST. The form fields are islem=action and id=childIndex, plus
     * RequestManager's device parameters. The progress dialog is shown at once and closed by
     * whichever of the response or error handlers runs. type is not sent; it is only handed back
     * to the callback.
     */
    public void sendDeleteRequest(final int childIndex, final int type, final String action, final ResultCallback callback) {
        final Dialog progressDialog = DialogHelper.createProgressDialog(context, context.getResources().getString(R.string.please_wait), false);
        progressDialog.show();
        Request<String> jsonPostRequest = new StringRequest(1, ServerUrls.getControlUrl(),
                response -> handleDeleteResponse(progressDialog, callback, type, response),
                error -> onDeleteError(progressDialog, error)) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("islem", action);
                hashMap.put("id", String.valueOf(childIndex));
                hashMap.putAll(RequestManager.getInstance().buildDeviceParams());
                return hashMap;
            }
        };
        // A 50000 ms timeout with 1 retry and a backoff multiplier of 1.0, so the retry also waits
        // up to 50 seconds.
        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // "req_sozdelete" is the tag the request is queued under in RequestManager.
        RequestManager.getInstance().addToQueue(jsonPostRequest, "req_sozdelete");
    }

    /**
     * Expects JSON with an int "status" and a string "content". A nonzero status calls the
     * callback with (true, type, status, content) and shows content. For example,
     * {"status":1,"content":"x"} from onDeleteAllConfirmed shows "x", and its null callback is
     * skipped. A zero status shows content only when it is not empty. Malformed JSON is only
     * logged.
     */
    private void handleDeleteResponse(Dialog dialog, ResultCallback callback, int i2, String str) {
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            int i3 = jSONObject.getInt("status");
            if (i3 != 0) {
                String string2 = jSONObject.getString("content");
                if (callback != null) {
                    callback.onResult(true, i2, i3, string2);
                }
                AppHelper.showHtmlMessage(context, string2);
                return;
            }
            String string3 = jSONObject.getString("content");
            if (string3 != null && !string3.isEmpty()) {
                AppHelper.showInfoMessage(context, string3);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            AppLog.logDebug("SozDelete : " + e2.getMessage());
        }
    }

    /**
     * Any Volley error gets the same delete_failed message, and the error itself is not inspected.
     */
    private void onDeleteError(Dialog dialog, VolleyError volleyError) {
        AppHelper.showHtmlMessage(context, getResources().getString(R.string.delete_failed));
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Bound to the "safakbildirim" switch. Nothing changes unless requestNotificationPermission
     * returns true. Turning it on reschedules alarm id 222 to today's time from notificationTime,
     * while turning it off cancels that alarm. The stored flag is saved in every permitted case,
     * including a failed parse.
     */
    private void onReminderChanged(SwitchCust switchCust, boolean z) {
        if (UiHelper.requestNotificationPermission(context)) {
            if (z) {
                try {
                    if (!notificationTime.isEmpty()) {
                        // notificationTime is read once in onCreatePreferences, so a time changed
                        // elsewhere is only seen after the fragment is recreated. It is parsed as
                        // HH:mm:ss and applied to today, e.g. "07:30:00" gives today at 07:30:00.
                        // An empty time schedules nothing, but the flag below is still saved.
                        Date parse = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(notificationTime);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        // 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND. The date and
                        // the milliseconds stay those of the current time.
                        calendar.set(11, parse.getHours());
                        calendar.set(12, parse.getMinutes());
                        calendar.set(13, parse.getSeconds());
                        // Above API 33 only a log line is written and no alarm is set, though the
                        // flag below is still stored.
                        if (Build.VERSION.SDK_INT > 33) {
                            AppLog.logDebugWithTag("ReminderService_O", "android 14 not running");
                        } else {
                            // The existing alarm with id 222 is cancelled first, so only the new
                            // time remains scheduled under that id.
                            new AlarmScheduler(context).cancelAlarm(222L);
                            new AlarmScheduler(context).scheduleAlarm(222L, calendar);
                        }
                    }
                } catch (ParseException e2) {
                    // A time that does not match HH:mm:ss ends here. The message asks the user to
                    // restart the app, and no alarm is changed.
                    e2.printStackTrace();
                    AppHelper.showHtmlMessage(context, "Hata, uygulamayi tekrar baslatin");
                }
            } else {
                new AlarmScheduler(context).cancelAlarm(222L);
            }
            AppHelper.setSafakNotification(context, z);
        }
    }

    /**
     * Bound to the "etiketbildirim" switch. It only stores the flag, and only when
     * requestNotificationPermission returns true.
     */
    private void onEtiketChanged(SwitchCust switchCust, boolean z) {
        if (UiHelper.requestNotificationPermission(context)) {
            AppHelper.setEtiketNotification(context, z);
        }
    }

    /**
     * Drives SafNotifiService from the "notsimge" switch. The service is started or stopped first
     * and the flag is stored afterwards, both only when requestNotificationPermission returns
     * true.
     */
    private void onNotificationChanged(SwitchCust switchCust, boolean z) {
        if (UiHelper.requestNotificationPermission(context)) {
            if (z) {
                AppHelper.showInfoMessage(context, getResources().getString(R.string.notification_enabled));
                // From API 26 the service is started through ContextCompat.startForegroundService,
                // while earlier versions call startService directly. Stopping always uses
                // stopService.
                if (Build.VERSION.SDK_INT >= 26) {
                    ContextCompat.startForegroundService(context, new Intent(context, SafNotifiService.class));
                } else {
                    context.startService(new Intent(context, SafNotifiService.class));
                }
            } else {
                context.stopService(new Intent(context, SafNotifiService.class));
            }
            AppHelper.setNotifisafak(context, z);
        }
    }

    /**
     * Uses the custom confirm dialog. A positive answer deletes the locally stored schedules, and
     * no server request is made.
     */
    private void showTableAllDeleteDialog(Preference preference) {
        showConfirmDialog(context, getResources().getString(R.string.delete_all_title), getResources().getString(R.string.delete_all_message), getResources().getString(R.string.delete_button), getResources().getString(R.string.cancel_button), new BooleanCallback() {
            @Override
            public final void onResult(boolean z) {
                onTableDeleteConfirmed(z);
            }
        });
    }

    /**
     * Opens the NoteDatabase before deleteAllSchedules. A false answer does nothing.
     */
    private void onTableDeleteConfirmed(boolean z) {
        if (z) {
            NoteDatabase dbHelper = new NoteDatabase(context);
            dbHelper.openDatabase();
            dbHelper.deleteAllSchedules();
        }
    }

    /**
     * Only shows an information sheet; nothing is deleted or changed.
     */
    private void showTableDeleteDialog(Preference preference) {
        SocialDialogs.showMessageSheet(context, getResources().getString(R.string.table_delete_title), isDarkTheme ? R.color.warning_dark : R.color.warning_light, getResources().getString(R.string.table_delete_message), "", 0, null);
    }

    /**
     * A positive answer opens the document picker, whose result arrives in onActivityResult with
     * code 2.
     */
    private void showRestoreDialog(Preference preference) {
        showConfirmDialog(context, getResources().getString(R.string.info_title), getResources().getString(R.string.restore_message), getResources().getString(R.string.restore_button), getResources().getString(R.string.cancel_button), new BooleanCallback() {
            @Override
            public final void onResult(boolean z) {
                onRestoreConfirmed(z);
            }
        });
    }

    private void onRestoreConfirmed(boolean z) {
        if (z) {
            openBackupDocument();
        }
    }

    private void showWidgetDialog(Preference preference) {
        showCoverPicker(getResources().getString(R.string.info_title), getResources().getString(R.string.cover_picker_message), context);
    }

    /**
     * Reuses the confirm layout, shows its radio group and hides the OK button. Tapping a choice
     * stores "1", "2" or "3" under kapakresmi and closes the dialog. Choice "2" also opens
     * ImageCropActivity with giden=new_photo. The close button leaves the stored value as it was.
     * The context parameter hides the field, so SettingsFragment.this.context is used where the
     * fragment's own context is meant.
     */
    public void showCoverPicker(String str, String str2, final Context context) {
        final SharedPreferences.Editor editor = prefs.edit();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_settings_confirm);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -2);
            window.setGravity(17);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        CardView cardView = dialog.findViewById(R.id.confirm_card);
        TextView message = dialog.findViewById(R.id.confirm_message);
        RadioGroup radioGroup = dialog.findViewById(R.id.cover_choices);
        RadioButton radioB1 = radioGroup.findViewById(R.id.cover_choice_server);
        RadioButton radioB2 = radioGroup.findViewById(R.id.cover_choice_own);
        RadioButton radioB3 = radioGroup.findViewById(R.id.cover_choice_none);
        TextView title = dialog.findViewById(R.id.confirm_title);
        radioGroup.setVisibility(View.VISIBLE);
        title.setText(str);
        message.setMovementMethod(ScrollingMovementMethod.getInstance());
        message.setText(str2);
        Button button = dialog.findViewById(R.id.confirm_ok);
        button.setVisibility(View.GONE);
        // Defaults to "1" when nothing is stored. Any other stored value leaves all three buttons
        // unchecked.
        switch (prefs.getString("kapakresmi", "1")){
            case "1":
                radioB1.setChecked(true);
                radioB2.setChecked(false);
                radioB3.setChecked(false);
                break;
            case "2":
                radioB1.setChecked(false);
                radioB2.setChecked(true);
                radioB3.setChecked(false);
                break;
            case "3":
                radioB1.setChecked(false);
                radioB2.setChecked(false);
                radioB3.setChecked(true);
                break;
        }
        radioB1.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                editor.putString("kapakresmi", "1");
                editor.apply();
                dialog.dismiss();
            }
        });

        radioB2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                editor.putString("kapakresmi", "2");
                editor.apply();
                dialog.dismiss();
                // Starts the crop screen after the value is stored, using the fragment's own
                // context and startActivity.
                Intent intent = new Intent(SettingsFragment.this.context, ImageCropActivity.class);
                intent.putExtra("giden", "new_photo");
                startActivity(intent);
            }
        });

        radioB3.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                editor.putString("kapakresmi", "3");
                editor.apply();
                dialog.dismiss();
            }
        });

        Button dialogButton = dialog.findViewById(R.id.confirm_cancel);
        dialogButton.setText(getResources().getString(R.string.close_button));
        // The close button's color follows the isDarkTheme field, while the card below follows
        // AppHelper.isDarkMode at call time.
        dialogButton.setTextColor(isDarkTheme ? SettingsFragment.this.context.getResources().getColor(R.color.warning_dark) : SettingsFragment.this.context.getResources().getColor(R.color.warning_light));
        dialogButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                dialog.dismiss();
            }
        });
        boolean isDarkMode = AppHelper.isDarkMode(context);
        cardView.setCardBackgroundColor( isDarkMode ? context.getResources().getColor(R.color.card_background_dark) : context.getResources().getColor(R.color.card_background_light));
        dialog.show();
    }

    /**
     * Opens a sheet of kuvvetOptions with the current value passed in as the selection. Returning
     * true consumes the click.
     */
    private boolean showKuvvetPicker(final CustPreference summaryPreference, final Preference pref) {
        String title = getResources().getString(R.string.force_title);
        int accentColor = isDarkTheme ? R.color.accent_dark : R.color.accent_light;
        SocialDialogs.showOptionSheet(context, title, accentColor, null, kuvvetOptions, 0, kuvvetKomutan, choice -> setKuvvetKomutan(summaryPreference, pref, choice));
        return true;
    }

    /**
     * The field is updated before the store, so the next time the sheet opens it marks the new
     * choice. The row shows the chosen text as its summary.
     */
    private void setKuvvetKomutan(CustPreference summaryPreference, Preference pref, String str) {
        SharedPreferences.Editor editor = prefs.edit();
        kuvvetKomutan = str;
        summaryPreference.setContent((String) pref.getTitle(), kuvvetKomutan, 0);
        editor.putString("kuvvetkomutan", kuvvetKomutan);
        editor.apply();
    }

    /**
     * Same flow as the force picker, using sinifOptions and the sinif field.
     */
    private boolean showSinifPicker(final CustPreference summaryPreference, final Preference pref) {
        String title = getResources().getString(R.string.class_title);
        int accentColor = isDarkTheme ? R.color.accent_dark : R.color.accent_light;
        SocialDialogs.showOptionSheet(context, title, accentColor, null, sinifOptions, 0, sinif, choice -> setSinif(summaryPreference, pref, choice));
        return true;
    }

    /**
     * Stores under "sinif". showNamePicker also reads this field to build its combined options.
     */
    private void setSinif(CustPreference summaryPreference, Preference pref, String str) {
        SharedPreferences.Editor editor = prefs.edit();
        sinif = str;
        summaryPreference.setContent((String) pref.getTitle(), sinif, 0);
        editor.putString("sinif", sinif);
        editor.apply();
    }

    /**
     * Same flow again, using rutbeOptions and the rutbe field.
     */
    private boolean showRutbePicker(final CustPreference summaryPreference, final Preference pref) {
        String title = getResources().getString(R.string.rank_title);
        int accentColor = isDarkTheme ? R.color.accent_dark : R.color.accent_light;
        SocialDialogs.showOptionSheet(context, title, accentColor, null, rutbeOptions, 0, rutbe, choice -> setRutbe(summaryPreference, pref, choice));
        return true;
    }

    /**
     * Stores under "rutbe", which showNamePicker also reads when it builds its options.
     */
    private void setRutbe(CustPreference summaryPreference, Preference pref, String str) {
        SharedPreferences.Editor editor = prefs.edit();
        rutbe = str;
        summaryPreference.setContent((String) pref.getTitle(), rutbe, 0);
        editor.putString("rutbe", rutbe);
        editor.apply();
    }

    private boolean showNamePicker(final CustPreference summaryPreference, final Preference pref) {
        ArrayList<CharSequence> arrayList = new ArrayList<>();
        // Only the "-" marker is excluded, so an empty stored name still yields an empty option
        // and empty-name combinations such as "S R ".
        String fullName = prefs.getString("adsoyad", "");
        // "-" is the not-set marker that onCreatePreferences uses as the default for sinif and
        // rutbe. For example, sinif "S", rutbe "R" and name "N" give the options "N", "S R N",
        // "S N" and "R N".
        if (fullName != null && !fullName.equals("-")) {
            arrayList.add(fullName);
        }
        if (sinif != null && !sinif.equals("-") && rutbe != null && !rutbe.equals("-")) {
            arrayList.add(sinif + " " + rutbe + " " + fullName);
        }
        if (sinif != null && !sinif.equals("-")) {
            arrayList.add(sinif + " " + fullName);
        }
        if (rutbe != null && !rutbe.equals("-")) {
            arrayList.add(rutbe + " " + fullName);
        }
        String title = getResources().getString(R.string.name_display_title);
        int accentColor = isDarkTheme ? R.color.accent_dark : R.color.accent_light;
        String[] options = arrayList.toArray(new String[0]);
        // adsoyad2 holds the display form chosen last time and is passed in so the sheet can mark
        // it.
        String selectedName = prefs.getString("adsoyad2", "");
        SocialDialogs.showOptionSheet(context, title, accentColor, null, options, 0, selectedName, str -> setAdSoyad(summaryPreference, pref, str));
        return true;
    }

    /**
     * Only the chosen display text is stored, under adsoyad2. The base name in adsoyad stays
     * unchanged.
     */
    private void setAdSoyad(CustPreference summaryPreference, Preference pref, String str) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("adsoyad2", str);
        summaryPreference.setContent((String) pref.getTitle(), str, 0);
        editor.apply();
    }

    /**
     * Returning true marks the click on the backup row as handled after the document picker has
     * been requested.
     */
    private boolean onBackupClicked(Preference preference) {
        createBackupDocument();
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        setPreferencesFromResource(R.xml.preferences, str);
        context = getContext();
        isDarkTheme = AppHelper.isDarkMode(context);
        isPremium = AppHelper.isAdmin(context);
        appKey = AppHelper.getAndroidId(context);
        prefs = AppHelper.getPreferences(context);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read only here. onReminderChanged uses this copy, so a time stored later is not seen
        // until the fragment is created again.
        notificationTime = prefs.getString("notification_time", "");

        // A picker stores the chosen resource text itself, so changing one of these strings or the
        // app language leaves older stored values matching no option.
        kuvvetOptions = new String[]{
                getResources().getString(R.string.force_land),
                getResources().getString(R.string.force_navy),
                getResources().getString(R.string.force_air),
                getResources().getString(R.string.force_gendarmerie)
        };

        sinifOptions = new String[]{
                getResources().getString(R.string.class_infantry),
                getResources().getString(R.string.class_artillery),
                getResources().getString(R.string.class_armor),
                getResources().getString(R.string.class_signal),
                getResources().getString(R.string.class_engineer),
                getResources().getString(R.string.class_quartermaster),
                getResources().getString(R.string.class_transport),
                getResources().getString(R.string.class_medical),
                getResources().getString(R.string.class_air_defense),
                getResources().getString(R.string.class_military_police),
                getResources().getString(R.string.class_band),
                getResources().getString(R.string.class_commando),
                getResources().getString(R.string.class_mapping),
                getResources().getString(R.string.class_personnel),
                getResources().getString(R.string.class_maintenance),
                getResources().getString(R.string.class_supply),
                getResources().getString(R.string.class_ordnance),
                getResources().getString(R.string.class_gendarmerie),
                getResources().getString(R.string.class_coast_guard),
                getResources().getString(R.string.class_marine),
                getResources().getString(R.string.class_air_private),
                getResources().getString(R.string.class_deck),
                getResources().getString(R.string.class_engine),
                getResources().getString(R.string.class_electric),
                getResources().getString(R.string.class_administration),
                getResources().getString(R.string.class_cook),
                getResources().getString(R.string.class_driver),
                getResources().getString(R.string.class_veterinary),
                getResources().getString(R.string.class_pharmacist),
                getResources().getString(R.string.class_teacher),
                getResources().getString(R.string.class_interpreter),
                getResources().getString(R.string.class_other)
        };

        rutbeOptions = new String[]{
                getResources().getString(R.string.rank_private),
                getResources().getString(R.string.rank_corporal),
                getResources().getString(R.string.rank_sergeant),
                getResources().getString(R.string.rank_specialist_sergeant),
                getResources().getString(R.string.rank_petty_officer),
                getResources().getString(R.string.rank_cadet_officer),
                getResources().getString(R.string.rank_lieutenant),
                getResources().getString(R.string.rank_reserve_officer)
        };

        // Each key must match a category in R.xml.preferences; a key with no match is silently
        // skipped.
        initCategory("catagory_tema");
        initCategory("catagory_bilgi");
        initCategory("catagory_yedekleme");
        initCategory("catagory_eylem");
        initCategory("catagory_bildirim");
        initCategory("catagory_premium");
        initCategory("catagory_anonim");
        initCategory("catagory_uygulama");
        initCategory("catagory_table");

        // Each bound key must exist in R.xml.preferences as a CustPreference, because
        // bindPreference does not check for null.
        bindPreference("marketegit", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                openMarket(preference);
            }
        });

        bindPreference("notlarpdf", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                showExportDialog(preference);
            }
        });

        bindPreference("mail", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                sendFeedbackMail(preference);
            }
        });

        bindPreference("gizlilik", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                openPrivacyPolicy(preference);
            }
        });

        // The backup row is bound directly rather than through bindPreference, so its summary
        // comes from the stored backup time.
        backupPref = (CustPreference) findPreference("backup");
        updateBackupSummary();
        backupPref.setOnPreferenceClickListener(preference -> onBackupClicked(preference));

        bindPreference("terhissuresi", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                showTableDeleteDialog(preference);
            }
        });

        bindPreference("restore", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                showRestoreDialog(preference);
            }
        });

        bindPreference("widgetarka", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                showWidgetDialog(preference);
            }
        });

        bindPreference("about", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                openAbout(preference);
            }
        });

        // Bound after isPremium is set, because bindPreference reads it to choose the licence
        // title and summary.
        bindPreference("premium", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                openPremium(preference);
            }
        });

        // The licence row is visible only for a premium user who has a non-empty
        // lisans_finish_time. The stored text is shown unchanged as its summary.
        CustPreference premiumExpiryPreference = (CustPreference) findPreference("lisans_finish");
        if (isPremium) {
            String premiumExpiry = AppHelper.getPreferences(context).getString("lisans_finish_time", "");
            if (premiumExpiry != null && !premiumExpiry.isEmpty()) {
                premiumExpiryPreference.setVisible(true);
                premiumExpiryPreference.setContent((String) premiumExpiryPreference.getTitle(), premiumExpiry, 0);
            } else {
                premiumExpiryPreference.setVisible(false);
            }
        } else {
            premiumExpiryPreference.setVisible(false);
        }

        bindPreference("table_all_delete", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                showTableAllDeleteDialog(preference);
            }
        });

        CustSwitchPreference confettiPreference = (CustSwitchPreference) findPreference("confetti");
        // Each switch starts from the stored flag under its own key, using the default given here
        // when nothing is stored.
        confettiPreference.setData((String) confettiPreference.getTitle(), (String) confettiPreference.getSummary(), prefs.getBoolean("confetti", true));
        confettiPreference.setOnToggleListener((switchCust, z) -> onConfettiChanged(confettiPreference, switchCust, z));

        CustSwitchPreference confettisPreference = (CustSwitchPreference) findPreference("confettises");
        confettisPreference.setData((String) confettisPreference.getTitle(), (String) confettisPreference.getSummary(), prefs.getBoolean("confettises", false));
        confettisPreference.setOnToggleListener((switchCust, z) -> onConfettisesChanged(confettisPreference, switchCust, z));

        // This row gets only its content and an icon; no click listener is attached here.
        CustPreference birthdayPreference = (CustPreference) findPreference("mesage");
        birthdayPreference.setContent((String) birthdayPreference.getTitle(), (String) birthdayPreference.getSummary(), R.drawable.message_icon);

        bindPreference("uygulamapaylas", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                shareApp(preference);
            }
        });

        bindPreference("anonimfollow", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                showFollowLists(preference);
            }
        });

        bindPreference("anonimblock", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                showBlockList(preference);
            }
        });

        CustSwitchPreference anonymousLikePreference = (CustSwitchPreference) findPreference("isalinti_switch");
        anonymousLikePreference.setData((String) anonymousLikePreference.getTitle(), (String) anonymousLikePreference.getSummary(), prefs.getBoolean("isalinti_switch", true));
        anonymousLikePreference.setOnToggleListener((switchCust, z) -> onIsalintiChanged(anonymousLikePreference, switchCust, z));

        bindPreference("hizmetsart", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                fetchServiceTerms(preference);
            }
        });

        bindPreference("alldelete", new PreferenceChosenListener() {
            @Override
            public final void onChosen(Preference preference) {
                showDeleteAllDialog(preference);
            }
        });

        // safakbildirim toggles run onReminderChanged, which handles the alarm. etiketbildirim
        // toggles run onEtiketChanged, which only stores a flag.
        notificationSwitch = (CustSwitchPreference) findPreference("safakbildirim");
        notificationSwitch.setData((String) notificationSwitch.getTitle(), (String) notificationSwitch.getSummary(), AppHelper.isSafakNotificationEnabled(context));
        notificationSwitch.setOnToggleListener((switchCust, z) -> onReminderChanged(switchCust, z));

        reminderSwitch = (CustSwitchPreference) findPreference("etiketbildirim");
        reminderSwitch.setData((String) reminderSwitch.getTitle(), (String) reminderSwitch.getSummary(), AppHelper.isEtiketNotificationEnabled(context));
        reminderSwitch.setOnToggleListener((switchCust, z) -> onEtiketChanged(switchCust, z));

        // Without notification permission, both switches are shown off whatever their stored flags
        // say; the flags themselves are not changed here.
        if (UiHelper.isNotificationPermissionMissing(context)) {
            reminderSwitch.setCheckedState(false);
            notificationSwitch.setCheckedState(false);
        }

        // Only shown to premium users on Android 13 and below
        CustSwitchPreference safakNotificationPreference = (CustSwitchPreference) findPreference("notsimge");
        safakNotificationPreference.setVisible(AppHelper.isAdmin(context) && Build.VERSION.SDK_INT <= 33);
        // The listener is attached only under the same condition as the visibility, so a hidden
        // row has no handler.
        if (AppHelper.isAdmin(context) && Build.VERSION.SDK_INT <= 33) {
            safakNotificationPreference.setData((String) safakNotificationPreference.getTitle(), "", AppHelper.isNotifisafakEnabled(context));
            safakNotificationPreference.setOnToggleListener((switchCust, z) -> onNotificationChanged(switchCust, z));
        }

        // Each picker row shows its stored value, or "-" when nothing has been chosen yet.
        final CustPreference kuvvetPreference = (CustPreference) findPreference("kuvvetkomutan");
        kuvvetKomutan = prefs.getString("kuvvetkomutan", "-");
        kuvvetPreference.setContent((String) kuvvetPreference.getTitle(), kuvvetKomutan, 0);
        kuvvetPreference.setOnPreferenceClickListener(preference -> showKuvvetPicker(kuvvetPreference, preference));

        final CustPreference sinifPreference = (CustPreference) findPreference("sinif");
        sinif = prefs.getString("sinif", "-");
        sinifPreference.setContent((String) sinifPreference.getTitle(), sinif, 0);
        sinifPreference.setOnPreferenceClickListener(preference -> showSinifPicker(sinifPreference, preference));

        final CustPreference rutbePreference = (CustPreference) findPreference("rutbe");
        rutbe = prefs.getString("rutbe", "-");
        rutbePreference.setContent((String) rutbePreference.getTitle(), rutbe, 0);
        rutbePreference.setOnPreferenceClickListener(preference -> showRutbePicker(rutbePreference, preference));

        // Shows the chosen display form from adsoyad2, which is empty until a choice is made.
        final CustPreference nameDisplayPreference = (CustPreference) findPreference("isimgosterim");
        String displayName = prefs.getString("adsoyad2", "");
        nameDisplayPreference.setContent((String) nameDisplayPreference.getTitle(), displayName, 0);
        nameDisplayPreference.setOnPreferenceClickListener(preference -> showNamePicker(nameDisplayPreference, preference));
    }
}
