/*
 * Robolectric tests for three things: switching the game state, watching one named activity's
 * lifecycle, and the web menu view. Each test logs callback results into the shared events list
 * and checks their order. setUp gives every test a live activity and stores it in
 * UnityPlayer.currentActivity, which the game-state answers depend on. The click helper finds
 * buttons by their visible text, so the menu tests never need view ids.
 */
package com.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.debugger.state.StateProvider;
import com.unity3d.ads.plugins.AppStart;
import com.unity3d.assist.ActivityLifeObserver;
import com.unity3d.assist.AndroidLifeCycleWatcher;
import com.unity3d.player.GameState;
import com.unity3d.player.UnityPlayer;
import com.web.IWebCallback;
import com.web.WebAdapterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest {

    /**
     * This subclass exists only to give the watcher a distinct class name to match; the plain
     * Activity cycled beside it must add nothing.
     */
    public static class WatchedActivity extends Activity {
    }

    /**
     * Ordered log of callbacks; JUnit builds a fresh test instance per test, so it starts empty
     * each time.
     */
    private final List<Object> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // gameStateFollowsProviderOnlyWithCurrentActivity shows that GameState answers only while
        // this field is non-null.
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void gameStateFollowsProviderOnlyWithCurrentActivity() {
        // Registers the in-memory provider under its authority, so GameState's reads and writes
        // reach a store.
        Robolectric.setupContentProvider(StateProvider.class, StateProvider.AUTHORITY);
        GameState state = new GameState(events::add);
        // SetTurnOn returns true when the write is accepted, but the listener is only called after
        // the main looper runs, so events is checked after idle.
        assertTrue(state.SetTurnOn(true));
        AppStart.idle();
        assertTrue(state.IsTurnOn());
        assertEquals(Arrays.asList(true), events);

        // With no current activity, IsTurnOn reports false and SetTurnOn refuses without adding an
        // event.
        UnityPlayer.currentActivity = null;
        assertFalse(state.IsTurnOn());
        assertFalse(state.SetTurnOn(false));

        // Once the activity is restored, the true stored earlier is read back, so clearing the
        // field did not wipe the store.
        UnityPlayer.currentActivity = activity;
        assertTrue(state.IsTurnOn());
        assertTrue(state.SetTurnOn(false));
        AppStart.idle();
        assertFalse(state.IsTurnOn());
        assertEquals(Arrays.asList(true, false), events);
    }

    @Test
    public void lifeCycleWatcherReportsNamedActivityOnly() {
        // Only WatchedActivity's create and destroy are reported; the plain Activity cycled first
        // adds nothing.
        assertEquals(Arrays.asList("created", "destroyed"), watchAndCycle());
        UnityPlayer.currentActivity = null;
        // Start-up is rerun with no current activity, then a new watch is started; the new
        // observer's list still gets exactly one pair.
        AppStart.start();
        AppStart.idle();
        assertEquals(Arrays.asList("created", "destroyed"), watchAndCycle());
    }

    @Test
    public void menuClicksReachCallback() {
        // The runnable passed here runs when the page finishes loading and is logged as "page".
        WebAdapterView view = new WebAdapterView(activity, () -> events.add("page"));
        // Menu id 2 shows close, agree and refuse; id 1 below is exercised with CLOSE only.
        view.loadMenu(2, recorder());
        click(view, "CLOSE");
        click(view, "AGREE");
        click(view, "REFUSE");
        WebAdapterView closeOnly = new WebAdapterView(activity, null);
        closeOnly.loadMenu(1, recorder());
        click(closeOnly, "CLOSE");
        // The WebView is the view's first child; firing onPageFinished through its shadow's client
        // runs the page runnable.
        WebView webView = (WebView) view.getChildAt(0);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        // REFUSE maps to OnPerformActionReject, hence "reject"; "page" comes last because the load
        // was finished after every click.
        assertEquals(Arrays.asList("close", "agree", "reject", "close", "page"), events);
    }

    @Test
    public void menuWithoutCallbackOrRunnableDoesNothing() {
        // Both menu ids with neither callback nor runnable: the clicks and the page finish must
        // not throw or log anything.
        for (int id = 1; id <= 2; id++) {
            WebAdapterView view = new WebAdapterView(activity, null);
            view.loadMenu(id, null);
            click(view, "CLOSE");
            click(view, "AGREE");
            click(view, "REFUSE");
            WebView webView = (WebView) view.getChildAt(0);
            shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        }
        assertTrue(events.isEmpty());
    }

    /**
     * Watches WatchedActivity by name, then creates and destroys a plain Activity and a
     * WatchedActivity, in that order, and returns what the observer saw.
     */
    private List<String> watchAndCycle() {
        List<String> seen = new ArrayList<>();
        AndroidLifeCycleWatcher.startWatch(WatchedActivity.class.getName(), new ActivityLifeObserver() {
            @Override
            public void OnActivityCreated() {
                seen.add("created");
            }

            @Override
            public void OnActivityDestroyed() {
                seen.add("destroyed");
            }
        });
        Robolectric.buildActivity(Activity.class).setup().destroy();
        Robolectric.buildActivity(WatchedActivity.class).setup().destroy();
        return seen;
    }

    private IWebCallback recorder() {
        return new IWebCallback() {
            @Override
            public void OnWebClose() {
                events.add("close");
            }

            @Override
            public void OnPerformActionAgree() {
                events.add("agree");
            }

            @Override
            public void OnPerformActionReject() {
                events.add("reject");
            }
        };
    }

    /**
     * Depth-first search that clicks every TextView (Buttons included, since they extend TextView)
     * whose text equals the label. Every match is clicked, not just the first, and a matching
     * TextView is not searched further.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                click(group.getChildAt(i), text);
            }
        }
    }
}
