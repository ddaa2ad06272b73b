/*
 * Drives keyed native ads: each is created with margins, given load, error and destroy handlers
 * under its key, and loaded into a layer added on top of the activity's content. Later calls that
 * name the key show, hide, move or destroy it. After a destroy, calls with that key change
 * nothing.
 */
package com.calsanex.oppo_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Arrays;

import org.junit.Test;

public class LittleNativeAdTest extends CallingApp {
    /**
     * One handler list per callback kind, shared by every ad a test loads, so counts add up across
     * keys.
     */
    Results loaded = new Results();
    Results errors = new Results();
    Results destroyed = new Results();

    NativeAdvanceContainer load(String onlyid, String nativeId) {
        OPPOAdHeloer.initConfig("S", "SL", "RV", "RVL", "IN", nativeId, "BN", "U1");
        // 30 and 40 become the container's top and left margins, as assertMargins checks.
        OPPOAdHeloer.createNaviteAd(app, onlyid, 30, 40);
        OPPOAdHeloer.setNaviteAdOnLoad(onlyid, loaded);
        OPPOAdHeloer.setNaviteAdOnError(onlyid, errors);
        OPPOAdHeloer.setNaviteAdOnDestory(onlyid, destroyed);
        OPPOAdHeloer.loadNaviteAd(app, onlyid, "s");
        idle();
        ViewGroup content = app.findViewById(android.R.id.content);
        // Relies on the layer being the content's last child and the ad container being the
        // layer's first child.
        return (NativeAdvanceContainer) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    static void assertMargins(int top, int left, View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Arrays.asList(top, left), Arrays.asList(params.topMargin, params.leftMargin));
    }

    @Test
    public void anImageAdWithACloseButtonShowsMovesAndCloses() throws Exception {
        NativeAdvanceContainer ad = load("n1", "NR");
        assertEquals(Arrays.asList("done"), loaded);
        assertMargins(30, 40, ad);
        ImageView image = (ImageView) ad.getChildAt(0);
        ImageView close = (ImageView) ad.getChildAt(1);
        assertEquals(R.drawable.btn_close, shadowOf(close.getDrawable()).getCreatedFromResId());
        for (int waited = 0; image.getDrawable() == null && waited < 5000; waited += 50) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(image.getDrawable());

        View layer = (View) ad.getParent();
        // The layer starts invisible; only nativeAdShow and nativeAdHide change it.
        assertEquals(View.INVISIBLE, layer.getVisibility());
        OPPOAdHeloer.nativeAdShow("n1");
        assertEquals(View.VISIBLE, layer.getVisibility());
        OPPOAdHeloer.nativeAdHide("n1");
        assertEquals(View.INVISIBLE, layer.getVisibility());
        OPPOAdHeloer.updateNaviteAd("n1", 5, 6);
        assertMargins(5, 6, ad);

        // The close button removes the whole layer and calls the destroy handler once; the update
        // and show that follow must leave it unchanged.
        close.performClick();
        assertNull(layer.getParent());
        assertEquals(Arrays.asList("done"), destroyed);
        OPPOAdHeloer.updateNaviteAd("n1", 7, 8);
        OPPOAdHeloer.nativeAdShow("n1");
        assertEquals(View.INVISIBLE, layer.getVisibility());
    }

    @Test
    public void closingOneAdLeavesTheOtherReloadingAfterThirtySeconds() throws Exception {
        // Two loads put two "done" into loaded; the third is expected from r2 loading again after
        // r1 is destroyed, within thirty seconds, so the loop waits up to 35 seconds.
        load("r1", "NR");
        load("r2", "NR");
        OPPOAdHeloer.destoryNativeAd("r1");
        for (int waited = 0; loaded.size() < 3 && waited < 35000; waited += 100) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(Arrays.asList("done", "done", "done"), loaded);
        OPPOAdHeloer.destoryNativeAd("r2");
    }

    @Test
    public void aFailedLoadCallsTheErrorHandler() {
        // An empty native id fails, so the error handler gets one value and the load handler none.
        load("n2", "");
        assertEquals(1, errors.size());
        assertEquals(Arrays.asList(), loaded);
    }
}
