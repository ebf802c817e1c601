package com.weltenor.sdk.multisdk.internal.listener;

/**
 * Receives a failure with code and message, or a dismissal.
 */
public interface StatusListener {
    void onFailure(int code, String msg);

    void onDismiss();
}
