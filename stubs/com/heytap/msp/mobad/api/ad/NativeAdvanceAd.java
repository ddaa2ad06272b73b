package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * a native ad, which hands one ad's content to the app.
 */
public class NativeAdvanceAd extends StandInAd {
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd() {
        fetch(() -> listener.onAdSuccess(Collections.singletonList(new Data())),
                () -> listener.onAdFailed(NO_FILL, NO_FILL_MSG));
    }

    /**
     * Framework images, so that universal-image-loader has a drawable:// url to decode.
     */
    static INativeAdFile file(int drawable) {
        return () -> "drawable://" + drawable;
    }

    /**
     * One ad's content; valid until it is released.
     */
    private class Data implements INativeAdvanceData {
        private boolean valid = true;
        private INativeAdvanceInteractListener interactListener;

        public boolean isAdValid() {
            return valid;
        }

        public String getTitle() {
            return "NativeAdvanceAd " + posId;
        }

        public String getDesc() {
            return "A native ad of the stand-in SDK";
        }

        public String getClickBnText() {
            return "查看";
        }

        public INativeAdFile getLogoFile() {
            return file(android.R.drawable.ic_menu_info_details);
        }

        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(file(android.R.drawable.ic_menu_gallery));
        }

        public List<INativeAdFile> getIconFiles() {
            return Collections.singletonList(file(android.R.drawable.sym_def_app_icon));
        }

        public void setInteractListener(INativeAdvanceInteractListener listener) {
            interactListener = listener;
        }

        /**
         * A click on a listed view is the ad's click; the show follows the binding.
         */
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> interactListener.onClick());
            }
            handler.post(() -> interactListener.onShow());
        }

        public void release() {
            valid = false;
        }
    }
}
