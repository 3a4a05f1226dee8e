/*
 * Stand-in for the WindMill mediation SDK: the custom network's entry point, which the host
 * initialises before it loads any ad of that network.
 */
package com.windmill.sdk.custom;

import android.content.Context;

import java.util.Map;

public abstract class WMCustomAdapterProxy extends WMCustomAdapter {

    public abstract void initializeADN(Context context, Map<String, Object> map);

    public abstract String getNetworkSdkVersion();

    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract void notifyPrivacyStatusChange();

    public void callInitSuccess() {
        call("callInitSuccess");
    }

    public void callInitFail(int code, String message) {
        call("callInitFail", code, message);
    }
}
