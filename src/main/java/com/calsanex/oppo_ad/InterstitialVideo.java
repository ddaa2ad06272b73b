/*
 * Requests one interstitial video ad and shows it as soon as it is ready; its callbacks only log,
 * show a toast and report to BehaviorAnalysis. Each call creates a new ad from
 * OPPOAdHeloer.adConfig.interstitial and stores it in the static mAd, replacing the previous
 * reference.
 */
package com.calsanex.oppo_ad;

import android.app.Activity;
import android.util.Log;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.calsanex.oppo_ad.util.BehaviorAnalysis;

import java.util.HashMap;

public class InterstitialVideo {
    public static InterstitialVideoAd mAd = null;
    public static void showInterstitialAd(Activity activity) {

        Log.d("OPPOAD", " InterstitialVideoAd showInterstitialAd: "+ activity);

       // Each call replaces mAd; each listener shows its own ad, held in ad.
       final InterstitialVideoAd[] ad = new InterstitialVideoAd[1];
       mAd = ad[0] = new InterstitialVideoAd(activity
                , OPPOAdHeloer.adConfig.interstitial
                , new IInterstitialVideoAdListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("OPPOAD", " InterstitialVideoAd onAdShow: ");
                        BehaviorAnalysis.onAdShow("视频插屏", "oppo", "", null);
                    }

                    @Override
                    public void onAdFailed(String errmsg) {
                        Log.e("OPPOAD", " InterstitialVideoAd onAdFailed: " + errmsg);

                    }

                    @Override
                    public void onAdFailed(int code, String errmsg) {
                        String errstr = "InterstitialVideoAd onAdFailed: " + errmsg + " code:" + code;
                        Log.e("OPPOAD", errstr);
                        OPPOAdHeloer.showToast(errstr);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("errcode", code);
                        map.put("errmsg", errmsg);
                        BehaviorAnalysis.onAdShowEnd("视频插屏", "oppo", "", "错误", map);
                    }

                    @Override
                    public void onAdClick() {
                        BehaviorAnalysis.onAdButtonClick("视频插屏", "oppo", "", null);
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        Log.d("OPPOAD", " InterstitialVideoAd onVideoPlayComplete: ");

                    }

                    // Reaches the ad through the holder, filled once the constructor returns.
                    @Override
                    public void onAdReady() {
                        Log.d("OPPOAD", " InterstitialVideoAd onAdReady: ");
                        ad[0].showAd();
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("OPPOAD", " InterstitialVideoAd onAdClose: ");
                        BehaviorAnalysis.onAdShowEnd("视频插屏", "oppo", "", "关闭", null);
                    }
                });

        // Right after the assignment mAd is the same object as ad[0], and the load starts only
        // after the holder is filled.
        mAd.loadAd();


    }

}
