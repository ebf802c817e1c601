package com.weltenor.sdk.multisdk.internal.listener;

/**
 * Receives a failure with code and message, or the news that the phone is bound.
 */
public interface StatusListener {
    void onFailure(int code, String msg);

    void onBound();
}
