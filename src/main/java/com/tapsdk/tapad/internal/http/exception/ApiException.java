package com.tapsdk.tapad.internal.http.exception;

/**
 * A failed request: the server's or the client's error code, a message, the error body and the
 * server's request id.
 */
public class ApiException extends Exception {

    /**
     * The HTTP status for a non-2xx reply, 9999 when the request fails in I/O, or the code an ad
     * reply carries.
     */
    public final int code;
    public final String message;
    public final String body;
    public final String requestId;

    public ApiException(int code, String message, String body, String requestId) {
        super(message);
        this.code = code;
        this.message = message;
        this.body = body;
        this.requestId = requestId;
    }
}
