package com.weltenor.sdk.multisdk.internal.listener;

/**
 * Receives a numeric failure, or a string-coded result tagged with a channel name.
 */
public interface ErrorListener {
    void onFailure(int code, String msg);

    void onResult(String code, String msg, String channelName);
}
