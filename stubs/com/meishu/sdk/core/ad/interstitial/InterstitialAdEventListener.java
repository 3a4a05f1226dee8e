/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached.
 */
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface InterstitialAdEventListener {

    void onAdReady(InterstitialAd interstitialAd);

    void onAdError(AdErrorInfo adErrorInfo);
}
