/*
 * Static entry point that routes each ad kind to its helper: it stores the placement
 * configuration, starts and exits the ad SDK through MobAdManager, and forwards every show call.
 * Reward videos and interstitials go through the PreLoadAdHelper singleton, splash ads start a
 * dedicated activity, and banners are built on the UI thread. Small native ads live in a static
 * list keyed by their string id. initConfig should run before preLoadAds or any show call, because
 * those read adConfig when they run. createNaviteAd must come before the other per-id native
 * calls, which do nothing for an id that isn't registered.
 */
package com.calsanex.oppo_ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.MobAdManager;
import com.calsanex.oppo_ad.analytics.Analytics;

import java.util.ArrayList;
import java.util.Iterator;

import wendu.dsbridge.CompletionHandler;

public class OPPOAdHeloer {
    public static final int NAVITE_AD_WIDTH = 200;
    /**
     * 1000 * 60 * 10 = 600,000 ms, ten minutes.
     */
    public static final int BANNER_AD_CLICK_UPDATE = 1000 * 60 * 10;
    /**
     * 1000 * 60 * 3 = 180,000 ms, three minutes.
     */
    public static final int BANNER_AD_CLOSE_UPDATE = 1000 * 60 * 3;


    public static String adUserid = "";
    /**
     * Written by showSplashAd before it returns early or starts an activity. The Intent it starts
     * carries no extras, so this static is the only place that call leaves the scene name.
     */
    public static String splashShowSceneName = "";

    public static OPPOAdConfig adConfig = new OPPOAdConfig();

    public static void destory(Context context) {
        MobAdManager.getInstance().exit(context);
    }

    public static void init(Context context, String appid, String userId) {
        adUserid = userId;
        MobAdManager.getInstance().init(context, appid);
    }

    public static void preLoadAds(Activity context) {
        PreLoadAdHelper.getInstance().load(context);
    }

    /**
     * Replaces the whole config. The constructor takes its arguments in a different order from
     * this method's parameters, and an empty string fills the sixth slot. Ads that were already
     * preloaded keep the placement ids they were loaded with.
     */
    public static void initConfig(String splash,
                                  String splashlan,
                                  String rewardvideo,
                                  String rewardvideo_land,
                                  String interstitial,
                                  String nativeright,
                                  String banner,
                                  String oppoaduserid
    ) {
        adConfig = new OPPOAdConfig(banner,
                interstitial,
                rewardvideo,
                splash,
                splashlan,
                "",
                nativeright,
                rewardvideo_land);
    }

    public static void initExtraArgs(String extra_args) {
        Analytics.setExtraArgs(extra_args);
    }

    /**
     * The placement is chosen from the orientation at the moment of the call. PreLoadAdHelper may
     * still serve a cached ad that was loaded for the same orientation, and then this id goes
     * unused.
     */
    public static void showRewardVideoAd(Activity activity, CompletionHandler<String> handler, String sceneName) {
        if (isScreenLandscape(activity)) {
            PreLoadAdHelper.getInstance().showRewardVideoAd(activity, adConfig.rewardvideo_land, handler, sceneName);
        } else {
            PreLoadAdHelper.getInstance().showRewardVideoAd(activity, adConfig.rewardvideo, handler, sceneName);
        }
    }

    /**
     * island selects the landscape splash. If the matching placement id is empty, the method
     * returns without starting anything. Any exception thrown by startActivity is logged and
     * swallowed, so callers never see a failure.
     */
    public static void showSplashAd(Activity activity, boolean island, String sceneName) {
        try {
            splashShowSceneName = sceneName;
            if (island) {
                if (TextUtils.isEmpty(adConfig.splashlan)) return;
                activity.startActivity(new Intent(activity, LandSplashActivity.class));
            } else {
                if (TextUtils.isEmpty(adConfig.splash)) return;
                activity.startActivity(new Intent(activity, SplashActivity.class));
            }
        } catch (Exception e) {
            Log.e("OPPOAD", "showSplashAd: ", e);
        }
    }

    public static void showBanner(final Activity activity, LinearLayout viewbanner, View.OnClickListener listener, int gravity, String sceneName) {
        // Banner building is posted to the UI thread, so this method may be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerAdBuider.build(activity, viewbanner, listener, gravity, sceneName);
            }
        });
    }

    public static void showNativeNotificationAd(Activity act, String sceneName) {
        // The instance isn't kept here; whatever it does starts from its constructor.
        new NativeNotificationAd(act, sceneName);
    }

    public static void showInterstitialAd(Activity act, String sceneName) {
        PreLoadAdHelper.getInstance().showInterstitial(adConfig.interstitial, act, sceneName);
    }

    private static String getNativeTopOnPlacementID() {
        return adConfig.nativeright;
    }

    public static void showToast(String message) {
    }

    /**
     * Registry of native ads, matched by getOnlyId(). Nothing prevents duplicate ids: a lookup
     * returns the first match, and removal drops every entry with that id.
     */
    static private ArrayList<LittleNativeAd> mLittleNativeList = new ArrayList<>();

    /**
     * Matches by id rather than by reference, and goes on after the first hit, so all entries
     * sharing the id are removed.
     */
    private static void removeLittleNativeAd(LittleNativeAd ad) {
        Iterator<LittleNativeAd> iterator = mLittleNativeList.iterator();
        while (iterator.hasNext()) {
            LittleNativeAd lnad = iterator.next();
            if (lnad.getOnlyId().equals(ad.getOnlyId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Linear scan that returns the first entry whose id equals onlyid, or null when none does.
     */
    private static LittleNativeAd getLittleNativeAd(String onlyid) {
        Iterator<LittleNativeAd> iterator = mLittleNativeList.iterator();
        while (iterator.hasNext()) {
            LittleNativeAd lnad = iterator.next();
            if (lnad.getOnlyId().equals(onlyid)) {
                return lnad;
            }
        }
        return null;
    }

    /**
     * Registers without checking for an existing id. Calling create twice with "a" leaves two
     * entries, and later calls only reach the first of them.
     */
    public static void createNaviteAd(Activity act, String onlyid, int x, int y) {

        LittleNativeAd lad = new LittleNativeAd(act, onlyid, x, y);
        mLittleNativeList.add(lad);
    }

    public static void loadNaviteAd(Activity act, String onlyid, String sceneName) {
        LittleNativeAd ad = getLittleNativeAd(onlyid);
        if (ad != null) {
            // Loading is posted to the UI thread with the nativeright placement. The update, show
            // and hide calls below instead run on the caller's thread.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.loadAd(OPPOAdHeloer.getNativeTopOnPlacementID(), sceneName);
                }
            });
        }
    }

    public static void updateNaviteAd(String onlyid, int x, int y) {
        LittleNativeAd ad = getLittleNativeAd(onlyid);
        if (ad != null) {
            ad.updateAdStyle(x, y);
        }
    }

    public static void setNaviteAdOnError(String onlyid, CompletionHandler<String> handler) {
        LittleNativeAd ad = getLittleNativeAd(onlyid);
        if (ad != null) {
            ad.setOnErrorCallback(handler);
        }
    }

    public static void setNaviteAdOnDestory(String onlyid, CompletionHandler<String> handler) {
        LittleNativeAd ad = getLittleNativeAd(onlyid);
        if (ad != null) {
            ad.setNaviteAdOnDestory(handler);
        }
    }

    public static void setNaviteAdOnLoad(String onlyid, CompletionHandler<String> handler) {
        LittleNativeAd ad = getLittleNativeAd(onlyid);
        if (ad != null) {
            ad.setOnLoadCallback(handler);
        }
    }

    public static void nativeAdShow(String onlyid) {
        LittleNativeAd ad = getLittleNativeAd(onlyid);
        if (ad != null) {
            ad.show();
        }
    }

    public static void nativeAdHide(String onlyid) {
        LittleNativeAd ad = getLittleNativeAd(onlyid);
        if (ad != null) {
            ad.hide();
        }
    }

    /**
     * Destroys the ad, then unregisters its id, so later calls with that id become no-ops.
     */
    public static void destoryNativeAd(String onlyid) {

        LittleNativeAd ad = getLittleNativeAd(onlyid);
        if (ad != null) {
            ad.destroy();
            removeLittleNativeAd(ad);
        }
    }

    /**
     * Strict comparison: a 1080x1080 display counts as portrait.
     */
    public static boolean isScreenLandscape(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width > height;
    }
}
