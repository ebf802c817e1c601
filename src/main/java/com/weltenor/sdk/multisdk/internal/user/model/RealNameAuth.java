/*
 * Submits a name and ID number for real-name verification and reports each attempt to
 * StatsReporter. A non-zero reply is mapped to a ResultListener flag by its message. A zero reply
 * calls onComplete, then passes an age string to a plugin found by reflection. Both outcomes
 * record a success or failure measured from startTime.
 */
package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;

import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp;
import com.weltenor.sdk.core.stats.Clock;
import com.weltenor.sdk.core.stats.StatsReporter;
import com.weltenor.sdk.utils.AppInfo;
import com.weltenor.sdk.multisdk.internal.listener.ResultListener;

import java.lang.reflect.Method;

/**
 * 实名认证
 */
public class RealNameAuth implements RealNameVerifier {
    private ResultListener listener;
    /**
     * Set at the start of each call and read by trackResult when the reply arrives.
     */
    private long startTime;

    public RealNameAuth(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void verifyRealName(final Context context, final String name, final String idCard) {
        startTime = Clock.getMarkedTime();
        // A fresh UserApi is built for every call.
        new UserApi(context).realNameVerify(name, idCard, new PayHttp.PayHttpCallback() {
            @Override
            public void onFailure(int errCode, String message) {
                if (listener != null) {
                    listener.onFailure(2, message);
                }
                trackResult(false);
            }

            @Override
            public void onSuccess(ResponseData result) {
                if (result.getCode() != 0) {
                    if (listener != null) {
                        // ID-card wording is checked before name wording. A message mentioning the
                        // ID card gives 1, one mentioning only the name gives 0, and anything else
                        // gives 2.
                        int flag = 2;
                        if (result.getMsg().contains("身份证")) {
                            flag = 1;
                        } else if (result.getMsg().contains("姓名")) {
                            flag = 0;
                        }
                        listener.onFailure(flag, result.getMsg());
                    }
                    trackResult(false);
                    return;
                }
                if (listener != null) {
                    listener.onComplete();
                }
                // The value AppInfo.getAge returns for idCard is passed to onAuthenRealName on the
                // instance from the static defaultSdk method. If the class or either method is
                // absent, the exception is printed and the flow continues.
                try {
                    String age = AppInfo.getAge(idCard);
                    Class<?> clazz = Class.forName("io.fun.groo.plugin.base.WeltenorPlugin");
                    Object sdk = clazz.getMethod("defaultSdk").invoke(null);
                    Method method = clazz.getDeclaredMethod("onAuthenRealName", String.class);
                    method.setAccessible(true);
                    method.invoke(sdk, age);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success is tracked even when the plugin call above failed.
                trackResult(true);
            }

        });
    }

    private void trackResult(boolean success) {
        StatsReporter.report(startTime, "用户中心", success);
    }
}
