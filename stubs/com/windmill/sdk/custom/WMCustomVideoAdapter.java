/*
 * Stand-in for the WindMill mediation SDK: what a custom network's interstitial and reward video
 * adapters share.
 */
package com.windmill.sdk.custom;

import android.app.Activity;

import com.windmill.sdk.base.WMAdapterError;

import java.util.HashMap;
import java.util.Map;

public abstract class WMCustomVideoAdapter extends WMCustomAdapter {

    public abstract void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract boolean isReady();

    public abstract void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra);

    public abstract void destroyAd();

    public void callVideoAdShow() {
        call("callVideoAdShow");
    }

    public void callVideoAdClick() {
        call("callVideoAdClick");
    }

    public void callVideoAdClosed() {
        call("callVideoAdClosed");
    }

    public void callVideoAdPlayError(WMAdapterError error) {
        call("callVideoAdPlayError", error);
    }
}
