/*
 * Stand-in for the WindMill mediation SDK: the base of a custom network's interstitial adapter.
 */
package com.windmill.sdk.custom;

public abstract class WMCustomInterstitialAdapter extends WMCustomVideoAdapter {
}
