package com.lannetec.app;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.lannetec.sfksyr.Mai;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/** What the device does for the app and Robolectric leaves out, plus a tap as a user makes it. */
public final class TestHost {
    private TestHost() {}

    /**
     * Creates the manifest's library content provider that Picasso.get() reads its context from, and gives the
     * device the ANDROID_ID a phone has (Robolectric leaves it null; the app sends it as its deviceid).
     */
    public static void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lannetec.sfksyr.com.squareup.picasso");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** Starts the stub server on a free port and points ServerUrls' setting at it. */
    public static StubServer startServer() throws IOException {
        StubServer server = StubServer.start(0);
        System.setProperty("sfksyr.server", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), for 30 s at most. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Taps a view after a pause: DebouncedClickListener drops a tap within 600 ms of the previous one. */
    public static void click(View view) {
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Fills the service form as a user does (name, sülus date 10 January 2026) and taps calculate. */
    public static Mai fillServiceForm(Mai mai, String name) {
        ((EditText) mai.findViewById(R.id.adsoyadsorgu)).setText(name);
        click(mai.findViewById(R.id.sultarihsec));
        DialogFragment picker = (DialogFragment) mai.getSupportFragmentManager().findFragmentByTag("Date Picker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(2026, Calendar.JANUARY, 10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        click(mai.findViewById(R.id.buttonuret));
        return mai;
    }

    /** The views under root, root included, that pass the test, in layout order. */
    public static List<View> find(View root, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (test.test(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), test));
        }
        return found;
    }
}
