/*
 * Adapts the SDK's interstitial ad to the mediation base class. loadAd builds a one-ad slot from
 * the server-supplied "placementId" and starts an InterstitialAdLoader. The loader's anonymous
 * listener stores the ready ad, wires click, close and exposure into the base callbacks, and
 * reports whether the load succeeded or failed. isReady and showAd depend on that stored ad, so
 * showing works only after onAdReady has run, and destroyAd releases the loader.
 */
package com.zalsario.guoguo.meishu;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventListener;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomInterstitialAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class MeiShuAdsInterstitialAdapter extends WMCustomInterstitialAdapter {

    /**
     * Null until onAdReady delivers an ad; isReady and showAd both test it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Kept as a field so destroyAd can release the loader after loadAd has returned.
     */
    private InterstitialAdLoader interstitialAdLoader;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // A value that is not a String throws ClassCastException here, which the catch at the
            // end turns into a load failure.
            String placementId = (String) serverExtra.get("placementId");
            // A missing placement id fails the load at once, before any loader is created.
            if (placementId == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "PLACEMENT_ID is null"));
                return;
            }

            MsAdSlot adSlot = new MsAdSlot.Builder()
                    .setPid(placementId)
                    .setFetchCount(1)
                    .setIsHideSkipBtn(false)
                    .build();

            interstitialAdLoader = new InterstitialAdLoader(activity, adSlot, new InterstitialAdEventListener() {
                @Override
                public void onAdReady(InterstitialAd interstitialAd) {
                    // A null ad is reported as a load failure and is not stored, so isReady stays
                    // false.
                    if (interstitialAd != null) {
                        // Qualified with the outer class because the listener's parameter shadows
                        // the field of the same name.
                        MeiShuAdsInterstitialAdapter.this.interstitialAd = interstitialAd;
                        MeiShuAdsInterstitialAdapter.this.interstitialAd.setInteractionListener(new InteractionListener() {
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

                        // When the bidding type is 1, the ad's eCPM is reported as a bid price
                        // before the general load success.
                        if (getBiddingType() == 1) {
                            callLoadBiddingSuccess(new BidPrice(MeiShuAdsInterstitialAdapter.this.interstitialAd.getData().getEcpm()));
                        }
                        callLoadSuccess();
                    } else {
                        callLoadFail(new WMAdapterError(1001, "BWT INFO NULL"));
                    }
                }

                @Override
                public void onAdError(AdErrorInfo adErrorInfo) {
                    // SDK errors are reported with code 10001 and a message that combines the
                    // SDK's own code and text.
                    callLoadFail(new WMAdapterError(10001, "MeiShu Ad Error -> " + adErrorInfo.getCode() + ": " + adErrorInfo.getMessage()));
                }
            });
            // After this call, load results arrive only through the listener above.
            interstitialAdLoader.loadAd();
        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "catch MeiShu interstitial error " + e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null;
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra) {
        try {
            if (interstitialAd != null) {
                interstitialAd.showAd();
            } else {
                // Calling showAd before an ad is ready is reported as a play error instead of
                // throwing.
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "MeiShu INFO NULL"));
            }
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "catch MeiShu INFO Error " + e.getMessage()));
        }
    }


    @Override
    public void destroyAd() {
        // The null check covers the case where loadAd never created a loader, such as after a
        // missing placement id.
        if (interstitialAdLoader != null) {
            interstitialAdLoader.destroy();
        }
    }
}
