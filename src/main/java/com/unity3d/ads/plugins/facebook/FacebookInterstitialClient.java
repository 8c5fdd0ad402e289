/*
 * Holds the interstitial callback Unity passed in; nothing more is kept.
 */
package com.unity3d.ads.plugins.facebook;

import com.unity3d.ads.plugins.base.IAdClient;
import com.unity3d.ads.plugins.transform.UnityInterstitialCallback2;

/**
 * Facebook's interstitial client for Unity.
 */
class FacebookInterstitialClient implements IAdClient {
    final UnityInterstitialCallback2 callback;

    FacebookInterstitialClient(UnityInterstitialCallback2 callback) {
        this.callback = callback;
    }
}
