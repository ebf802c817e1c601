package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Unity engine's player: a message to a GameObject is printed as one line and kept
 * for a caller to read.
 */
public class UnityPlayer {
    /** Every message sent, as "gameObject.method(message)". */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
