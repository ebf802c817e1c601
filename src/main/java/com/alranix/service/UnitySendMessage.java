/*
 * Hands results back to Unity: each method calls UnityPlayer.UnitySendMessage on the game object
 * "Platform", with a Unity method name equal to its own name. The two ad callbacks join their six
 * arguments into one '#'-separated string, and the rest pass their single string through
 * unchanged.
 */
package com.alranix.service;

import com.unity3d.player.UnityPlayer;

public class UnitySendMessage {

    /**
     * 广告播放回调
     */
    public static void OnVideoAdReward(int type, int status, String unit_id, String product_id, String reward_name, String reward_value) {
        // For example, (1, 0, "u", "p", "coin", "10") becomes "1#0#u#p#coin#10". A null field
        // becomes the text "null", and a '#' inside a field adds an extra separator that the
        // receiver has no way to tell apart.
        String data = type
                + "#" + status
                + "#" + unit_id
                + "#" + product_id
                + "#" + reward_name
                + "#" + reward_value;
        UnityPlayer.UnitySendMessage("Platform", "OnVideoAdReward", data);
    }

    /**
     * 广告状态回调
     */
    public static void AdStatusListen(int type, int status, String unit_id, String product_id, String reward_name, String reward_value) {
        String data = type
                + "#" + status
                + "#" + unit_id
                + "#" + product_id
                + "#" + reward_name
                + "#" + reward_value;
        UnityPlayer.UnitySendMessage("Platform", "AdStatusListen", data);
    }


    public static void LoginData(String data) {
        // The string is forwarded unchanged, exactly as the caller supplied it.
        UnityPlayer.UnitySendMessage("Platform", "LoginData", data);
    }


    public static void PaymentReturnData(String data) {
        UnityPlayer.UnitySendMessage("Platform", "PaymentReturnData", data);
    }


    public static void ChangeAccount(String data) {
        UnityPlayer.UnitySendMessage("Platform", "ChangeAccount", data);
    }

    public static void BindMobilePhone(String tel) {
        UnityPlayer.UnitySendMessage("Platform", "BindMobilePhone", tel);
    }
}
