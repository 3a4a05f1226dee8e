/*
 * Drives the three ad adapters and the config proxy the way the mediation SDK would. hosted gives
 * each one a listener that records every callback name and its arguments. setUp runs the proxy's
 * initialisation with an appid before each test, then clears the records so each test sees only
 * its own callbacks. The tests check the order of callback names, the BidPrice reported with
 * bidding type 1, the error code and message on each failure path, and isReady after destroy or a
 * failed load.
 */
package com.zalsario.guoguo.meishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.meishu.sdk.core.AdSdk;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeiShuAdsAdaptersTest {

    /** The eCPM that the stand-in SDK's ads carry. */
    private static final String ECPM = "100";

    /**
     * calls and args are parallel lists: args.get(i) holds the arguments of calls.get(i).
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this init, the SDK's check reports error -1 for every load, and the later tests
        // expect error -2 instead.
        hosted(new MeiShuAdsConfigAdapterProxy(), 0).initializeADN(activity, config("custom_info", "{\"appid\":\"app-1\"}"));
        calls.clear();
        args.clear();
    }

    @Test
    public void proxyInitialisesTheSdk() {
        MeiShuAdsConfigAdapterProxy proxy = hosted(new MeiShuAdsConfigAdapterProxy(), 0);
        proxy.initializeADN(activity, config("custom_info", "{\"appid\":\"app-2\"}"));

        // A valid appid yields exactly one callback, callInitSuccess, and the proxy reports the
        // SDK's own version string.
        assertEquals(Arrays.asList("callInitSuccess"), calls);
        assertEquals(AdSdk.getVersionName(), proxy.getNetworkSdkVersion());
    }

    @Test
    public void proxyInitFailsWithoutCustomInfoOrAppId() {
        MeiShuAdsConfigAdapterProxy proxy = hosted(new MeiShuAdsConfigAdapterProxy(), 0);
        // Init fails in both cases: with no custom_info key at all, and with custom_info that
        // lacks "appid". Each fails with ERROR_AD_ADAPTER_LOAD and a non-null message.
        proxy.initializeADN(activity, new HashMap<>());
        proxy.initializeADN(activity, config("custom_info", "{\"app\":\"app-2\"}"));

        assertEquals(Arrays.asList("callInitFail", "callInitFail"), calls);
        for (Object[] initFail : args) {
            assertEquals(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), initFail[0]);
            assertNotNull(initFail[1]);
        }
    }

    @Test
    public void interstitialLoadsBidsShowsAndDestroys() {
        // Bidding type 1 makes the load report callLoadBiddingSuccess with a BidPrice before
        // callLoadSuccess, which is why args.get(0)[0] is the price.
        MeiShuAdsInterstitialAdapter adapter = hosted(new MeiShuAdsInterstitialAdapter(), 1);
        adapter.loadAd(activity, new HashMap<>(), config("placementId", "inter-1"));

        assertEquals(Arrays.asList("callLoadBiddingSuccess", "callLoadSuccess"), calls);
        assertEquals(ECPM, ((BidPrice) args.get(0)[0]).getPrice());
        assertTrue(adapter.isReady());

        adapter.showAd(activity, new HashMap<>(), new HashMap<>());
        // The show callbacks follow the two load callbacks, at positions 2 and 3.
        assertEquals(Arrays.asList("callVideoAdShow", "callVideoAdClosed"), calls.subList(2, 4));

        adapter.destroyAd();
        adapter.showAd(activity, new HashMap<>(), new HashMap<>());
        // After destroyAd, showAd emits no callback at all, not even the play error that a show
        // before any load reports.
        assertEquals(4, calls.size());
    }

    @Test
    public void interstitialFailures() {
        MeiShuAdsInterstitialAdapter adapter = hosted(new MeiShuAdsInterstitialAdapter(), 0);
        adapter.showAd(activity, new HashMap<>(), new HashMap<>());
        // Showing before any load reports callVideoAdPlayError with ERROR_AD_ADAPTER_PLAY.
        assertError("callVideoAdPlayError", WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "MeiShu INFO NULL");

        adapter.loadAd(activity, new HashMap<>(), new HashMap<>());
        // A missing placementId key fails inside the adapter before the SDK is asked.
        assertError("callLoadFail", WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "PLACEMENT_ID is null");

        adapter.loadAd(activity, new HashMap<>(), config("placementId", ""));
        // An empty placementId gets past the adapter's own check. The SDK's error -2 comes back as
        // code 10001, with the SDK code and text in the message.
        assertError("callLoadFail", 10001, "MeiShu Ad Error -> -2: pid is empty");
        // A failed load must leave the adapter not ready.
        assertFalse(adapter.isReady());
    }

    @Test
    public void rewardLoadsBidsPlaysAndRewards() {
        MeiShuAdsRewardAdapter adapter = hosted(new MeiShuAdsRewardAdapter(), 1);
        adapter.loadAd(activity, new HashMap<>(), config("placementId", "reward-1"));

        assertEquals(Arrays.asList("callLoadBiddingSuccess", "callLoadSuccess"), calls);
        assertEquals(ECPM, ((BidPrice) args.get(0)[0]).getPrice());
        assertTrue(adapter.isReady());

        adapter.showAd(activity, new HashMap<>(), new HashMap<>());
        // The reward callback falls between play-complete and closed. Its arguments, at index 4,
        // are true and a map whose "pid" is the placement id.
        assertEquals(Arrays.asList("callVideoAdShow", "callVideoAdPlayComplete", "callVideoAdRewardWithData",
                "callVideoAdClosed"), calls.subList(2, 6));
        assertEquals(true, args.get(4)[0]);
        assertEquals("reward-1", ((Map<?, ?>) args.get(4)[1]).get("pid"));
    }

    @Test
    public void rewardFailures() {
        MeiShuAdsRewardAdapter adapter = hosted(new MeiShuAdsRewardAdapter(), 0);
        adapter.showAd(activity, new HashMap<>(), new HashMap<>());
        assertError("callVideoAdPlayError", WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "MeiShu INFO NULL");

        adapter.loadAd(null, new HashMap<>(), config("placementId", "reward-1"));
        // The null activity is rejected even though a placementId is present, so this check runs
        // before the placement check.
        assertError("callLoadFail", WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null");

        adapter.loadAd(activity, new HashMap<>(), new HashMap<>());
        assertError("callLoadFail", WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "PLACEMENT_ID is null");

        adapter.loadAd(activity, new HashMap<>(), config("placementId", ""));
        assertError("callLoadFail", 10001, "MeiShu Ad Error -> -2: pid is empty");
        assertFalse(adapter.isReady());
    }

    @Test
    public void splashLoadsShowsIntoTheContainerAndDestroys() {
        FrameLayout container = new FrameLayout(activity);
        MeiShuAdsSplashAdapter adapter = hosted(new MeiShuAdsSplashAdapter(), 1);
        adapter.loadAd(activity, container, new HashMap<>(), config("placementId", "splash-1"));

        assertEquals(Arrays.asList("callLoadBiddingSuccess", "callLoadSuccess"), calls);
        assertEquals(ECPM, ((BidPrice) args.get(0)[0]).getPrice());

        adapter.showAd(activity, container, new HashMap<>());
        // showAd adds exactly one view, the splash ad, to the container passed in.
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("callSplashAdShow", "callSplashAdClosed"), calls.subList(2, 4));

        adapter.destroyAd();
        // destroyAd leaves the splash adapter not ready.
        assertFalse(adapter.isReady());
    }

    @Test
    public void splashFailures() {
        FrameLayout container = new FrameLayout(activity);
        MeiShuAdsSplashAdapter adapter = hosted(new MeiShuAdsSplashAdapter(), 0);
        adapter.loadAd(null, container, new HashMap<>(), config("placementId", "splash-1"));
        assertError("callLoadFail", WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null");

        adapter.loadAd(activity, container, new HashMap<>(), new HashMap<>());
        assertError("callLoadFail", WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "PLACEMENT_ID is null");

        adapter.loadAd(activity, container, new HashMap<>(), config("placementId", ""));
        assertError("callLoadFail", 10001, "MeiShu Ad Error -> -2: pid is empty");
        assertFalse(adapter.isReady());
    }

    /**
     * The listener feeds calls and args. The bidding type decides whether loads also report a bid
     * price: 1 does, 0 does not.
     */
    private <A extends WMCustomAdapter> A hosted(A adapter, int biddingType) {
        adapter.setCallListener((method, callArgs) -> {
            calls.add(method);
            args.add(callArgs);
        });
        adapter.setBiddingType(biddingType);
        return adapter;
    }

    private static Map<String, Object> config(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Checks only the most recent callback, whose first argument must be the WMAdapterError with
     * the expected code and message.
     */
    private void assertError(String call, int code, String message) {
        assertEquals(call, calls.get(calls.size() - 1));
        WMAdapterError error = (WMAdapterError) args.get(args.size() - 1)[0];
        assertEquals(code, error.getErrorCode());
        assertEquals(message, error.getMessage());
    }
}
