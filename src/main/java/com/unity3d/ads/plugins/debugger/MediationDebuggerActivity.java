/*
 * A debugger screen with a log switch and rows that force logging, open the MAX debugger, or show
 * one of two fragments in a shared container. On create it registers as the singleton's config
 * listener and then asks for a refresh. The listener runs on the UI thread, syncs the switch, and
 * closes the screen when no config was read. Back first hides whichever fragment is visible.
 * Launches pass through a helper that reports the intent before starting the activity.
 */
package com.unity3d.ads.plugins.debugger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

public class MediationDebuggerActivity extends AppCompatActivity {
    public static final String TAG = "MediationDebugger -> ";
    private Switch switchLog;

    public static void start(Activity activity) {
        Intent startIntent = new Intent(activity, MediationDebuggerActivity.class);
        safedkStartActivity(activity, startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mediation_debugger_layout);

        Log.d(TAG, "<------packageName------>");
        Log.d(TAG, this.getApplication().getPackageName());
        Log.d(TAG, "<------packageName------>");

        // 初始化 UI
        switchLog = findViewById(R.id.switch_log);
        // Needed because refreshConfig returns early and never calls the listener when a config is
        // already cached.
        setLogState();
        // Registered before refreshConfig, because with no bridge the callback can fire at once
        // and would otherwise be missed.
        MediationDebugger.getInstance().setListener(
                () -> MediationDebuggerActivity.this.runOnUiThread(
                        () -> {
                            setLogState();
                            if (MediationDebugger.getInstance().getConfig() == null) {
                                Toast.makeText(getBaseContext(), "读取信息失败", Toast.LENGTH_SHORT).show();
                                MediationDebuggerActivity.this.finish();
                            }
                        }
                ));
        MediationDebugger.getInstance().refreshConfig();

        findViewById(R.id.rl_force_show_log).setOnClickListener(v -> {
            MediationDebugger.getInstance().showLog();
            // The switch is checked locally; the cached config's log flag is not updated.
            switchLog.setChecked(true);
        });

        findViewById(R.id.rl_show_max_debugger).setOnClickListener(v -> {
            MediationDebugger.getInstance().showMaxMediationDebugger();
        });

        findViewById(R.id.rl_show_mediation_ver).setOnClickListener(v ->
                showFragment("MediationVersionFragment")
        );

        findViewById(R.id.rl_show_ad_json).setOnClickListener(v ->
                showFragment("AdJsonFragment")
        );
    }

    @Override
    protected void onDestroy() {
        // Cleared so a late config reply does not act on a destroyed activity.
        MediationDebugger.getInstance().setListener(null);
        super.onDestroy();
    }

    private void setLogState() {
        if (MediationDebugger.getInstance().getConfig() != null && switchLog != null) {
            switchLog.setChecked(MediationDebugger.getInstance().getConfig().isLog_on());
        }
    }

    /**
     * Looks up both fragments by tag, hides the other one, then adds the requested fragment or
     * shows the existing one. The tag used to add it matches the lookup, so later taps reuse the
     * same instance. An unknown tag commits an empty transaction.
     */
    private void showFragment(String fragmentTag) {
        FragmentManager fm = getSupportFragmentManager();
        MediationVersionFragment mediationVersionFragment = (MediationVersionFragment) fm.findFragmentByTag("MediationVersionFragment");
        AdJsonFragment adJsonFragment = (AdJsonFragment) fm.findFragmentByTag("AdJsonFragment");

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (fragmentTag.equals("MediationVersionFragment")) {
            if (adJsonFragment != null) fragmentTransaction.hide(adJsonFragment);
            if (mediationVersionFragment == null) {
                mediationVersionFragment = new MediationVersionFragment();
                fragmentTransaction.add(R.id.fl_frag_container, mediationVersionFragment, fragmentTag);
            } else {
                fragmentTransaction.show(mediationVersionFragment);
            }
        } else if (fragmentTag.equals("AdJsonFragment")) {
            if (mediationVersionFragment != null) fragmentTransaction.hide(mediationVersionFragment);
            if (adJsonFragment == null) {
                adJsonFragment = new AdJsonFragment();
                fragmentTransaction.add(R.id.fl_frag_container, adJsonFragment, fragmentTag);
            } else {
                fragmentTransaction.show(adJsonFragment);
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        MediationVersionFragment mediationVersionFragment = (MediationVersionFragment) fm.findFragmentByTag("MediationVersionFragment");
        AdJsonFragment adJsonFragment = (AdJsonFragment) fm.findFragmentByTag("AdJsonFragment");
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        if (adJsonFragment != null && adJsonFragment.isVisible()) {
            if (adJsonFragment.onBackPressed()) {
                fragmentTransaction.hide(adJsonFragment);
                fragmentTransaction.commit();
            }
        } else if (mediationVersionFragment != null && mediationVersionFragment.isVisible()) {
            fragmentTransaction.hide(mediationVersionFragment);
            fragmentTransaction.commit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A null intent is dropped. Otherwise the intent is passed to detectAdClick before
     * startActivity.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.unity3d.ads");
        activity.startActivity(intent);
    }

    /**
     * Every touch is reported before normal dispatch, and the dispatch result is returned
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // SafeDK: Analytics> Detecting User Touch Events
        DetectTouchUtils.activityOnTouch("com.unity3d.ads", event);
        return super.dispatchTouchEvent(event);
    }
}
