package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;

/**
 * 账号信息与退出登录
 */
public interface AccountQuery {

    /**
     * 查询账号信息
     */
    void queryAccountInfo(Context context);

    /**
     * 用户注销
     */
    void logout(Context context);
}
