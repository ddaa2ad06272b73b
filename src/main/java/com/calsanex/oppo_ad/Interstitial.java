/*
 * Wraps one SDK interstitial ad with state flags. load requests an ad without showing it, and
 * showAd later shows it if it is ready. showInterstitialAd requests a new ad and shows it as soon
 * as it is ready. The listener sets mIsAdReady when the ad is ready and mIsAdComplate on close or
 * coded failure, and it records events under scneName. Each loadAd replaces mATInterstitial, and
 * the listener reads that field, so its calls go to whichever ad the field holds at that moment.
 */
package com.calsanex.oppo_ad;

import android.app.Activity;
import android.util.Log;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.calsanex.oppo_ad.analytics.Analytics;
import com.calsanex.oppo_ad.analytics.YAdAction;
import com.calsanex.oppo_ad.analytics.YAdType;
import com.calsanex.oppo_ad.util.BehaviorAnalysis;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Interstitial {
    private static final String TAG = "ATAD";
    InterstitialAd mATInterstitial;

    WeakReference<Activity> mWeakReference;

    boolean mIsLandscape = false;
    /**
     * Set on close or coded failure. Nothing shown resets it or mIsAdReady, so both stay true for
     * this instance once set.
     */
    boolean mIsAdComplate = false;
    boolean mIsNeedShow = false;
    boolean mIsAdReady = false;

    /**
     * Defaults to "preload" until a show call sets a scene; Load events from load() are recorded
     * under the current value.
     */
    private String scneName = "preload";

    public Interstitial(Activity activity) {
        mWeakReference = new WeakReference<Activity>(activity);
    }

    public void setScreenOrientation(boolean isLandscape) {
        mIsLandscape = isLandscape;
    }

    public boolean complate() {
        return mIsAdComplate;
    }

    public boolean isSameOrientation(Activity activity) {
        // True when the stored and current orientations are both landscape or both not landscape.
        if (mIsLandscape == OPPOAdHeloer.isScreenLandscape(activity)) {
            return true;
        }
        return false;
    }

    public boolean isAdReady() {
        return (mATInterstitial != null && mIsAdReady);
    }

    public void load(Activity activity, String placementId) {
        Log.d(TAG, "InterstitialAd load: " + placementId);
        // Clearing mIsNeedShow means onAdReady only marks the ad ready and does not show it.
        mIsNeedShow = false;
        loadAd(activity, placementId);
    }

    void loadAd(Activity activity, String placementId) {
        mATInterstitial = new InterstitialAd(activity, placementId);
        mATInterstitial.setAdListener(new IInterstitialAdListener() {

            @Override
            public void onAdReady() {
                Analytics.addAdEvent(YAdAction.Load, YAdType.Interstitial, scneName);
                Log.d("OPPOAD", "插屏 onAdReady: " + mATInterstitial);
                mIsAdReady = true;
                if (mIsNeedShow) {
                    mATInterstitial.showAd();
                }
            }

            @Override
            public void onAdClose() {
                mIsAdComplate = true;
                Log.d("OPPOAD", "插屏 onAdClose: ");
                mATInterstitial.destroyAd();
                BehaviorAnalysis.onAdShowEnd("插屏", "oppo", "", "关闭", null);
                Analytics.addAdEvent(YAdAction.Close, YAdType.Interstitial, scneName);
            }

            @Override
            public void onAdShow() {

                Log.d("OPPOAD", "插屏 onAdShow: ");
                BehaviorAnalysis.onAdShow("插屏", "oppo", "", null);
                Analytics.addAdEvent(YAdAction.Show, YAdType.Interstitial, scneName);
            }

            @Override
            public void onAdFailed(String s) {
                Log.e("OPPOAD", "插屏 onAdFailed: " + s);
            }

            @Override
            public void onAdFailed(int code, String errcontext) {
                // Marks the ad complete, shows the error as a toast, reports it and releases the
                // ad.
                mIsAdComplate = true;
                String errmsg = "插屏 onAdFailed: " + errcontext + " code:" + code;
                Log.e("OPPOAD", errmsg);
                OPPOAdHeloer.showToast(errmsg);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("errcode", code);
                map.put("errmsg", errcontext);
                BehaviorAnalysis.onAdShowEnd("插屏", "oppo", "", "错误", map);

                mATInterstitial.destroyAd();
                Analytics.addAdEvent(YAdAction.Error, YAdType.Interstitial, scneName, errmsg);
            }

            @Override
            public void onAdClick() {
                BehaviorAnalysis.onAdButtonClick("插屏", "oppo", "", null);
                Analytics.addAdEvent(YAdAction.Clicked, YAdType.Interstitial, scneName);
            }
        });
        mATInterstitial.loadAd();
    }

    /**
     * scneName and mIsNeedShow are set before loadAd, so onAdReady shows the ad as soon as it
     * arrives and its events use this scene.
     */
    public void showInterstitialAd(Activity activity, String placementId,String scenename) {
        this.scneName = scenename;
        mIsNeedShow = true;
        loadAd(activity, placementId);
    }
    /**
     * Shows only an ad that is already ready while the activity is alive; otherwise it does
     * nothing and starts no load. The activity is used only for that check.
     */
    public void showAd(Activity activity,String scenename) {
        this.scneName = scenename;
        if (isAdReady() && activity != null && !activity.isFinishing()) {
            mATInterstitial.showAd();
        }
    }
}
