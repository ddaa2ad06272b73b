package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * the callbacks of a splash ad.
 */
public interface ISplashAdListener extends IBaseAdListener {
    void onAdShow();

    void onAdShow(String msg);

    void onAdClick();

    void onAdDismissed();
}
