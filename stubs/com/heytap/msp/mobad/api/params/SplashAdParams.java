package com.heytap.msp.mobad.api.params;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * a splash ad's settings. The stand-in answers at once, so it keeps none of them.
 */
public class SplashAdParams {

    public static class Builder {
        public Builder setFetchTimeout(long fetchTimeout) {
            return this;
        }

        public Builder setShowPreLoadPage(boolean showPreLoadPage) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams();
        }
    }
}
