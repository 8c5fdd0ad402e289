/*
 * Plays a Unity host inside Robolectric and prints what each call returns. It installs the
 * start-up and state content providers and builds a plain activity, then sets
 * UnityPlayer.currentActivity to that activity. After that it calls the plugin manager, the ad
 * bridge, GameState, the activity lifecycle watcher and the web menu in turn. Work that these
 * calls post to the main looper runs only when idle() drains it, so idle() follows the calls whose
 * results arrive through posted callbacks.
 */
package com.unity3d.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.game.debugger.state.StateProvider;
import com.pridevik.watcher.LogActivity;
import com.unity3d.ads.plugins.AnalysisEvent;
import com.unity3d.ads.plugins.AndroidBridge;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.facebook.FacebookCfg;
import com.unity3d.ads.plugins.transform.UnityBannerCallback2;
import com.unity3d.assist.ActivityLifeObserver;
import com.unity3d.assist.AndroidLifeCycleWatcher;
import com.unity3d.player.GameState;
import com.unity3d.player.UnityPlayer;
import com.web.IWebCallback;
import com.web.WebAdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Plays the host: Android starts the app under Robolectric, then this makes Unity's calls and
 * prints what each returns. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Prints one line in the form "[example] what -> result"; the result goes through string
     * concatenation, so a null prints as "null".
     */
    private static void print(String what, Object result) {
        System.out.println("[example] " + what + " -> " + result);
    }

    /**
     * Runs the tasks queued on the main looper at this moment, so that callbacks posted there by
     * the calls above run before the next print.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        // Android: the app's start-up provider runs its initializers; the debugger app's state
        // provider is installed beside it.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.car.jam.puzzle.androidx-startup");
        // The state provider is registered under its own AUTHORITY constant, while the start-up
        // provider uses the app's androidx-startup authority.
        Robolectric.setupContentProvider(StateProvider.class, StateProvider.AUTHORITY);
        // setup() takes the activity through create, start and resume before it is handed to the
        // Unity side.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Reads the configured adaptive banner height before initialize runs, so it shows what is
        // present straight after start-up.
        print("adaptive_banner_height_in_px", PluginManager.getExtraParameter(
                PluginManager.EXTRA_PARAMETER_GROUP_ID_CONFIGURATION, PluginManager.EXTRA_PARAMETER_KEY_ADAPTIVE_BANNER_HEIGHT_IN_PX));

        // Unity: the plugin system, with a bridge that prints each command it gets.
        PluginManager.initialize(false, false, command -> {
            // Returning null is this bridge's reply to every command Unity is sent.
            print("Unity got command", command);
            return null;
        }, ok -> print("PluginManager.initialize", ok));
        // Lets initialize's result callback run if it was posted to the main looper.
        idle();
        // A load-latency event that carries one value, ms = 120.
        PluginManager.sendAnalysisEvent(new AnalysisEvent(PluginManager.EVENT_KEY_LOAD_LATENCY, Collections.singletonMap("ms", 120)));
        print("sendMessageToAndroid(loopback)", PluginManager.sendMessageToAndroid(PluginManager.CommandLoopback));
        // AndroidBridge looks up platform id 1. If nothing registered an initializer for that id,
        // the callback gets false at once on this thread.
        AndroidBridge.initialize(FacebookCfg.sPlatform.platformId, "{\"placement\":\"demo\"}",
                ok -> print("AndroidBridge.initialize(Facebook)", ok));
        // Type 0 with an empty banner callback. The result is null when no initializer is
        // registered for the Facebook id.
        print("AndroidBridge.createClient(Facebook, banner)",
                AndroidBridge.createClient(FacebookCfg.sPlatform.platformId, 0, new UnityBannerCallback2() {
                }));

        // Each state change that GameState reports reaches this listener and is printed.
        GameState gameState = new GameState(on -> print("GameState listener", on));
        print("GameState.SetTurnOn(true)", gameState.SetTurnOn(true));
        // Drains the looper before reading the state back, so that any posted listener call prints
        // first.
        idle();
        print("GameState.IsTurnOn()", gameState.IsTurnOn());

        // The watcher is keyed by the activity's full class name.
        AndroidLifeCycleWatcher.startWatch(LogActivity.class.getName(), new ActivityLifeObserver() {
            @Override
            public void OnActivityCreated() {
                print("LogActivity", "created");
            }

            @Override
            public void OnActivityDestroyed() {
                print("LogActivity", "destroyed");
            }
        });
        // Building LogActivity through setup() and then destroy() gives the watcher both a create
        // event and a destroy event to report.
        Robolectric.buildActivity(LogActivity.class).setup().destroy();

        WebAdapterView webView = new WebAdapterView(activity, () -> print("WebAdapterView", "page script run"));
        // Each of the three menu actions prints a word of its own, so the clicks below show which
        // callbacks fired.
        webView.loadMenu(2, new IWebCallback() {
            @Override
            public void OnWebClose() {
                print("WebAdapterView", "CLOSE");
            }

            @Override
            public void OnPerformActionAgree() {
                print("WebAdapterView", "AGREE");
            }

            @Override
            public void OnPerformActionReject() {
                print("WebAdapterView", "REFUSE");
            }
        });
        // Taps every text view in the web view's tree, the way a user presses the menu's buttons.
        clickTexts(webView);
    }

    /**
     * Clicks each text view in the tree, as a user taps the menu's buttons.
     */
    private static void clickTexts(View view) {
        // Button extends TextView, so buttons are clicked here too. A TextView is never searched
        // for children.
        if (view instanceof TextView) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Goes depth first, in child order, so clicks follow the layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                clickTexts(group.getChildAt(i));
            }
        }
    }
}
