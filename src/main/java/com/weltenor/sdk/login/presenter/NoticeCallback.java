/*
 * Fills the notice page from the init response cached in prefs. bindNotice puts its announcement
 * field into the given TextView, and onServiceClick copies its customerServiceQq field to the
 * clipboard and shows a toast.
 */
package com.weltenor.sdk.login.presenter;

import android.content.Context;
import android.widget.TextView;

import com.weltenor.sdk.login.presenter.callback.ServiceCallback;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.utils.AppInfo;
import com.weltenor.sdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告界面
 *
 */
public class NoticeCallback implements ServiceCallback {

    private Context context;

    public NoticeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceClick() {
        String initData = SdkPrefs.getInitSuccessData(context);
        try {
            JSONObject json = new JSONObject(initData);
            String qq = json.optString("customerServiceQq");
            // A missing key yields an empty string, which is still copied and still toasted; only
            // init data that fails to parse skips both, through the caught JSONException.
            AppInfo.copyToClipboard(context, qq);
            ToastUtil.showToast(context, "复制成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindNotice(TextView tv) {
        String initData = SdkPrefs.getInitSuccessData(context);
        try {
            JSONObject json = new JSONObject(initData);
            String notice = json.optString("announcement");
            tv.setText(notice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
