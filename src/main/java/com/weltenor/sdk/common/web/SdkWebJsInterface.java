/*
 * Methods exposed to page JavaScript through @JavascriptInterface; each logs its own name before
 * acting on the held activity and webView. They copy text to the clipboard, move the WebView
 * through its history, report orientation, and check, install or launch apps by package name. They
 * also open mail, dialer and deep-link intents, show toasts, and hand a payment URL to an external
 * app. Both public fields must be set before the page calls in; navigation calls go through
 * runOnUiThread because bridge calls arrive on a background thread, and the pay status methods
 * only log.
 */
package com.weltenor.sdk.common.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.weltenor.sdk.utils.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SdkWebJsInterface {

    public Activity activity;
    public WebView webView;

    private void logCall(String methodName) {
        Log.w("webjs", "[WebviewJS接口调用]--->" + methodName);
    }

    @JavascriptInterface
    public void copyText(String text) {
        logCall("copyText");
        // Null or empty text is ignored; otherwise the text is trimmed, so copying "  abc " stores
        // "abc".
        if (TextUtils.isEmpty(text)) return;


        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("code", text.trim());
        cmb.setPrimaryClip(mClipData);
    }

    @JavascriptInterface
    public void enClose() {
        logCall("enClose");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.stopLoading();
                }
            }
        });
    }

    @JavascriptInterface
    public int getWebOrientation() {

        logCall("getWebOrientation");

        // Returns 0 only for portrait; landscape, an undefined orientation or a null activity all
        // give 1.
        if (activity != null) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // portrat
                return 0;
            }
        }
        return 1;

    }


    @JavascriptInterface
    public void goBack() {
        logCall("goBack");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // canGoBack keeps goBack from running with no history; webView must not be null
                // here, unlike in enClose.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    @JavascriptInterface
    public void goForward() {
        logCall("goForward");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
    }

    @JavascriptInterface
    public void installApp(String packageName) {
        logCall("installApp");

        AppInfo.installApp(activity, packageName);
    }

    @JavascriptInterface
    public int isAppInstalled(String packageName) {
        logCall("isAppInstalled");
        // JavaScript receives 1 or 0 rather than a boolean.
        return AppInfo.isAppInstalled(activity, packageName) ? 1 : 0;
    }

    @JavascriptInterface
    public boolean joinQQGroup(String key) {
        logCall("joinQQGroup");
        Intent intent = new Intent();
        // The key is appended unchanged to the end of a fixed deep-link URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Any exception from startActivity, for example when no app handles the URI, leads to a
        // toast and a false return.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            e.printStackTrace();
            showToast("未安装手Q或安装的版本不支持");
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public void launchApp(String packageName) {
        logCall("launchApp");

        AppInfo.launchApp(activity, packageName);
    }

    @JavascriptInterface
    public void openMail(String mail) {
        logCall("openMail");

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:" + mail));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("没有找到可用的应用");
        }

    }

    @JavascriptInterface
    public void openPhone(String phone) {
        logCall("openPhone");

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("没有找到可用的应用");
        }

    }

    @JavascriptInterface
    public void openQQ(String qq) {
        logCall("openQQ");

        // copyText and launchApp are called directly, so each also logs its own name; the toast
        // appears before the launch is attempted.
        copyText(qq);
        showToast("已复制QQ号码到剪贴板");
        launchApp("com.tencent.mobileqq");
    }

    @JavascriptInterface
    public void openWechat(String wechat) {
        logCall("openWechat");

        copyText(wechat);
        showToast("已复制微信号码到剪贴板");
        launchApp("com.tencent.mm");
    }

    @JavascriptInterface
    public void payClose() {
        logCall("payClose");

    }

    @JavascriptInterface
    public void payFail() {
        logCall("payFail");

    }

    @JavascriptInterface
    public void payQuery(String orderId) {
        logCall("payQuery");

    }

    @JavascriptInterface
    public void paySuccess() {
        logCall("paySuccess");

    }

    @JavascriptInterface
    public void payWeixin(String params) {
        logCall("payWeixin：" + params);
        try {
            // params must be a JSON object holding a payUrl string; malformed JSON or a missing
            // payUrl throws JSONException, which is only printed.
            final JSONObject jsonParams = new JSONObject(params);
            String payUrl = jsonParams.getString("payUrl");
            // queryUrl is optional and is stored in lastQueryUrl even when absent, overwriting the
            // previous value.
            lastQueryUrl = jsonParams.optString("queryUrl");
            logCall("payUrl:" + payUrl);
            logCall("queryUrl:" + lastQueryUrl);
            // A present but empty payUrl passes getString and is rejected here with a toast
            // instead of being opened.
            if (TextUtils.isEmpty(payUrl)) {
                showToast("不支持的支付类型，请选择其他支付方式");
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(payUrl));
            // The payUrl is opened only if some activity resolves the VIEW intent; otherwise the
            // user is asked to install the client app.
            if (canHandleIntent(activity, intent)) {
                activity.startActivity(intent);
            } else {

                showToast("请安装微信客户端");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showToast(String message) {
        logCall("showToast");
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the queryUrl from the latest payWeixin call.
     */
    public String lastQueryUrl;


    private boolean canHandleIntent(Context context, Intent aIntent) {
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for all matching activities; any non-empty result makes the method return
        // true.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(aIntent, 0);
        if (activities.size() > 0) {
            return true;
        }
        return false;
    }




}
