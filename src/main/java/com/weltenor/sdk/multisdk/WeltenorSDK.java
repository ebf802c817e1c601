/*
 * Provides a lazily created, process-wide SDK singleton on top of AbstractSdk that adds a log
 * switch and a fixed version string.
 */
package com.weltenor.sdk.multisdk;

import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.multisdk.api.AbstractSdk;

public  class WeltenorSDK extends AbstractSdk {

    private static volatile WeltenorSDK instance;
    private static final byte [] lock = new byte[0];
    private WeltenorSDK(){}

    public static WeltenorSDK getInstance() {
        // Double-checked locking: volatile ensures other threads see a fully built instance once
        // it is published.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WeltenorSDK();
                }
            }
        }
        return instance;
    }

    public void setLogEnable(boolean enable) {
        Logger.setEnabled(enable);
    }

    public String getSdkVersion() {
        return "2.2.0";
    }

}
