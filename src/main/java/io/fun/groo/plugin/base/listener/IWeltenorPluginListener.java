package io.fun.groo.plugin.base.listener;

/**
 * Game callbacks of the plugin layer, called on the main thread.
 */
public interface IWeltenorPluginListener {
    void onPluginInitSuccess();

    void onPluginInitFail(int code, String msg);

    void onPluginLoginSuccess(String sid, String uid);

    void onPluginLoginFail(int code, String msg);

    void onPluginPayFail(int code, String msg);

    void onPluginExit();

    void onPluginLogout();

    void onPluginAuthenRealName(String ageStatus);

    void onPluginBinding(boolean isBinding);
}
