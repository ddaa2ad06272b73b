/*
 * Points the ad events at a MockWebServer through the oppo_ad.stats_url system property and reads
 * each posted body back as JSON. The property is set and init is called before every test, and the
 * property is cleared afterwards so other test classes do not post here. Tests check the splash's
 * load and show events, an error event that carries the failure's code and message, silence when
 * analytics are off, the SDK's start and exit log, and the fallback for unknown enum ids.
 */
package com.calsanex.oppo_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calsanex.oppo_ad.analytics.YAdAction;
import com.calsanex.oppo_ad.analytics.YAdType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends CallingApp {
    /**
     * JUnit creates a new instance for each test, so every test gets its own server and request
     * queue.
     */
    MockWebServer stats = new MockWebServer();

    @Before
    public void pointStatsHere() throws Exception {
        stats.start();
        System.setProperty("oppo_ad.stats_url", stats.url("/stats").toString());
        // "APP" is the id that MobAdManager logs at init and exit, and "u1" is the userid the
        // events carry.
        OPPOAdHeloer.init(app, "APP", "u1");
    }

    @After
    public void stopStats() throws Exception {
        System.clearProperty("oppo_ad.stats_url");
        stats.shutdown();
    }

    /**
     * Takes the next recorded request in arrival order, waiting up to the given seconds. Returns
     * null on timeout, so an absent event shows up as null rather than an exception.
     */
    JSONObject posted(int seconds) throws InterruptedException {
        RecordedRequest request = stats.takeRequest(seconds, TimeUnit.SECONDS);
        return request == null ? null : JSON.parseObject(request.getBody().readUtf8());
    }

    @Test
    public void adEventReachesTheStatsServerAsJson() throws Exception {
        OPPOAdHeloer.initExtraArgs("{\"app_id\":\"A1\",\"version\":\"1.0.8\",\"enabledAnalytics\":true}");
        OPPOAdHeloer.initConfig("S", "SL", "RV", "RVL", "IN", "NR", "BN", "U1");
        OPPOAdHeloer.showSplashAd(app, false, "start");
        Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        JSONObject first = posted(5);
        JSONObject second = posted(5);
        // The two events may arrive in either order, so their ad_event values are compared as a
        // set. Removing the key also lets the rest of the first body be compared whole.
        assertEquals(new HashSet<>(Arrays.asList("load", "show")),
                new HashSet<>(Arrays.asList(first.remove("ad_event"), second.remove("ad_event"))));
        // userid comes from init's "u1", not from initConfig's "U1", and a non-error event carries
        // an empty ad_err_msg.
        assertEquals(JSON.parseObject("{\"app_id\":\"A1\",\"version\":\"1.0.8\",\"log_type\":2,\"userid\":\"u1\","
                + "\"scene\":\"start\",\"ad_type\":\"splash\",\"ad_err_msg\":\"\"}"), first);
    }

    /**
     * An interstitial with an empty id, whose failed load is an error event.
     */
    void showFailingInterstitial(boolean enabledAnalytics) {
        OPPOAdHeloer.initExtraArgs("{\"app_id\":\"A1\",\"version\":\"1.0.8\",\"enabledAnalytics\":" + enabledAnalytics + "}");
        // The empty interstitial id is what makes the SDK's load fail.
        OPPOAdHeloer.initConfig("S", "SL", "RV", "RVL", "", "NR", "BN", "U1");
        OPPOAdHeloer.showInterstitialAd(app, "s");
        idle();
    }

    @Test
    public void failedLoadPostsAnErrorWithCodeAndMessage() throws Exception {
        showFailingInterstitial(true);
        JSONObject event = posted(5);
        assertEquals("error", event.get("ad_event"));
        // endsWith allows any text before the SDK's failure message, which must be followed by "
        // code:" and the failure code.
        assertTrue(event.getString("ad_err_msg").endsWith("no ad for an empty placement id code:1001"));
    }

    @Test
    public void nothingIsPostedWhenAnalyticsAreDisabled() throws Exception {
        showFailingInterstitial(false);
        // One second suffices here, since any request at all would fail the test.
        assertNull(posted(1));
    }

    @Test
    public void initAndDestoryStartAndExitTheSdk() {
        OPPOAdHeloer.destory(app);
        // The log holds exactly the init from the @Before and this exit, in that order; exit
        // reuses the app id stored at init.
        assertEquals(Arrays.asList("init APP", "exit APP"),
                ShadowLog.getLogsForTag("MobAdManager").stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void unknownEventIdsAreUndefined() {
        // valueOf maps known ids to constants and any other id to Undefined rather than throwing.
        assertEquals(YAdAction.Reward, YAdAction.valueOf(6));
        assertEquals(YAdAction.Undefined, YAdAction.valueOf(99));
        assertEquals(YAdType.Notification, YAdType.valueOf(6));
        assertEquals(YAdType.Undefined, YAdType.valueOf(99));
    }
}
