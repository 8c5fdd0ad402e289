/*
 * Static hub of the Unity plugin. initialize records the test and debug flags and the message
 * bridge, sets up UnityMainHandler and device data, then reports success to a callback.
 * Java-to-Unity commands pass through the bridge on the Android or Unity main thread, while the
 * Unity-to-Java entry only answers a loopback check. A process-wide map of string Bundles keyed by
 * group holds extra parameters such as configuration and placement IDs, and a class-keyed registry
 * holds providers. initData runs once, called lazily by initialize and the extra-parameter getter
 * and setter.
 */
package com.unity3d.ads.plugins;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.unity3d.ads.plugins.banner.AdSize;
import com.unity3d.ads.plugins.bridge.DebuggerMessageProtocolImpl;
import com.unity3d.ads.plugins.bridge.IMessageBridge;
import com.unity3d.ads.plugins.core.AutoInitializer;
import com.unity3d.ads.plugins.core.Platform;
import com.unity3d.ads.plugins.debugger.MediationDebugger;
import com.unity3d.ads.plugins.debugger.bridge.Callback;
import com.unity3d.ads.plugins.dispatch.UnityMainHandler;
import com.unity3d.ads.plugins.utils.L;
import com.unity3d.ads.plugins.utils.Utils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManager {

    public static final String TAG = "MPlugins:";

    /**
     * All Java-to-Unity commands share this URI-style prefix; the analysis command expects
     * URL-encoded JSON appended after events=.
     */
    private static final String CMD_PREFIX = "um://cmd/";
    public static final String CMD_SEND_ANALYSIS_EVENT_PREFIX = CMD_PREFIX + "send_analysis_events?events=";
    public static final String CMD_SEND_APP_PAUSED = CMD_PREFIX + "app_paused";
    public static final String CMD_SEND_APP_RESUMED = CMD_PREFIX + "app_resumed";
    public static final String CommandLoopback = "loopback";

    public static final String EVENT_KEY_LOAD_LATENCY = "load_latency";

    /**
     * 开发者自己维护的额外数据项，数据项分组
     */
    public static final String EXTRA_PARAMETER_GROUP_ID_BANNER_MARGINS = "banner_margins";
    public static final String EXTRA_PARAMETER_GROUP_ID_CONFIGURATION = "configuration";
    public static final String EXTRA_PARAMETER_GROUP_ID_DEVICE_INFO = "group_id_device_info";

    /**
     * 开发者自己维护的额外数据项[EXTRA_PARAMETER_GROUP_ID_CONFIGURATION]的Key，表示应用程序恢复的时刻。
     */
    public static final String EXTRA_PARAMETER_KEY_APP_RESUMED_TIME = "app_resumed_time";
    /**
     * 开发者自己维护的额外数据项[EXTRA_PARAMETER_GROUP_ID_CONFIGURATION]的Key，表示广告位是否是横幅自适应广告，值为真或假。
     */
    public static final String EXTRA_PARAMETER_KEY_ADAPTIVE_BANNER = "adaptive_banner";
    /**
     * 开发者自己维护的额外数据项[EXTRA_PARAMETER_GROUP_ID_CONFIGURATION]的Key，开发者是否需要启用发送广告加载时长的功能。
     */
    public static final String EXTRA_PARAMETER_KEY_SEND_LOAD_LATENCY = "send_load_latency";
    /**
     * 开发者自己维护的额外数据项[EXTRA_PARAMETER_GROUP_ID_CONFIGURATION]的Key，开发者自适应广告高度，单位是像素
     */
    public static final String EXTRA_PARAMETER_KEY_ADAPTIVE_BANNER_HEIGHT_IN_PX = "adaptive_banner_height_in_px";
    public static final String EXTRA_PARAMETER_KEY_DEVICE_INFO = "key_device_info";
    public static final String EXTRA_PARAMETER_KEY_PREFIX_PLACEMENT_IDS = "key_placement_ids_";

    /**
     * Maps a group name to a Bundle of string values; a group's Bundle is created on the first
     * setExtraParameter for that group and reused by every later read and write.
     */
    private static final Map<String, Bundle> mExtraParameters = new ConcurrentHashMap<>();
    /**
     * Once true, initialize returns at once and sendMessageToUnitySafely posts to the Unity main
     * thread instead of the Android one.
     */
    private static volatile boolean isInitialized = false;
    /**
     * Guards initData so AndroidDeviceMirror.update runs at most once per process.
     */
    private static volatile boolean isDataInitialized = false;
    private static volatile boolean _testMode;
    private static volatile boolean _debugMode;
    /**
     * Null until initialize sets it; while null, sendMessageToUnity returns null without sending
     * anything.
     */
    private static volatile IMessageBridge _messageBridge;
    /**
     * Holds one provider per class; registering the same class again replaces the earlier
     * provider.
     */
    private static final Map<Class<?>, Object> _providers = new ConcurrentHashMap<>();

    /**
     * 接口向Unity发送消息
     *
     * @param gameObjectName 指定Unity GameObject
     * @param functionName   指定Unity Monobehavior中的方法
     * @param messageText    发送的文本
     */
    public static void UnitySendMessage(String gameObjectName, String functionName, String messageText) {
        UnityPlayer.UnitySendMessage(gameObjectName, functionName, messageText);
    }

    /**
     * 插件系统初始化
     *
     * @param testMode 是否开启测试模式
     */
    public static void initialize(boolean testMode, boolean debugMode, IMessageBridge bridge, InitializedCallback initializedCallback) {
        // A second call is ignored, so the flags and bridge from the first call stay in effect.
        if (isInitialized) {
            return;
        }
        _testMode = testMode;
        _debugMode = debugMode;
        _messageBridge = bridge;
        UnityMainHandler.initialize();
        initData();

        Activity activity = AutoInitializer.getActivity();
        // Without an Activity the debugger is not set up, and the callback gets false at once on
        // the calling thread. The flag is still set, so calling initialize again does not retry.
        if (activity == null) {
            initializedCallback.OnInitialized(false);
            isInitialized = true;
            return;
        }
        MediationDebugger.getInstance().init(activity, testMode, new DebuggerMessageProtocolImpl());
        // On success the callback is posted to the Unity main thread rather than run inline.
        UnityMainHandler.runOnUnityMainThread(() -> initializedCallback.OnInitialized(true));
        isInitialized = true;
    }

    /**
     * C# => Java
     *
     * @param command Unity发送给Android的特定格式的字符串指令
     * @return 执行结果，字符串。
     */
    public static String sendMessageToAndroid(String command) {
        // Decoding is only for the log; the comparison below uses the raw command.
        L.d(String.format("CommandBridge => Unity To Android, Command = [%s]", Uri.decode(command)));
        /**
         * 给Unity主项目提供一个验证当前模块库已正确链接的命令
         */
        if (CommandLoopback.equals(command)) {
            return CommandLoopback;
        }
        // Every command other than loopback gets null.
        return null;
    }

    public static void sendMessageToUnitySafely(String command, Callback<String> callback) {
        /**
         * 插件初始化完成后在Unity主线程运行，插件初始化之前运行在Android主线程
         */
        if (isInitialized) {
            UnityMainHandler.runOnUnityMainThread(() -> sendMessageToUnity(command, callback));
        } else {
            Handler.runOnUiThread(() -> sendMessageToUnity(command, callback));
        }
    }

    /**
     * Runs on the thread chosen by sendMessageToUnitySafely and passes Unity's reply to the
     * callback, if one was given.
     */
    private static void sendMessageToUnity(String command, Callback<String> callback) {
        String returnValue = sendMessageToUnity(command);
        if (callback != null) {
            callback.onResult(returnValue);
        }
    }

    /**
     * Java => C#
     *
     * @param command Android发送给Unity特定格式的命令
     * @return 执行结果，字符串。
     */
    public static String sendMessageToUnity(String command) {
        // The exception is thrown only when both thread checks fail, so a call from a worker
        // thread raises a RuntimeException instead of sending.
        if (!Handler.isMainThread() && !UnityMainHandler.isUnityMainThread()) {
            throw new RuntimeException("sendMessageToUnity must be called in android main thread or unity main thread.");
        }
        L.d(String.format("CommandBridge => Android To Unity, Command = [%s]", Uri.decode(command)));
        if (_messageBridge != null) {
            return _messageBridge.SendMessage2Unity(command);
        }
        return null;
    }

    public static void sendAnalysisEvent(AnalysisEvent... analysisEvents) {
        // An empty varargs call is rejected before anything is queued.
        if (analysisEvents.length == 0) {
            throw new IllegalArgumentException("At least one event must be passed");
        }
        // The event array is serialized with Gson and URL-encoded so it fits after events=; no
        // reply callback is passed.
        sendMessageToUnitySafely(CMD_SEND_ANALYSIS_EVENT_PREFIX + Uri.encode(Utils.rawGson.toJson(analysisEvents)), null);
    }

    /**
     * Synchronized so two first writers to the same group cannot each create a Bundle and lose one
     * value; writing an existing key overwrites it.
     */
    public static synchronized void setExtraParameter(String group, String key, String value) {
        initData();
        Bundle parameters = mExtraParameters.get(group);
        if (parameters == null) {
            parameters = new Bundle();
            mExtraParameters.put(group, parameters);
        }
        parameters.putString(key, value);
    }

    /**
     * Returns null when the group or the key is absent.
     */
    public static String getExtraParameter(String group, String key) {
        initData();
        Bundle parameters = mExtraParameters.get(group);
        if (parameters == null) {
            return null;
        }
        return parameters.getString(key);
    }

    public static boolean isTestMode() {
        return _testMode;
    }

    public static boolean isDebugMode() {
        return _debugMode;
    }

    public static boolean isSendLoadLatency() {
        // A missing value is null, which parseBoolean turns into false; only a case-insensitive
        // "true" enables the feature.
        return Boolean.parseBoolean(getExtraParameter(EXTRA_PARAMETER_GROUP_ID_CONFIGURATION, EXTRA_PARAMETER_KEY_SEND_LOAD_LATENCY));
    }

    public static Context getAppContext() {
        return AutoInitializer.getAppContext();
    }

    public static Activity getCurrentActivity() {
        return AutoInitializer.getActivity();
    }

    /**
     * @param clazz    CLASS，不能为空
     * @param provider 提供该CLASS的服务的组件，不能为空
     */
    public static <T> void registerProvider(Class<T> clazz, T provider) {
        if (clazz == null) {
            throw new IllegalArgumentException("clazz can not be null.");
        }
        if (provider == null) {
            throw new IllegalArgumentException("provider can not be null.");
        }
        _providers.put(clazz, provider);
    }

    public static <T> T retrieveProvider(Class<T> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("clazz can not be null.");
        }
        // Returns null when nothing is registered for clazz; the unchecked cast relies on
        // registerProvider's signature, which pairs each key with an instance of that type.
        return (T) _providers.get(clazz);
    }

    public static boolean adaptiveBanner() {
        // Reads the map directly without calling initData; the result is false when the group or
        // key is absent or the value is anything but "true".
        Bundle bundle = mExtraParameters.get(EXTRA_PARAMETER_GROUP_ID_CONFIGURATION);
        if (bundle == null) {
            return false;
        }
        return Boolean.parseBoolean(bundle.getString(EXTRA_PARAMETER_KEY_ADAPTIVE_BANNER, String.valueOf(false)));
    }

    /**
     * 自适应广告高度（像素）
     *
     * @return 当前自适应广告像素高度
     */
    public static int GetAdaptiveBannerHeightInPx() {
        // Falls back to the standard banner size when no adaptive size is available.
        AdSize adSize = Utils.getAdaptiveAdSize(getAppContext());
        if (adSize == null) {
            adSize = AdSize.BANNER;
        }
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 131.25
        // becomes 131 and 131.5 becomes 132.
        return (int) (Utils.convertDpToPixel(adSize.getHeight()) + 0.5f);
    }

    public static Map<Integer, List<String>> parseAllPlacementIds(final Platform platform) {
        // Placement IDs are stored in the configuration group under one key per platform, made of
        // the prefix plus the platform id.
        String key = EXTRA_PARAMETER_KEY_PREFIX_PLACEMENT_IDS + platform.platformId;
        String json = PluginManager.getExtraParameter(EXTRA_PARAMETER_GROUP_ID_CONFIGURATION, key);
        Map<Integer, List<String>> placementIds = null;
        // Expects a JSON object that maps ad-style numbers to ID arrays, e.g. {"1":["a","b"]};
        // Gson converts the string keys to Integer.
        if (!TextUtils.isEmpty(json)) {
            try {
                Type type = new TypeToken<HashMap<Integer, List<String>>>() {
                }.getType();
                placementIds = Utils.rawGson.fromJson(json, type);
            } catch (Exception ex) {
                L.i("解析 " + key + " PlacementIds失败：" + json);
            }
        }
        // Empty or unparseable JSON yields a new empty map, so this method never returns null.
        if (placementIds == null) {
            return new HashMap<>();
        }
        return placementIds;
    }

    /**
     * Given {1:[a],2:[b,c]}, styles [2,3] produce [b,c], since style 3 is absent, and an empty
     * styles array produces every ID of every style; duplicates across styles are kept.
     */
    public static List<String> getPlacementIdsByAdStyle(final Map<Integer, List<String>> allPlacementIds, final Integer[] adStyles) {
        final List<String> placementIds = new ArrayList<>();
        if (adStyles.length == 0) {
            for (final List<String> ids : allPlacementIds.values()) {
                placementIds.addAll(ids);
            }
        } else {
            for (final Integer adStyle : adStyles) {
                final List<String> ids = allPlacementIds.get(adStyle);
                if (ids != null) {
                    placementIds.addAll(ids);
                }
            }
        }
        return placementIds;
    }

    /**
     * Synchronized, and the flag is set before the update, so concurrent callers wait and a nested
     * call on the same thread returns instead of repeating the update.
     */
    private static synchronized void initData() {
        if (isDataInitialized) {
            return;
        }
        isDataInitialized = true;
        AndroidDeviceMirror.update();
    }
}
