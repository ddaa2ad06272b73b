/*
 * Checks the banner against the activity's banner layout: where the ad and close button are
 * placed, what a close or ad click does to the layout, and that a failed load removes its view and
 * loads again.
 */
package com.calsanex.oppo_ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;

public class BannerTest extends CallingApp {
    /**
     * Receives "done" each time the close callback runs.
     */
    Results closed = new Results();

    void show(String bannerId, int pos) {
        OPPOAdHeloer.initConfig("S", "SL", "RV", "RVL", "IN", "NR", bannerId, "U1");
        OPPOAdHeloer.showBanner(app, banner, v -> closed.complete(), pos, "s");
        idle();
    }

    @Test
    public void bannerAndCloseButtonShowWhereAskedAndCloseHidesThem() {
        show("BN", 1);
        // Two children: the ad view first, then the close button.
        assertEquals(2, banner.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(Gravity.TOP, ((LinearLayout.LayoutParams) banner.getChildAt(i).getLayoutParams()).gravity);
        }
        ImageView close = (ImageView) banner.getChildAt(1);
        assertEquals(R.drawable.btn_close, shadowOf(close.getDrawable()).getCreatedFromResId());

        close.performClick();
        // A close hides the layout (INVISIBLE) and calls the close callback once.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(Arrays.asList("done"), closed);
    }

    @Test
    public void aClickOnTheAdClearsTheLayout() {
        show("BN", 2);
        assertEquals(Gravity.BOTTOM, ((LinearLayout.LayoutParams) banner.getChildAt(0).getLayoutParams()).gravity);
        banner.getChildAt(0).performClick();
        // A click on the ad empties the layout instead of hiding it.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void aFailedLoadRemovesItsViewAndRetries() throws Exception {
        show("", 1);
        assertEquals(0, banner.getChildCount());
        // The retry runs on real time, so the loop sleeps and idles in 50 ms steps for up to five
        // seconds until a second fetch is logged.
        for (int waited = 0; fetched().size() < 2 && waited < 5000; waited += 50) {
            Thread.sleep(50);
            idle();
        }
        // Both fetches log the empty id, the first load and its retry.
        assertEquals(Arrays.asList("BannerAd ", "BannerAd "), fetched());
        // Finishes the activity once the retry has been seen.
        app.finish();
    }
}
