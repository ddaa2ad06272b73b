package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * the failure callbacks that most ad listeners share.
 */
public interface IBaseAdListener {
    void onAdFailed(int code, String msg);

    void onAdFailed(String msg);
}
