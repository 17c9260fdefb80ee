/*
 * Lets the user save or share all stored notes as a file. showExportDialog builds a dialog whose
 * Save and Share buttons pass through onSaveClicked or onShareClicked to exportAndShare.
 * exportAndShare opens the note database, builds a text document in a background task and writes
 * it under getExportDirectory. Its completion step then either opens a share chooser or only
 * reports the saved path. The database opened at the start is closed in that completion step on
 * both success and failure, and the permission helpers gate write access below Android 13.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.notes.Note;
import app.notes.NoteDatabase;

import com.lannetec.app.R;
import com.lannetec.sfksyr.kutup.CustomTextDosThemeOn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class ShareUtils {

    /**
     * Array passed to requestPermissions; it holds only the write-external-storage permission and
     * is public and mutable.
     */
    public static String[] storagePermissions;
    static {
        storagePermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /**
     * The type is expected to be "pdf" or "txt"; for any other value no title is set and the Save
     * and Share buttons do nothing. The body shows the file name that would be used, e.g. title
     * "notes" with type "txt" shows "notes.txt".
     */
    public static void showExportDialog(Context context, String type, String title) {
        Boolean isDark = AppHelper.isDarkMode(context);
        int style = isDark ? R.style.AlertDialogCustom : R.style.Theme_AppCompat_Light_Dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, style);
        if (type.equals("pdf")) {
            builder.setTitle(context.getResources().getString(R.string.shareAsPdf));
        } else if (type.equals("txt")) {
            builder.setTitle(context.getResources().getString(R.string.shareAsText));
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        params.topMargin = 30;
        params.leftMargin = 30;
        params.rightMargin = 30;
        params.bottomMargin = 30;

        CustomTextDosThemeOn titleView = new CustomTextDosThemeOn(context);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setLayoutParams(params);
        titleView.setText(title + "." + type);
        layout.addView(titleView);
        builder.setView(layout);
        builder.setPositiveButton(context.getResources().getString(R.string.save),
                (dialog, which) -> onSaveClicked(type, context, title, dialog, which)
        );
        builder.setNeutralButton(context.getResources().getString(R.string.share),
                (dialog, which) -> onShareClicked(type, context, title, dialog, which)
        );
        // Cancel has no listener, so it only dismisses the dialog; show() on the chained builder
        // displays it.
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), null)
                .show();
    }

    /**
     * Maps the type to a "save" export; dialog and which are not used.
     */
    private static void onSaveClicked(String type, Context context, String title, DialogInterface dialog, int which) {
        if (type.equals("pdf")) {
            exportAndShare(context, title, "save", "pdf");
        } else if (type.equals("txt")) {
            exportAndShare(context, title, "save", "txt");
        }
    }

    /**
     * Same mapping as onSaveClicked, but for a "share" export.
     */
    private static void onShareClicked(String type, Context context, String title, DialogInterface dialog, int which) {
        if (type.equals("pdf")) {
            exportAndShare(context, title, "share", "pdf");
        } else if (type.equals("txt")) {
            exportAndShare(context, title, "share", "txt");
        }
    }

    /**
     * fileName becomes the file's base name, export is "save" or "share", and extension selects
     * the written file and the MIME type. The database opened here on the caller's thread stays
     * open until onExportFinished closes it.
     */
    private static void exportAndShare(Context context, String fileName, String export, String extension) {
        NoteDatabase database = new NoteDatabase(context);
        database.openDatabase();
        new AsyncTask() {
            // Created in the instance initializer, so the progress dialog exists on the caller's
            // thread before execute runs.
            final Dialog progressDialog;
            String documentContent = "";
            File directory = null;

            {
                progressDialog = DialogHelper.createProgressDialog(context,
                        context.getResources().getString(R.string.exportPleaseWait), false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (this.progressDialog != null) {
                    progressDialog.show();
                }
            }

            // Runs on the background thread and ignores its argument; it returns the written file,
            // or null when any exception escapes.
            protected File buildExportFile(String[] strArr) {
                try {
                    List<Note> notes = database.getNotes();
                    // The document starts with the upper-cased "notes" string and a blank line.
                    this.documentContent += context.getResources().getString(R.string.notes).toUpperCase() + "\n\n";
                    if (!notes.isEmpty()) {
                        for (int i = 0; i < notes.size(); i++) {
                            String noteContent = notes.get(i).getContent();
                            String noteTitle = notes.get(i).getTitle();
                            String createdDate = notes.get(i).getCreatedAt();
                            String tag = notes.get(i).getTag();
                            // A date in day-month-year numeric form is reparsed and printed with
                            // the full month name in the default locale, with both formats in the
                            // same fixed zone. If parsing fails, the original string is kept.
                            if (createdDate != null) {
                                String time = "Europe/Istanbul";
                                TimeZone timeZoneInstance = TimeZone.getTimeZone(time);
                                DateFormat formatter = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss");
                                DateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                formatter.setTimeZone(timeZoneInstance);
                                sourceFormat.setTimeZone(timeZoneInstance);
                                try {
                                    Date date = sourceFormat.parse(createdDate);
                                    createdDate = formatter.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Each note becomes its content line, its title line, then the date
                            // and, when a tag exists, a fixed label followed by the tag, then a
                            // blank line.
                            documentContent += noteContent + "\n" + noteTitle + "\n" + (createdDate == null ? "" : createdDate) +
                                    (tag == null ? "" : " • Safak : " + tag) + "\n\n";
                        }
                    } else {
                        // With no notes the body is a single dash, so the file still has content.
                        documentContent += "-\n\n";
                    }

                    // Files go into a fixed subfolder of the export directory.
                    File export = new File(getExportDirectory() + "/SafakSayar/Share/");
                    // A failed mkdirs is only logged; the write that follows then throws and the
                    // method returns null.
                    if (!export.exists()) {
                        if (!export.mkdirs()) {
                            AppLog.logDebug("Directory creation failed.");
                        }
                    }

                    // Only plain text is written; other extensions leave no file
                    if (extension.equals("txt")) {
                        this.directory = new File(export, fileName + ".txt");
                        try {
                            // createNewFile returns false when the file already exists, and
                            // FileOutputStream truncates it, so exporting again with the same name
                            // overwrites the earlier file.
                            this.directory.createNewFile();
                            FileOutputStream fOut = new FileOutputStream(this.directory);
                            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                            myOutWriter.append(documentContent);
                            myOutWriter.close();
                            fOut.flush();
                            fOut.close();
                        } catch (Exception e) {
                            // Write errors are logged and return null, which leads to the failure
                            // message.
                            AppLog.logDebugWithTag("Exception", "File write failed: " + e.getMessage());
                            return null;
                        }
                    }
                } catch (Exception e) {
                    // Failures outside the write, such as reading notes, return null without
                    // logging.
                    return null;
                }
                return this.directory;
            }

            @Override
            protected Object doInBackground(Object[] objArr) {
                // execute passes an empty String array, so the cast holds.
                return buildExportFile((String[]) objArr);
            }

            @Override
            protected void onPostExecute(Object file) {
                // onPostExecute runs on the UI thread, where dialogs can be shown and activities
                // started.
                onExportFinished((File) file);
            }

            protected void onExportFinished(File file) {
                if (file != null) {
                    // Sharing wraps the file in a FileProvider content URI under a fixed
                    // authority, which must match a provider declared for the app, then opens a
                    // chooser.
                    if (export.equals("share")) {
                        Uri path = FileProvider.getUriForFile(
                                context, "com.lannetec.sfksyr.fileprovider", file
                        );
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // Text exports are sent as text/plain and any other extension as
                        // application/pdf.
                        intent.setType(extension.equals("txt") ? "text/plain" : "application/pdf");
                        intent.putExtra(Intent.EXTRA_STREAM, path);
                        context.startActivity(Intent.createChooser(intent, "share file with"));
                    }
                    database.closeDatabase();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The success text is shown with the file path appended directly after it.
                    AppHelper.showAlertMessage(context,
                            context.getResources().getString(R.string.Success) + file.getPath());
                } else {
                    database.closeDatabase();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    AppHelper.showHtmlMessage(context,
                            context.getResources().getString(R.string.Failed));
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Android 11 and later use the public Documents directory; older versions use the root of
     * external storage.
     */
    public static File getExportDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }

    /**
     * Below Android 13 it checks the write-external-storage grant; from Android 13 on it always
     * returns true.
     */
    public static boolean hasStoragePermission(Context context) {
        String permission;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else {
            // No storage permission is checked from Android 13 on
            permission = null;
        }
        return permission == null || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean requestStoragePermission(Context context) {
        String permission;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else {
            permission = null;
        }
        if (permission != null && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity for this cast. The request uses code 1, its result
            // arrives in the activity's permission callback, and false tells the caller to wait
            // for that result.
            ActivityCompat.requestPermissions((Activity) context, storagePermissions, 1);
            return false;
        }
        return true;
    }
}
