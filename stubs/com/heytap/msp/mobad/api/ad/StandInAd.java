package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBaseAdListener;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * what its ads share. A load with an empty placement id fails, any other fills; every callback is
 * posted to the main looper.
 */
abstract class StandInAd {
    static final String TAG = "StandInAd";
    static final int NO_FILL = 1001;
    static final String NO_FILL_MSG = "no ad for an empty placement id";

    final Handler handler = new Handler(Looper.getMainLooper());
    final Context context;
    final String posId;

    StandInAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    String name() {
        return getClass().getSimpleName() + " " + posId;
    }

    /**
     * Logs the request, then posts fill, or fail when the placement id is empty.
     */
    void fetch(Runnable fill, Runnable fail) {
        Log.d(TAG, name());
        handler.post(TextUtils.isEmpty(posId) ? fail : fill);
    }

    /**
     * The failure in both of its forms, coded first.
     */
    static void failed(IBaseAdListener listener) {
        listener.onAdFailed(NO_FILL, NO_FILL_MSG);
        listener.onAdFailed(NO_FILL_MSG + " code:" + NO_FILL);
    }

    /**
     * A plain view that shows it is an ad; a click on it is the ad's click.
     */
    View adView(Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(name());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0x96));
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
    }
}
