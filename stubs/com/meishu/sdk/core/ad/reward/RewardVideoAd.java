/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached. Showing plays the whole video: exposure, start,
 * completion, the reward for the placement, then close.
 */
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.ad.MsAd;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAd extends MsAd {

    private final String pid;
    private final RewardAdEventListener eventListener;
    private RewardAdMediaListener mediaListener;

    RewardVideoAd(String pid, RewardAdEventListener eventListener) {
        this.pid = pid;
        this.eventListener = eventListener;
    }

    public void setMediaListener(RewardAdMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void showAd() {
        if (interactionListener != null) {
            interactionListener.onAdExposure();
        }
        if (mediaListener != null) {
            mediaListener.onVideoStart();
            mediaListener.onVideoCompleted();
        }
        Map<String, Object> reward = new HashMap<>();
        reward.put("pid", pid);
        eventListener.onReward(reward);
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
    }
}
