/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached.
 */
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class RewardVideoLoader {

    private final MsAdSlot adSlot;
    private final RewardAdEventListener listener;

    public RewardVideoLoader(Activity activity, MsAdSlot adSlot, RewardAdEventListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
    }

    /**
     * Answers at once, unlike the real network load; the activity goes unused.
     */
    public void loadAd() {
        AdErrorInfo error = AdSdk.check(adSlot);
        if (error != null) {
            listener.onAdError(error);
            return;
        }
        listener.onAdReady(new RewardVideoAd(adSlot.getPid(), listener));
    }
}
