/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached. Showing reports exposure, then close.
 */
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.ad.MsAd;

public class InterstitialAd extends MsAd {

    public void showAd() {
        if (!destroyed && interactionListener != null) {
            interactionListener.onAdExposure();
            interactionListener.onAdClosed();
        }
    }
}
