// Stand-in for the OkGo HTTP client repackaged in the HIO data SDK: hands requests on to OkHttp 3.
package com.hio.sdk.http.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.hio.sdk.http.okgo.OkGo;
import com.hio.sdk.http.okgo.callback.Callback;
import com.hio.sdk.http.okgo.model.HttpHeaders;
import com.hio.sdk.http.okgo.model.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkGo's POST request: a JSON body and headers, sent by OkHttp with retries.
 */
public class PostRequest<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private int retryCount;
    private Object tag;
    private String json = "{}";
    private HttpHeaders headers = new HttpHeaders();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        this.json = jsonObject.toString();
        return this;
    }

    public PostRequest<T> headers(HttpHeaders headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Sends the request in the background. A 404 or 5xx status, or an I/O failure after
     * retryCount retries, goes to onError; any other status goes to onSuccess with the body.
     */
    public void execute(Callback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag).post(RequestBody.create(JSON, json));
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        enqueue(OkGo.getInstance().getOkHttpClient().getClient(), builder.build(), 0, callback);
    }

    private void enqueue(final OkHttpClient client, final Request request, final int attempt, final Callback<T> callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (attempt < retryCount) {
                    enqueue(client, request, attempt + 1, callback);
                } else {
                    deliver(callback, null, e);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, okhttp3.Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                int code = response.code();
                if (code == 404 || code >= 500) {
                    deliver(callback, null, new IOException("HTTP " + code + " " + request.url()));
                } else {
                    // The raw body string is cast to T, whereas OkGo converts it through the
                    // callback's converter, so only String callbacks get a usable body here.
                    deliver(callback, (T) body, null);
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final T body, final Throwable exception) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Response<T> response = new Response<T>(body, exception);
                if (exception == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
