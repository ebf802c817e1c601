/*
 * Five plain constants; reordering them changes each one's ordinal.
 */
package com.weltenor.sdk.core.type;

/**
 * ActionDialog 显示的页面：实名认证、客服公告、token 登录、退出支付、删除本地账号。
 */
public enum AuthType {
    AUTHEN,
    NOTICE,
    LOGINBYTOKEN,
    EXITPAY,
    DELETEACCOUNT
}
