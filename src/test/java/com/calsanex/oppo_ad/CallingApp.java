package com.calsanex.oppo_ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import wendu.dsbridge.CompletionHandler;

/**
 * Plays the calling app in each job's test: a fresh activity whose content holds the banner's
 * layout, no cached ads or banners, and analytics off unless a test turns them on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CallingApp {
    Activity app;
    LinearLayout banner;

    @Before
    public void startApp() {
        // The preload cache and banners are static. Without this, a test would see ads cached by
        // an earlier one.
        PreLoadAdHelper.instance = null;
        BannerAdBuider.clearAll();
        // Analytics are off by default, so no test posts unless it turns them on.
        OPPOAdHeloer.initExtraArgs("{\"enabledAnalytics\":false}");
        app = start();
    }

    Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout content = new RelativeLayout(activity);
        banner = new LinearLayout(activity);
        content.addView(banner, new RelativeLayout.LayoutParams(-1, -2));
        activity.setContentView(content);
        return activity;
    }

    /**
     * Shows the splash as the app does and runs the screen that it starts, which must be the given one.
     */
    static Activity open(Activity from, boolean island, Class<? extends Activity> screen) {
        OPPOAdHeloer.showSplashAd(from, island, "start");
        // The intent is only recorded, not run. If no screen was started, the next line throws.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return splash;
    }

    /**
     * Runs every task due now on the main looper, without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The ads asked of the SDK stand-in so far, as "type placement-id".
     */
    static List<String> fetched() {
        // Holds every fetch in the order it was asked. An empty id leaves "type " with a trailing
        // space.
        return ShadowLog.getLogsForTag("StandInAd").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * A CompletionHandler as an app hands it in, keeping what it is given; complete() adds "done".
     */
    static class Results extends ArrayList<String> implements CompletionHandler<String> {
        public void complete(String value) {
            add(value);
        }

        public void complete() {
            add("done");
        }
    }
}
