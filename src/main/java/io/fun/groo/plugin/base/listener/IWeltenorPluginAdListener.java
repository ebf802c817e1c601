package io.fun.groo.plugin.base.listener;

/**
 * Ad callbacks of the plugin layer, called on the main thread.
 */
public interface IWeltenorPluginAdListener {
    void onPluginAdDisplay(String gameSlotId);

    void onPluginAdClose(String gameSlotId);

    void onPluginAdError(String gameSlotId, int code, String msg);

    void onPluginAdCompleted(String gameSlotId);
}
