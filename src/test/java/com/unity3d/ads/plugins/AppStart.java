/*
 * Puts static fields of the start-up, logging, plugin and debugger classes back to first-launch
 * values by reflection, then registers the start-up provider again. Tests call start from setUp,
 * or midway through a test to begin over, and call idle after anything that posts to the main
 * thread.
 */
package com.unity3d.ads.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.unity3d.ads.plugins.core.AutoInitializer;
import com.unity3d.ads.plugins.debugger.MediationDebugger;
import com.unity3d.ads.plugins.utils.L;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Starts the app as Android does (its start-up provider), after clearing the state that one
 * Robolectric sandbox keeps from the tests before.
 */
public final class AppStart {

    /**
     * The reset must run before the provider is set up again. Clearing AppInitializer's instance
     * makes the next start-up build a new one instead of reusing the previous test's. The two maps
     * are cleared in place because the fields themselves keep their objects.
     */
    public static void start() {
        try {
            set(AppInitializer.class, null, "sInstance", null);
            set(AutoInitializer.class, null, "sActivity", null);
            set(L.class, null, "showLog", false);
            set(PluginManager.class, null, "isInitialized", false);
            set(PluginManager.class, null, "isDataInitialized", false);
            set(PluginManager.class, null, "_messageBridge", null);
            ((Map<?, ?>) get(PluginManager.class, "mExtraParameters")).clear();
            ((Map<?, ?>) get(PluginManager.class, "_providers")).clear();
            set(MediationDebugger.class, MediationDebugger.getInstance(), "isInit", false);
            set(MediationDebugger.class, MediationDebugger.getInstance(), "mConfig", null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test at once, instead of letting it run on
            // stale state.
            throw new AssertionError(e);
        }
        // Setting up the provider runs its onCreate, which is where androidx startup runs the
        // app's initializers.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.car.jam.puzzle.androidx-startup");
    }

    public static void idle() {
        // Runs every task queued on the main looper now, such as posts and broadcast deliveries.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a static field (null target), private ones included.
     */
    private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * target is null for static fields, or the debugger singleton for its instance fields.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
