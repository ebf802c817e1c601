/*
 * Implements the SDK's public flow: initialisation, login, logout, the phone-binding entry and
 * payment, plus activity lifecycle hooks, on top of SdkCore's analytics reporting. Calls share
 * state through the fields: initialized gates login, loggedIn gates onBindPhone, and the activity
 * saved in onCreate anchors the floating view. Payment either goes straight to doPay or, when the
 * stored init data has "verify" set, first fetches user info through PayVerifyCallback, which then
 * reaches doPay through VerifyRunnable or VerifyCancelListener. onCreate should run before
 * initSDK, because the init time reported to analytics is measured from the start time that
 * onCreate records.
 */
package com.weltenor.sdk.multisdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.core.config.SdkConfig;
import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.utils.ToastUtil;
import com.weltenor.sdk.floating.FloatingView;
import com.weltenor.sdk.multisdk.api.callback.WeltenorListener;
import com.weltenor.sdk.multisdk.api.callback.InitCallback;
import com.weltenor.sdk.multisdk.api.callback.LoginStatusCallback;
import com.weltenor.sdk.multisdk.payment.PayInfo;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.multisdk.model.account.ui.AccountSecurityActivity;
import com.weltenor.sdk.multisdk.impl.init.SdkInitializer;
import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp;
import com.weltenor.sdk.ui.dialog.LoginDialog;
import com.weltenor.sdk.ui.dialog.LoginManager;
import com.weltenor.sdk.pay.PayManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractSdk extends SdkCore {

    /**
     * Set only by onCreate and null until then; it is used to show the floating view after login
     * and as the intent context in onBindPhone.
     */
    public Activity activity;
    /**
     * Takes the result reported by the init callback and is cleared by onDestroy, so a failed init
     * leaves it false and initSDK can be called again.
     */
    private boolean initialized;
    private WeltenorListener listener;
    /**
     * Becomes true on login success and false after a logout the server accepts (code 0);
     * onBindPhone does nothing while it is false.
     */
    private boolean loggedIn;

    @Override
    public void initSDK(Context context, String appId, String appKey, String channelId, final WeltenorListener listener) {
        Logger.log("初始化接口");
        // After a successful init, later calls return at once, and the new listener is neither
        // stored nor called.
        if (initialized) {
            return;
        }
        // Stored before init starts so that getListener exposes it to the payment classes while
        // init is still running.
        this.listener = listener;
        SdkInitializer.getInstance().init(context, appId, appKey, channelId, new InitCallback() {
            @Override
            public void onInitResult(boolean isSuccess) {
                initialized = isSuccess;
                if (isSuccess) {
                    Logger.log("WeltenorSDK初始化成功");
                }
                if (listener != null) {
                    listener.onInitResult(isSuccess);
                }
                // The elapsed time in this report runs from gameStartTime, which reportGameStart
                // sets in onCreate.
                reportInitResult(isSuccess);
            }
        });
    }

    @Override
    public void login(Activity activity, final WeltenorListener listener) {
        // Until the init callback has reported success, login only shows a toast and returns, and
        // the listener is never called.
        if (!initialized) {
            ToastUtil.showToast(activity,"请先初始化");
            return;
        }
        this.listener = listener;
        LoginManager.getInstance().showLogin(activity, new LoginStatusCallback() {
            @Override
            public void onLoginResult(String sid, boolean isBinding) {
                if (listener != null) {
                    listener.onLoginSuccess(sid);
                    // The flag is set inside the listener null check, so a login made without a
                    // listener leaves loggedIn false and onBindPhone then returns early.
                    loggedIn = true;
                    // 对插件的数据处理
                    try {
                        // Passes the binding flag to an optional plugin by reflection: the static
                        // defaultSdk() gives the instance, then onBinding(boolean) is called on
                        // it. If the class or either method is absent, the exception is printed
                        // and login goes on.
                        Class<?> clazz = Class.forName("io.fun.groo.plugin.base.WeltenorPlugin");
                        Object instance = clazz.getMethod("defaultSdk").invoke(null);
                        Method m = clazz.getDeclaredMethod("onBinding", boolean.class);
                        m.setAccessible(true);
                        m.invoke(instance, isBinding);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    // 展示浮窗
                    if (!SdkConfig.floatingHidden) {
                        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FloatingView.getInstance(AbstractSdk.this.activity).show();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onLoginFail() {
                if (listener != null) {
                    listener.onLoginFail();
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        new UserApi(activity).logout(new PayHttp.PayHttpCallback() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // A nonzero server code leaves the session, the token and the floating view as
                // they are.
                if (responseData.getCode() != 0) {
                    return;
                }
                // Clearing the token makes doPay refuse payment until the next login. The login
                // dialog reopens with the last login type, which defaults to 1.
                loggedIn = false;
                SdkPrefs.setGameUserToken(activity, "");
                FloatingView.getInstance(activity).destroy();
                LoginDialog loginDialog = new LoginDialog(activity, SdkPrefs.getLastLoginType(activity));
                loginDialog.show();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    @Override
    public void onBindPhone(Activity activity) {
        // Bound to login state: the security screen opens only after a login that set loggedIn.
        if (!loggedIn) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), AccountSecurityActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
        super.reportGameStart();
    }

    @Override
    public void onDestroy(Activity activity) {
        // Resetting these lets a later initSDK run in full again and shows the floating view again
        // after the next login.
        initialized = false;
        SdkConfig.floatingHidden = false;
        FloatingView.getInstance(activity).destroy();
        // Must come after onCreate's reportGameStart, because the session length is measured from
        // that start time.
        super.reportGameEnd(activity);
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void pay(final Context context, final String cpOrderId,
                    final int amount,
                    final String productId,
                    final String productName,
                    final String roleId,
                    final String roleName,
                    final String serverId,
                    final String serverName,
                    final String ext,
                    final String orderSign) {

        try {
            // If init has never stored this data the string is "", the JSONObject constructor
            // throws, and the payment is dropped after the stack trace is printed.
            String initData = SdkPrefs.getInitSuccessData(context);
            JSONObject object = new JSONObject(initData);
            boolean verify = object.optBoolean("verify");
            // When "verify" is true, the verification state is checked first; PayVerifyCallback
            // carries every argument so the payment can resume later.
            if (verify) {
                new UserApi(context).getUserInfo(new PayVerifyCallback(this, context, cpOrderId,
                        amount, productId, productName, roleId,
                        roleName, serverId, serverName, ext,
                        orderSign));
            } else {
                doPay(context, cpOrderId, amount, productId, productName, roleId, roleName, serverId, serverName, ext, orderSign);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public WeltenorListener getListener() {
        return listener;
    }

   /**
    * The shared end point of the direct path and both verification paths. With no stored game user
    * token it shows a toast and returns without creating an order.
    */
   final void doPay(Context context, String cpOrderId,
            int amount,
            String productId,
            String productName,
            String roleId,
            String roleName,
            String serverId,
            String serverName,
            String ext,
            String orderSign) {
        String token = SdkPrefs.getGameUserToken(context);
        if (TextUtils.isEmpty(token)) {
            ToastUtil.showToast(context, "请先登录");
            return;
        }
        PayInfo info = new PayInfo();
        info.setCpOrderId(cpOrderId);
        info.setAmount(amount);
        info.setProductId(productId);
        info.setProductName(productName);
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        info.setServerId(serverId);
        info.setServerName(serverName);
        info.setExt(ext);
        info.setOrderSign(orderSign);
        startPay(context, info);
    }


    /**
     * Public and does not check the token, so a caller holding a ready PayInfo bypasses doPay's
     * login check.
     */
    public void startPay(Context context, PayInfo info) {
        Logger.log("支付接口");
        PayManager.getInstance().pay(context, info);
    }

}
