package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * the callbacks of a reward video.
 */
public interface IRewardVideoAdListener extends IBaseAdListener {
    void onAdSuccess();

    void onAdClick(long clickTime);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long playTime);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(Object... args);
}
