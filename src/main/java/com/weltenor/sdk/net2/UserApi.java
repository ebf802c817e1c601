/*
 * A client for the server's user, app and payment endpoints. Each public method builds a fresh map
 * from buildCommonParams (app, channel and device details plus a timestamp in milliseconds) and
 * adds its own fields. It then puts in "sign", worked out by signParams over everything else, and
 * posts the map through request to IAP_URL plus a path. "sign" has to be added last, since
 * signParams only covers what the map holds at that moment. request checks the network, can show a
 * ProgressDialog, and passes PayHttp's result on to the caller's callback; every caller here
 * passes showDialog false.
 */
package com.weltenor.sdk.net2;

import android.app.ProgressDialog;
import android.content.Context;

import com.weltenor.sdk.utils.AppInfo;
import com.weltenor.sdk.utils.DeviceInfo;
import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.utils.Md5Util;
import com.weltenor.sdk.utils.ToastUtil;
import com.weltenor.sdk.multisdk.payment.PayInfo;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.net.PayHttp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class UserApi {

    // 服务器地址可由系统属性 weltenor.iap.url 指定
    private static final String IAP_URL = System.getProperty("weltenor.iap.url", "http://iap.gamesdk.example");

    /**
     * Created on the first request and reused after that; it is only shown when showDialog is
     * true.
     */
    private ProgressDialog progressDialog;
    private Context context;

    public UserApi(Context context) {
        this.context = context;
    }

    public void loginByAccount(String account, String password, PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("account", account);
        params.put("pwd", password);
        // Added after every other field so the signature covers all of them.
        params.put("sign", signParams(params));

        request(IAP_URL + "/user/loginByAccount", params, callback, false);
    }

    public void loginByPhone(String phone, String vcode, PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("phone", phone);
        params.put("vcode", vcode);
        params.put("sign", signParams(params));

        request(IAP_URL + "/user/loginByPhone", params, callback, false);

    }

    public void initApp(PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("sign", signParams(params));

        request(IAP_URL + "/app/init", params, callback, false);
    }

    public void logout(PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("sign", signParams(params));

        request(IAP_URL + "/user/logout", params, callback, false);
    }

    public void quickRegister(PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("sign", signParams(params));

        request(IAP_URL + "/user/quickReg", params, callback, false);
    }

    public void guestRegister(PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("sign", signParams(params));

        request(IAP_URL + "/user/guestReg", params, callback, false);
    }

    /**
     * Sorts the entries by key in natural String order and joins them as key=value&. An entry is
     * left out if it is "sign" itself, has a null value, or has the text "null". The trailing & is
     * dropped, the app key is added with no separator, and the whole string is MD5-hashed.
     * Example: {appId=7, system=android} gives "appId=7&system=android" plus the app key. Empty
     * values such as idfa are kept as "idfa=".
     */
    private String signParams(Map<String, String> params) {
        TreeMap<String, String> treeMap = new TreeMap<>(params);
        StringBuilder content = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = treeMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey() != null && !"sign".equals(entry.getKey()) && entry.getValue() != null && !entry.getValue().equals("null")) {
                content.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }

        // At least one entry must survive the filter, or deleteCharAt(-1) throws;
        // buildCommonParams always adds "system", which meets this.
        content.deleteCharAt(content.length() - 1).append(SdkPrefs.getAppKey(context));

        // Lowercased, so the result is lowercase hex whatever case Md5Util returns.
        return Md5Util.md5(content.toString()).toLowerCase();
    }


    public void verifyVCode(String phone,String vcode, PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("phone", phone);
        params.put("vcode", vcode);
        params.put("sign", signParams(params));
        request(IAP_URL + "/user/verifyVCode", params, callback, false);
    }

    public void realNameVerify(String realName,String idCardNo, PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("realName", realName);
        params.put("idCardNo", idCardNo);
        params.put("sign", signParams(params));
        request(IAP_URL + "/user/realNameVerify", params, callback, false);
    }

    public void sendVCode(String phone,boolean checkExist, PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("phone", phone);
        // The boolean is sent as the text "true" or "false", and that text is also what gets
        // signed.
        params.put("checkExist", checkExist + "");
        params.put("sign", signParams(params));
        request(IAP_URL + "/user/sendVCode", params, callback, false);

    }


    public void getUserInfo(PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("sign", signParams(params));
        request(IAP_URL + "/user/getUserInfo", params, callback, false);

    }

    public void getCustomerAnnouncement(PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("sign", signParams(params));
        request(IAP_URL + "/user/getCustomerAnnouncement", params, callback, false);

    }

    /**
     * A HashMap is fine here because signParams sorts the keys itself. Values from DeviceInfo or
     * SdkPrefs that come back null stay in the map but are left out of the signature.
     */
    private Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", SdkPrefs.getAppId(context));
        params.put("appVersionCode", AppInfo.getAppVersionCode(context));
        params.put("appVersionId", AppInfo.getAppVersionId(context) + "");
        params.put("channel", SdkPrefs.getCchId(context));
        String deviceId = DeviceInfo.getDeviceUuid(context);
        Logger.log("deviceId==" + deviceId);
        params.put("deviceId", deviceId);
        params.put("androidId", DeviceInfo.getAndroidId(context));
        params.put("idfa", "");
        params.put("idfv", "");
        params.put("imei", DeviceInfo.getImei(context));
        params.put("oaid", DeviceInfo.getOaid(context));

        params.put("packageName", context.getPackageName());
        params.put("sdkVersionCode", AppInfo.getSdkVersionCode());
        params.put("sdkVersionId", AppInfo.getSdkVersionId() + "");
        params.put("system", "android");
        // A timestamp in milliseconds, so the signature changes on every call, even with the same
        // other fields.
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("deviceDpi", DeviceInfo.getDensityDpi() + "");
        params.put("deviceName", DeviceInfo.getBuildModel());
        params.put("osVersion", DeviceInfo.getOsVersion());
        params.put("deviceScreen", DeviceInfo.getScreenResolution());
        params.put("deviceType", DeviceInfo.getManufacturer());
        params.put("networkType", DeviceInfo.getNetworkType(context));
        // The rooted check is sent as "1" or "0", never as a boolean string.
        params.put("root", DeviceInfo.isRooted() ? "1" : "0");

        return params;
    }

    public void sendBindingVCode(String phone,boolean checkExist, PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("phone", phone);
        params.put("checkExist", checkExist + "");
        params.put("sign", signParams(params));
        request(IAP_URL + "/user/sendVCodeBinding", params, callback, false);
    }

    public void loginByToken(PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("sign", signParams(params));
        request(IAP_URL + "/user/loginByToken", params, callback, false);
    }

    public void changePwdByVCode(String phone,String newPwd,String newConfirmPwd,String oneOffToken,PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("phone",phone);
        params.put("newPwd",newPwd);
        params.put("oneOffToken",oneOffToken);
        params.put("newConfirmPwd",newConfirmPwd);
        params.put("sign", signParams(params));
        request(IAP_URL + "/user/changePwdByVCode", params, callback, false);
    }

    public void saveOrder(PayInfo payInfo,PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        // The pay info's ext value goes out under the key cpCallBackInfo.
        params.put("cpCallBackInfo",payInfo.getExt());
        params.put("roleId",payInfo.getRoleId());
        params.put("cpOrderId",payInfo.getCpOrderId());
        params.put("roleName",payInfo.getRoleName());
        params.put("productId",payInfo.getProductId());
        params.put("productName",payInfo.getProductName());
        params.put("serverId",payInfo.getServerId());
        params.put("serverName",payInfo.getServerName());
        params.put("totalFee",payInfo.getAmount() + "");
        // orderSign is signed along with the rest; signParams only leaves out the key "sign".
        params.put("orderSign",payInfo.getOrderSign());
        params.put("sign", signParams(params));
        request(IAP_URL + "/pay/saveOrder", params, callback, false);
    }

    public void bindPhone(String phone,String vcode,PayHttp.PayHttpCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("phone",phone);
        params.put("vcode",vcode);
        params.put("sign", signParams(params));
        request(IAP_URL + "/user/bindPhone", params, callback, false);
    }

    /**
     * Posts the signed map to url. The dialog object is created before the network check, so it
     * exists even when the call returns early.
     */
    private void request(String url, Map<String, String> params, final PayHttp.PayHttpCallback callback, boolean showDialog) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        // With no network it shows a toast and returns, and the caller's callback gets neither
        // onSuccess nor onFailure.
        if (!AppInfo.isNetworkConnected(context)) {
            ToastUtil.showToast(context, "请检查网络是否链接");
            return;
        }

        if (showDialog && progressDialog != null && context != null) {
            progressDialog.show();
        }

        PayHttp.getInstance(context).post(url, params, new PayHttp.PayHttpCallback() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The caller's callback runs first, and the dialog is dismissed afterwards only if
                // it is showing.
                callback.onSuccess(responseData);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // On failure, the status code and error text are passed on unchanged, and then the
                // dialog is dismissed the same way as on success.
                callback.onFailure(statusCode, error);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
