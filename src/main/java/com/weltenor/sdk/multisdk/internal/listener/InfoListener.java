package com.weltenor.sdk.multisdk.internal.listener;

/**
 * Receives a message plus a second string named hashMap.
 */
public interface InfoListener {
    void onInfo(String message, String hashMap);
}
