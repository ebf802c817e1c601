// Stand-in for the OkGo HTTP client repackaged in the HIO data SDK: hands requests on to OkHttp 3.
package com.hio.sdk.http.okgo.callback;

import com.hio.sdk.http.okgo.model.Response;

/**
 * OkGo's request callback, called on the main thread.
 */
public interface Callback<T> {

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
