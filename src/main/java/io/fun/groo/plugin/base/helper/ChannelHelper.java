package io.fun.groo.plugin.base.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the channel code of the config file to the channel name the game knows, and back; a code
 * with no entry is its own name.
 */
public class ChannelHelper
{
    private static final Map<String, String> NAMES = new HashMap<>();

    static
    {
        NAMES.put("hw", "Huawei");
        NAMES.put("mi", "MISTROE");
        NAMES.put("oppo", "oppo");
        NAMES.put("vivo", "vivo");
    }

    public static String getChannelName(String channelCode)
    {
        String name = NAMES.get(channelCode);
        return name == null ? channelCode : name;
    }

    public static String getChannelCode(String channel)
    {
        for (Map.Entry<String, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(channel)) {
                return entry.getKey();
            }
        }
        return channel;
    }
}
