/*
 * Logs in with an account and password from the settings-success screen and chains the follow-up
 * dialogs with delays. On a response with status 2, the SettingSuccessDialog is dismissed after
 * 2000 ms and a LoginDialog in mode 2 opens 200 ms after that. Otherwise the token and the
 * credentials are stored and, 2000 ms later, either a real-name ActionDialog or a
 * LoginSuccessDialog is shown, depending on the init config and the response.
 */
package com.weltenor.sdk.login.presenter;

import android.content.Context;

import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.multisdk.messages.MessageStore;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp.PayHttpCallback;
import com.weltenor.sdk.ui.dialog.ActionDialog;
import com.weltenor.sdk.ui.dialog.LoginDialog;
import com.weltenor.sdk.ui.dialog.LoginManager;
import com.weltenor.sdk.ui.dialog.LoginSuccessDialog;
import com.weltenor.sdk.ui.dialog.SettingSuccessDialog;
import com.weltenor.sdk.login.presenter.callback.VerifyCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPresenter implements VerifyCallback {

    private Context context;
    private SettingSuccessDialog dialog;

    public VerifyPresenter(Context context, SettingSuccessDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void login(final String account, final String password) {
        UserApi userApi = new UserApi(context);
        userApi.loginByAccount(account, password, new PayHttpCallback() {
            @Override
            public void onSuccess(ResponseData data) {
                // A nonzero code tells the host first, then reuses onFailure to dismiss the
                // dialog.
                if (data.getCode() != 0) {
                    if (LoginManager.getInstance().getCallback() != null) {
                        LoginManager.getInstance().getCallback().onLoginFail();
                    }
                    onFailure(data.getCode(), data.getMsg());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data.getData());
                    final String sid = jsonObject.optString("sid");
                    final boolean binding = jsonObject.optBoolean("binding");
                    final int status = jsonObject.optInt("status");
                    // The dismissal is queued 2000 ms out. On status 2, that same runnable queues
                    // the LoginDialog a further 200 ms later, so the LoginDialog appears about
                    // 2200 ms after the response.
                    if (dialog != null) {
                        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if (status == 2) {
                                    ThreadExecutorProxy.postToMainDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            new LoginDialog(context, 2, account).show();
                                        }
                                    }, 200);
                                }
                            }
                        }, 2000);
                    }

                    // Status 2 stops here without storing the token or credentials; with a null
                    // dialog nothing is shown at all.
                    if (status == 2) {
                        return;
                    }
                    String token = jsonObject.optString("token");
                    SdkPrefs.setGameUserToken(context, token);
                    // Keeps the account and password in MessageStore's stored messages alongside
                    // the token.
                    MessageStore.putOldMsg(context, account, password);
                    String initData = SdkPrefs.getInitSuccessData(context);
                    JSONObject initConfig = new JSONObject(initData);
                    final boolean verify = initConfig.optBoolean("verify");
                    final boolean verified = jsonObject.optBoolean("verified");
                    // Same rule as the guest flow: verify=true with verified=false gives the
                    // AUTHEN ActionDialog, and any other combination gives LoginSuccessDialog,
                    // both 2000 ms after the response.
                    ThreadExecutorProxy.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (verify && !verified) {
                                new ActionDialog(context, AuthType.AUTHEN, sid, binding).show();
                            } else {
                                new LoginSuccessDialog(context, sid, binding).show();
                            }
                        }
                    }, 2000);
                } catch (JSONException e) {
                    // A JSON error is only logged; the host callback is not notified on this path.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

}
