// Stand-in for the OkGo HTTP client repackaged in the HIO data SDK: hands requests on to OkHttp 3.
package com.hio.sdk.http.okgo.model;

/**
 * OkGo's response: the body on success, the exception on error.
 */
public class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
