/*
 * Reports whether an ad platform's initialization succeeded.
 */
package com.unity3d.ads.plugins;

public interface InitializedCallback {
    void OnInitialized(boolean success);
}
