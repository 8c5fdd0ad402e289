/*
 * Receives the log watcher's new on or off state.
 */
package com.unity3d.player;

public interface ILogWatcherStateListener {
    void OnStateChanged(boolean isTurnOn);
}
