/*
 * Shows a splash layout for one second, then opens either Mai or ka depending on the "Welcome"
 * flag in a private preferences file named by the dischargeCase string. onCreate sets up the
 * edge-to-edge window, theme and bar colours, reads the flag, stores the "yil" entry once, and
 * posts openNextScreen on a main-looper Handler. onDestroy clears that Handler so the delayed jump
 * is dropped if the activity goes away first.
 */
package com.lannetec.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannetec.sfksyr.Mai;

import app.ui.AppHelper;
import app.ui.StatusBarHelper;
import app.ui.WindowInsetsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashAct extends AppCompatActivity {

    ImageView splashImage;
    /**
     * Read once in onCreate from the "Welcome" key: false leads to Mai, true leads to ka.
     */
    boolean welcomeShown;
    SharedPreferences prefs;
    boolean darkMode;
    /**
     * Bound to the main looper so openNextScreen runs on the UI thread; it is also the handle
     * onDestroy uses to cancel the pending post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Builds the next intent from welcomeShown and calls finish so the splash is not left in the
     * back stack. For ka, five profile values are copied from prefs as extras, defaulting to 0,
     * "-" or null when a key is absent.
     */
    private void openNextScreen() {
        Intent intent;
        if (!welcomeShown) {
            intent = new Intent(SplashAct.this, Mai.class);
        } else {
            intent = new Intent(SplashAct.this, ka.class);
            intent.putExtra("terhislong", prefs.getLong("terhislong", 0));
            intent.putExtra("suluslong", prefs.getLong("suluslong", 0));
            intent.putExtra("askerlikyeri", prefs.getString("askerlikyeri", "-"));
            intent.putExtra("adsoyad", prefs.getString("adsoyad", null));
            intent.putExtra("memleket", prefs.getString("memleket", "-"));
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // API 30 and later use setDecorFitsSystemWindows; older versions get the equivalent layout
        // flags. Either way content draws under the system bars, and WindowInsetsHelper then pads
        // the root at the bottom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // setTheme has to run before super.onCreate and setContentView so the inflated views pick
        // up the dark or light style.
        darkMode = AppHelper.isDarkMode(this);
        setTheme(darkMode ? R.style.AppThemeDark : R.style.AppThemeLight);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        WindowInsetsHelper.applyBottomInsetPadding(this, R.id.rootSplash);

        // The status bar gets a near-transparent black tint; the last argument asks for dark bar
        // icons only in light mode.
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), !darkMode);
        StatusBarHelper.setNavigationBarColor(this, darkMode ? getResources().getColor(R.color.bg_color_edittex_dark) : getResources().getColor(R.color.bg_color_edittex_light), !darkMode);

        prefs = getSharedPreferences(getString(R.string.dischargeCase), Context.MODE_PRIVATE);
        splashImage = findViewById(R.id.splashImage);
        welcomeShown = prefs.getBoolean("Welcome", false);

        // Writes "yil" only when it is missing or empty, so later launches keep the first stored
        // value. The current year is formatted as four digits, and a year below the floor in the
        // code is replaced by that floor.
        if (prefs.getString("yil", "").isEmpty()) {
            String date = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
            date = (Integer.parseInt(date) < 2025) ? "2025" : date;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("yil", date);
            editor.apply();
        }

        // Ekran geçişini Handler ile gecikmeli yapıyoruz (örneğin 1 saniye)
        handler.postDelayed(this::openNextScreen, 1000);

    }

    @Override
    protected void onDestroy() {
        // Removes the pending openNextScreen post so a destroyed splash neither starts the next
        // activity nor calls finish again.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
