/*
 * Stand-in for the Crashlytics crash reporter (com.crashlytics.android.Crashlytics), written for
 * this project. Started through Fabric.with(ctx, new Crashlytics()), it writes uncaught crashes
 * to the device log and then hands them on to the handler that was there before. No networking.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Crashlytics implements Fabric.Kit {

    private static final String TAG = "Crashlytics";
    private static boolean installed;

    public Crashlytics() {
    }

    @Override
    public void onStart(Context appContext) {
        synchronized (Crashlytics.class) {
            if (installed) {
                return;
            }
            installed = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    Log.e(TAG, "Crash in thread " + t.getName(), e);
                } catch (Throwable ignored) {
                    // logging must never hide the original crash
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                } else if (t.getThreadGroup() != null) {
                    t.getThreadGroup().uncaughtException(t, e);
                }
            }
        });
    }
}
