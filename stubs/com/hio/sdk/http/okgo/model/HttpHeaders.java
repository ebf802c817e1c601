// Stand-in for the OkGo HTTP client repackaged in the HIO data SDK: hands requests on to OkHttp 3.
package com.hio.sdk.http.okgo.model;

import java.util.LinkedHashMap;

/**
 * OkGo's request headers.
 */
public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
