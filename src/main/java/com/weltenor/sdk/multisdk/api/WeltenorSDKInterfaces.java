/*
 * Contract that AbstractSdk fulfils through SdkCore: initialisation with app and channel
 * identifiers, login and logout, the activity lifecycle hooks, payment carrying order, product,
 * role and server details with an order signature, and opening the phone-binding screen.
 */
package com.weltenor.sdk.multisdk.api;

import android.app.Activity;
import android.content.Context;

import com.weltenor.sdk.multisdk.api.callback.WeltenorListener;

public interface WeltenorSDKInterfaces {

    void initSDK(Context context, String appId, String appKey, String channel,WeltenorListener listener);
    void login(Activity activity, WeltenorListener listener);
    void logout(Activity activity);
    void onCreate(Activity activity);
    void onDestroy(Activity activity);
    void onStop(Activity activity);
    /**
     * Implementations forward these values unchanged into a PayInfo; ext and orderSign are passed
     * through as given.
     */
    void pay(Context context, final String cpOrderId,
             final int amount,
             final String productId,
             final String productName,
             final String roleId,
             final String roleName,
             final String serverId,
             final String serverName,
             final String ext,
             final String orderSign);
    void onBindPhone(Activity activity);
}
