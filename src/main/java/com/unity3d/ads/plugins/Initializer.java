package com.unity3d.ads.plugins;

import android.app.Activity;

import com.unity3d.ads.plugins.base.IAdClient;
import com.unity3d.ads.plugins.base.IUnityCallback;
import com.unity3d.ads.plugins.core.Platform;

/**
 * An ad platform's entry: registered with AndroidBridge at start-up, then run for Unity.
 */
public abstract class Initializer {

    public abstract Platform Platform();

    protected abstract void initialize(Activity activity, String cfgStr, InitializedCallback cb);

    protected abstract IAdClient createClientImpl(int type, IUnityCallback iUnityCallback);
}
