/*
 * Static UI helpers: repeated confetti bursts with optional sound, pixel and screen measurements,
 * keyboard handling, muting the music stream and the notification permission. showConfetti keeps
 * its state in the static burstCount and mediaPlayer, so every call shares them.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.xml.KonfettiView;

@SuppressWarnings("unused")
public abstract class UiHelper {

    /**
     * Shared by all showConfetti calls and only incremented, so it counts bursts across every
     * call.
     */
    static int burstCount;
    static MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Confetti is on by default under the preference key "confetti", and its sound is off by
     * default under "confettises". The first burst comes after 100 ms and each later one 3000 ms
     * after the previous. For example, maxBursts 3 with burstCount 0 bursts at 100, 3100 and 6100
     * ms.
     */
    public static void showConfetti(final Context context, final int maxBursts, final KonfettiView konfettiView) {

        SharedPreferences pref = AppHelper.getPreferences(context);
        boolean isConfettiEnabled = pref.getBoolean("confetti", true);
        final boolean isConfettiSoundEnabled = pref.getBoolean("confettises", false);

        if (isConfettiEnabled) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (isConfettiSoundEnabled) {
                        // Releases the previous player before creating a new one.
                        // MediaPlayer.create returns null when it fails, hence the null check.
                        if (mediaPlayer != null)
                            mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(context, R.raw.tada);
                        if (mediaPlayer != null)
                            mediaPlayer.start();
                    }
                    try {

                        int[] colorArray = new int[]{0xfce18a, 0xff726d, 0xf4306d, 0xb48def};

                        // Emits up to 100 particles over a 100 ms emission.
                        EmitterConfig emitterConfig = new Emitter(100L, TimeUnit.MILLISECONDS).max(100);

                        PartyFactory builder = new PartyFactory(emitterConfig)
                                .spread(360)
                                .shapes(
                                        Arrays.asList(
                                                Shape.Square.INSTANCE,
                                                Shape.Circle.INSTANCE
                                        )
                                )
                                .colors(
                                        Arrays.asList(
                                                colorArray[0],
                                                colorArray[1],
                                                colorArray[2],
                                                colorArray[3]
                                        )
                                )
                                .setSpeedBetween(0f, 30f)
                                .timeToLive(5000L)
                                .position(new Position.Relative(0.5, 0.3));

                        konfettiView.start(builder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    burstCount++;
                    if (burstCount < maxBursts)
                        handler.postDelayed(this, 3000);
                }
            }, 100);
        }
    }

    /**
     * Scales by xdpi / 160 rather than by display density. For example, xdpi 320 turns 10 dp into
     * 20 px. It returns 5 when the context is null or the lookup throws.
     */
    public static int dpToPx(Context context, int dp) {
        int px = 5;
        try {
            if (context != null) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                float pixels = dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
                px = Math.round(pixels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }

    /**
     * Looks up the platform's navigation_bar_height dimension by name and returns 0 when that
     * resource is not found.
     */
    public static int navigationBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The new height comes before the new width. Scaling 200x100 to width 100 and height 100 uses
     * factors 0.5 and 1.0, and filtering is off.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Casts to Activity and reads the default display's metrics, so any other context type throws
     * ClassCastException.
     */
    public static int screenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int screenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Returns 0 when the resource is missing and 20 when the lookup throws.
     */
    public static int statusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 20;
        }
        return result;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True only on API level 33 or higher while POST_NOTIFICATIONS is not granted.
     */
    public static boolean isNotificationPermissionMissing(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
    }

    public static void muteAudio(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false after issuing the request with code 101, and the answer arrives later in the
     * activity. Returns true when the permission is already granted or is not needed.
     */
    public static boolean requestNotificationPermission(Context context) {
        if (isNotificationPermissionMissing(context)) {
            ActivityCompat.requestPermissions(
                    (Activity) context,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    101
            );
            return false;
        }
        return true;
    }

    /**
     * Waits 200 ms before focusing the field and showing the keyboard.
     */
    public static void focusAndShowKeyboard(Context context, final EditText editText) {
        try {
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            editText.postDelayed(() -> showKeyboard(editText, imm), 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showKeyboard(EditText editText, InputMethodManager imm) {
        editText.requestFocus();
        imm.showSoftInput(editText, 0);
    }

    /**
     * Unmutes the music stream, printing any failure instead of throwing it.
     */
    public static void unmuteAudio(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
