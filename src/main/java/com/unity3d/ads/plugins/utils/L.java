package com.unity3d.ads.plugins.utils;

import android.util.Log;

import com.unity3d.ads.plugins.PluginManager;

/**
 * The plugins' log. Silent until showLog is set (MediationDebugger sets it by reflection).
 */
public class L {
    private static boolean showLog = false;

    public static void d(String msg) {
        if (showLog) {
            Log.d(PluginManager.TAG, msg);
        }
    }

    public static void i(String msg) {
        if (showLog) {
            Log.i(PluginManager.TAG, msg);
        }
    }
}
