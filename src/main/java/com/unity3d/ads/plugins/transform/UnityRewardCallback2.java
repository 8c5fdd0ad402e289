/*
 * Marks reward callbacks; it adds nothing to IUnityCallback.
 */
package com.unity3d.ads.plugins.transform;

import com.unity3d.ads.plugins.base.IUnityCallback;

public interface UnityRewardCallback2 extends IUnityCallback {
}
