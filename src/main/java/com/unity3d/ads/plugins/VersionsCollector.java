package com.unity3d.ads.plugins;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.ads.plugins.utils.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The SDK and plugin module versions of each platform, for the debugger's versions page.
 */
public final class VersionsCollector {
    private static final Map<String, String[]> sVersions = new ConcurrentSkipListMap<>();

    /**
     * The module version from the app's meta-data; null when it has none.
     */
    public static String getPluginModuleVersion(Activity activity, String key) {
        Bundle metaData = activity == null ? null : Utils.retrieveMetadata(activity);
        Object version = metaData == null ? null : metaData.get(key);
        return version == null ? null : version.toString();
    }

    public static void saveVersionFromSdk(String platformName, String sdkVersion, String moduleVersion) {
        sVersions.put(platformName, new String[]{sdkVersion, moduleVersion});
    }

    /**
     * Platform name to {sdk version, module version}, by name.
     */
    public static Map<String, String[]> getVersions() {
        return sVersions;
    }
}
