/*
 * Holds the reward callback Unity passed in; nothing more is kept.
 */
package com.unity3d.ads.plugins.facebook;

import com.unity3d.ads.plugins.base.IAdClient;
import com.unity3d.ads.plugins.transform.UnityRewardCallback2;

/**
 * Facebook's reward client for Unity.
 */
class FacebookRewardClient implements IAdClient {
    final UnityRewardCallback2 callback;

    FacebookRewardClient(UnityRewardCallback2 callback) {
        this.callback = callback;
    }
}
