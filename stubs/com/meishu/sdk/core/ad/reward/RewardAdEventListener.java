/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached.
 */
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.utils.AdErrorInfo;

import java.util.Map;

public interface RewardAdEventListener {

    void onVideoCached(RewardVideoAd rewardVideoAd);

    void onAdReady(RewardVideoAd rewardVideoAd);

    void onAdError(AdErrorInfo adErrorInfo);

    void onReward(Map<String, Object> map);
}
