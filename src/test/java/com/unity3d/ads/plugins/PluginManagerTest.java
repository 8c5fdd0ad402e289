/*
 * Tests PluginManager's static API after a fresh app start: activity tracking, the initialize
 * callback, string commands in both directions, analysis events, extra parameters grouped by id,
 * registered providers, and the ad-size helpers in Utils. The initialize helper gives a Unity-side
 * handler that logs each command into commands and answers "answer", plus a result callback that
 * logs into results. Work posted to the main looper is only seen after AppStart.idle.
 */
package com.unity3d.ads.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.unity3d.ads.plugins.banner.AdSize;
import com.unity3d.ads.plugins.core.AutoInitializer;
import com.unity3d.ads.plugins.core.Platform;
import com.unity3d.ads.plugins.dispatch.UnityMainHandler;
import com.unity3d.ads.plugins.ext.IAdaptiveSizeProvider;
import com.unity3d.ads.plugins.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    /**
     * Group id under which the configuration flags and placement ids are kept.
     */
    private static final String CONFIGURATION = PluginManager.EXTRA_PARAMETER_GROUP_ID_CONFIGURATION;
    private final List<String> commands = new ArrayList<>();
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        AppStart.start();
    }

    /**
     * Both flags are false here, so isTestMode is not turned on by this helper.
     */
    private void initialize() {
        PluginManager.initialize(false, false, command -> {
            commands.add(command);
            return "answer";
        }, results::add);
    }

    @Test
    public void startUpStoresBannerHeightAndTracksTheActivity() {
        // Start-up alone already stores "50" as the adaptive banner height in the configuration
        // group.
        assertEquals("50", PluginManager.getExtraParameter(CONFIGURATION, PluginManager.EXTRA_PARAMETER_KEY_ADAPTIVE_BANNER_HEIGHT_IN_PX));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The current activity follows the resumed activity and becomes null once it is destroyed.
        assertSame(controller.get(), PluginManager.getCurrentActivity());
        controller.destroy();
        assertNull(PluginManager.getCurrentActivity());
    }

    @Test
    public void initializeWithAnActivityCallsBackTrueOnTheUnityMainThread() {
        Robolectric.buildActivity(Activity.class).setup();
        AtomicReference<Boolean> onUnityThread = new AtomicReference<>();
        // With a resumed activity the result is true and is delivered on the Unity main thread,
        // only once the looper idles. Passing true for test mode makes isTestMode report true.
        PluginManager.initialize(true, false, null, ok -> {
            results.add(ok);
            onUnityThread.set(UnityMainHandler.isUnityMainThread());
        });
        AppStart.idle();
        assertEquals(Collections.singletonList(true), results);
        assertTrue(onUnityThread.get());
        assertTrue(PluginManager.isTestMode());
    }

    @Test
    public void initializeWithoutAnActivityCallsBackFalseOnceOnly() {
        // With no activity, false comes back at once; a repeat call after an activity appears adds
        // no second result, even after idling.
        initialize();
        assertEquals(Collections.singletonList(false), results);
        Robolectric.buildActivity(Activity.class).setup();
        initialize();
        AppStart.idle();
        assertEquals(Collections.singletonList(false), results);
    }

    @Test
    public void commandsGoBothWays() {
        // "loopback" is echoed back and other commands to Android give null; before initialize
        // there is no handler, so sendMessageToUnity also gives null.
        assertEquals("loopback", PluginManager.sendMessageToAndroid("loopback"));
        assertNull(PluginManager.sendMessageToAndroid("um://cmd/other"));
        assertNull(PluginManager.sendMessageToUnity("um://cmd/x"));
        initialize();
        assertEquals("answer", PluginManager.sendMessageToUnity("um://cmd/x"));
        AtomicReference<String> answer = new AtomicReference<>();
        // The safe variant hands the answer to a callback after the looper runs; commands shows
        // that both calls reached the handler, in order.
        PluginManager.sendMessageToUnitySafely("um://cmd/y", answer::set);
        AppStart.idle();
        assertEquals("answer", answer.get());
        assertEquals(Arrays.asList("um://cmd/x", "um://cmd/y"), commands);
    }

    @Test
    public void sendMessageToUnityOffBothMainThreadsThrows() throws InterruptedException {
        initialize();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Called from a plain thread, which is neither the Android main thread nor the Unity one,
        // the call throws a RuntimeException before reaching the handler.
        Thread thread = new Thread(() -> {
            try {
                PluginManager.sendMessageToUnity("um://cmd/x");
            } catch (Throwable e) {
                error.set(e);
            }
        });
        thread.start();
        thread.join();
        assertTrue(error.get() instanceof RuntimeException);
        assertTrue(commands.isEmpty());
    }

    @Test
    public void analysisEventsReachUnityAsEncodedJson() {
        initialize();
        // The event is named by the load-latency key and carries one value, 120 under "ms".
        AnalysisEvent event = new AnalysisEvent(PluginManager.EVENT_KEY_LOAD_LATENCY, Collections.singletonMap("ms", 120));
        PluginManager.sendAnalysisEvent(event);
        AppStart.idle();
        String prefix = "um://cmd/send_analysis_events?events=";
        assertTrue(commands.get(0).startsWith(prefix));
        // The events are sent as a JSON array of name/values objects, URI-encoded after events=;
        // decoding gives the one object for this event.
        assertEquals("[{\"name\":\"load_latency\",\"values\":{\"ms\":120}}]", Uri.decode(commands.get(0).substring(prefix.length())));
        try {
            // Calling with no events at all throws IllegalArgumentException.
            PluginManager.sendAnalysisEvent();
            throw new AssertionError("no events must throw");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void extraParametersByGroupWithTheDeviceInfo() {
        // Values are keyed first by group, then by key, so the same key in another group is null.
        PluginManager.setExtraParameter("g", "k", "v");
        assertEquals("v", PluginManager.getExtraParameter("g", "k"));
        assertNull(PluginManager.getExtraParameter("other", "k"));
        // The device-info JSON includes sdk_int, here the SDK level Robolectric emulates.
        String info = PluginManager.getExtraParameter(PluginManager.EXTRA_PARAMETER_GROUP_ID_DEVICE_INFO, PluginManager.EXTRA_PARAMETER_KEY_DEVICE_INFO);
        assertTrue(info, info.contains("\"sdk_int\":35"));
        assertFalse(PluginManager.isSendLoadLatency());
        assertFalse(PluginManager.adaptiveBanner());
        // "TRUE" turns the flag on as well as "true", so these flags are read without regard to
        // case.
        PluginManager.setExtraParameter(CONFIGURATION, PluginManager.EXTRA_PARAMETER_KEY_SEND_LOAD_LATENCY, "TRUE");
        PluginManager.setExtraParameter(CONFIGURATION, PluginManager.EXTRA_PARAMETER_KEY_ADAPTIVE_BANNER, "true");
        assertTrue(PluginManager.isSendLoadLatency());
        assertTrue(PluginManager.adaptiveBanner());
    }

    @Test
    public void providersAreKeptByExactClassAndDecideTheAdaptiveSize() {
        // With no provider registered, the height is the stored 50.
        assertEquals(50, PluginManager.GetAdaptiveBannerHeightInPx());
        AdSize adaptive = new AdSize(320, 62);
        IAdaptiveSizeProvider provider = () -> adaptive;
        // Providers are looked up by exact class: asking for Object.class gives null even though
        // the provider is an Object.
        PluginManager.registerProvider(IAdaptiveSizeProvider.class, provider);
        assertSame(provider, PluginManager.retrieveProvider(IAdaptiveSizeProvider.class));
        assertNull(PluginManager.retrieveProvider(Object.class));
        // Once registered, the provider's size decides the height: 62.
        assertEquals(62, PluginManager.GetAdaptiveBannerHeightInPx());
        // Only banner and leaderboard sizes become adaptive, and only with the flag on.
        assertEquals(50, Utils.transformAdSize(AutoInitializer.getAppContext(), 320, 50).getHeight());
        PluginManager.setExtraParameter(CONFIGURATION, PluginManager.EXTRA_PARAMETER_KEY_ADAPTIVE_BANNER, "true");
        // With the flag on, 728x90 returns the provider's own AdSize instance, while the 300x250
        // MRec keeps 250.
        assertSame(adaptive, Utils.transformAdSize(AutoInitializer.getAppContext(), 728, 90));
        assertEquals(250, Utils.transformAdSize(AutoInitializer.getAppContext(), 300, 250).getHeight());
    }

    @Test
    public void adSizeChecks() {
        assertTrue(Utils.isBannerOrLeaderBoard(728, 90));
        assertFalse(Utils.isBannerOrLeaderBoard(300, 250));
        assertTrue(Utils.isMRec(300, 250));
        assertFalse(Utils.isPadDevice(AutoInitializer.getAppContext()));
        // Converting dp to pixels and back returns 100 within 0.01.
        assertEquals(100f, Utils.convertPixelsToDp(Utils.convertDpToPixel(100f)), 0.01f);
    }

    @Test
    public void placementIdsByStyle() {
        // Platform id 7 makes the key the placement-id prefix followed by "7".
        Platform platform = new Platform(7, "Test");
        String key = PluginManager.EXTRA_PARAMETER_KEY_PREFIX_PLACEMENT_IDS + 7;
        // The JSON maps each ad style to its list of placement ids.
        PluginManager.setExtraParameter(CONFIGURATION, key, "{\"1\":[\"a\",\"b\"],\"2\":[\"c\"]}");
        Map<Integer, List<String>> all = PluginManager.parseAllPlacementIds(platform);
        // Ids follow the order of the requested styles: style 2 gives c, style 9 has none and is
        // skipped, style 1 gives a and b. An empty style array returns all 3 ids.
        assertEquals(Arrays.asList("c", "a", "b"), PluginManager.getPlacementIdsByAdStyle(all, new Integer[]{2, 9, 1}));
        assertEquals(3, PluginManager.getPlacementIdsByAdStyle(all, new Integer[0]).size());
        // Unparsable JSON gives an empty map instead of throwing.
        PluginManager.setExtraParameter(CONFIGURATION, key, "not json");
        assertTrue(PluginManager.parseAllPlacementIds(platform).isEmpty());
    }
}
