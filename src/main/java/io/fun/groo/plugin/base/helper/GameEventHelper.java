/*
 * Builds a property map for each of three game events and sends it through DataEventHelper to
 * AppLog under a fixed event name. Values are passed on as given, with no check for null or range.
 */
package io.fun.groo.plugin.base.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Game behaviour events: role created, purchase and level reached.
 */
public class GameEventHelper
{
    public static void onEventCreateGameRole(String roleId)
    {
        Map<String, Object> properties = new HashMap<>();
        properties.put("gamerole_id", roleId);
        DataEventHelper.sendEvent("create_gamerole", properties);
    }

    public static void onEventPurchase(String productId, String productName, int money)
    {
        Map<String, Object> properties = new HashMap<>();
        properties.put("content_id", productId);
        properties.put("content_name", productName);
        // money goes out unchanged as currency_amount, so any unit conversion is left to the
        // caller.
        properties.put("currency_amount", money);
        DataEventHelper.sendEvent("purchase", properties);
    }

    public static void onEventUpdateLevel(int level)
    {
        Map<String, Object> properties = new HashMap<>();
        properties.put("level", level);
        DataEventHelper.sendEvent("update_level", properties);
    }
}
