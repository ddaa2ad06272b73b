/*
 * Runs the portrait and landscape splash screens. Each must show its ad, consume Back while the ad
 * shows, and close once the ad is dismissed, and a failure in either form must close its screen.
 * The failure case reaches into the screen by reflection to call the listener it handed to the
 * SDK, which plays the SDK's failure. An empty splash id starts no screen.
 */
package com.calsanex.oppo_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends CallingApp {

    /**
     * Back is consumed while the ad shows; its dismissal closes the screen.
     */
    static void assertClosesAfterTheAd(Activity splash) {
        // true means the screen consumed Back, so it must not be finishing yet.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        // Three seconds of looper time is enough for the ad's dismissal to arrive and close the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensShowsTheAdAndClosesWhenDismissed() {
        OPPOAdHeloer.initConfig("SPLASH", "", "", "", "", "", "", "");
        Activity splash = open(app, false, SplashActivity.class);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The ad's view is the content's last child, and its text names the ad type and the splash
        // id.
        TextView ad = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("SplashAd SPLASH", ad.getText().toString());
        assertClosesAfterTheAd(splash);
    }

    @Test
    public void landscapeSplashOpensShowsTheAdAndCloses() {
        OPPOAdHeloer.initConfig("", "LAND", "", "", "", "", "", "");
        Activity splash = open(app, true, LandSplashActivity.class);
        // Only the landscape id is fetched, never the portrait one.
        assertEquals(Arrays.asList("LandSplashAd LAND"), fetched());
        assertClosesAfterTheAd(splash);
    }

    /**
     * The listener that the screen handed to the SDK stand-in, to play the SDK's part.
     */
    static ISplashAdListener sdkListener(Activity splash, String adField) throws Exception {
        // adField names the screen's ad field. LandSplashAd extends SplashAd, so the listener
        // field declared on SplashAd reads both forms.
        Field ad = splash.getClass().getDeclaredField(adField);
        Field listener = SplashAd.class.getDeclaredField("listener");
        ad.setAccessible(true);
        listener.setAccessible(true);
        return (ISplashAdListener) listener.get(ad.get(splash));
    }

    @Test
    public void aFailureInEitherFormAloneClosesTheSplash() throws Exception {
        OPPOAdHeloer.initConfig("SPLASH", "LAND", "", "", "", "", "", "");
        // create() alone builds the screen and its ad without an intent and without starting it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        sdkListener(splash, "mSplashAd").onAdFailed("no fill");
        assertTrue(splash.isFinishing());
        Activity land = Robolectric.buildActivity(LandSplashActivity.class).create().get();
        // The landscape form is failed through the listener's (int, String) overload and the
        // portrait form through the String one, so both overloads must finish the screen.
        sdkListener(land, "mLandSplashAd").onAdFailed(1001, "no fill");
        assertTrue(land.isFinishing());
    }

    @Test
    public void emptySplashIdStartsNothing() {
        OPPOAdHeloer.initConfig("", "LAND", "", "", "", "", "", "");
        OPPOAdHeloer.showSplashAd(app, false, "start");
        // No activity is started when the splash id is empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
