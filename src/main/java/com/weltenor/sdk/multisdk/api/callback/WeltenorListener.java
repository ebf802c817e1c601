/*
 * Listener for init outcome, token login success or failure, and logout; account switching
 * triggers onLogoutResult.
 */
package com.weltenor.sdk.multisdk.api.callback;

public interface WeltenorListener {

    /**
     * 初始化SDK结果
     * @param isInit 是否初始化成功
     */
    public void onInitResult(boolean isInit);

    /**
     * 登录状态
     */
    public void onLoginSuccess(String token);
    public void onLoginFail();
    /**
     * 注销
     */
    public void onLogoutResult();


}
