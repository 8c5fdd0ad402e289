/*
 * Marks interstitial callbacks; it adds nothing to IUnityCallback.
 */
package com.unity3d.ads.plugins.transform;

import com.unity3d.ads.plugins.base.IUnityCallback;

public interface UnityInterstitialCallback2 extends IUnityCallback {
}
