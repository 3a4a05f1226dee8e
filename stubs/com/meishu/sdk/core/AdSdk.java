/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached. Loads answer at once, on the calling
 * thread: an error before init or for an empty pid, else an ad ready to show.
 */
package com.meishu.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class AdSdk {

    private static MSAdConfig config;

    public static void init(Context context, MSAdConfig config) {
        AdSdk.config = config;
    }

    public static String getVersionName() {
        return "1.0.0-stub";
    }

    /**
     * Why a load of this slot fails, or null when it is served.
     */
    public static AdErrorInfo check(MsAdSlot slot) {
        if (config == null) {
            return new AdErrorInfo(-1, "sdk not initialized");
        }
        if (TextUtils.isEmpty(slot.getPid())) {
            return new AdErrorInfo(-2, "pid is empty");
        }
        return null;
    }
}
