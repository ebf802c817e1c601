package com.hio.sdk;

import android.content.Context;
import android.util.Log;

import com.hio.sdk.common.modle.OaidSupport;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the HIO data SDK: keeps its settings and the events it is sent for a caller to read
 * and logs them; nothing leaves the device.
 */
public class HIOSDK {
    private static final HIOSDK instance = new HIOSDK();

    public String appId;
    public String token;
    public boolean oaidSupported;
    public boolean logEnable;
    public int environment;
    /** Each event as "name {json}". */
    public final List<String> events = new CopyOnWriteArrayList<>();

    public static HIOSDK getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String token, OaidSupport oaidSupport) {
        this.appId = appId;
        this.token = token;
        this.oaidSupported = oaidSupport.isSupport();
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void onEvent(String event, Map<String, Object> properties) {
        events.add(event + " " + new JSONObject(properties));
        Log.i("HIOSDK", event + " " + properties);
    }
}
