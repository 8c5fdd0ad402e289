/*
 * Checks that the ad platforms registered at app start-up can be initialized through AndroidBridge
 * and that it picks a client class by ad type. setUp reruns start-up and builds an activity before
 * each test, because static plugin state survives between tests in one sandbox. Each initialize
 * callback appends its result to results, so results follows the call order.
 */
package com.unity3d.ads.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.ads.plugins.adx.AdxCfg;
import com.unity3d.ads.plugins.aps.ApsCfg;
import com.unity3d.ads.plugins.facebook.FacebookCfg;
import com.unity3d.ads.plugins.transform.UnityBannerCallback2;
import com.unity3d.ads.plugins.transform.UnityInterstitialCallback2;
import com.unity3d.ads.plugins.transform.UnityRewardCallback2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {
    /**
     * Facebook's platform id is read from its config, so the tests follow whatever number that
     * config holds.
     */
    private static final int FACEBOOK = FacebookCfg.sPlatform.platformId;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        AppStart.start();
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void platformsRegisteredAtStartUpInitialize() {
        // 99 is an id with no registered platform; its callback gets false, while the three
        // registered ids get true.
        for (int id : new int[]{FACEBOOK, AdxCfg.sPlatform.platformId, ApsCfg.sPlatform.platformId, 99}) {
            AndroidBridge.initialize(id, "{}", results::add);
        }
        assertEquals(Arrays.asList(true, true, true, false), results);
    }

    @Test
    public void facebookSavesItsVersions() {
        AndroidBridge.initialize(FACEBOOK, "{\"app\":\"demo\"}", results::add);
        // After initializing, the versions collector holds an entry under "Facebook" whose second
        // slot is null.
        assertArrayEquals(new String[]{"6.19.0", null}, VersionsCollector.getVersions().get("Facebook"));
    }

    @Test
    public void createClientByAdType() {
        // Ad types 0, 1 and 2 pick the banner, interstitial and reward clients; type 3, or an
        // unknown platform, returns null, so no callback is needed there.
        assertTrue(AndroidBridge.createClient(FACEBOOK, 0, new UnityBannerCallback2() {
        }).getClass().getSimpleName().equals("FacebookBannerClient"));
        assertTrue(AndroidBridge.createClient(FACEBOOK, 1, new UnityInterstitialCallback2() {
        }).getClass().getSimpleName().equals("FacebookInterstitialClient"));
        assertTrue(AndroidBridge.createClient(FACEBOOK, 2, new UnityRewardCallback2() {
        }).getClass().getSimpleName().equals("FacebookRewardClient"));
        assertNull(AndroidBridge.createClient(FACEBOOK, 3, null));
        assertNull(AndroidBridge.createClient(99, 0, null));
    }
}
