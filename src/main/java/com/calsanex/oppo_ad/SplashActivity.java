/*
 * Shows one full-screen splash ad as soon as the activity is created. onCreate reads the scene
 * name from OPPOAdHeloer, prepares the window and calls fetchSplashAd. fetchSplashAd records a
 * Load event and builds the SplashAd with a listener. The listener passes show, click, close and
 * failure events to Analytics and BehaviorAnalysis and calls finish when the ad ends. onDestroy
 * then releases the ad.
 */
package com.calsanex.oppo_ad;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.calsanex.oppo_ad.analytics.Analytics;
import com.calsanex.oppo_ad.analytics.YAdAction;
import com.calsanex.oppo_ad.analytics.YAdType;
import com.calsanex.oppo_ad.util.BehaviorAnalysis;

import java.util.HashMap;

/**
 * Splash screen that loads one splash ad on create and finishes itself when the ad is dismissed,
 * fails, or cannot be created.
 */
public class SplashActivity extends Activity {
    /**
     * Read once in onCreate before fetchSplashAd runs, so every event from this screen carries the
     * scene name that was current at launch.
     */
    String sceneName ;
    private SplashAd mSplashAd;
    /**
     * Passed to setFetchTimeout as the limit for fetching the splash ad.
     */
    private static final int FETCH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sceneName = OPPOAdHeloer.splashShowSceneName;
        // 全面屏手机允许内容延伸到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_splash);

        fetchSplashAd();
    }

    private void fetchSplashAd() {

        try {
            SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(FETCH_TIME_OUT)
                .setShowPreLoadPage(false).build();
            Log.d("OPPOAD"," 开屏 fetchSplashAd: ");
            // Logged before the SplashAd is constructed, so a Load event is sent even when
            // construction throws.
            Analytics.addAdEvent(YAdAction.Load, YAdType.Splash,sceneName);
            mSplashAd = new SplashAd(this, OPPOAdHeloer.adConfig.splash, new ISplashAdListener() {

                @Override
                public void onAdShow() {
                    Log.d("OPPOAD"," 开屏 onAdShow: ");
                     // The no-argument show callback reports to both BehaviorAnalysis and
                     // Analytics, while the String variant below reports only to Analytics.
                     BehaviorAnalysis.onAdShow("开屏", "oppo", "", null);
                    Analytics.addAdEvent(YAdAction.Show, YAdType.Splash, sceneName);
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e("OPPOAD"," 开屏 onAdFailed: " + s);

                    // This variant sends the SDK message to Analytics as the error description;
                    // the String overload does not truncate it.
                    Analytics.addAdEvent(YAdAction.Error, YAdType.Splash, sceneName,s);
                    SplashActivity.this.finish();
                }

                @Override
                public void onAdFailed(int code, String s) {
                    Log.e("OPPOAD"," 开屏 onAdFailed: " + s+"  code:"+code);
                    OPPOAdHeloer.showToast(" 开屏 onAdFailed: " + s+"  code:"+code);
                    // The code and message go only to BehaviorAnalysis with status 错误; this
                    // variant sends no Analytics event.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("errcode", code);
                    params.put("errmsg", s);
                    BehaviorAnalysis.onAdShowEnd("开屏", "oppo", "", "错误", params);
                    // Failing, with or without a code, ends the splash so the user is not left on a
                    // blank screen.
                    SplashActivity.this.finish();
                }

                @Override
                public void onAdClick() {
                     BehaviorAnalysis.onAdButtonClick("开屏", "oppo", "", null);
                    Analytics.addAdEvent(YAdAction.Clicked, YAdType.Splash, sceneName);
                }

                @Override
                public void onAdDismissed() {
                    Log.d("OPPOAD"," 开屏 onAdDismissed: ");
                     BehaviorAnalysis.onAdShowEnd("开屏", "oppo", "", "关闭", null);

                    Analytics.addAdEvent(YAdAction.Close, YAdType.Splash,  sceneName);
                    // Dismissal is the normal way out; finishing here leads to onDestroy, which
                    // destroys the ad.
                    SplashActivity.this.finish();
                }

                @Override
                public void onAdShow(String s) {
                    Log.d("OPPOAD"," 开屏 onAdShow: "+s);
                    Analytics.addAdEvent(YAdAction.Show, YAdType.Splash, sceneName);
                }
            }, splashAdParams);

        } catch (Exception e) {
            // Any exception while building the params or the ad closes the splash at once.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // If the SplashAd constructor threw, mSplashAd was never assigned, so destroyAd is
        // skipped.
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
        }
        super.onDestroy();
    }

    /**
     * 重写返回键，使不能返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 启动页面不允许返回退出
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so the default back handling, which would finish
            // the activity, never runs. The splash closes only through the listener or the catch
            // block.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
