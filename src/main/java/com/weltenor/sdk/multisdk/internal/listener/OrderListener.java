package com.weltenor.sdk.multisdk.internal.listener;

import com.weltenor.sdk.multisdk.internal.user.bean.UserAccount;

/**
 * Order callbacks: an account, a cancellation, or a token.
 */
public interface OrderListener {
    void onOrder(UserAccount account);

    void onCancel();

    void onToken(String token);
}
