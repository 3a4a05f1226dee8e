/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached. Showing draws a plain view into the container, then
 * reports exposure and close.
 */
package com.meishu.sdk.core.ad.splash;

import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAd;

public class ISplashAd extends MsAd {

    public void showAd(ViewGroup container) {
        container.addView(new View(container.getContext()));
        if (interactionListener != null) {
            interactionListener.onAdExposure();
            interactionListener.onAdClosed();
        }
    }
}
