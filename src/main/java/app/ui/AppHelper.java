/*
 * Static helpers shared by the screens. Most methods read or write one key in the app's private
 * preferences file from getPreferences. The admin methods open a WifiCheckStore, read or write its
 * "admin" entry, then close it. The three notification checks combine a stored toggle with the
 * POST_NOTIFICATIONS grant on API 33 and above. The show*Message methods push a top banner through
 * TopMessage, whose view binder fills it with one of the bind*Layout methods, and they need an
 * Activity context. Picasso loads the images, and loadRoundedImage rounds them with
 * RoundedCornerTransform.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.lannetec.app.R;
import com.lannetec.app.ka;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.notes.WifiCheckStore;
import topmessage.TopMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class AppHelper {
    /**
     * Upper-cases the first character of the stored name; an empty name makes substring throw,
     * which is caught and turned into an empty string.
     */
    public static String getUserInitial(Context context) {
        try {
            return getFullName(context).substring(0, 1).toUpperCase();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Read by the dialog and banner code to pick dark or light resources; false until setDarkMode
     * stores a value.
     */
    public static Boolean isDarkMode(Context context) {
        return getPreferences(context).getBoolean("isDarkMode", false);
    }

    /**
     * On API 33 and above this is true only when the stored toggle (default on) is set and
     * POST_NOTIFICATIONS is granted, so a revoked permission reads as disabled. Below 33 that
     * runtime permission does not exist and the toggle alone decides.
     */
    public static boolean isSafakNotificationEnabled(Context context) {
        boolean enabled;
        if (Build.VERSION.SDK_INT >= 33) {
            if (getPreferences(context).getBoolean("safakbildirim", true)) {
                enabled = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            } else {
                enabled = false;
            }
        } else {
            enabled = getPreferences(context).getBoolean("safakbildirim", true);
        }

        return enabled;
    }

    /**
     * Same rule as isSafakNotificationEnabled, applied to the "etiketbildirim" toggle, which also
     * defaults to on.
     */
    public static boolean isEtiketNotificationEnabled(Context context) {
        boolean enabled;
        if (Build.VERSION.SDK_INT >= 33) {
            if (getPreferences(context).getBoolean("etiketbildirim", true)) {
                enabled = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            } else {
                enabled = false;
            }
        } else {
            enabled = getPreferences(context).getBoolean("etiketbildirim", true);
        }

        return enabled;
    }

    /**
     * Same rule again, but this toggle defaults to off, so it reports false until
     * setNotifisafak(true) has run.
     */
    public static boolean isNotifisafakEnabled(Context context) {
        boolean enabled;
        if (Build.VERSION.SDK_INT >= 33) {
            if (getPreferences(context).getBoolean("notifisafak", false)) {
                enabled = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            } else {
                enabled = false;
            }
        } else {
            enabled = getPreferences(context).getBoolean("notifisafak", false);
        }

        return enabled;
    }

    public static boolean isRated(Context context) {
        return getPreferences(context).getBoolean("isRate", false);
    }

    /**
     * Opens the store only for this lookup and closes it afterwards. The result is true only when
     * the stored "admin" value equals the lowercase string "true" exactly, so "TRUE" or an empty
     * value count as false.
     */
    public static boolean isAdmin(Context context) {
        boolean isAdmin;

        WifiCheckStore wifiCheckStore = new WifiCheckStore(context);
        wifiCheckStore.open();

        String value = wifiCheckStore.getShow("admin");
        if (value.equals("true")) {
            isAdmin = true;
        } else {
            isAdmin = false;
        }

        wifiCheckStore.close();
        return isAdmin;
    }

    /**
     * Fills the banner view with the check icon, the message parsed as HTML and the success
     * background, then offsets it by the status bar height: a 24 px status bar gives a 72 px top
     * margin and a 12 px left margin.
     */
    private static void bindSuccessLayout(String message, Context context, View view) {
        View layout = view.findViewById(R.id.snackbar_view);
        TextView tv = view.findViewById(R.id.sb_message);
        View icon = view.findViewById(R.id.sb_icon);
        icon.setBackgroundResource(R.drawable.ic_check_circle_24dp);
        tv.setText(Html.fromHtml(message));

        layout.setBackground(getSnackbarBackground(context, true));

        int height = UiHelper.statusBarHeight(context);

        // The cast requires the banner's parent in the snackbar layout to be a LinearLayout; any
        // other parent would make it throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = height * 3;
        params.leftMargin = height / 2;
        layout.setLayoutParams(params);
    }

    /**
     * Same as bindSuccessLayout except for the info icon and the non-success background from
     * getSnackbarBackground(context, false).
     */
    private static void bindInfoLayout(String message, Context context, View view) {
        View layout = view.findViewById(R.id.snackbar_view);
        TextView tv = view.findViewById(R.id.sb_message);
        View icon = view.findViewById(R.id.sb_icon);
        icon.setBackgroundResource(R.drawable.ic_info_24dp);
        tv.setText(Html.fromHtml(message));

        layout.setBackground(getSnackbarBackground(context, false));

        int height = UiHelper.statusBarHeight(context);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = height * 3;
        params.leftMargin = height / 2;
        layout.setLayoutParams(params);
    }

    /**
     * Binds exactly like bindInfoLayout; alert banners differ only in the show settings used by
     * showAlertMessage.
     */
    private static void bindAlertLayout(String message, Context context, View view) {
        View layout = view.findViewById(R.id.snackbar_view);
        TextView tv = view.findViewById(R.id.sb_message);
        View icon = view.findViewById(R.id.sb_icon);
        icon.setBackgroundResource(R.drawable.ic_info_24dp);
        tv.setText(Html.fromHtml(message));

        layout.setBackground(getSnackbarBackground(context, false));

        int height = UiHelper.statusBarHeight(context);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = height * 3;
        params.leftMargin = height / 2;
        layout.setLayoutParams(params);
    }

    /**
     * Loads into a square of 2 × radius pixels per side and rounds its corners with that same
     * radius, so the result is a circle: radius 40 gives an 80 × 80 bitmap with 40 px corners. The
     * account icon is shown while loading.
     */
    public static void loadRoundedImage(String url, ImageView image, int radius) {
        Picasso.get()
                .load(url)
                .resize(radius * 2, radius * 2)
                .transform(new RoundedCornerTransform(radius, 0))
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(image, new Callback() {
                    // On failure the whole view is hidden instead of showing an error image, so it
                    // no longer takes space in the layout.
                    @Override
                    public void onError(Exception e) {
                        image.setVisibility(View.GONE); // there was an error
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * isDarkMode sees the new value immediately.
     */
    public static void setDarkMode(Context context, boolean isTrue) {
        getPreferences(context).edit().putBoolean("isDarkMode", isTrue).apply();
    }

    /**
     * Overwrites the store's "admin" entry with "false", two empty fields and this device's
     * Android id, opening and closing the store around the write.
     */
    public static void clearAdmin(Context context) {
        WifiCheckStore wifiCheckStore = new WifiCheckStore(context);
        wifiCheckStore.open();
        wifiCheckStore.update("admin", "false", "", getAndroidId(context), "");
        wifiCheckStore.close();
    }

    /**
     * Stored as given, with no format check; getLastBackupTime returns it, or an empty string if
     * it was never set.
     */
    public static void setLastBackupTime(Context context, String time) {
        getPreferences(context).edit().putString("last_backup_time", time).apply();
    }

    public static void setSafakNotification(Context context, boolean isTrue) {
        getPreferences(context).edit().putBoolean("safakbildirim", isTrue).apply();
    }

    public static void setEtiketNotification(Context context, boolean isTrue) {
        getPreferences(context).edit().putBoolean("etiketbildirim", isTrue).apply();
    }

    public static void setNotifisafak(Context context, boolean isTrue) {
        getPreferences(context).edit().putBoolean("notifisafak", isTrue).apply();
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    public static void setRated(Context context) {
        getPreferences(context).edit().putBoolean("isRate", true).apply();
    }

    /**
     * Every preference read and write in this class goes through this private-mode file. Its name
     * comes from a string resource, so renaming that resource would start from empty preferences.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getResources().getString(R.string.pref_preferences), Context.MODE_PRIVATE);
    }

    /**
     * Reads the installed package's version code; the fallback number is used only if the package
     * manager cannot find this app's own package.
     */
    public static int getVersionCode(Context context) {
        int versionCode;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 76;
        }

        return versionCode;
    }

    /**
     * Same lookup for the version name, with a fixed fallback string when the package is not
     * found.
     */
    public static String getVersionName(Context context) {
        String versionName;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "3.25.10";
        }

        return versionName;
    }

    /**
     * Builds the confirmation dialog but does not show it, so the caller must call show() on the
     * result. Each button dismisses the dialog first and then reports true or false to the
     * callback, which may be null. Because the dialog is cancelable, a back press closes it
     * without calling the callback at all.
     */
    public static Dialog showConfirmDialog(Context context, final BooleanCallback callback) {
        final Dialog dialog = new Dialog(context, isDarkMode(context) ? R.style.CustomDialog : R.style.CustomDialogLight);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setCancelable(true);
        // The transparent window background lets the rounded card's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CardView card = dialog.findViewById(R.id.card);
        final TextView negativeButton = dialog.findViewById(R.id.negativeButton);

        TextView positiveButton = dialog.findViewById(R.id.positiveButton);

        boolean isDarkMode = AppHelper.isDarkMode(context);
        int cardColor = context.getResources().getColor((isDarkMode) ? R.color.dark_background_color : R.color.light_background_color);

        card.setCardBackgroundColor(cardColor);

        positiveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });

        negativeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });

        return dialog;
    }

    /**
     * Shows a success-style banner at the top that hides on its own after 2500 ms and ignores
     * taps. An empty string shows nothing. The context is cast to Activity, so any other context
     * throws inside the try and ends up as a Toast of the exception message.
     */
    public static void showHtmlMessage(Context context, String str) {
        try {
            if (!str.isEmpty()) {
                TopMessage.with((Activity) context)
                        .setLayout(R.layout.snackbar_message)
                        .setViewBinder(view -> bindSuccessLayout(str, context, view))
                        .setAutoHide(true)
                        .setTapToDismiss(false)
                        .setInAnimation(R.anim.slide_down, R.anim.slide_down)
                        .setOutAnimation(R.anim.slide_up, R.anim.slide_up)
                        .setGravity(Gravity.TOP)
                        .setDuration(2500)
                        .show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("Getsitringggg", ex.getMessage());
        }
    }

    /**
     * Returns the connectivity state and, when offline, already shows the no-internet banner, so
     * callers only need to stop on false.
     */
    public static boolean ensureNetwork(Context context) {
        boolean hasNetwork = new NetworkChecker(context).isConnected();
        if (!hasNetwork) {
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.no_internet));
        }
        return hasNetwork;
    }

    /**
     * Same check with no banner, for callers that handle the offline case themselves.
     */
    public static boolean isNetworkAvailable(Context context) {
        return new NetworkChecker(context).isConnected();
    }

    /**
     * fit() waits until the view has been measured and scales to its size; the same account icon
     * serves as placeholder and as error image.
     */
    public static void loadImage(String url, ImageView imageView) {
        Picasso.get()
                .load(url)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .error(R.drawable.ic_account_circle_white_48dp)
                .into(imageView);
    }

    /**
     * The progress bar stays up until the load ends either way. The click that opens the full view
     * is attached only on success, so a broken image does nothing when tapped. context must be a
     * ka (the home screen).
     */
    public static void loadImageOpenPhoto(final Context context, final String url, final ImageView imageView, final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        Picasso.get()
                .load(url)
                .fit()
                .centerInside()
                .placeholder(R.color.imageshape)
                .error(R.drawable.ic_broken_image)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        imageView.setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                // The catch covers fragment transactions that cannot be committed,
                                // such as after the activity has saved its state; in that case the
                                // tap is dropped.
                                try {
                                    Bundle args = new Bundle();
                                    // PhotoViewFragment reads this "url" argument in onCreateView
                                    // and downloads the image itself.
                                    args.putString("url", url);
                                    PhotoViewFragment fragment = new PhotoViewFragment();
                                    fragment.setArguments(args);

                                    ((ka) context).getSupportFragmentManager()
                                            .beginTransaction()
                                            .replace(R.id.coor_wrapper_layout, fragment, "Photoview")
                                            .addToBackStack("Photoview")
                                            .commit();
                                } catch (IllegalStateException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // The broken-image drawable is also set as the background, behind the
                        // error drawable Picasso places in the view.
                        imageView.setBackgroundResource(R.drawable.ic_broken_image);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The message/rfc822 type asks the chooser for mail apps. The subject is a resource text, a
     * space and the stored "yil" value, or a fixed default when none was saved. If no app can take
     * the intent, a banner explains this instead of the app crashing.
     */
    public static void shareByEmail(Context context, String message) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.destek_sfksyr)});
        email.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_bildirim) + " " + getPreferences(context).getString("yil", "2025"));
        email.putExtra(Intent.EXTRA_TEXT, message);
        try {
            context.startActivity(Intent.createChooser(email, context.getResources().getString(R.string.aera)));
        } catch (ActivityNotFoundException ex) {
            showHtmlMessage(context, context.getResources().getString(R.string.no_mail_client));
        }
    }

    /**
     * Same timing and behaviour as showHtmlMessage, but bound with the info icon and the
     * non-success background.
     */
    public static void showInfoMessage(Context context, String str) {
        try {
            if (!str.isEmpty()) {
                TopMessage.with((Activity) context)
                        .setLayout(R.layout.snackbar_message)
                        .setViewBinder(view -> bindInfoLayout(str, context, view))
                        .setAutoHide(true)
                        .setTapToDismiss(false)
                        .setInAnimation(R.anim.slide_down, R.anim.slide_down)
                        .setOutAnimation(R.anim.slide_up, R.anim.slide_up)
                        .setGravity(Gravity.TOP)
                        .setDuration(2500)
                        .show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("Getsitringggg", ex.getMessage());
        }
    }

    /**
     * Unlike the other two banners, this one has no duration and does not hide on its own; it
     * stays until the user taps it.
     */
    public static void showAlertMessage(Context context, String str) {
        try {
            if (!str.isEmpty()) {
                TopMessage.with((Activity) context)
                        .setLayout(R.layout.snackbar_message)
                        .setViewBinder(view -> bindAlertLayout(str, context, view))
                        .setAutoHide(false)
                        .setTapToDismiss(true)
                        .setInAnimation(R.anim.slide_down, R.anim.slide_down)
                        .setOutAnimation(R.anim.slide_up, R.anim.slide_up)
                        .setGravity(Gravity.TOP)
                        .show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("Getsitringggg", ex.getMessage());
        }
    }

    /**
     * The clip label comes from a string resource; an empty value copies nothing and shows a fixed
     * banner message instead.
     */
    public static void copyToClipboard(Context context, String value) {
        if (!value.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.app_etiket), value);
            clipboard.setPrimaryClip(clip);
        } else {
            AppHelper.showHtmlMessage(context, "Kopyalanmadı");
        }
    }

    /**
     * Blocking network read, so it must run off the main thread. Each line is followed by a
     * newline, which Html.fromHtml reads as a space. On an IOException it returns whatever was read
     * so far, which may be empty.
     */
    public static String downloadText() {
        StringBuilder sb = new StringBuilder();

        URL url = null;
        try {
            url = new URL(ServerUrls.getTermsUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            URLConnection yc = url.openConnection();
            // try-with-resources closes the reader and the connection's stream even when readLine
            // throws; the text is decoded as UTF-8 whatever the server states.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream(), "UTF-8"))) {

                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine).append('\n');
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Returns the stored place, or a fixed city name when none was saved.
     */
    public static String getBaseLocation(Context context) {
        return getPreferences(context).getString("askerlikyeri", "Adana");
    }

    /**
     * Used by clearAdmin, getHexColor and getShortId; ANDROID_ID is a hex string supplied by the
     * system settings provider.
     */
    public static String getAndroidId(Context c) {
        return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Ids of locally blocked users, stored comma-joined under "user_block_array".
     */
    public static List<String> getBlockedUsers(Context context) {
        // The stored string is split on commas, so "a,b" yields [a, b], while an unset key yields
        // a one-element list holding an empty string, never an empty list. Arrays.asList returns a
        // fixed-size list, so add or remove throws UnsupportedOperationException.
        return Arrays.asList(getPreferences(context).getString("user_block_array", "").split(","));
    }

    /**
     * True when the current configuration lays views out right to left, as for Arabic or Hebrew
     * locales.
     */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Returns an empty string until a value has been stored under this key.
     */
    public static String getFcmId(Context context) {
        return getPreferences(context).getString("FCMid_v3", "");
    }

    /**
     * Picks one of four drawables by theme and outcome: dark or light, crossed with success or
     * error style. isSuccess false selects the error-style background.
     */
    private static Drawable getSnackbarBackground(Context context, boolean isSuccess) {
        Drawable background;
        boolean isDarkMode = isDarkMode(context);

        if (isDarkMode) {
            if (isSuccess) {
                background = context.getResources().getDrawable(R.drawable.snackbar_success_back_dark);
            } else {
                background = context.getResources().getDrawable(R.drawable.snackbar_error_back_dark);
            }
        } else {
            if (isSuccess) {
                background = context.getResources().getDrawable(R.drawable.snackbar_success_back_light);
            } else {
                background = context.getResources().getDrawable(R.drawable.snackbar_error_back_light);
            }
        }

        return background;
    }

    public static String getLastBackupTime(Context context) {
        return getPreferences(context).getString("last_backup_time", "");
    }

    /**
     * Reads the same "admin" entry as isAdmin but through getLicense instead of getShow, and
     * returns the raw value without comparing it.
     */
    public static String getAdminValue(Context context) {
        WifiCheckStore wifiCheckStore = new WifiCheckStore(context);
        wifiCheckStore.open();
        String value = wifiCheckStore.getLicense("admin");
        wifiCheckStore.close();
        return value;
    }

    /**
     * Falls back to a fixed name when none was saved, so getUserInitial still has a letter to
     * return.
     */
    public static String getFullName(Context context) {
        return getPreferences(context).getString("adsoyad", "Mehmet");
    }

    public static String getSafak(Context context) {
        return getPreferences(context).getString("safak", "");
    }

    /**
     * The date is stored as epoch milliseconds; 0, the default, means unset and gives an empty
     * string instead of a formatted date.
     */
    public static String formatSulusDate(Context context, SimpleDateFormat format) {
        long sulusLong = getPreferences(context).getLong("suluslong", 0);
        if (sulusLong != 0) {
            return format.format(new Date(sulusLong));
        }
        return "";
    }

    /**
     * Same rule as formatSulusDate, applied to the "terhislong" value.
     */
    public static String formatTerhisDate(Context context, SimpleDateFormat format) {
        long terhisLong = getPreferences(context).getLong("terhislong", 0);
        if (terhisLong != 0) {
            return format.format(new Date(terhisLong));
        }
        return "";
    }

    /**
     * Uses the first six hex digits of the Android id as an RGB colour, so "3f9a0c..." gives
     * "#3f9a0c". A missing or shorter id makes substring throw, and the fixed fallback colour is
     * returned instead.
     */
    public static String getHexColor(Context context) {
        try {
            return "#" + getAndroidId(context).substring(0, 6);
        } catch (Exception ex) {
            return "#F8A65A";
        }
    }

    /**
     * Returns the first five characters of the Android id, or an empty string when the id is
     * missing or shorter than five.
     */
    public static String getShortId(Context context) {
        try {
            return getAndroidId(context).substring(0, 5);
        } catch (Exception e) {
            return "";
        }
    }
}
