/*
 * Runs at app startup through androidx.startup and registers an ApsInitializer with AndroidBridge
 * under ApsCfg's platform id. It has no startup dependencies and returns null as its result.
 */
package com.unity3d.ads.plugins.aps;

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
        AndroidBridge.registerInitializer(ApsCfg.sPlatform.platformId, new ApsInitializer());
        return null;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
