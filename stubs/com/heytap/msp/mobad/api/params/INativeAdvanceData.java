package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

import java.util.List;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * the content of one native ad, which the app lays out itself.
 */
public interface INativeAdvanceData {
    boolean isAdValid();

    String getTitle();

    String getDesc();

    String getClickBnText();

    INativeAdFile getLogoFile();

    List<INativeAdFile> getImgFiles();

    List<INativeAdFile> getIconFiles();

    void setInteractListener(INativeAdvanceInteractListener listener);

    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews);

    void release();
}
