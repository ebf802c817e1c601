package com.alranix.cinterface;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * No-op base for the TEA analytics bridge; a platform subclass overrides it and is registered with
 * setDelegate.
 */
public class TeaInterface {
    static TeaInterface m_delegate;
    public void setDelegate(TeaInterface ti) {
        m_delegate = ti;
    }
    public static TeaInterface getDelegate() {
        return m_delegate;
    }

    public void setHeaderInfo(HashMap<String, Object> header) {
    }

    public boolean isVisitor(Context context) {
        return true;
    }

    public void onEventV3(String event, JSONObject params) {
    }

    public String getAbTestConfig(String key, String defValue) {
        return defValue;
    }
}
