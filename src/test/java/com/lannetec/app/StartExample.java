/*
 * Drives the app's launch under Robolectric: it prepares providers and the stub server, starts
 * SplashAct, advances the main looper past the splash delay, and then builds whichever activity
 * the splash started with that same intent, so the screen under test follows the app's own
 * routing.
 */
package com.lannetec.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README): does the launcher's part. It opens SplashAct as a launcher does, lets the
 * splash delay pass, prints the screen that shows with the texts of its visible views and writes a PNG of
 * it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Both setup calls come before the splash is built, so the provider and the server setting
        // already exist when the app first reads them.
        TestHost.installProviders();
        TestHost.startServer();
        Activity splash = Robolectric.buildActivity(SplashAct.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // If the splash delay exceeded these 1500 ms, no activity would have started yet, next
        // would be null, and the next line would throw.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);

        View root = shown.getWindow().getDecorView();
        System.out.println("Showing: " + screen.getName());
        for (View v : TestHost.find(root, view -> view.isShown() && view instanceof TextView)) {
            if (((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        }
        // Falls back to 1080x1920 when layout left a zero size, since createBitmap rejects zero
        // dimensions.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
