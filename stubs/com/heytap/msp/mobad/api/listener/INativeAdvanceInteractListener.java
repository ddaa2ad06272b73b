package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * what a bound native ad reports.
 */
public interface INativeAdvanceInteractListener {
    void onClick();

    void onShow();

    void onError(int code, String msg);
}
