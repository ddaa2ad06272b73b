package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * a video interstitial: an interstitial whose video plays through once it shows.
 */
public class InterstitialVideoAd extends InterstitialAd {

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        super(activity, posId);
        setAdListener(listener);
    }

    @Override
    void shown() {
        super.shown();
        ((IInterstitialVideoAdListener) listener).onVideoPlayComplete();
    }
}
