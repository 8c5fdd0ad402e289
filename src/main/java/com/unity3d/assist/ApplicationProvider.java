package com.unity3d.assist;

import android.app.Application;

import com.unity3d.ads.plugins.core.AutoInitializer;

/**
 * The running Application, for when Unity has no current activity.
 */
public class ApplicationProvider {
    public static Application provide() {
        return (Application) AutoInitializer.getAppContext();
    }
}
