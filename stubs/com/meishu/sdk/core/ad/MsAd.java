/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached. What every loaded ad shares: its data and the listener
 * that hears its exposure and close. A destroyed ad no longer shows.
 */
package com.meishu.sdk.core.ad;

import com.meishu.sdk.core.loader.InteractionListener;

public abstract class MsAd {

    protected InteractionListener interactionListener;
    protected boolean destroyed;
    private final AdData data = new AdData();

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public AdData getData() {
        return data;
    }

    public void destroy() {
        destroyed = true;
    }

    public static class AdData {

        public String getEcpm() {
            // Fixed here, unlike the SDK's per-ad price.
            return "100";
        }
    }
}
