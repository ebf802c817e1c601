package com.qq.gdt.action;

/**
 * Stand-in for the GDT SDK's action helpers: a purchase is kept as a "PURCHASE" action.
 */
public class ActionUtils {
    public static void onPurchase(String type, String name, String id, int num, String channel, String currency, int value, boolean success) {
        GDTAction.actions.add("PURCHASE " + type + "," + name + "," + id + "," + num + "," + channel + "," + currency + "," + value + "," + success);
    }
}
