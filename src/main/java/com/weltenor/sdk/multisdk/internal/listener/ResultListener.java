/*
 * Callback for an operation that either fails with a code and message or completes with no result.
 */
package com.weltenor.sdk.multisdk.internal.listener;

public interface ResultListener {
    void onFailure(int code, String msg);

    void onComplete();
}
