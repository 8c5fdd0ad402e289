package com.unity3d.ads.plugins.base;

/**
 * An ad client that a platform creates for Unity.
 */
public interface IAdClient {
}
