/*
 * initialize records the calling thread as Unity's thread and builds a handler on that thread's
 * looper, or on the main looper if the thread has none. initialize must run before
 * runOnUnityMainThread, because sHandler is null until then. When the thread has no looper, posted
 * work runs on the main thread, not on the recorded thread.
 */
package com.unity3d.ads.plugins.dispatch;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on Unity's main thread: the thread that called initialize().
 */
public class UnityMainHandler {
    private static volatile Thread sUnityThread;
    private static volatile Handler sHandler;

    public static void initialize() {
        sUnityThread = Thread.currentThread();
        Looper looper = Looper.myLooper();
        sHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static void runOnUnityMainThread(Runnable runnable) {
        if (isUnityMainThread()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static boolean isUnityMainThread() {
        return Thread.currentThread() == sUnityThread;
    }
}
