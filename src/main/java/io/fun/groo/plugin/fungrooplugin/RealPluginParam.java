package io.fun.groo.plugin.fungrooplugin;

/**
 * Values come from weltenor_plugin_config.json. Fields stay null when that file is missing or
 * unreadable.
 */
public class RealPluginParam {

    private String channel;
    private String gamesKey;
    private String funAppid;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGamesKey() {
        return gamesKey;
    }

    public void setGamesKey(String gamesKey) {
        this.gamesKey = gamesKey;
    }

    public String getFunAppid() {
        return funAppid;
    }

    public void setFunAppid(String funAppid) {
        this.funAppid = funAppid;
    }
}
