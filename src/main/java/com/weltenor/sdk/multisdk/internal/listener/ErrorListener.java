package com.weltenor.sdk.multisdk.internal.listener;

/**
 * Receives a failure flagged by the field it concerns, or the account, phone and one-off token
 * of a success.
 */
public interface ErrorListener {
    void onFailure(int code, String msg);

    void onResult(String account, String phone, String oneOffToken);
}
