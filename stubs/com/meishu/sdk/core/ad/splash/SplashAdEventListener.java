/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached.
 */
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface SplashAdEventListener {

    void onAdTimeOver(ISplashAd iSplashAd);

    void onAdReady(ISplashAd splashAd);

    void onAdError(AdErrorInfo adErrorInfo);

    void onAdTick(long l);

    void onAdSkip(ISplashAd iSplashAd);

    void onAdPresent(ISplashAd iSplashAd);
}
