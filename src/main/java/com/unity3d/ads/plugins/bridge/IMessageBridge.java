package com.unity3d.ads.plugins.bridge;

/**
 * Unity's side of the command bridge, handed in through PluginManager.initialize.
 */
public interface IMessageBridge {
    String SendMessage2Unity(String command);
}
