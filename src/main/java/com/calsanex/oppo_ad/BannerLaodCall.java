/*
 * Callback through which a Banner reports whether its ad loaded or failed.
 */
package com.calsanex.oppo_ad;

interface BannerLaodCall {
    void loadOk(Banner data);

    void loadErr(Banner data);
}
