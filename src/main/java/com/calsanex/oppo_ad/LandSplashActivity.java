/*
 * Full-screen activity that hides the system bars and requests a landscape splash ad with a
 * 3-second fetch timeout. The scene name is read from OPPOAdHeloer.splashShowSceneName in onCreate
 * and used for every Analytics event. The listener records show, click, close and error events,
 * and it calls finish on dismissal or either failure. An exception while setting up the ad also
 * finishes the activity. onDestroy releases the ad, and onKeyDown consumes back and home key
 * events.
 */
package com.calsanex.oppo_ad;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.calsanex.oppo_ad.analytics.Analytics;
import com.calsanex.oppo_ad.analytics.YAdAction;
import com.calsanex.oppo_ad.analytics.YAdType;
import com.calsanex.oppo_ad.util.BehaviorAnalysis;

import java.util.HashMap;

/**
 * Full-screen landscape splash. It closes itself when the ad is dismissed, fails, or throws.
 */
public class LandSplashActivity extends Activity {

    private LandSplashAd mLandSplashAd;
    /**
     * Milliseconds, passed to SplashAdParams.setFetchTimeout.
     */
    private static final int FETCH_TIME_OUT = 3000;

    String sceneName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Read once at creation, so a later change to OPPOAdHeloer.splashShowSceneName does not
        // affect this activity's events.
        sceneName = OPPOAdHeloer.splashShowSceneName;

        //隐藏状态栏和导航栏，沉浸式全屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            View decorView = getWindow().getDecorView();

            // IMMERSIVE_STICKY makes the bars reappear only briefly on a swipe; the LAYOUT flags
            // let content draw under the bar areas so the layout does not jump.
            int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN    //全屏
                    ;
            decorView.setSystemUiVisibility(option);
        }

        fetchSplashAd();
    }

    /**
     * 首先创建开屏广告参数对象，然后再请求广告数据。
     */
    private void fetchSplashAd() {

        // Covers building the params, the Load event and the ad constructor; any exception
        // finishes the activity without recording an Error event.
        try {

            //1.创建开屏广告参数对象
            SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(FETCH_TIME_OUT).build();
            //2.创建开屏广告对象，请求广告数据
            Analytics.addAdEvent(YAdAction.Load,YAdType.Splash,sceneName);

            Log.d("OPPOAD", " 开屏横屏 fetchSplashAd: ");

            // Uses the splashlan value from OPPOAdHeloer.adConfig, and this activity hosts the ad.
            mLandSplashAd = new LandSplashAd(this,
                    OPPOAdHeloer.adConfig.splashlan,
                    new ISplashAdListener() {

                        // Both onAdShow overloads record Show in Analytics; only the String
                        // overload also reports to BehaviorAnalysis.
                        @Override
                        public void onAdShow() {
                            Log.d("OPPOAD", " 开屏横屏 onAdShow: ");
                            Analytics.addAdEvent(YAdAction.Show,YAdType.Splash,sceneName);
                        }

                        @Override
                        public void onAdFailed(String msg) {

                            Log.e("OPPOAD", " 开屏横屏 onAdFailed: " + msg);
                            // The string failure is recorded in Analytics. The coded failure below
                            // instead shows a toast and reports to BehaviorAnalysis. Both finish
                            // the activity.
                            Analytics.addAdEvent(YAdAction.Error,YAdType.Splash,sceneName,msg);
                            finish();
                        }

                        @Override
                        public void onAdFailed(int code, String msg) {
                            Log.e("OPPOAD", " 开屏横屏 onAdFailed: " + msg + "  code:" + code);
                            OPPOAdHeloer.showToast(" 开屏横屏 onAdFailed: " + msg + "  code:" + code);

                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("errcode", code);
                            map.put("errmsg", msg);
                            BehaviorAnalysis.onAdShowEnd("开屏横屏", "oppo", "", "错误", map);
                            finish();
                        }

                        @Override
                        public void onAdClick() {
                            BehaviorAnalysis.onAdButtonClick("开屏横屏", "oppo", "", null);
                            Analytics.addAdEvent(YAdAction.Clicked,YAdType.Splash,sceneName);
                        }

                        @Override
                        public void onAdDismissed() {

                            Log.d("OPPOAD", " 开屏横屏 onAdDismissed: ");
                            BehaviorAnalysis.onAdShowEnd("开屏横屏", "oppo", "", "关闭", null);
                            //广告展示完，或者手动关闭开屏广告时，回调此方法
                            Analytics.addAdEvent(YAdAction.Close,YAdType.Splash,sceneName);
                            // Finishing leads to onDestroy, which releases the ad.
                            finish();
                        }

                        @Override
                        public void onAdShow(String s) {
                            Log.d("OPPOAD", " 开屏横屏 onAdShow: " + s);
                            BehaviorAnalysis.onAdShow("开屏横屏", "oppo", "", null);
                            Analytics.addAdEvent(YAdAction.Show,YAdType.Splash,sceneName);
                        }
                    }, splashAdParams);

        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when setup threw before the ad was assigned.
        if (null != mLandSplashAd) {
            mLandSplashAd.destroyAd();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so super never handles it; the system normally handles
        // HOME before it reaches an activity, so in practice this mainly blocks back.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
