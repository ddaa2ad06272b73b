/*
 * Builds one activity whose content is a RelativeLayout holding a full-width banner LinearLayout,
 * then drives the ad helper in the order an app would. It initialises, preloads, and then shows
 * the splash, banner, both interstitials, the reward video, the notification card and a keyed
 * native ad, and finally exits the SDK. Robolectric runs posted and delayed work only when the
 * main looper is idled, so each step idles before its result is read. The activity and banner
 * layout are shared by every step, and the helper's static configuration is set once, before any
 * ad is asked for.
 */
package com.calsanex.oppo_ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calsanex.oppo_ad.InterstitialVideo;
import com.calsanex.oppo_ad.OPPOAdHeloer;
import com.calsanex.oppo_ad.R;
import com.calsanex.oppo_ad.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import wendu.dsbridge.CompletionHandler;

/**
 * Plays the calling app under Robolectric: calls each of the module's public methods in turn and
 * prints, beside the module's own log, a line of what each call produced. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    /**
     * The prefix sets these lines apart from the Log output that ShadowLog streams to the same
     * stdout.
     */
    static void say(String line) {
        System.out.println(">>> " + line);
    }

    /**
     * Moves Robolectric's main-looper clock forward by the given seconds and runs every task due
     * in that span. For example, idle(3) after the splash lets its delayed close run before
     * isFinishing is read.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Prints each callback with the name of the call it was handed to, so the no-argument and
     * string forms can be told apart in the output.
     */
    static class Printer implements CompletionHandler<String> {
        final String name;

        Printer(String name) {
            this.name = name;
        }

        public void complete(String value) {
            say(name + " handler: " + value);
        }

        public void complete() {
            say(name + " handler: complete()");
        }
    }

    /**
     * Reads the latest dialog Robolectric recorded and dismisses it if it is showing, so the next
     * dialog-based ad does not appear over it. Returns false when no dialog exists yet or the
     * latest one is already closed.
     */
    static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean showing = dialog != null && dialog.isShowing();
        if (showing) {
            dialog.dismiss();
        }
        return showing;
    }

    @Test
    public void run() {
        // Sends android.util.Log output to stdout so the module's log interleaves with the say
        // lines.
        ShadowLog.stream = System.out;
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout content = new RelativeLayout(app);
        LinearLayout banner = new LinearLayout(app);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the banner spans the width and grows to
        // its content.
        content.addView(banner, new RelativeLayout.LayoutParams(-1, -2));
        app.setContentView(content);

        OPPOAdHeloer.init(app, "example-app", "user-1");
        OPPOAdHeloer.initConfig("splash-id", "splash-land-id", "reward-id", "reward-land-id", "interstitial-id",
                "native-id", "banner-id", "user-1");
        // With enabledAnalytics false, no ad events are posted, which AnalyticsTest checks against
        // a mock server.
        OPPOAdHeloer.initExtraArgs("{\"app_id\":\"example-app\",\"version\":\"1.0.8\",\"enabledAnalytics\":false}");
        say("init, initConfig, initExtraArgs: done");

        // As PreloadTest shows, this fetches the landscape and portrait reward videos and two
        // interstitials. The later shows then use these cached ads.
        OPPOAdHeloer.preLoadAds(app);
        idle(1);
        say("preLoadAds: two reward videos and two interstitials loaded");

        OPPOAdHeloer.showSplashAd(app, false, "start");
        // showSplashAd only starts another activity. Robolectric records the intent without
        // running that activity, so the next line builds it by hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        say("showSplashAd: started " + started.getComponent().getClassName());
        // Builds the screen from the recorded intent so that whatever the intent carries reaches
        // it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        idle(3);
        say("splash screen closed itself: " + splash.isFinishing());

        // Position 1 puts the ad and close button at the top of the layout and 2 at the bottom, as
        // BannerTest checks.
        OPPOAdHeloer.showBanner(app, banner, v -> say("banner closed"), 1, "home");
        idle(1);
        say("showBanner: " + banner.getChildCount() + " views in the banner layout (ad and close button)");

        OPPOAdHeloer.showInterstitialAd(app, "level");
        idle(1);
        say("showInterstitialAd: interstitial showing " + dialogShowing());

        InterstitialVideo.showInterstitialAd(app);
        idle(1);
        say("InterstitialVideo.showInterstitialAd: video interstitial showing " + dialogShowing());

        OPPOAdHeloer.showRewardVideoAd(app, new Printer("showRewardVideoAd"), "reward");
        say("showRewardVideoAd: dialog asks " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()
                + "; pressing 播放");
        // Pressing the positive button plays the video; RewardVideoTest expects the handler to
        // receive "1" after it, and "0" after the negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);

        OPPOAdHeloer.showNativeNotificationAd(app, "home");
        idle(1);
        // The card is still attached here because one idle second is short of the ten seconds
        // after which NotificationAdTest expects it removed.
        say("showNativeNotificationAd: card shown " + (app.findViewById(R.id.native_ad_container) != null));

        // "little" is the key that the later native calls use. 100 and 50 become the ad's top and
        // left margins, following LittleNativeAdTest's margin check.
        OPPOAdHeloer.createNaviteAd(app, "little", 100, 50);
        // The handlers are registered under the key before loadNaviteAd, as the tests do, so that
        // the load's callback finds them.
        OPPOAdHeloer.setNaviteAdOnLoad("little", new Printer("loadNaviteAd onLoad"));
        OPPOAdHeloer.setNaviteAdOnDestory("little", new Printer("destoryNativeAd onDestory"));
        OPPOAdHeloer.loadNaviteAd(app, "little", "home");
        idle(1);
        // The layer holding the ad stays invisible after loading until this call.
        OPPOAdHeloer.nativeAdShow("little");
        say("nativeAdShow: native ad layer visible");
        // Removes the ad and calls the onDestory handler with no argument, so its Printer prints
        // complete().
        OPPOAdHeloer.destoryNativeAd("little");

        OPPOAdHeloer.destory(app);
        say("destory: SDK exited");
    }
}
