/*
 * Keeps a table from platform id to Initializer, filled by platforms through registerInitializer,
 * and routes Unity's initialize and createClient calls by id. A later registration for the same id
 * replaces the earlier one. For an unknown id, initialize reports false at once on the calling
 * thread and createClient returns null.
 */
package com.unity3d.ads.plugins;

import com.unity3d.ads.plugins.base.IAdClient;
import com.unity3d.ads.plugins.base.IUnityCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unity's entry to the ad platforms, which register their initializers here at start-up.
 */
public final class AndroidBridge {
    private static final Map<Integer, Initializer> sInitializers = new ConcurrentHashMap<>();

    public static void registerInitializer(int platformId, Initializer initializer) {
        sInitializers.put(platformId, initializer);
    }

    public static void initialize(int platformId, String cfgStr, InitializedCallback cb) {
        Initializer initializer = sInitializers.get(platformId);
        if (initializer == null) {
            cb.OnInitialized(false);
            return;
        }
        // The activity is read from PluginManager at call time, not at registration time.
        initializer.initialize(PluginManager.getCurrentActivity(), cfgStr, cb);
    }

    public static IAdClient createClient(int platformId, int type, IUnityCallback callback) {
        Initializer initializer = sInitializers.get(platformId);
        return initializer == null ? null : initializer.createClientImpl(type, callback);
    }
}
