/*
 * Forwards creation and destruction of one activity class, matched by its fully qualified name, to
 * an ActivityLifeObserver through lifecycle callbacks registered on the application. The
 * application comes from Unity's current activity when there is one, and from ApplicationProvider
 * otherwise.
 */
package com.unity3d.assist;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

public class AndroidLifeCycleWatcher {

    public static void startWatch(final String name, final ActivityLifeObserver activityLifeObserver) {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            AndroidLifeCycleWatcher.startWatch(ApplicationProvider.provide(), name, activityLifeObserver);
        } else {
            AndroidLifeCycleWatcher.startWatch(activity.getApplication(), name, activityLifeObserver);
        }
    }

    /**
     * Each call adds a separate registration, so watching the same name twice delivers every event
     * twice.
     */
    private static void startWatch(final Application application, final String name, final ActivityLifeObserver activityLifeObserver) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The class name must match exactly, so a subclass of the watched activity has a
                // different name and is ignored; with a null observer the callback is still
                // registered but its events are dropped.
                if (TextUtils.equals(activity.getClass().getName(), name)) {
                    if (activityLifeObserver != null) {
                        activityLifeObserver.OnActivityCreated();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (TextUtils.equals(activity.getClass().getName(), name)) {
                    if (activityLifeObserver != null) {
                        activityLifeObserver.OnActivityDestroyed();
                    }
                }
            }

            // Save-state, start, stop, pause and resume events are received but not forwarded.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }
        });
    }


}
