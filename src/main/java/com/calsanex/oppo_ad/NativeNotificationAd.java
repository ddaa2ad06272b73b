/*
 * Shows a one-off native ad as a notification panel over the activity's content view, then slides
 * it away. Loading starts in the constructor with the nativeright placement from
 * OPPOAdHeloer.adConfig. A successful result goes to showAd, which inflates the layout, fills the
 * title, description, button and images, and binds the button as the click area. Ten seconds later
 * a timer calls animation, which moves the panel up by 500 dp over 500 ms and calls destroy when
 * it ends. The activity is held through a weak reference, and the ad is never refreshed.
 */
package com.calsanex.oppo_ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeNotificationAd {

    static final String TAG = "OPPOAD-NNotifi";
    String sceneName="";

    /**
     * Starts loading at once, so nothing else is needed after construction for the ad to appear.
     */
    public NativeNotificationAd(Activity activity,String sceneName) {
        this.sceneName = sceneName;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        mWeakReference = new WeakReference<>(activity);
        loadAd();
    }

    /**
     * Weak, so the ad does not keep the activity alive; loadAd returns early once the reference is
     * cleared.
     */
    WeakReference<Activity> mWeakReference;
    NativeAdvanceAd mNativeAdvanceAd;
    INativeAdvanceData mINativeAdData;


    public void loadAd() {
        if (mWeakReference.get() == null)
            return;
        mNativeAdvanceAd = new NativeAdvanceAd(mWeakReference.get(), OPPOAdHeloer.adConfig.nativeright, loadListener);
        mNativeAdvanceAd.loadAd();
        // Load is recorded when the request is made, not when it succeeds.
        Analytics.addAdEvent(YAdAction.Load, YAdType.Notification,sceneName);
    }

    RelativeLayout mAdLayot;

    /**
     * Inflated without a parent, so the XML root's own layout attributes are dropped and the panel
     * takes FrameLayout's default match-parent parameters when added.
     */
    void initAdView() {
        LayoutInflater inflater = LayoutInflater.from(mWeakReference.get());
        mAdLayot = (RelativeLayout) inflater.inflate(R.layout.native_notification, null);
        FrameLayout container = mWeakReference.get().findViewById(android.R.id.content);
        container.addView(mAdLayot);
    }

    // 加载广告监听
    private INativeAdvanceLoadListener loadListener = new INativeAdvanceLoadListener() {
        public void onAdSuccess(List<INativeAdvanceData> list) {
            // A null or empty list is ignored without any event; only the first item is shown.
            if (list != null && list.size() > 0) {
                // 直接获取位于[0]，默认list为一个元素
                mINativeAdData = list.get(0);
                showAd();
            }
        }

        public void onAdFailed(int i, String s) {
            Log.e(TAG, "onAdFailed: " + s+ i);
            // The error detail is formatted as code:<code>, msg:<msg>.
            Analytics.addAdEvent(YAdAction.Error, YAdType.Notification,sceneName,String.format("code:%s, msg:%s",i,s));
        }
    };

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 is 4.5,
     * plus 0.5 is 5.0, so it returns 5.
     */
    int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void showImage(String url, ImageView view) {
        Log.e(TAG, "showImage: " + url);
        ImageLoader.getInstance().displayImage(url, view);
    }

    /**
     * initAdView runs before the data check, so the panel is already in the content view when an
     * invalid item makes the method return, and then no timer is scheduled.
     */
    public void showAd() {
        // 检查广告数据是否有效，保证完整性
        initAdView();
        if (mINativeAdData == null || !mINativeAdData.isAdValid()) {
            return;
        }
        // The ad container is made visible only after the data is found valid.
        mAdLayot.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
        //2 处理广告数据
        // 获取小图数据
        if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
            INativeAdFile pic = mINativeAdData.getImgFiles().get(0);
            showImage(pic.getUrl(), mAdLayot.findViewById(R.id.img_iv));
        }
        // 获取logo数据
        if (mINativeAdData.getLogoFile() != null) {
            showImage(mINativeAdData.getLogoFile().getUrl(), mAdLayot.findViewById(R.id.logo_iv));
        }

        TextView titleTv = mAdLayot.findViewById(R.id.title_tv);
        TextView descTv = mAdLayot.findViewById(R.id.desc_tv);
        // Null title, description or button text is shown as an empty string.
        Button clickBn = mAdLayot.findViewById(R.id.click_bn);

        // 设置广告数据（要展示的文案按照规范进行展示即可）
        titleTv.setText(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
        descTv.setText(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");
        clickBn.setText(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "");

        // 设置广告交互监听回传信息，建议设置，确保接口回调方法能够收到
        mINativeAdData.setInteractListener(new INativeAdvanceInteractListener() {
            @Override
            public void onClick() {
                // 广告点击上报
                Analytics.addAdEvent(YAdAction.Clicked, YAdType.Notification,sceneName);
            }

            @Override
            public void onShow() {
                // 广告展示上报
                Analytics.addAdEvent(YAdAction.Show, YAdType.Notification,sceneName);
            }

            @Override
            public void onError(int i, String s) {
                Analytics.addAdEvent(YAdAction.Error, YAdType.Notification,sceneName,s);
            }
        });
        // 注册容器并绑定点击区域按钮
        NativeAdvanceContainer container = mAdLayot.findViewById(R.id.native_ad_container);
        List<View> clickViewList = new ArrayList<>();
        // Only the button is registered as a click area.
        clickViewList.add(mAdLayot.findViewById(R.id.click_bn));
        mINativeAdData.bindToView(mWeakReference.get(), container, clickViewList);
        Log.e(TAG, "showAd: " +mNativeAdvanceAd.toString());

        // A new Timer is created for each showAd call and ends after its one task. animation()
        // runs on the timer thread and switches to the UI thread itself.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                animation();
            }
        },10000);
    }

    /**
     * Slides the whole panel from its place to 500 dp above it in 500 ms. Fill-after keeps it at
     * the end position until destroy removes it.
     */
    void animation() {
        mWeakReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At density 2.0 this is (int)(1000 + 0.5) = 1000 pixels.
                int distance = dip2px(mWeakReference.get(), 500);
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -distance);
                animation.setDuration(500);
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                animation.setRepeatCount(0);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        destroy();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mAdLayot.startAnimation(animation);
            }
        });
    }

    /**
     * Records Close only if the panel was built. Removal is posted to the panel's queue, so it
     * runs on the UI thread after the current callback returns.
     */
    public void destroy() {
        if(mAdLayot != null){
            Analytics.addAdEvent(YAdAction.Close, YAdType.Notification,sceneName);
            mAdLayot.post(new Runnable() {
                @Override
                public void run() {
                    // Clears the held fill-after transform, drops the children, releases the SDK
                    // ad, then detaches the panel.
                    mAdLayot.clearAnimation();
                    mAdLayot.removeAllViews();
                    mNativeAdvanceAd.destroyAd();
                    FrameLayout container = mWeakReference.get().findViewById(android.R.id.content);
                    container.removeView(mAdLayot);
                }
            });
        }
    }
}
