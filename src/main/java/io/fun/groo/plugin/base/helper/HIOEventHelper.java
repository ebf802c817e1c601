package io.fun.groo.plugin.base.helper;

import com.hio.sdk.HIOSDK;

import java.util.Map;

/**
 * Sends an event to the HIO data SDK when the server's init turned HIO upload on.
 */
public class HIOEventHelper
{
    public static boolean isHioUpload;

    public static void onEvent(String event, Map<String, Object> properties)
    {
        if (isHioUpload) {
            HIOSDK.getInstance().onEvent(event, properties);
        }
    }
}
