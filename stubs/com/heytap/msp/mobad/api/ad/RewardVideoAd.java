package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * a reward video that plays through at once and rewards its complete play.
 */
public class RewardVideoAd extends StandInAd {
    static final int REWARD_SCENE_PLAY_COMPLETE = 1;
    static final long PLAY_TIME = 15000;
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        fetch(() -> {
            ready = true;
            listener.onAdSuccess();
        }, () -> failed(listener));
    }

    public boolean isReady() {
        return ready;
    }

    public int getRewardScene() {
        return REWARD_SCENE_PLAY_COMPLETE;
    }

    public void showAd() {
        ready = false;
        handler.post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
            listener.onReward();
            listener.onVideoPlayClose(PLAY_TIME);
        });
    }
}
