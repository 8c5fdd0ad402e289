package com.unity3d.ads.plugins.core;

/**
 * An ad platform: the id Unity passes to AndroidBridge, and its display name.
 */
public class Platform {
    public final int platformId;
    public final String platformName;

    public Platform(int platformId, String platformName) {
        this.platformId = platformId;
        this.platformName = platformName;
    }
}
