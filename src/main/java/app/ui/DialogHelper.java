/*
 * Groups static dialog builders. The progress dialog can be reached under four method names, and
 * each returns the same kind of new, unshown dialog. The confirm dialog takes the dialog that
 * AppHelper.showConfirmDialog builds around the callback and only sets its texts before showing
 * it. The info dialog is built here from its own layout. Light or dark colours follow
 * AppHelper.isDarkMode.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lannetec.app.R;

/**
 * Shared dialogs. The progress dialogs are built but not shown: the caller calls show() and
 * dismiss(). The confirm and info dialogs show themselves.
 */
public abstract class DialogHelper {

    public static Dialog createProgressDialog(Context context, String message, boolean cancelable) {
        // The style is chosen per call from dark mode, so a dialog built before a mode change
        // keeps the style it was built with.
        Dialog dialog = new Dialog(context, AppHelper.isDarkMode(context) ? R.style.CustomDialog : R.style.CustomDialogLight);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(cancelable);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.progressMessage)).setText(message);
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
        return createProgressDialog(context, message, cancelable);
    }

    public static Dialog createDialog(Context context, String message, boolean cancelable) {
        return createProgressDialog(context, message, cancelable);
    }

    /**
     * Returns an unshown dialog, like createProgressDialog. Every call builds a new one, so a
     * caller that calls it twice must dismiss both.
     */
    public static Dialog showProgressDialog(Context context, String message, boolean cancelable) {
        return createProgressDialog(context, message, cancelable);
    }

    /**
     * Yes/no dialog on the dialog_confirm card. An empty button text keeps the layout's default
     * text; "-" as the negative text hides that button.
     */
    public static void showConfirmDialog(Context context, String title, String message, String positiveText, String negativeText, BooleanCallback callback) {
        // The callback goes to AppHelper with the dialog; all texts are set here before show() is
        // called.
        Dialog dialog = AppHelper.showConfirmDialog(context, callback);
        ((TextView) dialog.findViewById(R.id.confirmTitle)).setText(title);
        TextView messageText = dialog.findViewById(R.id.confirmMessage);
        // ScrollingMovementMethod lets a long message scroll inside its text view.
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageText.setText(Html.fromHtml(message));
        TextView positiveButton = dialog.findViewById(R.id.positiveButton);
        // positiveText and negativeText must not be null, because isEmpty and equals are called on
        // them directly.
        if (!positiveText.isEmpty()) {
            positiveButton.setText(positiveText);
        }
        TextView negativeButton = dialog.findViewById(R.id.negativeButton);
        // Checked before the empty test, so "-" hides the button rather than becoming its label.
        if (negativeText.equals("-")) {
            negativeButton.setVisibility(View.GONE);
        } else if (!negativeText.isEmpty()) {
            negativeButton.setText(negativeText);
        }
        dialog.show();
    }

    public static void showConfirm(Context context, String title, String message, String positiveText, String negativeText, BooleanCallback callback) {
        showConfirmDialog(context, title, message, positiveText, negativeText, callback);
    }

    public static void showConfirmation(Context context, String title, String message, String positiveText, String negativeText, BooleanCallback callback) {
        showConfirmDialog(context, title, message, positiveText, negativeText, callback);
    }

    /**
     * One-button dialog on the infodialog card. An empty title or footer is hidden.
     */
    public static void showInfoDialog(String title, String message, String footer, Context context) {
        // Unlike the progress dialog, no style is passed, and the title bar is removed before the
        // content is set.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.infodialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView titleText = dialog.findViewById(R.id.idilecikstat);
        titleText.setText(title);
        // title and footer must not be null, because isEmpty is called on them.
        titleText.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        TextView messageText = dialog.findViewById(R.id.idilecikMesaj);
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageText.setText(Html.fromHtml(message));
        TextView footerText = dialog.findViewById(R.id.idilecikFooter);
        footerText.setText(footer);
        footerText.setVisibility(footer.isEmpty() ? View.GONE : View.VISIBLE);
        // These two parts of the shared layout are always hidden in this dialog.
        dialog.findViewById(R.id.idustperden).setVisibility(View.GONE);
        dialog.findViewById(R.id.idemoji).setVisibility(View.GONE);
        // A tap on this view dismisses the dialog; back also closes it, since cancelable stays at
        // Dialog's default.
        dialog.findViewById(R.id.idetux).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });
        ((CardView) dialog.findViewById(R.id.idilecikartvue)).setCardBackgroundColor(context.getResources().getColor(AppHelper.isDarkMode(context) ? R.color.arkaplan : R.color.backcard));
        dialog.show();
    }

    /**
     * Passes an empty title and footer, so only the message and close control show.
     */
    public static void showMessage(Context context, String message) {
        showInfoDialog("", message, "", context);
    }
}
