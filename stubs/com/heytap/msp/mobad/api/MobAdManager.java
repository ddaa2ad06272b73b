package com.heytap.msp.mobad.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * the SDK's entry, which only notes its start and exit.
 */
public class MobAdManager {
    private static final String TAG = "MobAdManager";
    private static final MobAdManager instance = new MobAdManager();
    private String appId;

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
        Log.i(TAG, "init " + appId);
    }

    public void exit(Context context) {
        Log.i(TAG, "exit " + appId);
        appId = null;
    }
}
