/*
 * Stand-in for the WindMill mediation SDK: what every custom adapter shares. The host sets the
 * listener that hears the adapter's calls, and the bidding type of the placement it loads.
 */
package com.windmill.sdk.custom;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.models.BidPrice;

public abstract class WMCustomAdapter {

    private WMCustomCallListener callListener;
    private int biddingType;

    public void setCallListener(WMCustomCallListener callListener) {
        this.callListener = callListener;
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public int getBiddingType() {
        return biddingType;
    }

    protected void call(String method, Object... args) {
        if (callListener != null) {
            callListener.onCall(method, args);
        }
    }

    public void callLoadSuccess() {
        call("callLoadSuccess");
    }

    public void callLoadFail(WMAdapterError error) {
        call("callLoadFail", error);
    }

    public void callLoadBiddingSuccess(BidPrice bidPrice) {
        call("callLoadBiddingSuccess", bidPrice);
    }
}
