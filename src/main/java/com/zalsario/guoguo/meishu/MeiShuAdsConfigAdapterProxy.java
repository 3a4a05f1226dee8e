/*
 * Initializes the ad SDK for the mediation layer. initializeADN reads a JSON string stored under
 * "custom_info", takes its "appid", builds an SDK config and calls AdSdk.init, then reports
 * success or failure through the base-class callbacks. The other overrides report the SDK version
 * and a fixed adapter value.
 */
package com.zalsario.guoguo.meishu;

import android.content.Context;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

import org.json.JSONObject;

public class MeiShuAdsConfigAdapterProxy extends WMCustomAdapterProxy {

    @Override
    public void initializeADN(Context context, Map<String, Object> map) {
        try {
            // The cast throws ClassCastException if the value is not a String, and the catch below
            // turns that into an init failure.
            String customInfo = (String) map.get("custom_info");
            if (customInfo == null) {
                throw new NullPointerException("custom_info is null");
            }

            // getString throws JSONException if the JSON is malformed or has no "appid" key, which
            // also ends in the catch.
            String appId = new JSONObject(customInfo).getString("appid");
            MSAdConfig config = new MSAdConfig.Builder()
                    .appId(appId)
                    .enableDebug(true)
                    .downloadConfirm(1)
                    .build();

            AdSdk.init(context, config);

            // Success is reported only after AdSdk.init returns without throwing.
            callInitSuccess();
        } catch (Throwable e) {
            e.printStackTrace();
            // Catching Throwable means any error is reported as an adapter load failure with the
            // exception's message, including the NullPointerException thrown above.
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }

    }

    @Override
    public String getNetworkSdkVersion() {
        return AdSdk.getVersionName();
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public void notifyPrivacyStatusChange() {

    }
}
