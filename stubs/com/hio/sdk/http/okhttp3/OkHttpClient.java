// Stand-in for the OkGo HTTP client repackaged in the HIO data SDK: hands requests on to OkHttp 3.
package com.hio.sdk.http.okhttp3;

import java.util.concurrent.TimeUnit;

/**
 * The repackaged OkHttpClient: wraps a real okhttp3.OkHttpClient.
 */
public class OkHttpClient {

    private final okhttp3.OkHttpClient client;

    private OkHttpClient(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    /** The OkHttp client that carries the requests. */
    public okhttp3.OkHttpClient getClient() {
        return client;
    }

    public static class Builder {
        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(builder.build());
        }
    }
}
