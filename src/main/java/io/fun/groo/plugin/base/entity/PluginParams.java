package io.fun.groo.plugin.base.entity;

import android.content.Context;

import io.fun.groo.plugin.base.helper.SDKTools;

/**
 * Class names of the game plugin and the ad plugin, read from the assets config files.
 */
public class PluginParams {
    private String plugin;
    private String ad;

    public static PluginParams createGame(Context context) {
        return SDKTools.initGamePluginParams(context);
    }

    public static PluginParams createAd(Context context) {
        return SDKTools.initAdPluginParams(context);
    }

    public String getPlugin() {
        return plugin;
    }

    public void setPlugin(String plugin) {
        this.plugin = plugin;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }
}
