/*
 * Unpacks a JSON envelope into a success flag and an optional payload mapped with JsonUtil; a
 * missing success reads as false, and a missing data key leaves data null.
 */
package com.tapsdk.tapad.internal.http;

import com.tapsdk.tapad.internal.http.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResult<T> {

    public final boolean success;
    public final T data;

    ApiResult(final JSONObject jsonObject, final Class<T> type) throws JSONException {
        this.success = jsonObject.optBoolean("success");
        this.data = jsonObject.has("data") ?
            JsonUtil.fromJson(jsonObject.getJSONObject("data"), type) : null;
    }
}
