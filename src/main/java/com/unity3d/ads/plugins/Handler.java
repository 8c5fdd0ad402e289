/*
 * Runs a Runnable on the main thread: inline when the caller is already there, otherwise posted to
 * a static main-looper handler. The class name shadows android.os.Handler, so the field spells it
 * in full.
 */
package com.unity3d.ads.plugins;

import android.os.Looper;

/**
 * Runs work on Android's main thread.
 */
public class Handler {
    private static final android.os.Handler sMainHandler = new android.os.Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
