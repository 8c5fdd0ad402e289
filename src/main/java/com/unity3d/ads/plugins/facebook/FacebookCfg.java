package com.unity3d.ads.plugins.facebook;

import android.content.Context;

import com.unity3d.ads.plugins.core.Platform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Facebook platform and the config Unity initialized it with.
 */
public class FacebookCfg {
    public static final Platform sPlatform = new Platform(1, "Facebook");
    private static final FacebookCfg sDefault = new FacebookCfg();

    private JSONObject mConfig = new JSONObject();

    public static FacebookCfg getDefault() {
        return sDefault;
    }

    /**
     * Keeps the values of the JSON config string; one that doesn't parse leaves the config empty.
     */
    public void config(Context context, String cfgStr) {
        try {
            mConfig = new JSONObject(cfgStr);
        } catch (JSONException | NullPointerException e) {
            mConfig = new JSONObject();
        }
    }
}
