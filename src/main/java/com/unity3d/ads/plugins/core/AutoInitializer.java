/*
 * init stores the application context and registers lifecycle callbacks that point sActivity at
 * the most recently created or resumed activity, clearing it only when that same activity is
 * destroyed. init must run first: until then both getters return null. Both fields are volatile,
 * so readers on other threads see the latest value. Each further init call registers another
 * callback set.
 */
package com.unity3d.ads.plugins.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Keeps the application context and tracks the activity in front.
 */
public class AutoInitializer {
    private static volatile Context sAppContext;
    private static volatile Activity sActivity;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
        ((Application) sAppContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Returning to an earlier activity makes it the current one again.
                sActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Example: A is resumed, then B is created, so sActivity is B; destroying A then
                // leaves B in place.
                if (sActivity == activity) {
                    sActivity = null;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static Activity getActivity() {
        return sActivity;
    }
}
