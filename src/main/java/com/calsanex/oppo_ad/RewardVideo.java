/*
 * Wraps one SDK RewardVideoAd and reports its outcome to a CompletionHandler as a string code. It
 * sends "1" from onReward, "0" when the user cancels the dialog, and "-1" from onAdFailed(int,
 * String). A preloaded instance only loads and waits until showAd binds a handler. A direct
 * instance, created through showVideoAd, sets mIsNeedShow so that onAdSuccess opens the dialog
 * right away. Both paths go through the showVideoAdBefor confirmation dialog, whose positive
 * button calls playVideo. mIsAdComplate tells PreLoadAdHelper to prune the instance; it is set on
 * failure, on close, and after a code reaches a handler.
 */
package com.calsanex.oppo_ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.calsanex.oppo_ad.analytics.Analytics;
import com.calsanex.oppo_ad.analytics.YAdAction;
import com.calsanex.oppo_ad.analytics.YAdType;
import com.calsanex.oppo_ad.util.BehaviorAnalysis;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import wendu.dsbridge.CompletionHandler;

public class RewardVideo {
    private static final String TAG = "OPPOAD-VIDEO";
    /**
     * Held weakly so a cached instance doesn't keep a finished activity alive; showVideoAdBefor
     * returns if the reference has been cleared.
     */
    WeakReference<Activity> mWeakReference;
    RewardVideoAd mRewardVideoAd;
    CompletionHandler<String> mHandler = null;
    boolean mIsLandscape = false;
    boolean mIsAdComplate = false;
    /**
     * Stays "preload" for instances made with the one-argument constructor, until showAd
     * overwrites it.
     */
    String sceneName = "preload";
    /**
     * Only showVideoAd sets this, so only direct instances open the dialog straight from
     * onAdSuccess.
     */
    boolean mIsNeedShow = false;
    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "视频播放完成可以获取奖励";
    private static final String REWARD_SCENE_INSTALL_COMPLETE_TIPS = "应用安装完成可以获取奖励";
    private static final String REWARD_SCENE_LAUNCH_APP_TIPS = "应用安装完成点击打开可以获取奖励";

    public RewardVideo(Activity activity) {
        mWeakReference = new WeakReference<>(activity);
    }

    public RewardVideo(Activity activity, String sceneName) {
        this.sceneName = sceneName;
        mWeakReference = new WeakReference<>(activity);
    }

    void setHandle(CompletionHandler<String> handler) {
        mHandler = handler;
    }

    public void setScreenOrientation(boolean islan) {
        mIsLandscape = islan;
    }

    public boolean complate() {
        return mIsAdComplate;
    }

    public boolean isSameOrientation(Activity context) {
        return mIsLandscape == OPPOAdHeloer.isScreenLandscape(context);
    }

    /**
     * False until loadVideoAd has created the SDK object.
     */
    public boolean isAdReady() {
        if (mRewardVideoAd != null)
            return mRewardVideoAd.isReady();
        return false;
    }

    /**
     * Replaces any earlier SDK object and rebinds the activity. The fetch timeout is 5 * 1000 =
     * 5000 ms.
     */
    void loadVideoAd(Activity activity, String adid) {
        Log.d("OPPOAD", "激励视频 showVideoAd: ");
        mWeakReference = new WeakReference<>(activity);
        mRewardVideoAd = new RewardVideoAd(activity, adid, mListener);
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(5 * 1000).build();
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }

    /**
     * Does nothing if the ad is no longer ready when Play is tapped, and no code is sent from
     * here.
     */
    void playVideo() {
        if (mRewardVideoAd.isReady())
            mRewardVideoAd.showAd();
    }

    public void showVideoAd(Activity activity, String adid, CompletionHandler<String> handler) {

        setHandle(handler);

        mIsNeedShow = true;

        loadVideoAd(activity, adid);
    }

    /**
     * Used for cache hits; it rebinds the activity, scene and handler, because preloaded ads carry
     * the preloading activity, the scene "preload" and no handler.
     */
    public void showAd(Activity activity, CompletionHandler<String> handler, String sceneName) {

        mWeakReference = new WeakReference<>(activity);
        this.sceneName = sceneName;
        setHandle(handler);

        showVideoAdBefor();
    }

    /**
     * Static, so every instance's dialog shows the value set by whichever onAdSuccess ran last. A
     * scene other than 1 to 3 leaves it unchanged, and it stays null before any load succeeds.
     */
    private static String mRewardTips;

    private IRewardVideoAdListener mListener = new IRewardVideoAdListener() {

        @Override
        public void onAdSuccess() {
            int rewardScene = mRewardVideoAd.getRewardScene();
            // 1: play complete, 2: install complete, 3: launch app after install
            switch (rewardScene) {
                case 1:
                    mRewardTips = REWARD_SCENE_PLAY_COMPLETE_TIPS;
                    break;
                case 2:
                    mRewardTips = REWARD_SCENE_INSTALL_COMPLETE_TIPS;
                    break;
                case 3:
                    mRewardTips = REWARD_SCENE_LAUNCH_APP_TIPS;
                    break;
            }

            // A Load event is logged for every successful load, whether preloaded or direct.
            Analytics.addAdEvent(YAdAction.Load, YAdType.RewardVideo, sceneName);
            if (mIsNeedShow) {
                showVideoAdBefor();
            }
        }

        @Override
        public void onAdFailed(String message) {
            Log.e("OPPOAD", "激励视频 onAdFailed: " + message);
            mIsAdComplate = true;
        }

        // Marks the ad complete, with or without a handler, so a failed preload is pruned; sends
        // -1 before the analytics call.
        @Override
        public void onAdFailed(int errorcode, String message) {
            String errmsg = "激励视频 onAdFailed: " + message + " code:" + errorcode;
            Log.e("OPPOAD", errmsg);
            mIsAdComplate = true;
            OPPOAdHeloer.showToast(errmsg);
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("errcode", errorcode);
            stringObjectHashMap.put("errmsg", message);

            BehaviorAnalysis.onAdShowEnd("激励视频", "oppo", "", "错误", stringObjectHashMap);

            sendVideoReward(-1);

            Analytics.addAdEvent(YAdAction.Error, YAdType.RewardVideo, sceneName, stringObjectHashMap);
        }

        @Override
        public void onAdClick(long clickTime) {
            Log.d("OPPOAD", "激励视频 onAdClick: ");
            BehaviorAnalysis.onAdButtonClick("激励视频", "oppo", "", null);
            Analytics.addAdEvent(YAdAction.Clicked, YAdType.RewardVideo, sceneName);
        }

        @Override
        public void onVideoPlayStart() {
            BehaviorAnalysis.onAdShow("激励视频", "oppo", "", null);
            Log.d("OPPOAD", "RewardVideo onVideoPlayStart: ");
            Analytics.addAdEvent(YAdAction.PlayStart, YAdType.RewardVideo, sceneName);
        }

        @Override
        public void onVideoPlayComplete() {
            Log.d("OPPOAD", "激励视频 onVideoPlayComplete: ");
        }

        @Override
        public void onVideoPlayError(String message) {
            Log.e("OPPOAD", "激励视频 onVideoPlayError: " + message);
            Analytics.addAdEvent(YAdAction.PlayErr, YAdType.RewardVideo, sceneName, message);

        }

        @Override
        public void onVideoPlayClose(long playTime) {
            Log.d("OPPOAD", "激励视频 onVideoPlayClose: " + playTime);
            BehaviorAnalysis.onAdShowEnd("激励视频", "oppo", "", "关闭", null);
            mIsAdComplate = true;
        }

        @Override
        public void onLandingPageOpen() {
            Log.d("OPPOAD", "激励视频 onLandingPageOpen: ");
        }

        @Override
        public void onLandingPageClose() {
            Log.d("OPPOAD", "激励视频 onLandingPageClose: ");
            Analytics.addAdEvent(YAdAction.Close, YAdType.RewardVideo, sceneName);
        }

        @Override
        public void onReward(Object... args) {
            Log.d("OPPOAD", "激励视频 onReward: ");
            sendVideoReward(1);
            Analytics.addAdEvent(YAdAction.Reward, YAdType.RewardVideo, sceneName);

        }
    };

    /**
     * Returns silently, sending no code, when the activity is gone or finishing. The dialog can't
     * be cancelled, so the user must choose either Play or Cancel (which sends "0").
     */
    void showVideoAdBefor() {

        if (mWeakReference.get() == null) {
            return;
        }

        if (mWeakReference.get().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mWeakReference.get())
                .setCancelable(false)
                .setTitle("获取奖励提示")
                .setMessage(mRewardTips)
                .setPositiveButton("播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playVideo();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendVideoReward(0);

                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Delivers at most one code per bound handler, because the handler is cleared after use.
     * Without a handler, for example on an unshown preloaded instance, the code is only logged,
     * and mIsAdComplate isn't set by this method.
     */
    void sendVideoReward(int code) {
        Log.d(TAG, "sendVideoReward: result " + code);

        if (mHandler != null) {
            mHandler.complete(String.valueOf(code));
            mHandler = null;
            mIsAdComplate = true;
        }
    }
}
