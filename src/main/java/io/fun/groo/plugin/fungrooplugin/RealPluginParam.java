package io.fun.groo.plugin.fungrooplugin;

/**
 * Values come from weltenor_plugin_config.json. Fields stay null when that file is missing or
 * unreadable.
 */
public class RealPluginParam {

    private String channel;
    private String gameSKey;
    private String funAppid;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGameSKey() {
        return gameSKey;
    }

    public void setGameSKey(String gameSKey) {
        this.gameSKey = gameSKey;
    }

    public String getFunAppid() {
        return funAppid;
    }

    public void setFunAppid(String funAppid) {
        this.funAppid = funAppid;
    }
}
