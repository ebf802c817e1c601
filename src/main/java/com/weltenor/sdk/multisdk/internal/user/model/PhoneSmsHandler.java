package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 手机验证码接口
 */
public interface PhoneSmsHandler {
    /**
     * 获取验证码
     */
    void sendSmsCode(Context context, String phone, LinearLayout layout, TextView textView);

    /**
     * 验证手机验证码
     */
    void verifyPhoneCode(Context context, String phone, String code);

}
