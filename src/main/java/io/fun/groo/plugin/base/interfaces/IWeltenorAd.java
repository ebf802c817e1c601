package io.fun.groo.plugin.base.interfaces;

import android.app.Activity;

/**
 * An ad network plugin, loaded by class name from weltenor_ad_plugin_config.json.
 */
public interface IWeltenorAd {
    void init(Activity activity);

    void loadAd(Activity activity, String gameSlotId, String slotId);

    void showAd(String gameSlotId, Activity activity);

    void destroyAd(Activity activity);
}
