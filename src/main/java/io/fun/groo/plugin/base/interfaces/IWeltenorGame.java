/*
 * The contract a channel's game plugin implements: one-time application and activity setup,
 * account actions (login, pay, phone binding, exit), and forwarding of the host activity's
 * lifecycle callbacks, results and new intents.
 */
package io.fun.groo.plugin.base.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import io.fun.groo.plugin.base.entity.WeltenorGameInfo;

/**
 * A channel's game plugin, loaded by class name from weltenor_plugin_config.json.
 */
public interface IWeltenorGame {
    /**
     * Takes the Application rather than an Activity, so it can be called before any activity
     * exists.
     */
    void initApplication(Application application);

    void init(Activity activity);

    void login(Activity activity);

    void pay(Activity activity, WeltenorGameInfo gameInfo);

    void onBindPhone(Activity activity);

    void exit(Activity activity);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
