/*
 * An App Startup initializer that registers a FacebookInitializer with AndroidBridge under the
 * Facebook platform id. It returns null as its component and declares no dependencies, so startup
 * imposes no ordering on it.
 */
package com.unity3d.ads.plugins.facebook;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.unity3d.ads.plugins.AndroidBridge;

import java.util.Collections;
import java.util.List;

public class CRInitializer implements Initializer<Object> {
    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        AndroidBridge.registerInitializer(
                FacebookCfg.sPlatform.platformId,
                new FacebookInitializer()
        );
        return null;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
