/*
 * Shows a small native ad over the activity's content view at given pixel margins and keeps it
 * refreshed. The constructor builds the view tree on the UI thread. loadAd requests data through
 * the SDK, and the load listener stores the first returned item and has renderAd fill the image
 * view and bind the container. When an onLoad callback is set, each successful load also arms a
 * one-shot 30-second timer that reloads the same placement, so refreshes chain until clear cancels
 * the timer. show and hide only toggle visibility, while destroy or the close button tear the
 * instance down.
 */
package com.calsanex.oppo_ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calsanex.oppo_ad.analytics.Analytics;
import com.calsanex.oppo_ad.analytics.YAdAction;
import com.calsanex.oppo_ad.analytics.YAdType;
import com.calsanex.oppo_ad.util.BehaviorAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wendu.dsbridge.CompletionHandler;

public class LittleNativeAd {

    private final String TAG = "";
    /**
     * Set to null by clear, and the refresh timer checks for null before using it, so a tick that
     * arrives after clear does nothing.
     */
    private Activity mActivity = null;
    /**
     * Passed to OPPOAdHeloer.destoryNativeAd when the close button is tapped.
     */
    private String mOnlyId = "";
    /**
     * Pixel margins of the ad container inside the full-screen layer; updateAdStyle overwrites
     * them.
     */
    private int topMargin = 0;
    private int leftMargin = 0;
    /**
     * Set by destroy before any UI work, so a load result that arrives later is dropped in
     * onAdSuccess.
     */
    private boolean isDestory = false;

    /**
     * Full-screen layer added to the content view; null until the constructor's UI runnable has
     * run, and null again after clear.
     */
    private FrameLayout mAdLayot = null;
    private NativeAdvanceContainer mAdvanceContainer = null;
    /**
     * The one image view that receives the logo, main image or icon, and the only view registered
     * as the ad's click area.
     */
    private ImageView mNativeImage = null;//logo，icon
    /**
     * Placement remembered by loadAd so the refresh timer can reload the same one.
     */
    private String mNativeTopOnPlacementID;
    /**
     * All three are optional, and each is null-checked before use.
     */
    private CompletionHandler<String> onError,onLoad,onDestory;

    /**
     * Scene label attached to every analytics event; replaced on each loadAd.
     */
    String sceneName = "";

    public String getOnlyId() { return mOnlyId; }

    /**
     * Stores the position and id at once but builds the views later on the UI thread, so methods
     * that touch views must handle them still being null. It also initialises the shared
     * ImageLoader with defaults taken from this activity.
     */
    public LittleNativeAd(Activity activity, String onlyId, int top, int left)
    {
        mOnlyId = onlyId;
        mActivity = activity;
        topMargin = top;
        leftMargin = left;

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layer fills the content view, so the container's margins are measured from
                // the content view's top-left corner.
                ViewGroup.LayoutParams adLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mAdLayot = new FrameLayout(mActivity);
                mAdLayot.setLayoutParams(adLayoutParams);
                FrameLayout container = mActivity.findViewById(android.R.id.content);
                container.addView(mAdLayot);

                mAdvanceContainer = new NativeAdvanceContainer(activity);
                FrameLayout.LayoutParams mFrameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mFrameLayoutParams.leftMargin = leftMargin;
                mFrameLayoutParams.topMargin = topMargin;
                mAdvanceContainer.setLayoutParams(mFrameLayoutParams);
                mAdLayot.addView(mAdvanceContainer);

                ImageView adImageView = new ImageView(activity);
                // The image is NAVITE_AD_WIDTH by 200 pixels, centred in the wrap-content
                // container.
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(OPPOAdHeloer.NAVITE_AD_WIDTH,200);
                iconParams.gravity = Gravity.CENTER;
                adImageView.setLayoutParams(iconParams);
                mAdvanceContainer.addView(adImageView);
                mNativeImage = adImageView;

                ImageView closeView = new ImageView(activity);
                // The close button is 40 by 40 pixels at a fixed 180-pixel left offset, whatever
                // NAVITE_AD_WIDTH is.
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(40,40);
                lParams.topMargin = 0;
                lParams.leftMargin = 180;
                closeView.setLayoutParams(lParams);
                closeView.setImageResource(R.drawable.btn_close);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing goes through OPPOAdHeloer with this instance's id instead of
                        // calling destroy directly.
                        OPPOAdHeloer.destoryNativeAd(mOnlyId);
                    }
                });
                mAdvanceContainer.addView(closeView);

                // Starts hidden; show makes it visible.
                mAdLayot.setVisibility(View.INVISIBLE);
            }
        });
    }

    private NativeAdvanceAd nativeAdvanceAd;
    /**
     * Shared by every NativeAdvanceAd this instance creates, including those made by timed
     * reloads.
     */
    private INativeAdvanceLoadListener loadListener = new INativeAdvanceLoadListener() {
        public void onAdSuccess(List<INativeAdvanceData> list) {
            // The Load event is recorded before the destroyed check, so it is counted even when
            // the result is then discarded.
            Analytics.addAdEvent(YAdAction.Load, YAdType.Native,sceneName);
            Log.d("OPPOAD", "LittleNativeAd load onAdSuccess: " );
            if(isDestory)return;
            // Only the first item is used, and any earlier item is released before it is replaced,
            // so one item stays live after a refresh. A null or empty list is reported to onError
            // instead.
            if (list != null && list.size() > 0) {
                //直接获取位于[0]，默认list为一个元素
                if (mINativeAdData != null)
                    mINativeAdData.release();
                mINativeAdData = list.get(0);
                renderAd();
                //创建定时器重新加载
                if(onLoad != null){
                    onLoad.complete();
                    // The refresh timer is armed only when onLoad is set; without it the ad keeps
                    // its first item. The next reload comes 30000 ms after this success.
                    startAutoUpdate();
                }
            }else{
                if(onError != null)onError.complete("原生广告数据为空");
            }
        }

        // Passes the SDK message to onError, then records the code and message in both analytics
        // paths. No timer is started here, so a failed reload ends the refresh chain.
        public void onAdFailed(int code, String msg) {
            if(onError != null){
                onError.complete(msg);
            }
            Log.e("OPPOAD", "LittleNativeAd load onAdFailed: " + msg);
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("errcode", code);
            extra.put("errmsg", msg);
            BehaviorAnalysis.onAdShowEnd("原生", "oppo", "", "错误", extra);
            Analytics.addAdEvent(YAdAction.Error, YAdType.Native,sceneName,extra);
        }
    };
    private INativeAdvanceData mINativeAdData;

    /**
     * Destroys the current SDK ad object before loadAd replaces it with a new one for the same
     * placement and scene. The item on screen stays until the new load succeeds.
     */
    private void reloadAd(String placementID) {
        if (nativeAdvanceAd != null)
            nativeAdvanceAd.destroyAd();
        Log.d("OPPOAD", "LittleNativeAd update: " );
        loadAd(placementID,sceneName);
    }

    /**
     * Creates a new SDK ad object on each call, using the shared listener; results arrive later
     * through loadListener. Returns this so callbacks can be set by chaining.
     */
    public LittleNativeAd loadAd(String placementID, String sName) {
        sceneName = sName;
        mNativeTopOnPlacementID = placementID;
        //创建原⽣⼴告对象
        nativeAdvanceAd = new NativeAdvanceAd(mActivity, placementID, loadListener);
        // 加载广告
        nativeAdvanceAd.loadAd();
        return this;
    }
    /**
     * 渲染广告并绑定点击区域
     */
    private void renderAd() {
        // Runs on the UI thread because it binds views. A missing or invalid item returns early
        // and leaves the current view content as it is.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mINativeAdData == null || !mINativeAdData.isAdValid()) {
                    return;
                }

                // All three sources target mNativeImage, so when several exist the logo is
                // requested first and the icon last.
                if (mINativeAdData.getLogoFile() != null)
                    showImage(mINativeAdData.getLogoFile().getUrl(), mNativeImage);
                if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                    INativeAdFile pic = mINativeAdData.getImgFiles().get(0);
                    showImage(pic.getUrl(), mNativeImage);
                }
                if (mINativeAdData.getIconFiles() != null && mINativeAdData.getIconFiles().size() > 0) {
                    INativeAdFile pic = mINativeAdData.getIconFiles().get(0);
                    showImage(pic.getUrl(), mNativeImage);
                }

                //设置广告交互监听回传信息，建议设置，确保接口回调方法能够收到
                mINativeAdData.setInteractListener(new INativeAdvanceInteractListener() {
                    @Override
                    public void onClick() {
                        //广告点击上报
                        BehaviorAnalysis.onAdButtonClick("原生", "oppo", "", null);
                        Analytics.addAdEvent(YAdAction.Clicked, YAdType.Native,sceneName);
                    }

                    @Override
                    public void onShow() {
                        //广告展示上报
                        Analytics.addAdEvent(YAdAction.Show, YAdType.Native,sceneName);
                    }

                    // Interaction errors go to the same onError callback as load failures.
                    @Override
                    public void onError(int code, String msg) {
                        if(onError != null){
                            onError.complete(msg);
                        }
                        Analytics.addAdEvent(YAdAction.Error, YAdType.Native,sceneName,msg);
                    }
                });
                //注册容器并绑定点击区域按钮
                List<View> clickViewList = new ArrayList<View>();
                // Only the image is passed as a click view; the close button is not in the list.
                clickViewList.add(mNativeImage);
                mINativeAdData.bindToView(mActivity, mAdvanceContainer, clickViewList);
                // Recorded once binding is done, separately from the SDK's onShow callback above.
                BehaviorAnalysis.onAdShow("原生", "oppo", "",null);
            }
        });
    }

    private void showImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    /**
     * Callbacks are plain fields read when events fire, so they take effect if set before the
     * matching event, even after loadAd.
     */
    public void setOnErrorCallback(CompletionHandler<String> callback) { onError = callback; }
    public void setOnLoadCallback(CompletionHandler<String> callback) { onLoad = callback; }
    public void setNaviteAdOnDestory(CompletionHandler<String> callback) {onDestory = callback;}


    /**
     * Posted to the UI thread; does nothing if the layer has not been built yet or has been
     * cleared.
     */
    public void show()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdLayot != null) {
                    mAdLayot.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hide()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdLayot != null) {
                    mAdLayot.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The flag is set at once on the calling thread, and onDestory fires before clear. This
     * runnable is already on the UI thread, so clear's own runOnUiThread runs inline.
     */
    public void destroy(){
        isDestory = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(onDestory != null)
                    onDestory.complete();
                clear();
            }
        });
    }

    /**
     * Margins are saved first, then written into the container's existing layout params on the UI
     * thread; setting the params again makes the new margins take effect.
     */
    public void updateAdStyle(final int top, final int left)
    {
        topMargin = top;
        leftMargin = left;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mAdvanceContainer.getLayoutParams();
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;

                mAdvanceContainer.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Tears down in order: the timer first so no reload starts, then the item and SDK object are
     * released, the layer is removed and references are dropped. mActivity becomes null, which the
     * timer task checks.
     */
    public void clear()
    {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopAutoUpdate();

                if (mINativeAdData != null)
                    mINativeAdData.release();

                if (nativeAdvanceAd != null)
                    nativeAdvanceAd.destroyAd();
                if (mAdLayot != null) {
                    FrameLayout container = mActivity.findViewById(android.R.id.content);
                    container.removeView(mAdLayot);
                }
                // Close is recorded on every clear, including those reached through destroy.
                Analytics.addAdEvent(YAdAction.Close, YAdType.Native,sceneName);
                mAdvanceContainer = null;
                nativeAdvanceAd = null;
                mActivity = null;
                mAdLayot = null;
            }
        });
    }

    /**
     * Each instance has its own timer, so starting or stopping it affects only this ad.
     */
    private Timer mUpdateTimer;
    /**
     * One-shot delay of 30 * 1000 = 30000 ms between a successful load and the next reload.
     */
    private static final int UPDATE_INTRVAL = 30 * 1000;

    /**
     * Works with no timer running and always leaves the field null.
     */
    private void stopAutoUpdate() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
        }
        mUpdateTimer = null;
    }

    /**
     * The timer thread only checks the activity. The reload is posted to the UI thread, where the
     * timer is stopped before the SDK object is replaced.
     */
    private void startAutoUpdate() {
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(new TimerTask() {
            public void run() {
                // Skips the reload once clear has dropped the activity or the activity is
                // finishing.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopAutoUpdate();
                        reloadAd(mNativeTopOnPlacementID);
                    }
                });
            }
        }, UPDATE_INTRVAL);
    }
}
