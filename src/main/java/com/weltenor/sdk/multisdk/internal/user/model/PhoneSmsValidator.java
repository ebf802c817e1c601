/*
 * Contract for binding a phone number: sendSmsCode requests a binding code and manages the resend
 * views, and verifyPhoneCode submits the code.
 */
package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public interface PhoneSmsValidator {

    /**
     * 发送短信
     */
    void sendSmsCode(Context context, String phone, LinearLayout layout, TextView textView);

    /**
     * 核验短信码
     */
    void verifyPhoneCode(Context context, String phone, String code);
}
