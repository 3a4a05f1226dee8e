/*
 * Stand-in for the WindMill mediation SDK: the base of a custom network's reward video adapter.
 */
package com.windmill.sdk.custom;

import java.util.Map;

public abstract class WMCustomRewardAdapter extends WMCustomVideoAdapter {

    public void callVideoAdPlayComplete() {
        call("callVideoAdPlayComplete");
    }

    public void callVideoAdSkipped() {
        call("callVideoAdSkipped");
    }

    public void callVideoAdRewardWithData(boolean rewardVerify, Map<String, Object> data) {
        call("callVideoAdRewardWithData", rewardVerify, data);
    }
}
