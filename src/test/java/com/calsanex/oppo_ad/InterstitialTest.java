/*
 * Checks that both interstitial forms are fetched with the configured id and shown in a dialog
 * once ready, and that an empty id shows nothing.
 */
package com.calsanex.oppo_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InterstitialTest extends CallingApp {

    void config(String interstitialId) {
        OPPOAdHeloer.initConfig("S", "SL", "RV", "RVL", interstitialId, "NR", "BN", "U1");
    }

    @Test
    public void interstitialIsLoadedAndShownWhenReady() {
        config("IN");
        OPPOAdHeloer.showInterstitialAd(app, "s");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("InterstitialAd IN"), fetched());
    }

    @Test
    public void anEmptyIdEndsWithoutShowing() {
        config("");
        OPPOAdHeloer.showInterstitialAd(app, "s");
        idle();
        // A failed load creates no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void videoInterstitialIsLoadedAndShownWhenReady() {
        config("IN");
        // The video form also uses the interstitial id "IN" but fetches a video ad.
        InterstitialVideo.showInterstitialAd(app);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("InterstitialVideoAd IN"), fetched());
    }
}
