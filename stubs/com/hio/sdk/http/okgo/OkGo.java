// Stand-in for the OkGo HTTP client repackaged in the HIO data SDK: hands requests on to OkHttp 3.
package com.hio.sdk.http.okgo;

import android.app.Application;

import com.hio.sdk.http.okgo.request.PostRequest;
import com.hio.sdk.http.okhttp3.OkHttpClient;

/**
 * OkGo's entry point: holds the client and starts requests.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up here: OkHttp needs no Application. */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /** The client set by setOkHttpClient, or one with OkHttp's defaults. */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }
}
