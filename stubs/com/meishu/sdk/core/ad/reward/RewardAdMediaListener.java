/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached.
 */
package com.meishu.sdk.core.ad.reward;

public interface RewardAdMediaListener {

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoError();

    void onVideoCompleted();

    void onSkippedVideo();
}
