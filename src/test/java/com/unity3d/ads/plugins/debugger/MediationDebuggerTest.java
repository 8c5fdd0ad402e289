/*
 * Tests the mediation debugger: commands sent by broadcast, monitor-mode commands sent to Unity,
 * the debugger screen and its pages, and opening the screen from the accelerometer in test mode.
 * setUp restarts the app, writes a small ad.json into the cache dir, builds a config with logging
 * on that points at that file, and adds an accelerometer. The Unity handler records every command
 * but answers only read_mediation_config, with the current config field, so setting config to null
 * makes that read fail.
 */
package com.unity3d.ads.plugins.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.unity3d.ads.plugins.AndroidBridge;
import com.unity3d.ads.plugins.AppStart;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.facebook.FacebookCfg;
import com.unity3d.ads.plugins.utils.L;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationDebuggerTest {
    private final List<String> commands = new ArrayList<>();
    /**
     * Setting this to null makes the config read return null.
     */
    private String config;
    private Activity activity;
    private File adJson;

    @Before
    public void setUp() throws Exception {
        AppStart.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The file path goes into the config as monitor_file_path; the ad-json page reads and
        // saves this file.
        adJson = new File(activity.getCacheDir(), "ad.json");
        Files.write(adJson.toPath(), "{\"ads\":1}".getBytes(StandardCharsets.UTF_8));
        config = "{\"log_on\":true,\"ad_config\":{\"monitor_file_path\":\"" + adJson + "\"}}";
        SensorManager sensors = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before any initialize, so test-mode pose monitoring finds one
        // to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private void initialize(boolean testMode) {
        PluginManager.initialize(testMode, false, command -> {
            commands.add(command);
            return command.equals("um://cmd/read_mediation_config") ? config : null;
        }, ok -> {
        });
    }

    /**
     * Sends the debugger action, with the cmd extra only when cmd is non-null, then idles so the
     * receiver runs.
     */
    private void broadcast(String cmd) {
        Intent intent = new Intent("com.unity3d.ads.mediation.debugger");
        activity.sendBroadcast(cmd == null ? intent : intent.putExtra("cmd", cmd));
        AppStart.idle();
    }

    /**
     * Starting the debugger records its intent on the current activity; building from that intent
     * with setup runs create through resume.
     */
    private MediationDebuggerActivity openScreen() {
        MediationDebugger.getInstance().startDebuggerActivity();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(MediationDebuggerActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times at 10 ms apart, about 2 s in all, idling the main looper each time,
     * for work that ends on another thread; fails if the condition never holds.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            AppStart.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void broadcastCommands() {
        initialize(false);
        broadcast("open_ad_inspector");
        // Before the permission is granted, the broadcast is ignored.
        assertTrue(commands.isEmpty());
        shadowOf(activity.getApplication()).grantPermissions("com.car.jam.puzzle.permission.MEDIATION_DEBUGGER");
        // With no cmd extra, nothing is sent.
        broadcast(null);
        assertTrue(commands.isEmpty());
        L.d("before");
        // show_log switches plugin logging on, so "after" is logged under the plugin tag and
        // "before" is not; it also sends show_log to Unity.
        broadcast("show_log");
        L.d("after");
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag(PluginManager.TAG).forEach(log -> logged.add(log.msg));
        assertTrue(logged.contains("after"));
        assertFalse(logged.contains("before"));
        // show_max_debugger leads to one AppLovinSdk log line and sends no command to Unity.
        broadcast("show_max_debugger");
        assertEquals(1, ShadowLog.getLogsForTag("AppLovinSdk").size());
        broadcast("open_ad_inspector");
        // Only show_log and open_ad_inspector reach Unity, in that order.
        assertEquals(Arrays.asList("um://cmd/show_log", "um://cmd/open_ad_inspector"), commands);
    }

    @Test
    public void monitorModesReachUnity() {
        initialize(false);
        MediationDebugger debugger = MediationDebugger.getInstance();
        debugger.setListener(() -> {
        });
        // refreshConfig reads the config; prefab mode sends type=1 and normal mode sends type=2.
        debugger.refreshConfig();
        debugger.usePrefabMonitor();
        debugger.useNormalMonitor();
        debugger.closeMonitor();
        assertEquals(Arrays.asList("um://cmd/read_mediation_config", "um://cmd/change_ad_monitor_mode?type=1",
                "um://cmd/change_ad_monitor_mode?type=2", "um://cmd/close_ad_monitor"), commands);
    }

    @Test
    public void screenShowsTheLogSwitchOrFinishesWithoutConfig() {
        initialize(false);
        MediationDebuggerActivity screen = openScreen();
        // log_on true in the config shows up as a checked log switch.
        assertTrue(((Switch) screen.findViewById(R.id.switch_log)).isChecked());
        assertFalse(screen.isFinishing());

        // Starting over with config null and a new activity: the screen cannot read its config, so
        // it finishes at once and shows the failure toast checked below.
        AppStart.start();
        config = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        initialize(false);
        assertTrue(openScreen().isFinishing());
        assertEquals("读取信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faceDownOpensTheScreenInTestModeOnly() {
        initialize(false);
        SensorManager sensors = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // Outside test mode the pose monitor never registers with the sensor manager.
        assertFalse(shadowOf(sensors).hasListener(DevicePoseMonitor.Instance));

        AppStart.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        initialize(true);
        sensors = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Five readings (face-up, face-down twice, face-up, face-down) yield exactly two screen
        // launches: two started intents, then none.
        for (float z : new float[]{9.8f, -9.8f, -9.7f, 9.8f, -9.8f}) {
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, z}).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
        }
        assertEquals(MediationDebuggerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MediationDebuggerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pagesShowAndBackHidesThem() throws Exception {
        initialize(false);
        // Facebook is initialized so the version page has an entry to list.
        AndroidBridge.initialize(FacebookCfg.sPlatform.platformId, "{}", ok -> {
        });
        MediationDebuggerActivity screen = openScreen();
        // This row opens the version fragment, whose root view is a TextView listing each SDK.
        screen.findViewById(R.id.rl_show_mediation_ver).performClick();
        AppStart.idle();
        MediationVersionFragment versions = (MediationVersionFragment) screen.getSupportFragmentManager().findFragmentByTag("MediationVersionFragment");
        assertTrue(((TextView) versions.getView()).getText().toString().contains("Facebook\nSDK: 6.19.0"));
        // Back hides the top page rather than finishing the screen.
        screen.onBackPressed();
        AppStart.idle();
        assertFalse(versions.isVisible());

        screen.findViewById(R.id.rl_show_ad_json).performClick();
        AppStart.idle();
        AdJsonFragment adJsonPage = (AdJsonFragment) screen.getSupportFragmentManager().findFragmentByTag("AdJsonFragment");
        ViewGroup page = (ViewGroup) adJsonPage.getView();
        // The page holds the editor as child 0 and the save button as child 1.
        EditText editor = (EditText) page.getChildAt(0);
        assertEquals("{\"ads\":1}", editor.getText().toString());
        editor.setText("{\"ads\":2}");
        page.getChildAt(1).performClick();
        // Saving finishes on another thread, so the test polls for the success toast, then checks
        // the file and waits for the reload command.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"ads\":2}", new String(Files.readAllBytes(adJson.toPath()), StandardCharsets.UTF_8));
        waitFor(() -> commands.contains("um://cmd/reload_mediation_config"));
        screen.onBackPressed();
        AppStart.idle();
        assertFalse(adJsonPage.isVisible());
        // With no page left open, back finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
