package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * the callbacks of an ad that is loaded, shown, clicked and closed.
 */
public interface IBannerAdListener extends IBaseAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
