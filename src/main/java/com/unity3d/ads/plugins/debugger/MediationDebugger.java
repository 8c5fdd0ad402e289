/*
 * A process-wide singleton that relays debugger commands to a message bridge and caches the
 * mediation config read back through it. Commands come from the debugger screen and from broadcast
 * intents. init must run first, because it stores the activity and bridge and registers the
 * receiver. refreshConfig fills mConfig through a bridge callback and then notifies the listener,
 * and the monitor-mode and save methods read or update that cached config. With no bridge, a
 * command is only logged, and any callback is called at once with null.
 */
package com.unity3d.ads.plugins.debugger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.unity3d.ads.plugins.debugger.bridge.Callback;
import com.unity3d.ads.plugins.debugger.bridge.IDebuggerMessageProtocol;
import com.unity3d.ads.plugins.debugger.data.MediationConfigData;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MediationDebugger {
    private static final MediationDebugger sInstance = new MediationDebugger();
    public final static String TAG = "MDebugger";

    private Activity mCurActivity;
    /**
     * Volatile, so a write to the flag on one thread is seen by init calls on other threads.
     */
    private volatile boolean isInit = false;
    private IDebuggerMessageProtocol messageBridge;
    private OnMediationConfigRefreshListener mListener;
    private MediationConfigData mConfig;

    private MediationDebugger() {

    }

    public void setListener(OnMediationConfigRefreshListener listener) {
        mListener = listener;
    }

    public static MediationDebugger getInstance() {
        return sInstance;
    }

    /**
     * Only the first call takes effect. Later calls keep the first activity and bridge even if
     * they pass different ones. The receiver is registered on the application context, so it
     * outlives this activity.
     */
    public void init(Activity activity, boolean testMode, IDebuggerMessageProtocol messageBridge) {
        if (isInit) {
            return;
        }
        mCurActivity = activity;
        this.messageBridge = messageBridge;
        registerBroadcastReceiver(activity.getApplicationContext());
        if (testMode) {
            DevicePoseMonitor.Instance.init(activity);
        }
        // Set last, after the receiver and the optional monitor are set up.
        isInit = true;
    }

    /**
     * Turns on the static showLog field of L by reflection. If the class or field is absent, the
     * failure is only logged and the bridge command is still sent.
     */
    public void showLog() {
        try {
            Class<?> clazz = Class.forName("com.unity3d.ads.plugins.utils.L");
            Field field = clazz.getDeclaredField("showLog");
            field.setAccessible(true);
            field.set(null, true);
        } catch (Exception e) {
            Log.i(TAG, "showLog=>" + e);
        }
        if (messageBridge != null)
            messageBridge.SendMessage(IDebuggerMessageProtocol.CMD_SHOW_LOG, null);
        else
            Log.i(TAG, "showLog => messageBridge is null");
    }

    /**
     * Calls AppLovinSdk.getInstance(Context) with the stored activity, then showMediationDebugger
     * on the result, both by reflection. If that class is not on the classpath, only a log line
     * results.
     */
    public void showMaxMediationDebugger() {
        try {
            Class<?> clazz = Class.forName("com.applovin.sdk.AppLovinSdk");
            Method method = clazz.getDeclaredMethod("getInstance", Context.class);
            Object appLovinSdk = method.invoke(null, mCurActivity);
            method = clazz.getDeclaredMethod("showMediationDebugger");
            method.invoke(appLovinSdk);
        } catch (Exception e) {
            Log.i(TAG, "showMaxMediationDebugger=>" + e);
        }
    }

    public void usePrefabMonitor() {
        // The mode goes in as a query suffix, for example the command followed by "?type=1". The
        // cached mode is changed right away without waiting for a reply. mConfig must already be
        // loaded by refreshConfig.
        sendOperationMessage(IDebuggerMessageProtocol.CMD_CHANGE_AD_MONITOR_MODE + "?type=1", null);
        mConfig.setAd_monitor_mode(1);
    }

    public void useNormalMonitor() {
        sendOperationMessage(
                IDebuggerMessageProtocol.CMD_CHANGE_AD_MONITOR_MODE + "?type=2",
                null
        );
        mConfig.setAd_monitor_mode(2);
    }

    public void closeMonitor() {
        sendOperationMessage(IDebuggerMessageProtocol.CMD_CLOSE_AD_MONITOR, null);
        mConfig.setAd_monitor_mode(0);
    }

    /**
     * Loads only once: when a config is already cached, it returns without calling the listener.
     * With no bridge, the callback gets null and Gson returns null for null input, so mConfig
     * stays null and the listener still fires.
     */
    public void refreshConfig() {
        if (mConfig != null) return;
        sendOperationMessage(IDebuggerMessageProtocol.CMD_READ_MEDIATION_CONFIG,
                (resultStr) -> {
                    mConfig = new Gson().fromJson(resultStr, MediationConfigData.class);
                    if (mListener != null) mListener.onSuccess();
                });
    }

    public MediationConfigData getConfig() {
        return mConfig;
    }

    /**
     * Keeps callers from waiting forever when the bridge is missing: the callback still runs, with
     * null.
     */
    private void sendOperationMessage(String type, Callback<String> callback) {
        if (messageBridge != null)
            messageBridge.SendMessage(type, callback);
        else {
            Log.i(TAG, "showLog => messageBridge is null");
            if (callback != null) callback.onResult(null);
        }
    }

    public void saveAndReloadConfig(String json, OnSaveConfigListener listener) {
        // Writes the JSON asynchronously to the monitor file path in the cached config, so mConfig
        // must be loaded. After the write finishes, it sends the reload command and reports
        // success at once, without waiting for the reload reply.
        CacheFileUtils.writeAllContentToFileByPathAsync(mConfig.getAd_config().getMonitor_file_path(), json, new CacheFileUtils.WriteFileCallback() {
            @Override
            public void onFinish(File file) {
                sendOperationMessage(IDebuggerMessageProtocol.CMD_RELOAD_MEDIATION_CONFIG,
                        resultStr -> {
                            Log.d(TAG, "reloadConfig -> complete");
                        });
                listener.onSuccess();
            }

            @Override
            public void onError() {
                Log.d(TAG, "saveConfig -> error");
                listener.onError();
            }
        });
    }

    public void startDebuggerActivity() {
        MediationDebuggerActivity.start(mCurActivity);
    }

    private void registerBroadcastReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.unity3d.ads.mediation.debugger");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String cmd = intent.getStringExtra("cmd");
                Log.i(TAG, "cmd => " + cmd);
                if (cmd == null) {
                    return;
                }
                switch (cmd) {
                    case "show_log":
                        showLog();
                        break;
                    case "show_max_debugger":
                        showMaxMediationDebugger();
                        break;
                    default:
                        if (messageBridge != null)
                            messageBridge.SendMessage("um://cmd/" + cmd, null);
                        else
                            Log.i(TAG, "showLog => messageBridge is null");
                }
            }
        };
        // Only senders holding this app's signature permission (see the manifest) are heard.
        String permission = context.getPackageName() + ".permission.MEDIATION_DEBUGGER";
        // From API 26 the flags overload is used, marking the receiver exported so other apps can
        // send to it. The permission check still applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, intentFilter, permission, null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter, permission, null);
        }
    }


    /**
     * Result of saveAndReloadConfig. onSuccess means the file write finished, not that the reload
     * did.
     */
    interface OnSaveConfigListener {
        void onSuccess();

        void onError();
    }

    /**
     * Called after a refresh attempt whether or not it succeeded. getConfig returning null means
     * it failed.
     */
    interface OnMediationConfigRefreshListener {
        void onSuccess();
    }
}
