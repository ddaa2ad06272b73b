/*
 * Checks the reward video's tip dialog: play gives "1", cancel gives "0", and a failed load gives
 * "-1" without a dialog.
 */
package com.calsanex.oppo_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RewardVideoTest extends CallingApp {
    Results results = new Results();

    /**
     * Returns the latest alert dialog, which is null when the load failed before any dialog was
     * made.
     */
    AlertDialog show(String rewardId) {
        OPPOAdHeloer.initConfig("S", "SL", rewardId, "RVL", "IN", "NR", "BN", "U1");
        OPPOAdHeloer.showRewardVideoAd(app, results, "s");
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void playAfterTheRewardTipGivesOne() {
        AlertDialog dialog = show("RV");
        // The tip message shown before the video plays.
        assertEquals("视频播放完成可以获取奖励", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("1"), results);
    }

    @Test
    public void cancelGivesZero() {
        show("RV").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("0"), results);
    }

    @Test
    public void aFailedLoadGivesMinusOneWithoutADialog() {
        // The empty reward id fails the load, so there is no dialog and the handler receives "-1".
        assertNull(show(""));
        assertEquals(Arrays.asList("-1"), results);
    }
}
