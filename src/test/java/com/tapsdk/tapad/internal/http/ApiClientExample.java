/*
 * Walks through the HTTP client against a local MockWebServer and prints what each call returns.
 * The server answers requests in the order the responses were enqueued, so each client call is
 * paired with the response at the same position: a JSON envelope for the profile GET, plain text
 * for the score POST, a protobuf with two ads, a protobuf with no ads, then a 404. The synchronous
 * calls return values or throw. The Observable calls either block for the first item or hand the
 * failure to subscribe's error callback.
 */
package com.tapsdk.tapad.internal.http;

import com.tapsdk.tapad.exceptions.NoAdException;
import com.tapsdk.tapad.internal.http.exception.ApiException;
import com.tapsdk.tapad.internal.http.util.TypeHolder;
import com.tapsdk.tapad.model.entities.TapAdReq;
import com.tapsdk.tapad.model.entities.TapAdResp;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The HTTP client against a local server: mvn -B test -Dtest=ApiClientExample
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientExample {

    /**
     * JsonUtil builds Profile through this JSONObject constructor. optString and optInt return ""
     * and 0 for missing fields rather than throwing.
     */
    static class Profile {
        final String nickname;
        final int level;

        Profile(JSONObject json) {
            nickname = json.optString("nickname");
            level = json.optInt("level");
        }
    }

    @Test
    public void run() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"nickname\":\"guoguo\",\"level\":7}}"));
        server.enqueue(new MockResponse().setBody("{\"saved\":true}"));
        // Two default Ad messages make a successful response whose getAdsCount() is 2.
        server.enqueue(ads(TapAdResp.AdResponse.newBuilder().setRequestId("req-1")
                .addAds(TapAdResp.Ad.getDefaultInstance()).addAds(TapAdResp.Ad.getDefaultInstance())));
        // No ads, no code and no error message, only extra: the client reports this as
        // NoAdException carrying extra and the request id.
        server.enqueue(ads(TapAdResp.AdResponse.newBuilder().setRequestId("req-2").setExtra("no fill")));
        // A non-success status becomes an ApiException that keeps the status code and the body
        // text.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("no such page"));
        server.start();

        // The base URL ends in "/", so relative paths such as "profile" resolve to "/profile".
        ApiClient client = new ApiClient.Builder()
                .setBaseUrl(server.url("/").toString())
                .setHttpClient(new OkHttpClient())
                .setUserAgentSuffix("Example/1.0")
                .build();

        // The anonymous TypeHolder subclass keeps the full ApiResult<Profile> type for JsonUtil.
        // The map becomes the query "?uid=42".
        ApiResult<Profile> profile = client.getJson(new TypeHolder<ApiResult<Profile>>() {}, "profile",
                Collections.singletonMap("uid", "42"));
        System.out.println("GET profile: success=" + profile.success + " nickname=" + profile.data.nickname
                + " level=" + profile.data.level);

        System.out.println("POST score: " + client.postString("score", new JSONObject().put("score", 99)));

        TapAdResp.AdResponse response = client.requestAdAsync("ad", null, null,
                TapAdReq.AdRequest.getDefaultInstance()).blockingFirst();
        System.out.println("ad request: " + response.getAdsCount() + " ads, request id " + response.getRequestId());

        // The error callback casts to NoAdException because this call is paired with the no-fill
        // response enqueued fourth.
        client.requestAdAsync("ad", null, null, TapAdReq.AdRequest.getDefaultInstance())
                .subscribe(ad -> System.out.println("unexpected ad"),
                        error -> System.out.println("ad request: no ad, extra=" + ((NoAdException) error).extra
                                + ", request id " + ((NoAdException) error).requestId));

        client.getStringAsync("missing").subscribe(body -> System.out.println("unexpected body"),
                error -> System.out.println("GET missing: HTTP " + ((ApiException) error).code + ", body: "
                        + ((ApiException) error).body));
        server.shutdown();
    }

    /**
     * The protobuf bytes are written raw as the body, with no content type set.
     */
    private static MockResponse ads(TapAdResp.AdResponse.Builder response) {
        return new MockResponse().setBody(new Buffer().write(response.build().toByteArray()));
    }
}
