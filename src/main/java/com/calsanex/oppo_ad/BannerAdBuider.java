/*
 * Static coordinator that keeps at most one loaded Banner in a single container for the whole
 * process. build stores the activity, layout, click listener, gravity and scene name, then calls
 * loadBanner. A successful load adds the Banner to mAdlist and puts a close button beside it; a
 * failed load destroys the Banner and retries 2.5 seconds later through loadOnce. Tapping the
 * close button hides the container and schedules a full clear-and-reload. The autoUpdate timers
 * post clearAll and loadBanner to the UI thread. build must run first, because the other methods
 * use the activity and layout it stores.
 */
package com.calsanex.oppo_ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerAdBuider {


    private final static String TAG = "AD-BANNER";

    private static final int MAX_BANNER_COUNT = 1;
    private static final int LOAD_AD_INTRVAL = 2500;
    private static final int UPDATE_INTRVAL = 20000;
    private static int RESUME_TIME = 20 * 1000;

    public static void setCloseResumeTime(int resumeTime) {
        RESUME_TIME = resumeTime;
    }

    private static List<Banner> mAdlist = new ArrayList<Banner>();
    private static int mBannerGravity = Gravity.TOP;


    private static Activity mActivity;
    private static LinearLayout mLinearLayout;

    private static View.OnClickListener mClickListener;


    static String sceneName;

    public static void build(Activity activity, LinearLayout linearLayout, View.OnClickListener listener, int bannerpos,String scenename) {

        sceneName = scenename;

        // A bannerpos of 1 selects TOP; any other value, including 0, selects BOTTOM.
        mBannerGravity = (bannerpos == 1 ? Gravity.TOP : Gravity.BOTTOM);

        mClickListener = listener;

        mActivity = activity;
        mLinearLayout = linearLayout;

        mLinearLayout.setVisibility(View.VISIBLE);

        loadBanner();

    }

    /**
     * Schedules one retry of loadBanner 2.5 seconds later on a new Timer thread, which ends after
     * it. Banner itself posts its view work to the UI thread.
     */
    public static void loadOnce() {
        // With MAX_BANNER_COUNT at 1, a retry is scheduled only while fewer than 3 banners are
        // held; loadBanner applies its own stricter limit when the retry runs.
        if (mAdlist.size() < MAX_BANNER_COUNT + 2) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling the Timer from inside its only task ends the Timer's thread after
                    // this run.
                    timer.cancel();
                    BannerAdBuider.loadBanner();
                }
            }, LOAD_AD_INTRVAL);//一次请求完成，隔2.5秒再次触发
        }
    }

    public static void loadBanner() {

        // mAdlist is filled only in loadOk, so while it is empty several loads can be in progress
        // at once.
        if (mAdlist.size() >= MAX_BANNER_COUNT) {
            return;
        }

        // Returning here also ends a retry chain started by loadOnce.
        if (null == mActivity || mActivity.isFinishing()) return;

        if (mLinearLayout == null) {
            return;
        }

        new Banner(mActivity, mLinearLayout, mBannerGravity, new BannerLaodCall() {
            @Override
            public void loadOk(Banner data) {
                // Runs on the UI thread, because Banner posts its result there.
                mAdlist.add(data);
                createRmoveAdButton();
            }

            @Override
            public void loadErr(Banner data) {
                // Destroying the failed Banner removes any view it added before the retry adds
                // another.
                data.destroy();
                BannerAdBuider.loadOnce();
            }
        }, BannerAdBuider.sceneName);
    }


    private static ImageView imageView = null;

    public static void createRmoveAdButton() {
        // The close button is added only for the first banner. In every other case another load is
        // scheduled, and loadBanner rejects it while the list is not empty.
        if (mAdlist.size() == 1) {

            imageView = new ImageView(mActivity);

            // 30dp square; at density 3 that is (int)(90 + 0.5) = 90px.
            int dis = dip2px(30, mActivity);
            LinearLayout.LayoutParams rLayout = new LinearLayout.LayoutParams(dis, dis);
            rLayout.gravity = mBannerGravity;

            imageView.setImageResource(R.drawable.btn_close);

            imageView.setLayoutParams(rLayout);

            imageView.layout(0, 0, 0, 0);

            mLinearLayout.addView(imageView);

            mLinearLayout.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // INVISIBLE hides the container but keeps its layout space. The pending update
                    // is cancelled before a new one is scheduled for BANNER_AD_CLOSE_UPDATE
                    // milliseconds. The listener given to build is invoked last and must not be
                    // null at this point.
                    mLinearLayout.setVisibility(View.INVISIBLE);
                    BannerAdBuider.stopAutoUpdate();
                    autoUpdate(OPPOAdHeloer.BANNER_AD_CLOSE_UPDATE);
                    mClickListener.onClick(view);
                }
            });
        } else {
            loadOnce();
        }
    }

    /**
     * Cancels the update timer, destroys each banner (each records a Close event), empties the
     * list and removes every child view, including the close button.
     */
    public static void clearAll() {
        stopAutoUpdate();
        for (Banner banner : mAdlist) {
            banner.destroy();
        }
        mAdlist.clear();
        if (null != imageView) {
            imageView.clearAnimation();

        }
        if (null != mLinearLayout) {
            mLinearLayout.removeAllViews();
        }
    }


    private static Timer mUpdateTimer = null;

    /**
     * Cancelling also ends the Timer's thread; the field is nulled so a later call does nothing.
     */
    private static void stopAutoUpdate() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
        }
        mUpdateTimer = null;
    }

    /**
     * Same as autoUpdate(int) with UPDATE_INTRVAL (20 seconds). Assigning mUpdateTimer means
     * stopAutoUpdate can reach only the most recently created timer.
     */
    public static void autoUpdate() {
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != mActivity && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On the UI thread the timer is stopped first, then clearAll empties
                            // mAdlist so that loadBanner passes its size check.
                            stopAutoUpdate();
                            BannerAdBuider.clearAll();
                            BannerAdBuider.loadBanner();
                        }
                    });
                }
            }
        }, UPDATE_INTRVAL);
    }

    public static void autoUpdate(int time) {
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != mActivity && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopAutoUpdate();
                            BannerAdBuider.clearAll();
                            BannerAdBuider.loadBanner();
                        }
                    });
                }
            }
        }, time);
    }


    private static int dip2px(float dp, Activity context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
