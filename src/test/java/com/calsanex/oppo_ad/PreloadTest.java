/*
 * Preloads before every test and checks that later shows use the cached reward video and
 * interstitial once, without a new fetch, and that the next show after that fetches again.
 */
package com.calsanex.oppo_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PreloadTest extends CallingApp {

    @Before
    public void preload() {
        OPPOAdHeloer.initConfig("S", "SL", "RV", "RVL", "IN", "NR", "BN", "U1");
        OPPOAdHeloer.preLoadAds(app);
        idle();
        // Order matters: the landscape reward video first, then the portrait one, then two
        // interstitials, both on the same id.
        assertEquals(Arrays.asList("RewardVideoAd RVL", "RewardVideoAd RV", "InterstitialAd IN", "InterstitialAd IN"),
                fetched());
    }

    @Test
    public void rewardVideoPlaysTheCachedAdOnceThenLoadsAfresh() {
        Results results = new Results();
        OPPOAdHeloer.showRewardVideoAd(app, results, "s");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Still four entries, so the shown ad came from the cache.
        assertEquals(4, fetched().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("1"), results);

        OPPOAdHeloer.showRewardVideoAd(app, results, "s");
        idle();
        // The second show fetches anew, which appears as the fifth entry, at index 4.
        assertEquals("RewardVideoAd RV", fetched().get(4));
    }

    @Test
    public void aCachedRewardVideoAsksOnTheActivityThatShowsIt() {
        // The preloading activity is finished before the show, so the cached ad must play on the
        // new activity and still deliver "1" without a fetch.
        app.finish();
        Results results = new Results();
        OPPOAdHeloer.showRewardVideoAd(start(), results, "s");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("1"), results);
        assertEquals(4, fetched().size());
    }

    @Test
    public void interstitialShowsTheCachedReadyAdAtOnceAndIsUsedOnceClosed() {
        OPPOAdHeloer.showInterstitialAd(app, "s");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog showed at once from the cache, without a fifth fetch.
        assertEquals(4, fetched().size());

        dialog.dismiss();
        idle();
        OPPOAdHeloer.showInterstitialAd(app, "s");
        // After the cached ad is closed, the next show fetches again.
        assertEquals("InterstitialAd IN", fetched().get(4));
    }
}
