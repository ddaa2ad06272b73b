package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * a banner, whose view the app places before it loads.
 */
public class BannerAd extends StandInAd {
    private IBannerAdListener listener;
    private final View adView = adView(() -> listener.onAdClick());

    public BannerAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        fetch(() -> {
            listener.onAdReady();
            listener.onAdShow();
        }, () -> failed(listener));
    }
}
