/*
 * Abstract plugin setup for the application, an activity, and ads, each given an implementation
 * class name.
 */
package io.fun.groo.plugin.base.abs;

import android.app.Activity;
import android.app.Application;

public abstract class WeltenorBase
{
    public abstract void initApplication(Application application, String gameImplClass);

    public abstract boolean init(Activity activity,String gameImplClass);

    public abstract boolean initAd(Activity activity, String adImplClass);
}
