package com.heytap.msp.mobad.api.params;

/**
 * Stand-in for the OPPO mobad SDK (an ad service that no registry serves):
 * one image of a native ad.
 */
public interface INativeAdFile {
    String getUrl();
}
