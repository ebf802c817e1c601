package com.weltenor.sdk.multisdk.internal.listener;

import com.weltenor.sdk.multisdk.internal.user.bean.UserAccount;

/**
 * Account query callbacks: the account's info, a logout, or an error message.
 */
public interface OrderListener {
    void onAccountInfo(UserAccount account);

    void onLogout();

    void onError(String message);
}
