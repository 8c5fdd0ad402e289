package com.unity3d.ads.plugins.base;

/**
 * Unity's callback for one ad client.
 */
public interface IUnityCallback {
}
