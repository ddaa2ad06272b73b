/*
 * Shows one banner ad from the mobile ad SDK inside a caller-supplied LinearLayout. The
 * constructor posts all SDK and view work to the UI thread: it creates the BannerAd, attaches the
 * listener, sizes and adds the ad view, then starts the load. Listener callbacks record events in
 * Analytics and BehaviorAnalysis. Ready and string-failure outcomes go back to the BannerLaodCall
 * on the UI thread, carrying this Banner so BannerAdBuider can keep it or destroy it. A click
 * clears every banner through BannerAdBuider and schedules a fresh load, and destroy removes the
 * view and releases the ad.
 */
package com.calsanex.oppo_ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.calsanex.oppo_ad.analytics.Analytics;
import com.calsanex.oppo_ad.analytics.YAdAction;
import com.calsanex.oppo_ad.analytics.YAdType;
import com.calsanex.oppo_ad.util.BehaviorAnalysis;

import java.util.HashMap;

public class Banner {
    private Activity mContext;
    /**
     * Set to this in the constructor so the anonymous Runnable in notifiLoadResult can hand the
     * Banner itself to the callback.
     */
    private Banner _instance;


    private View mBannerView;
    private BannerAd mBannerAd;
    private BannerLaodCall bannerLaodCall;

    private LinearLayout mlinearLayout;

    String sceneName;

    public Banner(final Activity context, LinearLayout linearLayout, final int gravity, BannerLaodCall call, String scenename) {
        sceneName = scenename;
        mContext = context;
        bannerLaodCall = call;
        mlinearLayout = linearLayout;
        _instance = this;

        // mBannerAd and mBannerView stay null until this Runnable runs on the UI thread, so a
        // destroy call made before then does nothing because of its null check.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerAd = new BannerAd(context,
                        OPPOAdHeloer.adConfig.banner);
                mBannerAd.setAdListener(listener);
                mBannerView = mBannerAd.getAdView();
                if (mBannerView != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    context.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    Configuration cfg = context.getResources().getConfiguration();

                    // Ad width is half the screen width minus half of 50dp. For example, with
                    // widthPixels 1080 and density 3, dip2px(50) is 150, so ded = 540 - 75 = 465;
                    // the height is 50dp, or 150px.
                    int ded = dm.widthPixels / 2 - dip2px(50, context) / 2;

                    // In landscape the container's params are cast to RelativeLayout.LayoutParams,
                    // so its parent must be a RelativeLayout. The container is narrowed to 60% of
                    // the screen and the width is recomputed: widthPixels 2400 at density 3 gives
                    // a 1440px container and ded = 720 - 75 = 645.
                    if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                        rl.width = dm.widthPixels * 6 / 10;
                        linearLayout.setLayoutParams(rl);
                        ded = dm.widthPixels * 6 / 10 / 2 - dip2px(50, context) / 2;
                    }

                    // The view is added only when getAdView returned one, but loadAd below runs in
                    // either case.
                    LinearLayout.LayoutParams rLayout = new LinearLayout.LayoutParams(ded, dip2px(50, context));
                    rLayout.gravity = gravity;
                    mBannerView.setLayoutParams(rLayout);
                    linearLayout.addView(mBannerView);
                }
                Log.d("OPPOAD", " Banner loadAd: ");
                mBannerAd.loadAd();
            }
        });
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. For
     * example, 50dp at density 2.75 is 137.5 + 0.5 = 138px.
     */
    private int dip2px(float dp, Activity context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Guarded only by mBannerAd, so it runs only after the constructor's Runnable has run. It
     * records a Close event here in addition to the one onAdClose records.
     */
    public void destroy() {
        if (mBannerAd != null) {
            mlinearLayout.removeView(mBannerView);
            mBannerAd.destroyAd();
            Analytics.addAdEvent(YAdAction.Close,YAdType.Banner,sceneName);
        }
    }

    /**
     * Posts to the UI thread so that the callback, which changes BannerAdBuider's list and views,
     * runs there whatever thread the SDK reports from.
     */
    private void notifiLoadResult(final boolean islaod) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (islaod) {
                    bannerLaodCall.loadOk(_instance);
                } else {
                    bannerLaodCall.loadErr(_instance);
                }
            }
        });
    }


    /**
     * Field initializers run before the constructor body, so listener is already set when the
     * posted Runnable passes it to setAdListener.
     */
    private IBannerAdListener listener = new IBannerAdListener() {
        @Override
        public void onAdReady() {
            Log.d("OPPOAD", " Banner onAdReady: ");
            notifiLoadResult(true);
            Analytics.addAdEvent(YAdAction.Load,YAdType.Banner,sceneName);
        }

        @Override
        public void onAdClose() {
            Log.d("OPPOAD", " Banner onAdClose: ");
            BehaviorAnalysis.onAdShowEnd("横幅", "oppo", "", "关闭", null);
            Analytics.addAdEvent(YAdAction.Close,YAdType.Banner,sceneName);
        }

        @Override
        public void onAdShow() {
            Log.d("OPPOAD", " Banner onAdShow: ");
            BehaviorAnalysis.onAdShow("横幅", "oppo", "", null);
            Analytics.addAdEvent(YAdAction.Show,YAdType.Banner,sceneName);
        }

        // Only this overload reports failure to the BannerLaodCall; the (int, String) overload
        // below just logs and records the error.
        @Override
        public void onAdFailed(String s) {
            notifiLoadResult(false);
            Log.e("OPPOAD", " Banner onAdFailed: " + s);
        }

        @Override
        public void onAdFailed(int code, String errcontext) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("errcode", code);
            map.put("errmsg", errcontext);

            BehaviorAnalysis.onAdShowEnd("横幅", "oppo", "", "错误", map);
            Log.e("OPPOAD", " Banner onAdFailed: " + errcontext + " code:" + code);
            Analytics.addAdEvent(YAdAction.Error,YAdType.Banner,sceneName,"code:" + code + " msg:" + errcontext);
        }

        @Override
        public void onAdClick() {
            Log.d("OPPOAD", " Banner onAdClick: ");
            BehaviorAnalysis.onAdButtonClick("横幅", "oppo", "", null);
            // A click tears down all banners and schedules a reload after
            // OPPOAdHeloer.BANNER_AD_CLICK_UPDATE milliseconds.
            notifiClearALL();
            Analytics.addAdEvent(YAdAction.Clicked,YAdType.Banner,sceneName);
        }

    };


    private void notifiClearALL() {
        Log.w("OPPOAD", " Banner notifiClearALL " + " 删除后重新刷新: ");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // clearAll must run before autoUpdate, because clearAll calls stopAutoUpdate and
                // would otherwise cancel the timer that autoUpdate has just created.
                BannerAdBuider.clearAll();
                BannerAdBuider.autoUpdate(OPPOAdHeloer.BANNER_AD_CLICK_UPDATE);
            }
        });
    }


}
