/*
 * Passes each debugger command and its callback unchanged to
 * PluginManager.sendMessageToUnitySafely, with no handling of its own.
 */
package com.unity3d.ads.plugins.bridge;

import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.debugger.bridge.Callback;
import com.unity3d.ads.plugins.debugger.bridge.IDebuggerMessageProtocol;

/**
 * Sends the debugger's commands to Unity.
 */
public class DebuggerMessageProtocolImpl implements IDebuggerMessageProtocol {
    @Override
    public void SendMessage(String command, Callback<String> callback) {
        PluginManager.sendMessageToUnitySafely(command, callback);
    }
}
