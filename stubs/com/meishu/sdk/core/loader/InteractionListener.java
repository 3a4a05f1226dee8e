/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached.
 */
package com.meishu.sdk.core.loader;

public interface InteractionListener {

    void onAdClicked();

    void onAdClosed();

    void onAdExposure();
}
