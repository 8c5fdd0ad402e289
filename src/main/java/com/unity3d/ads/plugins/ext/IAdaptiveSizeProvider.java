package com.unity3d.ads.plugins.ext;

import com.unity3d.ads.plugins.banner.AdSize;

/**
 * Decides the adaptive banner size; registered through PluginManager.registerProvider.
 */
public interface IAdaptiveSizeProvider {
    AdSize Provide();
}
