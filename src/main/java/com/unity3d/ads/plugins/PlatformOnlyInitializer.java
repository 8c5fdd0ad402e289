package com.unity3d.ads.plugins;

import android.app.Activity;

import com.unity3d.ads.plugins.base.IAdClient;
import com.unity3d.ads.plugins.base.IUnityCallback;
import com.unity3d.ads.plugins.core.Platform;

/**
 * A platform with no SDK or ad clients here: it initializes at once and creates no client.
 */
public class PlatformOnlyInitializer extends Initializer {
    private final Platform mPlatform;

    protected PlatformOnlyInitializer(Platform platform) {
        mPlatform = platform;
    }

    @Override
    public Platform Platform() {
        return mPlatform;
    }

    @Override
    protected void initialize(Activity activity, String cfgStr, InitializedCallback cb) {
        cb.OnInitialized(true);
    }

    @Override
    protected IAdClient createClientImpl(int type, IUnityCallback iUnityCallback) {
        return null;
    }
}
