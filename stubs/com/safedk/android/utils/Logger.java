package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for the SafeDK ad analytics logger: it logs.
 */
public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
