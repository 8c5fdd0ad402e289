/*
 * Receives create and destroy events for one watched activity.
 */
package com.unity3d.assist;

public interface ActivityLifeObserver {
    void OnActivityCreated();

    void OnActivityDestroyed();
}
