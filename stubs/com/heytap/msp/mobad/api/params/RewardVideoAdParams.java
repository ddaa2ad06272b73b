package com.heytap.msp.mobad.api.params;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * a reward video's settings. The stand-in answers at once, so it keeps none of them.
 */
public class RewardVideoAdParams {

    public static class Builder {
        public Builder setFetchTimeout(long fetchTimeout) {
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}
