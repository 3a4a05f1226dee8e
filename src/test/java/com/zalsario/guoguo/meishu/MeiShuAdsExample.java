/*
 * Plays the mediation host's part and prints every callback instead of asserting. It initialises
 * the SDK through the proxy. Then, for bidding types 0 and 1, it loads, shows and destroys an
 * interstitial, a reward and a splash adapter. Last, it loads one of each without a placementId to
 * show the failure path. Each adapter gets a printer listener labelled with its kind and
 * placement, so the output shows which adapter raised which callback, in order.
 */
package com.zalsario.guoguo.meishu;

import android.app.Activity;
import android.widget.FrameLayout;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomCallListener;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, as the mediation SDK plays it: mvn -B test -Dtest=MeiShuAdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class MeiShuAdsExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container becomes the activity's content view, so the splash view shown into it is
        // part of the activity's layout.
        activity.setContentView(container);

        MeiShuAdsConfigAdapterProxy proxy = new MeiShuAdsConfigAdapterProxy();
        proxy.setCallListener(printer("proxy"));
        // Init must come first: before it, the SDK's check answers every load with error -1.
        proxy.initializeADN(activity, extra("custom_info", "{\"appid\":\"demo-app\"}"));
        System.out.println("proxy: SDK version " + proxy.getNetworkSdkVersion());

        // Round 0 loads without bidding. Round 1 also reports callLoadBiddingSuccess with a price
        // before callLoadSuccess.
        for (int biddingType = 0; biddingType <= 1; biddingType++) {
            // The placement ids "placement-0" and "placement-1" tell the two rounds apart in the
            // printed labels.
            Map<String, Object> serverExtra = extra("placementId", "placement-" + biddingType);

            MeiShuAdsInterstitialAdapter interstitial = new MeiShuAdsInterstitialAdapter();
            interstitial.setCallListener(printer("interstitial " + serverExtra.get("placementId")));
            interstitial.setBiddingType(biddingType);
            interstitial.loadAd(activity, new HashMap<>(), serverExtra);
            interstitial.showAd(activity, new HashMap<>(), serverExtra);
            interstitial.destroyAd();

            MeiShuAdsRewardAdapter reward = new MeiShuAdsRewardAdapter();
            reward.setCallListener(printer("reward " + serverExtra.get("placementId")));
            reward.setBiddingType(biddingType);
            reward.loadAd(activity, new HashMap<>(), serverExtra);
            reward.showAd(activity, new HashMap<>(), serverExtra);
            reward.destroyAd();

            MeiShuAdsSplashAdapter splash = new MeiShuAdsSplashAdapter();
            splash.setCallListener(printer("splash " + serverExtra.get("placementId")));
            splash.setBiddingType(biddingType);
            splash.loadAd(activity, container, new HashMap<>(), serverExtra);
            splash.showAd(activity, container, new HashMap<>());
            // The same container is reused in both rounds, so the printed count shows whether
            // destroyAd in round 0 removed the earlier splash view.
            System.out.println("splash: the container holds " + container.getChildCount() + " view(s)");
            splash.destroyAd();
        }

        // These adapters keep their default bidding type. Each load is expected to report
        // callLoadFail with ERROR_AD_ADAPTER_LOAD and "PLACEMENT_ID is null".
        MeiShuAdsInterstitialAdapter interstitial = new MeiShuAdsInterstitialAdapter();
        interstitial.setCallListener(printer("interstitial without placementId"));
        interstitial.loadAd(activity, new HashMap<>(), new HashMap<>());
        MeiShuAdsRewardAdapter reward = new MeiShuAdsRewardAdapter();
        reward.setCallListener(printer("reward without placementId"));
        reward.loadAd(activity, new HashMap<>(), new HashMap<>());
        MeiShuAdsSplashAdapter splash = new MeiShuAdsSplashAdapter();
        splash.setCallListener(printer("splash without placementId"));
        splash.loadAd(activity, container, new HashMap<>(), new HashMap<>());
    }

    private static WMCustomCallListener printer(String adapter) {
        return (method, args) -> {
            StringBuilder line = new StringBuilder(adapter).append(": ").append(method);
            // BidPrice and WMAdapterError arguments are unpacked into price, code and message. Any
            // other argument, such as the reward flag or data map, is printed with its toString.
            for (Object arg : args) {
                if (arg instanceof BidPrice) {
                    line.append(" price=").append(((BidPrice) arg).getPrice());
                } else if (arg instanceof WMAdapterError) {
                    line.append(" error ").append(((WMAdapterError) arg).getErrorCode())
                            .append(' ').append(((WMAdapterError) arg).getMessage());
                } else {
                    line.append(' ').append(arg);
                }
            }
            System.out.println(line);
        };
    }

    private static Map<String, Object> extra(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
