/*
 * Tests the HTTP client against a MockWebServer that setUp starts before each test. setUp also
 * builds a client with the User-Agent suffix "TapAd/1", and tearDown shuts the server down. The
 * tests check the shape of each request (path, query, headers, body, content type) and the parsing
 * of responses into JSON models, strings, status codes and protobuf ad responses. They also check
 * how failures map to ApiException or NoAdException. Responses are enqueued before the calls and
 * consumed in order. Several tests shut the server down early so that the next request fails with
 * an I/O error.
 */
package com.tapsdk.tapad.internal.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tapsdk.tapad.constants.ErrorCodeEnum;
import com.tapsdk.tapad.exceptions.NoAdException;
import com.tapsdk.tapad.internal.http.exception.ApiException;
import com.tapsdk.tapad.internal.http.util.TypeHolder;
import com.tapsdk.tapad.model.entities.TapAdReq;
import com.tapsdk.tapad.model.entities.TapAdResp;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * JsonUtil calls this constructor by reflection for both Item.class and TypeHolder<Item>.
     */
    static class Item {
        final String name;

        Item(JSONObject json) {
            name = json.optString("name");
        }
    }

    private final MockWebServer server = new MockWebServer();
    private ApiClient client;

    @Before
    public void setUp() throws Exception {
        server.start();
        client = new ApiClient.Builder()
                .setBaseUrl(server.url("/").toString())
                .setHttpClient(new OkHttpClient())
                .setUserAgentSuffix("TapAd/1")
                .build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void buildWithoutBaseUrlFails() {
        try {
            // A client without a base URL must fail at build time, with exactly this message.
            new ApiClient.Builder().setHttpClient(new OkHttpClient()).build();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("baseUrl required", e.getMessage());
        }
    }

    @Test
    public void getJsonReadsEnvelopeAndSendsQueryAndHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"name\":\"first\"}}"));
        // LinkedHashMap keeps q before page, so the exact request-line check below is stable.
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("q", "a b");
        parameters.put("page", "2");
        Map<String, String> headers = new HashMap<>();
        // A caller's User-Agent is kept, and the client appends its suffix to it: "App/2" becomes
        // "App/2 TapAd/1".
        headers.put("User-Agent", "App/2");
        headers.put("X-Token", "t");

        ApiResult<Item> result = client.getJson(new TypeHolder<ApiResult<Item>>() {}, "items", parameters, headers);

        assertTrue(result.success);
        assertEquals("first", result.data.name);
        RecordedRequest request = server.takeRequest();
        // URLEncoder encodes the space in "a b" as "+".
        assertEquals("GET /items?q=a+b&page=2 HTTP/1.1", request.getRequestLine());
        assertEquals("t", request.getHeader("X-Token"));
        assertEquals("App/2 TapAd/1", request.getHeader("User-Agent"));
    }

    @Test
    public void userAgentFallsBackToSystemAgent() throws Exception {
        // The previous http.agent is saved and restored in finally, because system properties
        // outlive the test and would leak into others.
        String agent = System.getProperty("http.agent");
        System.setProperty("http.agent", "Dalvik/2.1.0");
        try {
            server.enqueue(new MockResponse().setBody("{\"name\":\"plain\"}"));
            // With no caller User-Agent, the header starts from the http.agent property. A body
            // without the success/data envelope is parsed straight into Item.
            assertEquals("plain", client.getJson(Item.class, "item", null).name);
            assertEquals("Dalvik/2.1.0 TapAd/1", server.takeRequest().getHeader("User-Agent"));
        } finally {
            if (agent == null) {
                System.clearProperty("http.agent");
            } else {
                System.setProperty("http.agent", agent);
            }
        }
    }

    @Test
    public void postSendsJsonOrTheCallersContentType() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"saved\"}"));
        server.enqueue(new MockResponse().setBody("ok"));

        assertEquals("saved", client.postJson(Item.class, "items", new JSONObject().put("name", "x")).name);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // startsWith is used because the client library may add "; charset=utf-8" to the JSON
        // media type.
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{\"name\":\"x\"}", request.getBody().readUtf8());

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/plain");
        // A caller's Content-Type header replaces the JSON default.
        assertEquals("ok", client.postString("notes", null, headers, new JSONObject()));
        assertTrue(server.takeRequest().getHeader("Content-Type").startsWith("text/plain"));
    }

    @Test
    public void observablesEmitResultsAndErrors() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"name\":\"a\"}}"));
        server.enqueue(new MockResponse().setBody("{\"name\":\"b\"}"));
        server.enqueue(new MockResponse().setBody("c"));
        // This 500 is paired with the fourth call, "d". test() collects the ApiException instead
        // of throwing it.
        server.enqueue(new MockResponse().setResponseCode(500));

        assertEquals("a", client.getAsync(new TypeHolder<ApiResult<Item>>() {}, "a").blockingFirst().data.name);
        assertEquals("b", client.postAsync(new TypeHolder<Item>() {}, "b", new JSONObject()).blockingFirst().name);
        assertEquals("c", client.getStringAsync("c").blockingFirst());
        ApiException error = (ApiException) client.getStringAsync("d").test().errors().get(0);
        assertEquals(500, error.code);
    }

    @Test
    public void failuresAfterDisposeDoNotReachTheGlobalErrorHandler() throws Exception {
        List<Throwable> undelivered = new ArrayList<>();
        // Any error that RxJava cannot deliver lands in this list. With the server down, every
        // request fails, and test(true) disposes each subscription at once. An empty list means
        // the client drops those failures instead of passing them to the global handler. reset()
        // in finally restores the default handler for later tests.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            server.shutdown();
            client.getAsync(new TypeHolder<Item>() {}, "a").test(true);
            client.getAsync(Item.class, "b", null).test(true);
            client.postAsync(Item.class, "c", null, null, new JSONObject()).test(true);
            client.getStringAsync("d").test(true);
            assertEquals(0, undelivered.size());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void nonSuccessKeepsStatusAndBodyAndIoFailureIs9999() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        try {
            // A 404 becomes an ApiException that keeps both the status and the body "missing".
            client.getString("nothing");
            fail();
        } catch (ApiException e) {
            assertEquals(404, e.code);
            assertEquals("missing", e.body);
        }
        // With no server listening, the connection fails, and the string call reports code 9999
        // rather than an HTTP status.
        server.shutdown();
        try {
            client.getString("broken");
            fail();
        } catch (ApiException e) {
            assertEquals(9999, e.code);
        }
    }

    @Test
    public void requestAdPostsProtobufAndReturnsTheAds() throws Exception {
        // Two default Ad messages, so the parsed response must report two ads.
        server.enqueue(protobuf(TapAdResp.AdResponse.newBuilder().setRequestId("r1")
                .addAds(TapAdResp.Ad.getDefaultInstance()).addAds(TapAdResp.Ad.getDefaultInstance())));

        TapAdResp.AdResponse response = client.requestAdAsync("ad", null, null,
                TapAdReq.AdRequest.getDefaultInstance()).blockingFirst();

        assertEquals(2, response.getAdsCount());
        RecordedRequest request = server.takeRequest();
        // The relative path "ad" resolves against the base URL to "/ad".
        assertEquals("/ad", request.getPath());
        // Exact equality: the protobuf content type must carry no charset suffix.
        assertEquals("application/x-protobuf", request.getHeader("Content-Type"));
    }

    @Test
    public void adRequestFailures() throws Exception {
        // A response with a code is a server error: the ApiException carries that code (403), the
        // error message and the request id.
        ApiException serverError = (ApiException) adFailure(protobuf(TapAdResp.AdResponse.newBuilder()
                .setCode(403).setErrorMessage("denied").setRequestId("r2")));
        assertEquals(403, serverError.code);
        assertEquals("denied", serverError.message);
        assertEquals("r2", serverError.requestId);

        // A message without a code falls back to COMMON_INIT_ERROR (1002), still with the request
        // id.
        ApiException messageOnly = (ApiException) adFailure(protobuf(TapAdResp.AdResponse.newBuilder()
                .setErrorMessage("bad slot").setRequestId("r3")));
        assertEquals(ErrorCodeEnum.COMMON_INIT_ERROR.getCode(), messageOnly.code);
        assertEquals("r3", messageOnly.requestId);

        // Neither a code nor a message, only extra, means no fill: the client throws NoAdException
        // instead of ApiException.
        NoAdException noAd = (NoAdException) adFailure(protobuf(TapAdResp.AdResponse.newBuilder()
                .setExtra("retry later").setRequestId("r4")));
        assertEquals("retry later", noAd.extra);
        assertEquals("r4", noAd.requestId);

        // A body that does not parse as an ad response, and below an I/O failure, both map to
        // COMMON_NET_ERROR (1001), unlike the 9999 of the string calls.
        ApiException notProtobuf = (ApiException) adFailure(new MockResponse().setBody("not protobuf"));
        assertEquals(ErrorCodeEnum.COMMON_NET_ERROR.getCode(), notProtobuf.code);

        server.shutdown();
        ApiException ioFailure = (ApiException) adFailure(new MockResponse());
        assertEquals(ErrorCodeEnum.COMMON_NET_ERROR.getCode(), ioFailure.code);
    }

    @Test
    public void postForStatusCodeReturnsTheStatusAndReleasesTheConnection() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(202).setBody("queued"));
        server.enqueue(new MockResponse().setResponseCode(204));
        // Both a 202 with a body and a 204 without one return just the status code.
        assertEquals(202, client.postForStatusCode("track", null, null, new byte[]{1}));
        assertEquals(204, client.postForStatusCode("track", null, null, new byte[]{1}));
        server.takeRequest();
        // MockWebServer numbers requests per connection, so 1 means the second POST reused the
        // first connection. That only happens if the client fully read or closed the first
        // response body.
        assertEquals(1, server.takeRequest().getSequenceNumber());
    }

    /**
     * Uses the synchronous postProtobuf with an empty body and returns whatever it throws.
     * Throwable is caught because failures may be NoAdException as well as ApiException, and an
     * AssertionError is raised if nothing is thrown.
     */
    private Throwable adFailure(MockResponse response) {
        server.enqueue(response);
        try {
            client.postProtobuf("ad", null, null, new byte[0]);
        } catch (Throwable thrown) {
            return thrown;
        }
        throw new AssertionError("no failure");
    }

    /**
     * The response proto is serialized to raw bytes as the body, with no content type set.
     */
    private static MockResponse protobuf(TapAdResp.AdResponse.Builder response) {
        return new MockResponse().setBody(new Buffer().write(response.build().toByteArray()));
    }
}
