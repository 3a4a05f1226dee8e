/*
 * Builds request URLs by adding a UTF-8 form-encoded query to a base URL, or extending one it
 * already has.
 */
package com.tapsdk.tapad.internal.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtil {

    /**
     * Appends the parameters to url as a URL-encoded query; null or empty parameters leave url as
     * it is.
     */
    public static String buildUrl(String url, Map<String, String> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // For example, "a?x=1" with {y=2} gives "a?x=1&y=2", and "items" with {q="a b", page="2"}
        // gives "items?q=a+b&page=2". The order follows the map's iteration order.
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> keyValue : parameters.entrySet()) {
                builder.append(separator)
                        .append(URLEncoder.encode(keyValue.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(keyValue.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch should not occur
            // in practice.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
