/*
 * Static helpers for the ad plugin: dp/pixel conversion using the system display density, reading
 * package info and manifest metadata from a Context, and choosing banner sizes. Install and update
 * times are read together in one lookup and cached in static fields that both of their getters
 * share. Size selection starts in transformAdSize. For the standard banner or leaderboard
 * dimensions it may swap in an adaptive size, taken first from a registered IAdaptiveSizeProvider
 * and otherwise from the Google Mobile Ads AdSize class found by reflection. Any other dimensions
 * pass through unchanged.
 */
package com.unity3d.ads.plugins.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.banner.AdSize;
import com.unity3d.ads.plugins.ext.IAdaptiveSizeProvider;

import java.lang.reflect.Method;

public class Utils {

    /**
     * Blocks instantiation, even by reflection, since every member here is static.
     */
    private Utils() {
        throw new UnsupportedOperationException();
    }

    /**
     * Shared Gson instance with default settings, safe to share because Gson instances are
     * thread-safe.
     */
    public final static Gson rawGson = new Gson();

    /**
     * 像素单位转化为dp单位
     */
    public static float convertPixelsToDp(float px) {

        // Density comes from the system Resources, not from a Context; with density 2.0, 100 px
        // gives 50 dp.
        float dpi = Resources.getSystem().getDisplayMetrics().density;
        return px / dpi;
    }

    /**
     * dp单位转化为像素单位
     */
    public static float convertDpToPixel(float dp) {
        // Inverse of convertPixelsToDp with no rounding: with density 3.0, 16 dp gives 48 px.
        float dpi = Resources.getSystem().getDisplayMetrics().density;
        return dp * dpi;
    }

    public static boolean isDebuggable(Context context) {
        // True only when the debuggable bit is set in the app's ApplicationInfo flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Retrieve metadata info from given {@link Context}
     *
     * @param context The context to get metadata.
     * @return A bundle containing the metadata key/value pairs. Otherwise {@code null}.
     */
    public static Bundle retrieveMetadata(Context context) {
        Bundle metaData = null;
        try {
            // GET_META_DATA is required or metaData stays null; any Throwable, including a null
            // context or a missing package, is swallowed and null is returned.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = applicationInfo.metaData;
        } catch (Throwable e) {
            //ignore
        }
        return metaData;
    }

    /**
     * 获取当前app的version code
     */
    public static int getAppVersionCode(Context context) {
        // Returns -1 for a null context, a missing PackageManager or PackageInfo, or any exception
        // during lookup.
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        return packageInfo.versionCode;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * -1 means not yet loaded, and only positive values count as cached, so a failed lookup is
     * tried again on the next call.
     */
    private static long firstInstallTime = -1;
    private static long lastUpdateTime = -1;

    public static long getAppFirstInstallTime(Context context) {
        if (firstInstallTime > 0) {
            return firstInstallTime;
        }

        // Loads both timestamps in one lookup, so a later getAppLastUpdateTime call is answered
        // from the cache.
        InitFirstInstallTimeAndLastUpdateTime(context);

        return firstInstallTime;
    }

    public static long getAppLastUpdateTime(Context context) {
        if (lastUpdateTime > 0) {
            return lastUpdateTime;
        }

        InitFirstInstallTimeAndLastUpdateTime(context);

        return lastUpdateTime;
    }


    private static void InitFirstInstallTimeAndLastUpdateTime(Context context) {
        try {
            // Only NameNotFoundException is caught; when it occurs, both fields keep their
            // previous values.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
        }

    }

    /**
     * Retrieve special metadata value
     *
     * @param key the key to retrieve meta value
     * @return the meta value
     */
    public static String retrieveSdkKey(String key) {
        // Metadata is read through the current activity's application context, so null is returned
        // until an activity is known.
        Activity activity = PluginManager.getCurrentActivity();
        if (activity == null) return null;
        Bundle bundle = retrieveMetadata(activity.getApplicationContext());
        if (bundle != null) {
            String value = bundle.getString(key);
            if (value != null) return value;
            // A metadata bundle with no String under this key yields the empty string, while null
            // means there was no activity or no metadata at all.
            return "";
        }
        return null;
    }

    public static boolean invalidActivity(Activity activity) {
        // True when the activity can't host UI because it is absent, finishing, or already
        // destroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static AdSize transformAdSize(Context context, int width, int height) {
        AdSize adSize = null;
        // Only the exact banner and leaderboard sizes can be replaced, and only while
        // PluginManager reports adaptive banners as enabled.
        if (isBannerOrLeaderBoard(width, height)) {
            if (PluginManager.adaptiveBanner()) {
                adSize = getAdaptiveAdSize(context);
            }
        }
        // Falls back to the requested dimensions when adaptation is off, doesn't apply, or
        // produces nothing.
        return adSize == null ? new AdSize(width, height) : adSize;
    }

    public static AdSize getAdaptiveAdSize(Context context) {
        // A registered provider takes precedence; the display-based calculation below runs only if
        // there is no provider or it returns null.
        IAdaptiveSizeProvider provider = PluginManager.retrieveProvider(IAdaptiveSizeProvider.class);
        AdSize adSize = provider == null ? null : provider.Provide();
        if (adSize != null) {
            return adSize;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a WindowManager, the metrics come from the context's resources instead of the
        // default display.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        } else {
            outMetrics = context.getResources().getDisplayMetrics();
        }

        int widthPixels = outMetrics.widthPixels;
        // Width is truncated to whole dp: 1080 px at density 2.75 gives 392 dp.
        int widthDp = (int) (widthPixels / outMetrics.density);
        try {
            // Reflection keeps the Google Mobile Ads SDK optional; if the class or a method is
            // missing, or any call fails, the catch below leads to null.
            Class<?> adSizeClass = Class.forName("com.google.android.gms.ads.AdSize");
            Method method = adSizeClass.getMethod("getCurrentOrientationAnchoredAdaptiveBannerAdSize", Context.class, int.class);
            Method getWidth = adSizeClass.getMethod("getWidth");
            Method getHeight = adSizeClass.getMethod("getHeight");
            Object result = method.invoke(null, context, widthDp);
            int width = (Integer) getWidth.invoke(result);
            int height = (Integer) getHeight.invoke(result);
            // The adaptive size's width and height are copied into the plugin's own AdSize type.
            return new AdSize(width, height);
        } catch (Throwable ignored) {
        }

        return null;
    }

    public static boolean isBannerOrLeaderBoard(int width, int height) {
        // && binds tighter than ||, so this matches either an exact banner pair or an exact
        // leaderboard pair.
        return width == AdSize.BANNER.getWidth() && height == AdSize.BANNER.getHeight() || width == AdSize.LEADERBOARD.getWidth() && height == AdSize.LEADERBOARD.getHeight();
    }

    public static boolean isMRec(int width, int height) {
        return width == AdSize.MEDIUM_RECTANGLE.getWidth() && height == AdSize.MEDIUM_RECTANGLE.getHeight();
    }

    public static boolean isPadDevice(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        } else {
            outMetrics = context.getResources().getDisplayMetrics();
        }
        float shortSide = Math.min((float) outMetrics.widthPixels, outMetrics.heightPixels);
        // A device counts as a pad when its shorter side is at least 600 dp, rounded to pixels: at
        // density 2.0 the threshold is 1200 px, so a 1080 px short side is not a pad.
        return shortSide >= (int) (outMetrics.density * 600 + 0.5f);
    }
}
