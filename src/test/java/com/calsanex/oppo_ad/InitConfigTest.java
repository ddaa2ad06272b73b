/*
 * Checks that each ad kind asks the SDK for the id passed in its own initConfig slot, reading the
 * order of requests from the fetch log.
 */
package com.calsanex.oppo_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InitConfigTest extends CallingApp {

    @Test
    public void eachAdAsksForTheIdGivenUnderItsOwnName() {
        // With the splash id empty, showSplashAd starts no activity and fetches nothing.
        OPPOAdHeloer.initConfig("", "SL", "RV", "RVL", "IN", "NR", "BN", "U1");
        OPPOAdHeloer.showSplashAd(app, false, "s");
        assertNull(shadowOf(app).getNextStartedActivity());
        OPPOAdHeloer.showBanner(app, banner, v -> { }, 1, "s");
        OPPOAdHeloer.showInterstitialAd(app, "s");
        OPPOAdHeloer.showNativeNotificationAd(app, "s");
        OPPOAdHeloer.showRewardVideoAd(app, new Results(), "s");

        // A new activity under the landscape qualifier makes the reward video and splash pick
        // their landscape ids.
        RuntimeEnvironment.setQualifiers("+land");
        Activity land = start();
        OPPOAdHeloer.showRewardVideoAd(land, new Results(), "s");
        open(land, true, LandSplashActivity.class);

        // Entries follow call order; the first splash call is absent because its id was empty.
        assertEquals(Arrays.asList("BannerAd BN", "InterstitialAd IN", "NativeAdvanceAd NR", "RewardVideoAd RV",
                "RewardVideoAd RVL", "LandSplashAd SL"), fetched());
    }
}
