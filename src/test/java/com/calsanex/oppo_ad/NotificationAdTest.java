/*
 * Checks that the notification card appears over the content with the ad's title, description and
 * button text, then removes itself after about ten seconds.
 */
package com.calsanex.oppo_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

public class NotificationAdTest extends CallingApp {

    @Test
    public void theCardShowsOverTheContentAndGoesAfterTenSeconds() throws Exception {
        OPPOAdHeloer.initConfig("S", "SL", "RV", "RVL", "IN", "NR", "BN", "U1");
        OPPOAdHeloer.showNativeNotificationAd(app, "s");
        idle();
        View card = app.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The title names the ad type and the configured native id, so it also confirms which id
        // was fetched.
        assertEquals("NativeAdvanceAd NR", ((TextView) card.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("A native ad of the stand-in SDK", ((TextView) card.findViewById(R.id.desc_tv)).getText().toString());
        assertEquals("查看", ((TextView) card.findViewById(R.id.click_bn)).getText().toString());

        // Each step sleeps 100 ms and advances the looper by 100 ms, so real and looper time move
        // together, for up to fifteen seconds until the card is gone.
        for (int waited = 0; app.findViewById(R.id.native_ad_container) != null && waited < 15000; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(app.findViewById(R.id.native_ad_container));
    }
}
