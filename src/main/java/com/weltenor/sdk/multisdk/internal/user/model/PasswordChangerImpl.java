/*
 * Checks a new password locally, then asks UserApi to set it using the verified phone code.
 * Results go to ErrorListener with flag 0 for length, 1 for a mismatch and 2 for a server or
 * transport failure.
 */
package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;

import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp;
import com.weltenor.sdk.multisdk.internal.listener.ErrorListener;

public class PasswordChangerImpl implements PasswordChanger {
    private UserApi userApi;

    private ErrorListener listener;

    public PasswordChangerImpl(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void changePassword(Context context, String phone, String oneOffToken, String pwd, String pwdConfirm) {
        // Length is counted in chars and 6 to 20 inclusive passes, so "12345" and a 21-char value
        // both fail with flag 0. pwd must not be null.
        if (pwd.length() < 6 || pwd.length() > 20) {
            if (listener != null) {
                listener.onFailure(0, "密码6-20位任意字符");
            }
            return;
        }
        if (!pwd.equals(pwdConfirm)) {
            if (listener != null) {
                listener.onFailure(1, "两次密码输入不一致");
            }
            return;
        }
        // Built lazily and reused on later calls.
        if (userApi == null) {
            userApi = new UserApi(context);
        }
        // No request is sent unless both local checks pass.
        userApi.changePwdByVCode(phone, pwd, pwdConfirm, oneOffToken, new PayHttp.PayHttpCallback() {
            @Override
            public void onFailure(int errCode, String message) {
                if (listener != null) {
                    listener.onFailure(2, message);
                }
            }

            @Override
            public void onSuccess(ResponseData result) {
                if (result.getCode() != 0) {
                    if (listener != null) {
                        listener.onFailure(2, result.getMsg());
                    }
                    return;
                }
                if (listener != null) {
                    // Success carries no data, so onResult gets three empty strings.
                    listener.onResult("", "", "");
                }
            }
        });
    }

}
