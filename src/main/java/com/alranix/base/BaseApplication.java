package com.alranix.base;

import com.alranix.fungroolib.WeltenorManger;
import com.weltenor.sdk.multisdk.WeltenorApplication;

/**
 * The game's Application: starts the plugin layer in every process.
 */
public class BaseApplication extends WeltenorApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        WeltenorManger.getInstance().initApplication(this);
    }
}
