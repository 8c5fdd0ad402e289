/*
 * The Aps platform, with the id 3 that AndroidBridge is keyed by.
 */
package com.unity3d.ads.plugins.aps;

import com.unity3d.ads.plugins.core.Platform;

public class ApsCfg {
    public static final Platform sPlatform = new Platform(3, "Aps");
}
