package com.tapsdk.tapad.exceptions;

/**
 * The server answered without error but had no ad to fill the request.
 */
public class NoAdException extends Exception {

    public final int code;
    public final String desc;
    /**
     * extra is copied from the ad reply, and requestId ties the empty answer to the server's logs.
     */
    public final String extra;
    public final String requestId;

    public NoAdException(int code, String desc, String extra, String requestId) {
        super(desc);
        this.code = code;
        this.desc = desc;
        this.extra = extra;
        this.requestId = requestId;
    }
}
