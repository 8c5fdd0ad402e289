/*
 * Holds the banner callback Unity passed in; nothing more is kept.
 */
package com.unity3d.ads.plugins.facebook;

import com.unity3d.ads.plugins.base.IAdClient;
import com.unity3d.ads.plugins.transform.UnityBannerCallback2;

/**
 * Facebook's banner client for Unity.
 */
class FacebookBannerClient implements IAdClient {
    final UnityBannerCallback2 callback;

    FacebookBannerClient(UnityBannerCallback2 callback) {
        this.callback = callback;
    }
}
