package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * an interstitial, shown in a dialog; the dialog's dismissal closes it.
 */
public class InterstitialAd extends StandInAd {
    IInterstitialAdListener listener;

    public InterstitialAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        fetch(() -> listener.onAdReady(), () -> failed(listener));
    }

    public void showAd() {
        handler.post(() -> {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(adView(() -> listener.onAdClick()));
            dialog.setOnDismissListener(d -> listener.onAdClose());
            dialog.show();
            shown();
        });
    }

    void shown() {
        listener.onAdShow();
    }
}
