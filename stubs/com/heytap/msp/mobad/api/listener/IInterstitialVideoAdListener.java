package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * an interstitial's callbacks, and the end of its video.
 */
public interface IInterstitialVideoAdListener extends IInterstitialAdListener {
    void onVideoPlayComplete();
}
