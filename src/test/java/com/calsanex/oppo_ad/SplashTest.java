package com.calsanex.oppo_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends CallingApp {

    @Test
    public void splashOpensShowsTheAdAndClosesWhenDismissed() {
        OPPOAdHeloer.initConfig("SPLASH", "", "", "", "", "", "", "");
        OPPOAdHeloer.showSplashAd(app, false, "start");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        idle();
        ViewGroup content = splash.findViewById(android.R.id.content);
        TextView ad = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("SplashAd SPLASH", ad.getText().toString());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void emptySplashIdStartsNothing() {
        OPPOAdHeloer.initConfig("", "LAND", "", "", "", "", "", "");
        OPPOAdHeloer.showSplashAd(app, false, "start");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
