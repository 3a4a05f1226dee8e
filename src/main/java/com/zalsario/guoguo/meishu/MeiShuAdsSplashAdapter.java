/*
 * Adapts the SDK's splash ad to the mediation base class, with the adapter as the SDK's event
 * listener. loadAd checks the activity and "placementId", then starts a SplashAdLoader. onAdReady
 * stores the ad, wires click, close and exposure to splash callbacks and reports load success,
 * with a bid price first when the bidding type is 1. showAd renders the stored ad into the
 * container the mediation layer supplies, and destroyAd drops both references.
 */
package com.zalsario.guoguo.meishu;

import android.app.Activity;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomSplashAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.Map;

public class MeiShuAdsSplashAdapter extends WMCustomSplashAdapter implements SplashAdEventListener {

    private final String TAG = getClass().getSimpleName();


    /**
     * Null until onAdReady succeeds; isReady and showAd test it.
     */
    private ISplashAd splashAd;

    /**
     * Held so destroyAd can clear the reference once loading has started.
     */
    SplashAdLoader splashAdLoader;

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // A null activity fails the load before the slot and loader are built.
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

            // The adapter itself is the listener, so onAdReady, onAdError, onAdSkip and the other
            // overrides below receive this load's events.
            splashAdLoader = new SplashAdLoader(activity, adSlot, this, 5000);
            splashAdLoader.loadAd();
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return splashAd != null;
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra) {
        try {
            // With no stored ad the call returns without any callback; only an exception from the
            // SDK is reported as a show error.
            if (splashAd != null) {
                splashAd.showAd(viewGroup);
            }
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void destroyAd() {
        // After this, isReady returns false until a new load reaches onAdReady.
        if (splashAd != null) {
            splashAd = null;
        }
        if (splashAdLoader != null) {
            splashAdLoader = null;
        }
    }

    /**
     * Bidding outcomes sent by the mediation layer are not acted on here.
     */
    @Override
    public void notifyBiddingResult(boolean success, String msg) {

    }

    @Override
    public void onAdTimeOver(ISplashAd iSplashAd) {

    }

    @Override
    public void onAdReady(ISplashAd splashAd) {
        // A null ad fails the load and leaves the stored field unchanged.
        if (splashAd == null) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "MeiShuSplashAd is null"));
            return;
        }

        this.splashAd = splashAd;
        splashAd.setInteractionListener(new InteractionListener() {
            @Override
            public void onAdClicked() {
                callSplashAdClick();
            }

            @Override
            public void onAdClosed() {
                callSplashAdClosed();
            }

            @Override
            public void onAdExposure() {
                callSplashAdShow();
            }
        });

        // With bidding type 1, the eCPM is turned into a string and reported as the bid before the
        // load success call.
        if (getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(this.splashAd.getData().getEcpm() + ""));
        }

        callLoadSuccess();
    }

    @Override
    public void onAdError(AdErrorInfo adErrorInfo) {
        // SDK errors are reported with code 10001 and a message combining the SDK's code and text.
        callLoadFail(new WMAdapterError(10001, "MeiShu Ad Error -> " + adErrorInfo.getCode() + ": " + adErrorInfo.getMessage()));
    }


    @Override
    public void onAdTick(long l) {

    }

    /**
     * Of the remaining events, only skip is forwarded; tick, time-over and present events are
     * ignored.
     */
    @Override
    public void onAdSkip(ISplashAd iSplashAd) {
        callSplashAdSkipped();
    }

    @Override
    public void onAdPresent(ISplashAd iSplashAd) {

    }

}
