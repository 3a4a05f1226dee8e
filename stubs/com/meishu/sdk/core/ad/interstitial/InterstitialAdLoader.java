/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached.
 */
package com.meishu.sdk.core.ad.interstitial;

import android.content.Context;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class InterstitialAdLoader {

    private final MsAdSlot adSlot;
    private final InterstitialAdEventListener listener;
    private InterstitialAd interstitialAd;

    public InterstitialAdLoader(Context context, MsAdSlot adSlot, InterstitialAdEventListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
    }

    /**
     * Answers before returning, unlike the real SDK's network load; the context is ignored.
     */
    public void loadAd() {
        AdErrorInfo error = AdSdk.check(adSlot);
        if (error != null) {
            listener.onAdError(error);
            return;
        }
        interstitialAd = new InterstitialAd();
        listener.onAdReady(interstitialAd);
    }

    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
