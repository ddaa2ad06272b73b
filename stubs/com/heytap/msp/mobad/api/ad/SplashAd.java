package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * a splash ad, which fetches when it is made, covers the activity's content and is dismissed
 * after its display time.
 */
public class SplashAd extends StandInAd {
    static final long SHOW_TIME = 3000;
    private final View adView;
    final ISplashAdListener listener;

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        super(activity, posId);
        this.listener = listener;
        adView = adView(() -> listener.onAdClick());
        fetch(() -> {
            activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
            handler.postDelayed(() -> listener.onAdDismissed(), SHOW_TIME);
        }, () -> failed(listener));
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
