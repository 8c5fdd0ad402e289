/*
 * Runs once at app startup through androidx.startup. It first initializes AutoInitializer with the
 * context, then stores the adaptive banner pixel height as a string in PluginManager's
 * configuration group, where later code reads it.
 */
package com.unity3d.ads.plugins;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.unity3d.ads.plugins.core.AutoInitializer;

import java.util.Collections;
import java.util.List;

public class CRInitializer implements Initializer<Object> {
    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        // 初始化广告平台
        AutoInitializer.init(context);
        // 横幅自适应高度（像素）
        PluginManager.setExtraParameter(PluginManager.EXTRA_PARAMETER_GROUP_ID_CONFIGURATION, PluginManager.EXTRA_PARAMETER_KEY_ADAPTIVE_BANNER_HEIGHT_IN_PX, String.valueOf(PluginManager.GetAdaptiveBannerHeightInPx()));
        return null;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // No other startup initializer has to run before this one.
        return Collections.emptyList();
    }
}
