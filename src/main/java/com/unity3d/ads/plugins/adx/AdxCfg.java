/*
 * The Adx platform, with the id 2 that AndroidBridge is keyed by.
 */
package com.unity3d.ads.plugins.adx;

import com.unity3d.ads.plugins.core.Platform;

public class AdxCfg {
    public static final Platform sPlatform = new Platform(2, "Adx");
}
