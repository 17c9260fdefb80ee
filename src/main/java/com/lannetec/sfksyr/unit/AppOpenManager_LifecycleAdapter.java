/*
 * Routes process lifecycle events to AppOpenManager without reflection: only ON_START reaches
 * onStart, and the catch-all pass (onAny) does nothing. When a logger is given, it must approve
 * the call, which keeps onStart from running twice for one event.
 */
package com.lannetec.sfksyr.unit;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    final AppOpenManager manager;

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                manager.onStart();
            }
        }

    }

    AppOpenManager_LifecycleAdapter(AppOpenManager manager) {
        this.manager = manager;
    }
}
