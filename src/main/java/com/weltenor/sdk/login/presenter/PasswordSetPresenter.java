/*
 * Backs the set-new-password step. parseAccountInfo reads account, one-off token and phone from a
 * JSON string and shows the account in the bound TextView. submit validates the two entries, then
 * calls UserApi.changePwdByVCode with those stored values. On a zero result code the login dialog
 * is dismissed and a SettingSuccessDialog shows the account and the new password; every other
 * outcome goes to the bound ErrorView on field 2. bindText must run before parseAccountInfo,
 * because parsing writes to accountView.
 */
package com.weltenor.sdk.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp.PayHttpCallback;
import com.weltenor.sdk.ui.dialog.LoginDialog;
import com.weltenor.sdk.ui.dialog.SettingSuccessDialog;
import com.weltenor.sdk.login.presenter.callback.BanCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordSetPresenter implements BanCallback {
    private Context context;
    private LoginDialog dialog;
    private TextView accountView;
    private ErrorView listener;
    /**
     * Set only by parseAccountInfo and sent with the password change, together with phone.
     */
    private String oneOffToken;
    private String account;
    private String phone;

    public PasswordSetPresenter(Context context, LoginDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public void parseAccountInfo(String data){
        // Null or empty data leaves the account, token and phone from any earlier call unchanged.
        if (TextUtils.isEmpty(data)){
            return;
        }
        try {
            JSONObject obj = new JSONObject(data);
            account = obj.optString("account");
            oneOffToken = obj.optString("oneOffToken");
            phone = obj.optString("phone");
            accountView.setText(account);
        } catch (JSONException e) {
            // Malformed JSON is only logged; fields assigned before the failing point keep their
            // new values.
            e.printStackTrace();
        }
    }

    @Override
    public void submit(String pwd, String pwdAgain) {
        // Validation order decides the error field: a bad length goes to field 0 first, and only a
        // valid password is compared with the repeat, on field 1. For example, "abc" vs "abc"
        // fails on length, not on the match.
        if (TextUtils.isEmpty(pwd) || (pwd.length() < 6) || (pwd.length() > 20)) {
            if (listener != null)
                listener.showError(0, "密码6-20位任意字符");
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            if (listener != null)
                listener.showError(1, "两次密码输入不一致");
            return;
        }

        // Both entries are sent, along with the phone and token stored by parseAccountInfo.
        new UserApi(context).changePwdByVCode(phone, pwd, pwdAgain, oneOffToken, new PayHttpCallback(){

            @Override
            public void onFailure(int statusCode, String content) {
                if (listener != null)
                    listener.showError(2, content);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 0) {
                    // The success dialog appears only when a login dialog reference exists;
                    // otherwise a zero code shows nothing.
                    if (dialog != null){
                        dialog.dismiss();
                        new SettingSuccessDialog(context, account, pwd).show();
                    }
                }else {
                    if (listener != null)
                        listener.showError(2, responseData.getMsg());
                }
            }
        });
    }

    @Override
    public void bindText(TextView accountView) {
        this.accountView = accountView;
    }

    @Override
    public void bind(ErrorView errorView) {
        this.listener = errorView;
    }
}
