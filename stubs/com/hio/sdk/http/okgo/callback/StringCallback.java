// Stand-in for the OkGo HTTP client repackaged in the HIO data SDK: hands requests on to OkHttp 3.
package com.hio.sdk.http.okgo.callback;

import com.hio.sdk.http.okgo.model.Response;

/**
 * OkGo's callback for a String body.
 */
public abstract class StringCallback implements Callback<String> {

    // As in OkGo, the base does nothing here; subclasses override it and may call super.
    @Override
    public void onError(Response<String> response) {
    }
}
