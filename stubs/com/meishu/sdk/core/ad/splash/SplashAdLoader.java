/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached.
 */
package com.meishu.sdk.core.ad.splash;

import android.app.Activity;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class SplashAdLoader {

    private final MsAdSlot adSlot;
    private final SplashAdEventListener listener;

    /**
     * Timeout ignored: unlike real loads, none here ever times out.
     */
    public SplashAdLoader(Activity activity, MsAdSlot adSlot, SplashAdEventListener listener, int timeout) {
        this.adSlot = adSlot;
        this.listener = listener;
    }

    public void loadAd() {
        AdErrorInfo error = AdSdk.check(adSlot);
        if (error != null) {
            listener.onAdError(error);
            return;
        }
        listener.onAdReady(new ISplashAd());
    }
}
