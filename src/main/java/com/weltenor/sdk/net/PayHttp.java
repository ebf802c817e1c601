/*
 * Posts payment requests as JSON through OkGo, attaching the saved game token as a header, and
 * hands each result to a PayHttpCallback. A single instance is created on the first getInstance
 * call, which also configures the global OkGo client with 10-second timeouts. Successful bodies
 * are parsed into ResponseData; every failure is reported as code 203.
 */
package com.weltenor.sdk.net;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.weltenor.sdk.utils.DeviceInfo;
import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.ResponseParser;
import com.hio.sdk.http.okgo.OkGo;
import com.hio.sdk.http.okgo.callback.StringCallback;
import com.hio.sdk.http.okgo.model.HttpHeaders;
import com.hio.sdk.http.okgo.model.HttpParams;
import com.hio.sdk.http.okgo.model.Response;
import com.hio.sdk.http.okhttp3.OkHttpClient;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 用于支付过程中的网络请求，有自己的封装
 */
public class PayHttp {

    private Context context;
    private static PayHttp instance;

    private PayHttp(){}

    /**
     * Only the context from the first call is kept; contexts passed in later calls are ignored.
     */
    public static PayHttp getInstance(Context context) {
        synchronized (PayHttp.class) {
            if (instance == null) {
                instance = new PayHttp(context);
            }
        }

        return instance;
    }

    private PayHttp(Context context) {
        this.context = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        Application application = null;
        // For any context that is neither an Activity nor an Application, application stays null
        // when it reaches OkGo.
        if (context instanceof Activity) {
            application = ((Activity)context).getApplication();
        } else if (context instanceof Application) {
            application = (Application)context;
        }
        // This configures the shared OkGo instance, so the timeouts apply to every OkGo request in
        // the process, not just payment calls.
        OkGo.getInstance().init(application).setOkHttpClient(builder.build());
    }

    /**
     * 支付请求接口
     */
    public void post(final String url, Map<String, String> params, final PayHttpCallback callback) {
        Logger.log("WeltenorPayHttp", "调用post方法");
        HttpParams httpParams = new HttpParams();
        if (params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                httpParams.put(entry.getKey(), entry.getValue());
            }
        }

        HttpHeaders httpHeaders = new HttpHeaders();
        // 从本地取出登录token
        String token = SdkPrefs.getGameUserToken(context);

        // The token header is added only when a non-empty token is stored.
        if(!TextUtils.isEmpty(token)){
            httpHeaders.put("Weltenor-Token",token);
        }

        // The request body is built straight from the params map, so it carries the same key/value
        // pairs as JSON.
        JSONObject jsonObject = new JSONObject(params);

        Logger.log("WeltenorPayHttp", "request: > "+url+"?\n    "+jsonObject.toString());
        // A failed request is retried up to three times before onError runs, and the request is
        // tagged with the stored context.
        OkGo.<String>post(url).retryCount(3).tag(context)
                .upJson(jsonObject)
                .headers(httpHeaders)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.log("WeltenorPayHttp", "response: > " +url +"\n   " + DeviceInfo.decodeUnicodeEscapes(response.body()));
                        // The callback receives the parsed body; the raw body is only logged.
                        callback.onSuccess(ResponseParser.parse(response.body()));
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.log("WeltenorPayHttp", "response: > " +response.getException().toString());
                        // Every failure is reported as code 203 with a fixed message, whatever the
                        // underlying exception.
                        callback.onFailure(203,"服务器请求失败");
                    }
                });
    }

    /**
     * Callers get either the parsed response or an error code and message, through one of these
     * two methods.
     */
    public interface PayHttpCallback {
        void onSuccess(ResponseData data);

        void onFailure(int errorCode, String errorMsg);
    }
}
