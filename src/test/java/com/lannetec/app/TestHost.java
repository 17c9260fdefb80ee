package com.lannetec.app;

import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What the device does for the app and Robolectric leaves out, plus a tap as a user makes it. */
final class TestHost {
    private TestHost() {}

    /** Creates the manifest's library content provider that Picasso.get() reads its context from. */
    static void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lannetec.sfksyr.com.squareup.picasso");
    }

    /** Taps a view after a pause: DebouncedClickListener drops a tap within 600 ms of the previous one. */
    static void click(View view) {
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
