/*
 * Stand-in for the WindMill mediation SDK: the base of a custom network's splash adapter.
 */
package com.windmill.sdk.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.base.WMAdapterError;

import java.util.Map;

public abstract class WMCustomSplashAdapter extends WMCustomAdapter {

    public abstract void loadAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra,
                                Map<String, Object> serverExtra);

    public abstract boolean isReady();

    public abstract void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra);

    public abstract void destroyAd();

    public abstract void notifyBiddingResult(boolean success, String msg);

    public void callSplashAdShow() {
        call("callSplashAdShow");
    }

    public void callSplashAdClick() {
        call("callSplashAdClick");
    }

    public void callSplashAdClosed() {
        call("callSplashAdClosed");
    }

    public void callSplashAdSkipped() {
        call("callSplashAdSkipped");
    }

    public void callSplashAdShowError(WMAdapterError error) {
        call("callSplashAdShowError", error);
    }
}
