/*
 * Runs the user-info and logout requests through one shared UserApi and turns each reply into
 * listener calls. A reply counts as success only when its code is 0. Logout and the -130 case of
 * the info query end the same way: the stored game user token is cleared before onLogout.
 */
package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;

import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.multisdk.internal.user.bean.UserAccount;
import com.weltenor.sdk.multisdk.internal.listener.OrderListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OrderListener gets onAccountInfo with the account, onError with an error message, and onLogout
 * when the session ends.
 */
public class AccountQueryImpl implements AccountQuery {

    /**
     * Created on first use by either method, so later calls keep using the first call's context.
     */
    private UserApi userApi;
    /**
     * May be null. Every callback checks it before use, so requests still run without a listener,
     * and logout and the -130 case still clear the token.
     */
    private OrderListener listener;

    public AccountQueryImpl(OrderListener listener) {
        this.listener = listener;
    }

    @Override
    public void logout(final Context context) {
        if (userApi == null) {
            userApi = new UserApi(context);
        }
        // Transport and server failures alike pass only the message to onError.
        userApi.logout(new PayHttp.PayHttpCallback() {
            @Override
            public void onFailure(int errCode, String message) {
                if (listener != null) {
                    listener.onError(message);
                }
            }

            @Override
            public void onSuccess(ResponseData result) {
                if (result.getCode() != 0) {
                    if (listener != null) {
                        listener.onError(result.getMsg());
                    }
                    return;
                }
                // On success the stored game user token is set to an empty string before onLogout.
                SdkPrefs.setGameUserToken(context, "");
                if (listener != null) {
                    listener.onLogout();
                }
            }
        });
    }

    @Override
    public void queryAccountInfo(final Context context) {
        if (userApi == null) {
            userApi = new UserApi(context);
        }
        // A transport failure passes only its message to onError and drops errCode, as logout
        // does.
        userApi.getUserInfo(new PayHttp.PayHttpCallback() {
            @Override
            public void onFailure(int errCode, String message) {
                if (listener != null) {
                    listener.onError(message);
                }
            }

            @Override
            public void onSuccess(ResponseData result) {
                if (result.getCode() == 0) {
                    try {
                        // getData is parsed as a JSON object. If it is not valid JSON, the
                        // exception is printed and the listener gets no callback at all.
                        JSONObject obj = new JSONObject(result.getData());
                        UserAccount account = new UserAccount();
                        // The opt getters never throw on a missing key: a missing string becomes
                        // "", a missing boolean false and a missing int 0. A reply of {"uid":"7"}
                        // therefore yields account "", binding false and uid "7".
                        account.setAccount(obj.optString("account"));
                        account.setBinding(obj.optBoolean("binding"));
                        account.setHasPassword(obj.optBoolean("hasPassword"));
                        account.setPhone(obj.optString("phone"));
                        account.setStatus(obj.optInt("status"));
                        account.setType(obj.optInt("type"));
                        account.setUid(obj.optString("uid"));
                        account.setVerified(obj.optBoolean("verified"));
                        if (listener != null) {
                            listener.onAccountInfo(account);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (result.getCode() == -130) {
                    // Code -130 is handled like logout: the token is cleared and onLogout is
                    // called. Other non-zero codes get no callback.
                    SdkPrefs.setGameUserToken(context, "");
                    if (listener != null) {
                        listener.onLogout();
                    }
                }
            }
        });
    }
}
