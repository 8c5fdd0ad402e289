package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player: Unity sets currentActivity; UnitySendMessage logs what
 * would go to a GameObject.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObjectName, String functionName, String messageText) {
        Log.i("UnityPlayer", gameObjectName + "." + functionName + "(" + messageText + ")");
    }
}
