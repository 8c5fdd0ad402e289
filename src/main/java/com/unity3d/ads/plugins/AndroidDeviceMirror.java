/*
 * Collects the device model, manufacturer, OS release, SDK level and system display metrics,
 * writes them as JSON with Gson, and stores the result under PluginManager's device-info group and
 * key.
 */
package com.unity3d.ads.plugins;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.unity3d.ads.plugins.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mirrors this device's info into the extra parameters as JSON.
 */
class AndroidDeviceMirror {

    static void update() {
        // Metrics come from the system resources, not from an activity's resources.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // A LinkedHashMap keeps insertion order, so the JSON keys appear in the order they are
        // added below.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        info.put("screen_width", metrics.widthPixels);
        info.put("screen_height", metrics.heightPixels);
        info.put("density", metrics.density);
        PluginManager.setExtraParameter(PluginManager.EXTRA_PARAMETER_GROUP_ID_DEVICE_INFO,
                PluginManager.EXTRA_PARAMETER_KEY_DEVICE_INFO, Utils.rawGson.toJson(info));
    }
}
