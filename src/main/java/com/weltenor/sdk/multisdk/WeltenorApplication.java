/*
 * Initialises JLibrary with the base context, printing and swallowing any exception so that the
 * thread executor below is still initialised.
 */
package com.weltenor.sdk.multisdk;

import android.app.Application;
import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.weltenor.sdk.common.thread.ThreadExecutorProxy;

public class WeltenorApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThreadExecutorProxy.init();
    }

}
