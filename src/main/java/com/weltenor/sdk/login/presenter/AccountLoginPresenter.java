/*
 * Drives the account-and-password login screen. login checks lengths locally, calls
 * UserApi.loginByAccount, and on a zero result code either shows a ban notice or dismisses the
 * login dialog, then stores the token, saved credentials and login type, and after 200 ms opens a
 * verification or success dialog. Non-zero codes go to the bound ErrorView with a field index
 * chosen from the message text, and failed attempts notify LoginManager's callback and are
 * reported through StatsReporter. quickRegister fetches generated credentials and hands them to
 * the bound AccountSubmitListener. bind and bindSubmitListener must be called before those results
 * can reach the UI; until then errors are silently dropped.
 */
package com.weltenor.sdk.login.presenter;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.core.model.AccountState;
import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.core.stats.Clock;
import com.weltenor.sdk.core.stats.StatsReporter;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.multisdk.messages.MessageStore;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp.PayHttpCallback;
import com.weltenor.sdk.ui.dialog.ActionDialog;
import com.weltenor.sdk.ui.dialog.AuthDialog;
import com.weltenor.sdk.ui.dialog.LoginDialog;
import com.weltenor.sdk.ui.dialog.LoginManager;
import com.weltenor.sdk.ui.dialog.LoginSuccessDialog;
import com.weltenor.sdk.login.ui.AccountSubmitListener;
import com.weltenor.sdk.login.presenter.callback.PhoneCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginPresenter implements PhoneCallback {
    private Context context;
    /**
     * Created lazily on the first login or quickRegister and reused by later logins.
     */
    private UserApi api;
    private LoginDialog dialog;
    /**
     * Receives field-level errors: index 0 for the account field, 1 for the password field, 2 for
     * anything else; when null, errors are skipped.
     */
    private ErrorView listener;
    private AccountSubmitListener submitListener;
    /**
     * Starts true, so the first togglePassword call makes the password readable.
     */
    private boolean passwordHidden = true;

    public AccountLoginPresenter(Context context, LoginDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void login(String account, String pwd) {
        // Only the length is checked here: a 5- or 21-character account stops with error field 0,
        // and no request is sent.
        if (account.length() < 6 || account.length() > 20){
            if (listener != null)
                listener.showError(0, "账号6-20数字字母组成");
            return;
        }
        // Same 6 to 20 length rule for the password, reported on field 1, so a 5-character
        // password never reaches the server.
        if (pwd.length() < 6 || pwd.length() > 20){
            if (listener != null)
                listener.showError(1, "密码6-20位任意字符");
            return;
        }
        if (this.api == null)
            this.api = new UserApi(context);
        this.api.loginByAccount(account, pwd, new PayHttpCallback(){
            @Override
            public void onFailure(int statusCode, String content) {
                // Transport-level failure: LoginManager's callback is told only while a dialog
                // reference exists, but the failed attempt is always reported to stats.
                if (dialog != null && LoginManager.getInstance().getCallback() != null)
                    LoginManager.getInstance().getCallback().onLoginFail();
                reportLogin(false);
            }

            @Override
            public void onSuccess(ResponseData info) {
                int code = info.getCode();
                // Code 0 means the server accepted the credentials; the data string is JSON
                // holding sid, binding, status, token and verified.
                if (code == 0){
                    try {
                        JSONObject obj = new JSONObject(info.getData());
                        String sid = obj.optString("sid");
                        boolean binding = obj.optBoolean("binding");
                        int status = obj.optInt("status");
                        if (dialog != null){
                            // Status 2 switches the dialog to a ban notice and returns before the
                            // token is stored, the credentials are saved or any stat is reported.
                            if (status == 2) {
                                dialog.showBanNotice(account);
                                return;
                            } else {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        }

                        // Success is reported only after the ban check, so a banned login is
                        // recorded neither as success nor as failure.
                        reportLogin(true);
                        String token = obj.optString("token");
                        SdkPrefs.setGameUserToken(context, token);
                        // Remembers the account and password of this successful login in
                        // MessageStore.
                        MessageStore.putOldMsg(context, account, pwd);//保存此次登录的账号密码
                        String initData = SdkPrefs.getInitSuccessData(context);
                        // The verify flag comes from the init response cached in SdkPrefs. If that
                        // text is not valid JSON, the catch below notifies the login-fail callback
                        // even though the token has already been saved.
                        boolean verify = new JSONObject(initData).optBoolean("verify");
                        boolean verified = obj.optBoolean("verified");
                        // After 200 ms on the main thread, picks the next dialog. For example,
                        // verify=true and verified=false opens an AUTHEN ActionDialog, while
                        // verify=false or verified=true opens LoginSuccessDialog. Both receive sid
                        // and binding.
                        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (verify && !verified) {
                                    new ActionDialog(context, AuthType.AUTHEN, sid, binding).show();
                                }else
                                    new LoginSuccessDialog(context, sid, binding).show();
                            }
                        }, 200);
                        // Type 0 marks an account login; the phone presenter stores 1.
                        SdkPrefs.setLastLoginType(context, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (dialog != null && LoginManager.getInstance().getCallback() != null)
                            LoginManager.getInstance().getCallback().onLoginFail();
                    }
                }else {
                    // Picks the error field from the server message: text containing "密码" goes to
                    // field 1, text containing "账号" goes to field 0, and anything else goes to
                    // field 2. A message containing both words lands on field 1 because that test
                    // runs first.
                    if (listener != null){
                        int type = 1;
                        if(info.getMsg().contains("密码"))
                            type = 1;
                        else if (info.getMsg().contains("账号"))
                            type = 0;
                        else
                            type = 2;
                        listener.showError(type, info.getMsg());
                    }
                    if (dialog != null && LoginManager.getInstance().getCallback() != null)
                        LoginManager.getInstance().getCallback().onLoginFail();
                    reportLogin(false);
                }
            }
        });
    }

    @Override
    public void showSmsLogin() {
        dialog.showSmsLogin();
    }

    @Override
    public void showForgetPassword() {
        dialog.showForgetPassword();
    }

    @Override
    public void bind(ErrorView errorView) {
        this.listener = errorView;
    }

    @Override
    public void bindSubmitListener(AccountSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void quickRegister() {
        if (api == null)
            api = new UserApi(context);
        UserApi api = new UserApi(context);
        // Code 0 passes the generated account and pwd to the submit listener. Code -152 shows an
        // AuthDialog in FASTLOGINOVERLINE state whose confirm and cancel both only dismiss it.
        // Other codes show the message on field 2. Nothing here reports stats.
        api.quickRegister(new PayHttpCallback(){
            @Override
            public void onFailure(int statusCode, String content) {
                if (dialog != null && LoginManager.getInstance().getCallback() != null)
                    LoginManager.getInstance().getCallback().onLoginFail();
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 0){
                    try {
                        JSONObject obj = new JSONObject(responseData.getData());
                        if (submitListener != null){
                            submitListener.onSubmit(obj.optString("account")
                                    ,obj.optString("pwd"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (responseData.getCode() == -152){
                    // The dialog is created before its callback, so both handlers can dismiss this
                    // same instance.
                    AuthDialog authDialog = new AuthDialog(context, AccountState.FASTLOGINOVERLINE, responseData.getMsg());
                    authDialog.setCallback(new AuthDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            authDialog.dismiss();
                        }

                        @Override
                        public void cancel() {
                            authDialog.dismiss();
                        }
                    });
                    authDialog.show();
                }else {
                    if (listener != null)
                        listener.showError(2, responseData.getMsg());
                }
            }
        });
    }

    @Override
    public void showTouristLogin() {
        dialog.showTouristLogin();
    }

    /**
     * Flips the password field between plain and masked text and swaps the eye icon to match.
     * Drawables are looked up by name through ResourceUtil at run time.
     */
    @Override
    public void togglePassword(ImageView imageView, EditText etPwd) {
        if (passwordHidden){
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //切换为睁眼图标
            imageView.setImageResource(ResourceUtil.getResId("weltenor_open_eyes_icon", "drawable", context));
        }else {
            //设置密码隐藏
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            //切换为闭眼图标
            imageView.setImageResource(ResourceUtil.getResId("weltenor_close_eyes_icon", "drawable", context));
        }
        //切换可见模式
        passwordHidden = !passwordHidden;
        // Puts the caret back at the end of the text after the transformation method changes.
        etPwd.setSelection(etPwd.getText().toString().length());//将光标移至文字末尾
    }

    @Override
    public void submit(String account, String pwd) {
        // Hands the credentials to the dialog's fast-register view; quickRegister results reach
        // here through the submit listener.
        dialog.showFastRegister(account, pwd);
    }

    /**
     * Stamps the report with Clock's marked time. Every account-password attempt is reported as an
     * existing-user login under the "账号密码" label; there is no new-user branch.
     */
    private void reportLogin(boolean isSuccess) {
        long time = Clock.getMarkedTime();
        StatsReporter.reportExistingLogin(time, "账号密码", isSuccess);
    }
}
