package com.weltenor.sdk.multisdk.internal.listener;

/**
 * Receives the customer service QQ and the announcement.
 */
public interface InfoListener {
    void onInfo(String qq, String notice);
}
