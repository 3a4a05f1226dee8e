/*
 * Wraps an OkHttpClient to call endpoints under a fixed base URL, returning raw strings, JSON
 * mapped through JsonUtil, or protobuf ad responses. The synchronous string and JSON calls all go
 * through executeRequest, which builds the URL, applies headers and a composed User-Agent, and
 * turns non-2xx replies or I/O failures into ApiException. The protobuf methods build their own
 * POST and rethrow failures unchecked through sneakyThrow. Each Observable method runs the
 * matching synchronous call inside Observable.create when subscribed and passes the result or the
 * thrown error to the emitter. Instances come only from Builder, which requires a base URL.
 */
package com.tapsdk.tapad.internal.http;

import android.text.TextUtils;

import com.tapsdk.tapad.constants.ErrorCodeEnum;
import com.tapsdk.tapad.exceptions.NoAdException;
import com.tapsdk.tapad.internal.http.exception.ApiException;
import com.tapsdk.tapad.internal.http.util.JsonUtil;
import com.tapsdk.tapad.internal.http.util.TypeHolder;
import com.tapsdk.tapad.internal.http.util.UrlUtil;
import com.tapsdk.tapad.model.entities.TapAdReq;
import com.tapsdk.tapad.model.entities.TapAdResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Joined to each path by plain concatenation with no separator added, so base "a/" and path
     * "b" give "a/b".
     */
    private final String baseUrl;
    /**
     * Appended after a space to whichever User-Agent executeRequest chooses; the protobuf methods
     * do not use it.
     */
    private final String userAgentSuffix;
    /**
     * Shared by every request; each call blocks in execute() on the calling thread.
     */
    private final OkHttpClient httpClient;

    private ApiClient(Builder builder) {
        baseUrl = builder.baseUrl;
        userAgentSuffix = builder.userAgentSuffix;
        this.httpClient = builder.httpClient;
    }

    /**
     * Resolves to the Class-based getAsync with no parameters, so nothing is requested until
     * subscription.
     */
    public <T> Observable<T> getAsync(Class<T> clz, String url) {
        return getAsync(clz, url, null);
    }

    /**
     * Serializes the request with toByteArray and posts it through postProtobuf only once
     * subscribed, on the subscribing thread. ApiException or NoAdException from postProtobuf
     * reaches onError unchanged unless already disposed, and onComplete follows only a successful
     * onNext.
     */
    public Observable<TapAdResp.AdResponse> requestAdAsync(final String url, final Map<String, String> parameters,
                                                           final Map<String, String> headers,
                                                           final TapAdReq.AdRequest request) {
        return Observable.create(new ObservableOnSubscribe<TapAdResp.AdResponse>() {

            @Override
            public void subscribe(ObservableEmitter<TapAdResp.AdResponse> emitter) {
                try {
                    TapAdResp.AdResponse response = postProtobuf(url, parameters, headers, request.toByteArray());
                    emitter.onNext(response);
                    emitter.onComplete();
                } catch (Exception | Error ex) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(ex);
                    }
                }
            }

        });
    }

    /**
     * The JSON overloads fetch text through getString or postString, then map it with JsonUtil; an
     * HTTP failure surfaces as ApiException before any parsing, and a malformed body as
     * JSONException.
     */
    public <T> T getJson(TypeHolder<T> type, String url) throws ApiException, JSONException {
        return getJson(type, url, null);
    }

    public <T> T getJson(TypeHolder<T> type, String url, Map<String, String> parameters) throws ApiException,
            JSONException {
        return getJson(type, url, parameters, null);
    }

    public <T> T getJson(TypeHolder<T> type, String url, Map<String, String> parameters,
                         Map<String, String> headers)
            throws ApiException, JSONException {
        String response = getString(url, parameters, headers);
        return JsonUtil.fromJson(response, type);
    }

    public <T> T postJson(TypeHolder<T> type, String url, Map<String, String> parameters, Map<String, String> headers,
                          JSONObject data)
            throws ApiException, JSONException {
        String response = postString(url, parameters, headers, data);
        return JsonUtil.fromJson(response, type);
    }

    public <T> T postJson(TypeHolder<T> type, String url, JSONObject data)
            throws ApiException, JSONException {
        return postJson(type, url, null, null, data);
    }

    /**
     * Class-based counterparts of the TypeHolder overloads above, for target types that need no
     * generic type capture.
     */
    public <T> T getJson(Class<T> type, String url, final Map<String, String> parameters)
            throws ApiException, JSONException {
        return getJson(type, url, parameters, null);
    }

    public <T> T getJson(Class<T> type, String url, final Map<String, String> parameters,
                         Map<String, String> headers)
            throws ApiException, JSONException {
        String response = getString(url, parameters, headers);
        return JsonUtil.fromJson(response, type);
    }

    public <T> T postJson(Class<T> type, String url, Map<String, String> parameters, Map<String, String> headers,
                          JSONObject data)
            throws ApiException, JSONException {
        String response = postString(url, parameters, headers, data);
        return JsonUtil.fromJson(response, type);
    }

    public <T> T postJson(Class<T> type, String url, JSONObject data)
            throws ApiException, JSONException {
        return postJson(type, url, null, null, data);
    }

    /**
     * The getString overloads fill missing arguments with null; executeRequest treats null headers
     * as none.
     */
    public String getString(final String url) throws ApiException {
        return getString(url, null);
    }

    public String getString(final String url, final Map<String, String> parameters)
            throws ApiException {
        return getString(url, parameters, null);
    }

    public String getString(final String url, final Map<String, String> parameters, final Map<String, String> headers)
            throws ApiException {
        return executeRequest(url, parameters, headers, "GET", null);
    }

    /**
     * The body string is sent unchanged, with the Content-Type taken from headers or
     * application/json when absent or empty.
     */
    public String postString(final String url, final Map<String, String> parameters, Map<String, String> headers,
                             final String jsonBody)
            throws ApiException {
        return executeRequest(url, parameters, headers, "POST", jsonBody);
    }

    public String postString(final String url, final Map<String, String> parameters, Map<String, String> headers,
                             final JSONObject data)
            throws ApiException {
        // data must be non-null, since its toString() becomes the request body.
        return executeRequest(url, parameters, headers, "POST", data.toString());
    }

    public String postString(final String url, final JSONObject data)
            throws ApiException {
        return executeRequest(url, null, null, "POST", data.toString());
    }

    /**
     * Returns the HTTP status code only; the body is never read, and the response is closed so
     * that its connection goes back to the pool.
     */
    public int postForStatusCode(final String url,
                                 final Map<String, String> parameters,
                                 Map<String, String> headers,
                                 final byte[] data) {
        // Builds the same protobuf POST as postProtobuf, with no User-Agent suffix; any failure,
        // including an IOException from execute, is rethrown as it is through sneakyThrow without
        // being declared.
        try {
            final String completeUrl = UrlUtil.buildUrl(baseUrl + url, parameters);
            Request.Builder builder = new Request.Builder().url(completeUrl);

            if (headers != null) {
                for (Map.Entry<String, String> keyValue : headers.entrySet()) {
                    builder.addHeader(keyValue.getKey(), keyValue.getValue());
                }
            }

            builder.method("POST", data == null ? null :
                    RequestBody.create(MediaType.parse("application/x-protobuf"), data));

            Response response = httpClient.newCall(builder.build()).execute();
            response.close();
            return response.code();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Posts protobuf bytes, parses the reply as an AdResponse, then checks it in a fixed order so
     * the first matching problem decides the exception. Every exception escapes unchecked through
     * sneakyThrow, which is why the signature declares none.
     */
    public TapAdResp.AdResponse postProtobuf(final String url, final Map<String, String> parameters,
                                             Map<String, String> headers, final byte[] data) {
        try {
            final String completeUrl = UrlUtil.buildUrl(baseUrl + url, parameters);
            Request.Builder builder = new Request.Builder().url(completeUrl);

            if (headers != null) {
                for (Map.Entry<String, String> keyValue : headers.entrySet()) {
                    builder.addHeader(keyValue.getKey(), keyValue.getValue());
                }
            }

            builder.method("POST", data == null ? null :
                    RequestBody.create(MediaType.parse("application/x-protobuf"), data));

            Response response;
            try {
                // A transport failure becomes COMMON_NET_ERROR carrying the I/O message and an
                // empty request id, since no reply exists yet.
                response = httpClient.newCall(builder.build()).execute();
            } catch (IOException e) {
                throw new ApiException(ErrorCodeEnum.COMMON_NET_ERROR.getCode(),
                        e.getMessage(),
                        ErrorCodeEnum.COMMON_NET_ERROR.getDesc(),
                        "");
            }

            TapAdResp.AdResponse adResp;
            try {
                // The body is read whatever the HTTP status, so a non-2xx reply is still parsed; a
                // read or protobuf decode failure (both IOException) also maps to
                // COMMON_NET_ERROR.
                adResp = TapAdResp.AdResponse.parseFrom(response.body().bytes());
            } catch (IOException e) {
                throw new ApiException(ErrorCodeEnum.COMMON_NET_ERROR.getCode(),
                        e.getMessage(),
                        ErrorCodeEnum.COMMON_NET_ERROR.getDesc(),
                        "");
            }

            if (adResp != null) {
                // A non-zero server code is checked first: the server's message, or a fixed
                // fallback text when it is empty, fills both message fields along with the server
                // code and request id.
                if (adResp.getCode() != 0) {
                    String errorMessage = TextUtils.isEmpty(adResp.getErrorMessage()) ? "未获取到广告素材:未知错误" : adResp.getErrorMessage();
                    throw new ApiException(adResp.getCode(), errorMessage, errorMessage, adResp.getRequestId());
                }

                // With code 0, a non-empty error message still fails, as COMMON_INIT_ERROR.
                if (!TextUtils.isEmpty(adResp.getErrorMessage())) {
                    throw new ApiException(ErrorCodeEnum.COMMON_INIT_ERROR.getCode(), adResp.getErrorMessage(),
                            adResp.getErrorMessage(), adResp.getRequestId());
                }

                // Example: code 0, empty message and zero ads gives NoAdException carrying the
                // response's extra field, an exception type distinct from the ApiException cases
                // above.
                if (adResp.getAdsCount() < 1) {
                    throw new NoAdException(ErrorCodeEnum.COMMON_UNKOWN_ERROR.getCode(),
                            ErrorCodeEnum.COMMON_UNKOWN_ERROR.getDesc(),
                            adResp.getExtra(),
                            adResp.getRequestId());
                }
            }

            // Reached when all three checks pass.
            return adResp;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public <T> Observable<T> getAsync(final TypeHolder<T> type, final String url) {
        return getAsync(type, url, null);
    }

    public <T> Observable<T> getAsync(final TypeHolder<T> type, final String url,
                                      final Map<String, String> parameters) {
        return getAsync(type, url, parameters, null);

    }

    public <T> Observable<T> getAsync(
            final TypeHolder<T> type, final String url,
            final Map<String, String> parameters, final Map<String, String> headers
    ) {
        return Observable.create(new ObservableOnSubscribe<T>() {

            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                // On failure onError (skipped once disposed) and then onComplete are called; RxJava's
                // create emitter ignores the second terminal event, so subscribers see only the error.
                try {
                    T response = getJson(type, url, parameters, headers);
                    emitter.onNext(response);
                } catch (Exception | Error ex) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(ex);
                    }
                } finally {
                    emitter.onComplete();
                }
            }

        });
    }

    public <T> Observable<T> postAsync(
            final TypeHolder<T> type, final String url, final Map<String, String> parameters,
            final Map<String, String> headers, final JSONObject data
    ) {
        return Observable.create(new ObservableOnSubscribe<T>() {

            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    T response = postJson(type, url, parameters, headers, data);
                    emitter.onNext(response);
                } catch (Exception | Error ex) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(ex);
                    }
                } finally {
                    // Terminal events are skipped once disposed; onComplete after onError is
                    // still ignored by the emitter.
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }
            }

        });
    }

    public <T> Observable<T> postAsync(final TypeHolder<T> type, final String url, final JSONObject data) {
        return postAsync(type, url, null, null, data);
    }

    public <T> Observable<T> getAsync(final Class<T> type, final String url,
                                      final Map<String, String> parameters) {
        return getAsync(type, url, parameters, null);

    }

    /**
     * The blocking HTTP call runs on whichever thread subscribes.
     */
    public <T> Observable<T> getAsync(
            final Class<T> type, final String url,
            final Map<String, String> parameters, final Map<String, String> headers
    ) {
        return Observable.create(new ObservableOnSubscribe<T>() {

            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    T response = getJson(type, url, parameters, headers);
                    emitter.onNext(response);
                } catch (Exception | Error ex) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(ex);
                    }
                } finally {
                    emitter.onComplete();
                }
            }

        });
    }

    public <T> Observable<T> postAsync(
            final Class<T> type, final String url, final Map<String, String> parameters,
            final Map<String, String> headers, final JSONObject data
    ) {
        return Observable.create(new ObservableOnSubscribe<T>() {

            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    T response = postJson(type, url, parameters, headers, data);
                    emitter.onNext(response);
                } catch (Exception | Error ex) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(ex);
                    }
                } finally {
                    emitter.onComplete();
                }
            }

        });
    }

    public Observable<String> getStringAsync(final String url) {
        return getStringAsync(url, null);
    }

    public Observable<String> getStringAsync(final String url, final Map<String, String> parameters) {
        return getStringAsync(url, parameters, null);
    }

    /**
     * Emits the raw body, which is an empty string when a 2xx reply has no body.
     */
    public Observable<String> getStringAsync(final String url,
                                             final Map<String, String> parameters,
                                             final Map<String, String> headers) {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    String response = getString(url, parameters, headers);
                    emitter.onNext(response);
                } catch (Exception | Error ex) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(ex);
                    }
                } finally {
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Shared synchronous path for every string and JSON call; it blocks on execute() and returns
     * the body text.
     */
    private String executeRequest(final String url,
                                  final Map<String, String> parameters,
                                  final Map<String, String> headers,
                                  final String method,
                                  final String requestBody)
            throws ApiException {

        String completeUrl = UrlUtil.buildUrl(baseUrl + url, parameters);
        Request.Builder builder = new Request.Builder().url(completeUrl);
        // The caller's User-Agent is held back here and recombined with the suffix below, so a
        // single User-Agent header is sent.
        String customAgent = "";
        if (headers != null) {
            for (Map.Entry<String, String> keyValue : headers.entrySet()) {
                // Only the exact key "User-Agent" is diverted; every other key, Content-Type
                // included, is also added as a plain header.
                if (keyValue.getKey().equals("User-Agent")) {
                    customAgent = keyValue.getValue();
                } else {
                    builder.addHeader(keyValue.getKey(), keyValue.getValue());
                }
            }
        }

        //set suffix to user-agent
        String systemUserAgent = System.getProperty("http.agent");
        // The caller's agent overrides the system one: system agent "Sys/1", header "App/2" and
        // suffix "S" give "App/2 S", and without the header "Sys/1 S". If both are empty, no agent
        // is set here.
        String userAgent = "";
        if (systemUserAgent != null && systemUserAgent.length() > 0) {
            userAgent = systemUserAgent + " " + userAgentSuffix;
        }
        if (customAgent != null && customAgent.length() > 0) {
            userAgent = customAgent + " " + userAgentSuffix;
        }

        if (userAgent.length() > 0) {
            // Removing first keeps a single value, since addHeader appends rather than replaces.
            builder.removeHeader("User-Agent");
            builder.addHeader("User-Agent", userAgent);
        }

        if (requestBody == null) {
            builder.method(method, null);
        } else {
            // A non-empty Content-Type from headers replaces this default.
            String contentType = "application/json";
            if (headers != null && headers.containsKey("Content-Type")) {
                if (headers.get("Content-Type") != null && headers.get("Content-Type").length() > 0) {
                    contentType = headers.get("Content-Type");
                }
            }
            builder.method(method, RequestBody.create(MediaType.parse(contentType), requestBody));
        }

        Response response = null;
        try {
            response = httpClient.newCall(builder.build()).execute();
            // Non-2xx replies throw an ApiException with the HTTP code, message and error body,
            // which the catch below passes on as it is.
            if (!response.isSuccessful()) {
                String errorBody = "";
                if (response.body() != null) {
                    // string() reads and closes the body; the error text becomes the
                    // ApiException's third field.
                    errorBody = response.body().string();
                }
                throw new ApiException(response.code(), response.message(), errorBody, "");
            }

            if (response.body() != null) {
                // string() also closes the response, so the success path needs no explicit close.
                return response.body().string();
            }
        } catch (Exception ex) {
            // Closing on failure releases the connection; errors from close are swallowed so the
            // caller sees the original exception.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception close) {
                    //ignore
                }
            }
            // Any other failure, such as an I/O error, surfaces as code 9999 with empty body and id.
            throw ex instanceof ApiException ? (ApiException) ex : new ApiException(9999, ex.getMessage(), "", "");
        }

        // Reached only for a 2xx reply with no body.
        return "";
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable passes through unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...) to end a
        // method.
        throw (T) thrown;
    }

    /**
     * Setters may be called in any order and return this for chaining.
     */
    public static class Builder {

        private String baseUrl;
        private String userAgentSuffix;
        private OkHttpClient httpClient;

        public Builder setBaseUrl(final String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public ApiClient build() {
            // Only baseUrl is required; userAgentSuffix and httpClient stay null if never set.
            if (baseUrl == null) {
                throw new IllegalStateException("baseUrl required");
            }

            return new ApiClient(this);
        }

        public Builder setUserAgentSuffix(String userAgentSuffix) {
            this.userAgentSuffix = userAgentSuffix;
            return this;
        }
    }
}
