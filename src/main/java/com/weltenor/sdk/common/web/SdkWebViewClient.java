/*
 * WebViewClient for SDK pages that reports page start, finish and load errors to an optional
 * SdkWebCallback, and cancels any load that hits an SSL error. shouldOverrideUrlLoading consumes
 * every URL. It matches the URL against a chain of prefixes and either hands it to another app
 * through an ACTION_VIEW, ACTION_DIAL or ACTION_SENDTO intent, or loads it back into the same
 * WebView, in one case with a Referer header. The pay and intent helpers start an activity only
 * when PayWebActivity.canHandleIntent agrees; otherwise they show a toast.
 */
package com.weltenor.sdk.common.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltenor.sdk.utils.AppInfo;
import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.utils.ToastUtil;
import com.weltenor.sdk.utils.ZipUtil;
import com.weltenor.sdk.gamesdk.module.login.activity.PayWebActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkWebViewClient extends WebViewClient {

    /**
     * May be null; every use of the callback is guarded by a null check.
     */
    private SdkWebCallback callback;
    /**
     * Used to start activities, check installed packages and show toasts.
     */
    private Context context;

    /**
     * Unpacked once when the class loads. shouldOverrideUrlLoading matches it as a prefix, and for
     * intent URLs as a substring.
     */
    private static final String externalPayPrefix = ZipUtil.unzipString("UEsDBBQACAgIAPWRqkwAAAAAAAAAAAAAAAABAAAAMEvMySxIrAQAUEsHCLekSGkIAAAABgAAAA==");

    /**
     * Also unpacked at class load. URLs starting with it stay in the WebView and are reloaded with
     * a Referer header instead of leaving the app.
     */
    private static final String refererPayPrefix = ZipUtil.unzipString("UEsDBBQACAgIAFuPqkwAAAAAAAAAAAAAAAABAAAAMMsoKSkottLXL6/QK0nNK0is1EvOz9UHAFBLBwhqeNBMGAAAABYAAAA=");

    public SdkWebViewClient(Context context, SdkWebCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    private void launchIntentUrl(String url) {

        try {

            Pattern pScheme = Pattern.compile("scheme=(.*?);");
            Matcher mScheme = pScheme.matcher(url);
            String scheme = mScheme.find() ? mScheme.group(1) : null;

            Pattern pPkg = Pattern.compile("package=(.*?);");
            Matcher mPkg = pPkg.matcher(url);
            String pkg = mPkg.find() ? mPkg.group(1) : null;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Without a scheme, the URL is parsed with its intent prefix still in place.
            if (!TextUtils.isEmpty(scheme)) {
                url = url.replaceFirst("intent", scheme);
            }

            intent.setData(Uri.parse(url));
            if (!TextUtils.isEmpty(pkg)) {
                //当有多个app可以打开此链接时选择指定哪个app打开，或者直接影藏此设置，会自动弹出选择对话框
                intent.setPackage(pkg);
            }
            if (PayWebActivity.canHandleIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                showMessage(context, "没有找到可用的应用");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void launchPayUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (PayWebActivity.canHandleIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            showMessage(context, "没有找到可用的应用.");
        }
    }

    /**
     * The number is copied to the clipboard, with a toast, before the start attempt, so it stays
     * there even when no app answers. The intent is switched to ACTION_SENDTO with a fixed URI
     * that does not carry the number, and a failed start shows a second toast.
     */
    private void openQqChat(String qq) {
        Intent intent = new Intent(Intent.ACTION_SEND);//调用外部应用
        AppInfo.copyToClipboard(context, qq, "已复制QQ号码到剪贴版");
        intent.setAction(Intent.ACTION_SENDTO);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("imto://qq"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(context, "您的手机未安装手机QQ");
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (callback != null) {
            callback.onPageFinished();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Only WebViewBase views report page start; finish and error reach the callback for any
        // WebView.
        if (callback != null && view instanceof WebViewBase) {
            callback.onPageStarted(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (callback != null) {
            // Only the description is passed on; the error code and the failing URL are dropped.
            callback.onError(description);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP error responses never reach the callback.
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load, and the callback is not told.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // The value super returns is ignored; the decision comes from the chain below.
        super.shouldOverrideUrlLoading(webview, url);

        Logger.debug("shouldOverrideUrlLoading:" + url);
        Logger.debug("shouldOverrideUrlLoading  webview  " + webview);
        /**
         * 拦截微信
         * 注意可能是 weixin://  或者是 weixin://:
         */
        if (url == null)
            return true;
        if (url.startsWith("weixin://") || url.startsWith("weixin:") || url.startsWith(refererPayPrefix)) {

            if (url.startsWith("weixin://")) {

                launchPayUrl(url);

                Logger.debug("微信网页支付");


            } else if (url.startsWith("weixin:")) {
                Logger.debug("打开微信");

                // Drops the seven characters of "weixin:", so "weixin:abc" copies "abc". If the
                // package is missing, nothing happens and no toast is shown.
                String weixin = url.substring(7);
                if (AppInfo.isAppInstalled(context, "com.tencent.mm")) {
                    AppInfo.launchApp(context, "com.tencent.mm");
                    AppInfo.copyToClipboard(context, weixin, "微信号已复制到粘贴板");
                }

            } else if (url.startsWith(refererPayPrefix)) {

                if (AppInfo.isAppInstalled(context, "com.tencent.mm")) {
                    final Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://iap.sdk-host.example/");
                    // The page is reloaded in this same WebView with the Referer header, and only
                    // when the package is installed.
                    webview.loadUrl(url, extraHeaders);
                } else {
                    showMessage(context, "未安装微信，无法打开");
                }
            }

        } else if (url.startsWith(externalPayPrefix)) {
            Logger.debug("打开支付宝");
            launchPayUrl(url);
        } else if (url.startsWith("intent") && url.contains(externalPayPrefix)) {

            // Reached only for URLs that start with intent and contain the external pay prefix;
            // other intent URLs fall through to loadUrl at the end.
            launchIntentUrl(url);

        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent();
            // ACTION_DIAL opens the dialer with the number filled in and places no call.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showMessage(context, "没有找到可用的应用");
            }
        } else if (url.startsWith("qq:")) {
            // For "qq:12345", this passes "12345".
            String qq = url.substring("qq:".length());
            openQqChat(qq);
        } else if (url.startsWith("mailto:")) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showMessage(context, "没有找到可用的应用");
            }
        } else {
            // Any other URL, http included, is loaded back into the same WebView, so navigation
            // stays inside it.
            webview.loadUrl(url);
        }
        // Returning true on every path, the null URL included, tells the WebView that the client
        // has handled the URL.
        return true;
    }

    /**
     * Every failure message in this class goes through here to ToastUtil.
     */
    public void showMessage(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
