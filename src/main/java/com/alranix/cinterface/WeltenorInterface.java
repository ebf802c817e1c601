/*
 * Provides a base interface to a platform SDK in which every hook is an empty no-op and getChannel
 * returns an empty string. A subclass overrides the hooks and registers itself as the static
 * delegate, which callers then reach through getDelegate.
 */
package com.alranix.cinterface;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public class WeltenorInterface {
    /**
     * Shared across all instances; setDelegate is an instance method but overwrites this one
     * static slot.
     */
    static WeltenorInterface m_delegate;
    public void setDelegate(WeltenorInterface wi) {
        m_delegate = wi;
    }
    public static WeltenorInterface getDelegate() {
        return m_delegate;
    }
    public void initApplication(Application application) {}
    public void initActivity(Activity activity) {}

    public void OnLogin() {}
    public void OnPay(String strData) {}
    public void OnEvent(String eventName, String eventData) {}
    public void ShowRewardAd(String slotId, String extData) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onNewIntent(Intent intent) {}
    public void onBackPressed() {}
    public void onRestart() {}
    public void onDestroy() {}
    public void onStop() {}
    public void onResume(){}
    public void onPause(){}

    /**
     * Base result is the empty string; WeltenorManger substitutes "default" when its SDK returns
     * empty.
     */
    public String getChannel() {
        return "";
    }
}
