/*
 * Keeps a pool of preloaded reward-video and interstitial ads and serves show requests from it.
 * load() adds one landscape-tagged and one portrait-tagged instance of each kind. Each show method
 * first prunes completed entries, then shows the first ready entry that matches the current
 * orientation. On a miss it resets that kind's reload counter and loads and shows a fresh ad
 * directly. Per-kind counters cap the WithDir reloads: they pass while the count is below
 * MaxReloadCount, and a cache miss or an on...Show call sets the count back to 0.
 */
package com.calsanex.oppo_ad;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wendu.dsbridge.CompletionHandler;

public class PreLoadAdHelper {
    String TAG = "OPPOAD";

    List<RewardVideo> videoAds = new ArrayList<>();
    List<Interstitial> inAds = new ArrayList<>();

    int videoReloadCount = 0;
    int interstitialReloadCount = 0;
    /**
     * With a cap of 3, counts 0, 1 and 2 allow a WithDir reload. After three update calls with no
     * reset, the count is 3 and every later WithDir call returns without loading.
     */
    int MaxReloadCount = 3;

    static PreLoadAdHelper instance = null;

    /**
     * Lazily creates the single instance. The method is synchronized, so callers racing on the
     * first access still share one object.
     */
    public static synchronized PreLoadAdHelper getInstance() {
        if (instance == null) {
            instance = new PreLoadAdHelper();
        }
        return instance;
    }

    public void onInterstitialAdShow() {
        interstitialReloadCount = 0;
    }

    public void onVideoAdShow() {
        videoReloadCount = 0;
    }

    public void updateReLoadVideoCount() {
        videoReloadCount += 1;
    }

    public void updateInterstitialAdCount() {
        interstitialReloadCount += 1;
    }

    boolean checkAllowReloadInterstitialAd() {
        return interstitialReloadCount < MaxReloadCount;
    }

    boolean checkAllowReloadVideoAd() {
        return videoReloadCount < MaxReloadCount;
    }

    public void load(Activity activity) {
        Log.w(TAG, "PRELOAD 预加载 !!!");
        loadRewardVideoAds(activity);
        loadInterstitialAdAds(activity);
    }

    /**
     * Both instances have mIsNeedShow false, so a successful load only fires analytics; each waits
     * in videoAds until a show call picks it. The orientation tag only affects the
     * isSameOrientation lookup.
     */
    void loadRewardVideoAds(Activity activity) {
        RewardVideo newlan = new RewardVideo(activity);
        RewardVideo newport = new RewardVideo(activity);

        newlan.loadVideoAd(activity, OPPOAdHeloer.adConfig.rewardvideo_land);
        newport.loadVideoAd(activity, OPPOAdHeloer.adConfig.rewardvideo);

        newlan.setScreenOrientation(true);
        newport.setScreenOrientation(false);

        videoAds.add(newlan);
        videoAds.add(newport);
    }

    /**
     * Adds nothing when the activity is null or finishing, or when the video reload cap is
     * reached. Otherwise it appends one instance for the requested orientation.
     */
    public void loadRewardVideoAdWithDir(Activity activity, boolean isLandscape) {

        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (!checkAllowReloadVideoAd()) {
            return;
        }
        if (isLandscape) {
            RewardVideo newone = new RewardVideo(activity);
            newone.loadVideoAd(activity, OPPOAdHeloer.adConfig.rewardvideo_land);
            newone.setScreenOrientation(true);
            videoAds.add(newone);

        } else {
            RewardVideo newone = new RewardVideo(activity);
            newone.loadVideoAd(activity, OPPOAdHeloer.adConfig.rewardvideo);
            newone.setScreenOrientation(false);
            videoAds.add(newone);
        }
    }

    /**
     * Both instances use the same interstitial placement and differ only in their orientation tag.
     */
    public void loadInterstitialAdAds(Activity activity) {
        Interstitial newlan = new Interstitial(activity);
        Interstitial newport = new Interstitial(activity);

        newlan.load(activity, OPPOAdHeloer.adConfig.interstitial);
        newport.load(activity, OPPOAdHeloer.adConfig.interstitial);
        newlan.setScreenOrientation(true);
        newport.setScreenOrientation(false);
        inAds.add(newlan);
        inAds.add(newport);
    }

    /**
     * The two branches are identical except for the orientation flag passed on.
     */
    public void loadInterstitialAdAdsWithDir(Activity activity, boolean isLandscape) {

        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        if (!checkAllowReloadInterstitialAd()) {
            return;
        }

        if (isLandscape) {
            Interstitial newone = new Interstitial(activity);
            newone.load(activity, OPPOAdHeloer.adConfig.interstitial);
            newone.setScreenOrientation(isLandscape);
            inAds.add(newone);
        } else {
            Interstitial newone = new Interstitial(activity);
            newone.load(activity, OPPOAdHeloer.adConfig.interstitial);
            newone.setScreenOrientation(isLandscape);
            inAds.add(newone);
        }
    }

    /**
     * Calling List.remove during iteration would break the live iterator, so each removal restarts
     * with a fresh one. For example, [done, live, done] first becomes [live, done], a rescan
     * removes the last entry, and the final scan of [live] ends.
     */
    synchronized void clearComplateAds() {
        Iterator<RewardVideo> it = videoAds.iterator();

        while (it.hasNext()) {

            RewardVideo tp = it.next();
            if (tp.complate()) {
                videoAds.remove(tp);
                it = videoAds.iterator();
            }
        }

        Iterator<Interstitial> init = inAds.iterator();

        while (init.hasNext()) {

            Interstitial tp = init.next();
            if (tp.complate()) {
                inAds.remove(tp);
                init = inAds.iterator();
            }
        }
        Log.w(TAG, "PRELOAD 插屏缓存数量: " + inAds.size());
        Log.w(TAG, "PRELOAD 视频缓存数量: " + videoAds.size());

    }

    /**
     * After pruning, the first ready entry matching the current orientation gets this activity,
     * handler and scene through showAd, and the method returns. The cache hit isn't removed here;
     * it leaves the pool on a later prune once it is complete.
     */
    public void showRewardVideoAd(Activity activity, String adid, CompletionHandler<String> handler, String sceneName) {

        clearComplateAds();

        for (Iterator<RewardVideo> it = videoAds.iterator(); it.hasNext(); ) {
            RewardVideo video = it.next();

            if (!video.complate())

                if (video.isAdReady() && video.isSameOrientation(activity)) {
                    Log.w(TAG, "PRELOAD showVideo: 命中缓存");
                    video.showAd(activity, handler, sceneName);
                    return;
                }
        }

        // A cache miss resets the counter so WithDir reloads are allowed again. It then loads a
        // new ad with mIsNeedShow set, which opens the dialog once the load succeeds. The pool
        // itself isn't refilled here.
        videoReloadCount = 0;
        new RewardVideo(activity, sceneName).showVideoAd(activity, adid, handler);
    }

    /**
     * Same lookup-then-fallback flow as showRewardVideoAd, applied to the interstitial pool.
     */
    public void showInterstitial(String adid, Activity activity, String sceneName) {

        clearComplateAds();

        for (Iterator<Interstitial> it = inAds.iterator(); it.hasNext(); ) {
            Interstitial interstitial = it.next();

            if (!interstitial.complate())

                if (interstitial.isAdReady() && interstitial.isSameOrientation(activity)) {
                    Log.w(TAG, "PRELOAD showInterstitial: 命中缓存");
                    interstitial.showAd(activity, sceneName);
                    return;
                }
        }
        interstitialReloadCount = 0;
        new Interstitial(activity).showInterstitialAd(activity, adid, sceneName);

    }
}
