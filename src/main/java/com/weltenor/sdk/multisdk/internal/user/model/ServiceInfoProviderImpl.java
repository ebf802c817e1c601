/*
 * Fetches the customer-service contact and the announcement, using a new UserApi for each call,
 * and hands both strings to InfoListener.onInfo.
 */
package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;

import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp;
import com.weltenor.sdk.multisdk.internal.listener.InfoListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfoProviderImpl implements ServiceInfoProvider {

    private InfoListener listener;

    public ServiceInfoProviderImpl(InfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadServiceInfo(Context context) {
        UserApi api = new UserApi(context);
        // Transport failures and non-zero codes produce no callback. The listener is called only
        // for a zero code with a JSON body.
        api.getCustomerAnnouncement(new PayHttp.PayHttpCallback() {
            @Override
            public void onFailure(int errCode, String message) {
            }

            @Override
            public void onSuccess(ResponseData result) {
                if (result.getCode() != 0) {
                    return;
                }
                String data = result.getData();
                try {
                    JSONObject object = new JSONObject(data);
                    // Missing keys yield empty strings, so a body of {} still calls onInfo with
                    // two empty strings.
                    String qq = object.optString("customerServiceQq");
                    String notice = object.optString("announcement");
                    if (listener != null) {
                        listener.onInfo(qq,notice);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is printed and onInfo is not called.
                    e.printStackTrace();
                }
            }
        });
    }
}
