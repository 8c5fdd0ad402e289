/*
 * Connects the Facebook network to the plugin framework. initialize applies the config string to
 * the shared FacebookCfg, reports success, and then records the SDK and module versions.
 * createClientImpl builds an ad client for a numeric ad type.
 */
package com.unity3d.ads.plugins.facebook;

import android.app.Activity;

import com.unity3d.ads.plugins.InitializedCallback;
import com.unity3d.ads.plugins.Initializer;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.VersionsCollector;
import com.unity3d.ads.plugins.base.IAdClient;
import com.unity3d.ads.plugins.base.IUnityCallback;
import com.unity3d.ads.plugins.core.Platform;
import com.unity3d.ads.plugins.transform.UnityBannerCallback2;
import com.unity3d.ads.plugins.transform.UnityInterstitialCallback2;
import com.unity3d.ads.plugins.transform.UnityRewardCallback2;

class FacebookInitializer extends Initializer {

    @Override
    public Platform Platform() {
        return FacebookCfg.sPlatform;
    }

    @Override
    protected void initialize(Activity activity, String cfgStr, InitializedCallback cb) {

        // Uses the application context from PluginManager rather than the activity, so the config
        // is not tied to this activity.
        FacebookCfg.getDefault().config(PluginManager.getAppContext(), cfgStr);
        // Reports success unconditionally, before the version recording below runs.
        cb.OnInitialized(true);

        // The module version comes from the LIB_AD_FACEBOOK_VERSION key and is saved together with
        // a fixed SDK version string.
        String moduleVersion = VersionsCollector.getPluginModuleVersion(activity, "LIB_AD_FACEBOOK_VERSION");
        VersionsCollector.saveVersionFromSdk(
                Platform().platformName,
                "6.19.0",
                moduleVersion
        );
    }

    @Override
    protected IAdClient createClientImpl(int type, IUnityCallback iUnityCallback) {
        // 0 gives a banner client, 1 an interstitial client and 2 a reward client. Each cast
        // assumes the callback matches the type. Any other type returns null.
        switch (type) {
            case 0:
                return new FacebookBannerClient((UnityBannerCallback2) iUnityCallback);
            case 1:
                return new FacebookInterstitialClient((UnityInterstitialCallback2) iUnityCallback);
            case 2:
                return new FacebookRewardClient((UnityRewardCallback2) iUnityCallback);
        }
        return null;
    }
}
