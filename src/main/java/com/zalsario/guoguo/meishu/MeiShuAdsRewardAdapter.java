/*
 * Adapts the SDK's rewarded video ad to the mediation base class, with the adapter itself acting
 * as the load listener. loadAd checks the activity and the server-supplied "placementId", then
 * starts a RewardVideoLoader that calls back into onAdReady, onAdError and onReward. onAdReady
 * stores the ad and maps click, close, exposure, video error, completion and skip onto base-class
 * callbacks. It then reports load success, with a bid price first when bidding is on. showAd plays
 * the stored ad, so it needs onAdReady to have run.
 */
package com.zalsario.guoguo.meishu;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.reward.RewardAdEventListener;
import com.meishu.sdk.core.ad.reward.RewardAdMediaListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomRewardAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class MeiShuAdsRewardAdapter extends WMCustomRewardAdapter implements RewardAdEventListener {

    /**
     * Set only in onAdReady; isReady and showAd read it.
     */
    private RewardVideoAd rewardVideoAd;

    private RewardVideoLoader rewardVideoLoader;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // A null activity fails the load before any slot or loader is built.
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }

            String placementId = (String) serverExtra.get("placementId");
            if (placementId == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "PLACEMENT_ID is null"));
                return;
            }

            MsAdSlot adSlot = new MsAdSlot.Builder()
                    .setPid(placementId)
                    .setFetchCount(1)
                    .setIsHideSkipBtn(false)
                    .build();

            // Passing this makes the adapter's own onAdReady, onAdError and onReward the SDK
            // callbacks for this load.
            rewardVideoLoader = new RewardVideoLoader(activity, adSlot, this);
            rewardVideoLoader.loadAd();
        } catch (Throwable e) {
            // Catching Throwable turns any error while building the slot or loader into a load
            // failure that carries the exception message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null;
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra) {
        try {
            if (rewardVideoAd != null) {
                rewardVideoAd.showAd();
            } else {
                // Calling showAd before onAdReady gives a play error rather than an exception.
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "MeiShu INFO NULL"));
            }
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "catch MeiShu INFO Error " + e.getMessage()));
        }
    }

    @Override
    public void destroyAd() {

    }

    /**
     * Caching is not reported separately; readiness is signalled only from onAdReady.
     */
    @Override
    public void onVideoCached(RewardVideoAd rewardVideoAd) {
    }

    @Override
    public void onAdReady(RewardVideoAd rewardVideoAd) {
        // A null ad fails the load and leaves the stored field as it was.
        if (rewardVideoAd == null) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "MeiShuSplashAd is null"));
            return;
        }

        this.rewardVideoAd = rewardVideoAd;
        this.rewardVideoAd.setInteractionListener(new InteractionListener() {
            @Override
            public void onAdClicked() {
                callVideoAdClick();
            }

            @Override
            public void onAdClosed() {
                callVideoAdClosed();
            }

            @Override
            public void onAdExposure() {
                callVideoAdShow();
            }
        });

        // Start, pause and resume are ignored; only error, completion and skip reach the base
        // class.
        rewardVideoAd.setMediaListener(new RewardAdMediaListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoError() {
                // Video errors use code 10001, the same code used for SDK load errors.
                callVideoAdPlayError(new WMAdapterError(10001, "MeiShu Ad Video Error"));
            }

            @Override
            public void onVideoCompleted() {
                callVideoAdPlayComplete();
            }

            @Override
            public void onSkippedVideo() {
                callVideoAdSkipped();
            }
        });

        // With bidding type 1, the eCPM is turned into a string with + "" and reported as the bid
        // before load success.
        if (getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(rewardVideoAd.getData().getEcpm() + ""));
        }

        callLoadSuccess();
    }

    @Override
    public void onAdError(AdErrorInfo adErrorInfo) {
        callLoadFail(new WMAdapterError(10001, "MeiShu Ad Error -> " + adErrorInfo.getCode() + ": " + adErrorInfo.getMessage()));
    }

    /**
     * Each reward callback is reported as earned (true), and the SDK's map is passed through as
     * given.
     */
    @Override
    public void onReward(Map<String, Object> map) {
        callVideoAdRewardWithData(true, map);
    }
}
