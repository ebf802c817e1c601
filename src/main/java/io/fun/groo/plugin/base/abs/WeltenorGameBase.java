/*
 * Declares what a concrete game platform layer must provide on top of WeltenorBase: login,
 * payment, exit and phone binding, plus the Activity lifecycle callbacks forwarded to it. It also
 * covers loading, showing and destroying video ads by position, and handling activity results.
 */
package io.fun.groo.plugin.base.abs;

import android.app.Activity;
import android.content.Intent;

import io.fun.groo.plugin.base.entity.WeltenorGameInfo;

public abstract class WeltenorGameBase extends WeltenorBase {

    public abstract void login(final Activity activity);

    public abstract void pay(final Activity activity, WeltenorGameInfo gameInfo);

    public abstract void exit(final Activity activity);

    public abstract void onBindPhone(final Activity activity);

    public abstract void onCreate(final Activity activity);

    public abstract void onPause(final Activity activity);

    public abstract void onResume(final Activity activity);

    public abstract void onDestroy(final Activity activity);

    /**
     * Unlike the other lifecycle hooks, this one receives only the new Intent and no Activity.
     */
    public abstract void onNewIntent(final Intent intent);


    public abstract void onStop(final Activity activity);

    public abstract void onRestart(final Activity activity);

    /**
     * 加载视频广告
     * @param activity 上下文
     * @param adPosition 广告位
     */
    public abstract void loadVideoAd(final Activity activity, String adPosition);

    /**
     * 显示视频广告
     * @param activity 上下文
     * @param adPosition 广告位置
     */
    public abstract void showVideoAd(final Activity activity, String adPosition);

    /**
     * 销毁广告
     * @param activity 上下文
     */
    public abstract void destroyAd(final Activity activity);

    public abstract void onActivityResult(int requestCode, int resultCode, final Intent data);

}
