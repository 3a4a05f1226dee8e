/*
 * Stand-in for the WindMill mediation SDK: where the host hears every call… that an adapter makes,
 * by its method name and arguments.
 */
package com.windmill.sdk.custom;

public interface WMCustomCallListener {

    void onCall(String method, Object... args);
}
