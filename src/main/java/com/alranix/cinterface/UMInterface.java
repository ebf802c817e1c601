package com.alranix.cinterface;

import java.util.HashMap;

/**
 * No-op base for the Umeng analytics bridge; a platform subclass overrides it and is registered
 * with setDelegate.
 */
public class UMInterface {
    static UMInterface m_delegate;
    public void setDelegate(UMInterface ui) {
        m_delegate = ui;
    }
    public static UMInterface getDelegate() {
        return m_delegate;
    }

    public String getUTDID() {
        return "";
    }

    public void onEvent(String eventId) {
    }

    public void onEventCount(String eventId, HashMap<String, String> map) {
    }

    public void setMUPlayerLevel(int level) {
    }

    public void bonus(int count, int type) {
    }

    public void buy(String name, int amount, float price) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level) {
    }

    public void failLevel(String level) {
    }
}
