/*
 * Builds signed form requests to the aggregation server for init, channel login, order saving, ad
 * config and deliver, and returns the raw response text. Each request starts from a fresh map of
 * device and app fields from getCommParam and adds its own fields. It then adds "sign" last,
 * computed by sign() over that map with a secret key taken from the asset config or from the
 * caller. Base login is a plain GET with no parameters or signature. URLs are fixed when the class
 * loads, from a system property with a default base.
 */
package io.fun.groo.plugin.base.helper;

import android.content.Context;
import android.text.TextUtils;

import io.fun.groo.plugin.base.entity.WeltenorGameInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器交互
 */
public class ServerManager
{
	// 网游服务器基地址
	private static final String GAME_URL_BASE = System.getProperty("weltenor.api.url", "https://api.sample.example");

	// 广告服务器基地址
	private static final String AD_URL_BASE = System.getProperty("weltenor.api.url", "https://api.sample.example");

	private final static String URL_INIT = GAME_URL_BASE + "/init";
	private final static String URL_LOGIN = GAME_URL_BASE + "/verifyLogin";
	private final static String URL_BASE_LOGIN = GAME_URL_BASE + "/user/getSid";
	private final static String URL_CREATE_ORDER = GAME_URL_BASE + "/createOrder";
	private final static String URL_SAVE_ORDER = GAME_URL_BASE + "/saveOrder";
	private final static String URL_AD_INIT =  AD_URL_BASE + "/adInit";
	private final static String URL_HW_DELIVER = GAME_URL_BASE + "/deliver";

	/**
	 * 聚合sdk的init接口,获取插件的参数
	 */
	public String init(Context context)
	{
		// 获取初始化SDK的参数
		String[] initParams = SDKTools.getInitParams(context);
		Map<String, String> commMap = getCommParam(context);
		String appId = initParams[0];
		String channel = initParams[1];
		String gameSKey = initParams[2];
		// TextUtils.isEmpty also covers a null slot, so a missing or invalid config file falls
		// back to the manifest meta-data, with channel "fg".
		if (TextUtils.isEmpty(appId)) {
			appId = AppHelper.getMetaDataStringApplication(context, "weltenor_appid");
			gameSKey = AppHelper.getMetaDataStringApplication(context, "weltenor_appkey");
			channel = "fg";
		}
		// appId and channel must be in the map before signing so the signature covers them.
		commMap.put("appId", appId);
		commMap.put("channel", channel);
		String sign = sign(commMap, gameSKey);
		commMap.put("sign", sign);

		String result = UrlRequest.request(URL_INIT, commMap);

		Logger.i("聚合初始化结果：" + result);

		return result;
	}

	/**
	 * 登陆的转发接口
	 */
	public String login(Context context, String data)
	{
		String[] initParams = SDKTools.getInitParams(context);
		Map<String, String> commMap = getCommParam(context);
		commMap.put("appId", initParams[0]);
		commMap.put("channel", initParams[1]);

		try
		{
			JSONObject jsonObject = new JSONObject(data);
			// Both values are taken as strings from the login JSON; "data" is left out of the
			// signature, while "uid" is included.
			commMap.put("data", jsonObject.optString("data"));
			commMap.put("uid", jsonObject.optString("uid"));
			commMap.put("sign", sign(commMap, initParams[2]));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		String result = UrlRequest.request(URL_LOGIN, commMap);

		Logger.i("聚合" + initParams[1] + "渠道包登录结果：" + result);

		return result;
	}

	/**
	 * 母包登陆接口,直接通过get方式获取
	 */
	public String onBaseLogin()
	{
		String json = UrlRequest.requestGet(URL_BASE_LOGIN);
		Logger.i("聚合母包登录结果：" + json);
		return json;
	}

	/**
	 * 创建订单接口
	 */
	public String createOrder(Context context, Map<String, String> reqBody, Map<String, String> reqHeader, WeltenorGameInfo weltenorGameInfo, String gameSKey)
	{
		// reqBody 以json的方式放入data字段
		String gameJson = JsonHelper.getJsonFromMap(reqBody);

		// Later puts win on a shared key. reqHeader overrides the common fields, and the order
		// fields below override reqHeader.
		Map<String, String> commMap = getCommParam(context);
		commMap.putAll(reqHeader);

		// The whole request body goes in "data", which sign() leaves out of the signed text.
		commMap.put("data", gameJson);
		commMap.put("uid", weltenorGameInfo.getUid());
		commMap.put("amount", weltenorGameInfo.getAmount() + "");
		commMap.put("callbackInfo", weltenorGameInfo.getExt());

		commMap.put("productName", weltenorGameInfo.getProductName());
		commMap.put("productId", weltenorGameInfo.getProductId());
		commMap.put("productDesc", weltenorGameInfo.getProductDesc());

		commMap.put("roleId", weltenorGameInfo.getRoleId());
		commMap.put("roleName", weltenorGameInfo.getRoleName());
		commMap.put("serverId", weltenorGameInfo.getServerId());
		commMap.put("serverName", weltenorGameInfo.getServerName());

		commMap.put("orderSign", weltenorGameInfo.getOrderSign());

		// Signed with the caller's gameSKey, not the key from the config file.
		commMap.put("sign", sign(commMap, gameSKey));

		String result = UrlRequest.request(URL_SAVE_ORDER, commMap);

		Logger.i("聚合创建订单结果为：" + result);

		return result;
	}

	/**
	 * 获取广告配置项
	 */
	public String getAdConfig(Context context)
	{
		String[] initParams = SDKTools.getAdInitParams(context);
		// Only the common fields and appId are signed here, using the ad key from the ad config.
		Map<String, String> commMap = getCommParam(context);
		commMap.put("appId", initParams[0]);
		String adSKey = initParams[1];
		String sign = sign(commMap, adSKey);
		commMap.put("sign", sign);
		String result = UrlRequest.request(URL_AD_INIT, commMap);
		Logger.i("WeltenorAdFunction", "聚合初始化广告结果：" + result);
		return result;
	}

	/**
	 * 华为充值发货
	 */
	public String hwDeliver(Context context, String data)
	{
		String[] initParams = SDKTools.getInitParams(context);
		String appId = initParams[0];
		String channel = initParams[1];
		String gameSKey = initParams[2];

		// Every field of the incoming JSON except "data" is signed. The appId set here replaces
		// any appId the JSON carried.
		Map<String, String> commMap = JsonHelper.toHashMap(data);
		commMap.put("appId", appId);
		String sign = sign(commMap, gameSKey);
		commMap.put("sign", sign);


		// The path is the deliver base, then the code ChannelHelper maps the configured channel
		// to, then the app id, as in base/deliver/<code>/<appId>.
		String url = URL_HW_DELIVER + "/" + ChannelHelper.getChannelCode(channel) + "/" + appId;
		String result = UrlRequest.request(url, commMap);

		Logger.i("聚合华为发货结果：" + result);

		return result;
	}

	// ---------------private method-----------------------

	/**
	 * sign签名算法
	 */
	private String sign(Map<String, String> params, String gameSKey)
	{
		// TreeMap orders keys by natural String order, so the text is the same whatever order the
		// map was filled in; uppercase letters sort before lowercase.
		TreeMap<String, String> paramsTree = new TreeMap<String, String>(params);

		StringBuilder text = new StringBuilder();

		Iterator<Map.Entry<String, String>> it = paramsTree.entrySet().iterator();
		Map.Entry<String, String> param = null;
		String value;
		while (it.hasNext())
		{
			param = it.next();

			// "sign" is skipped so an earlier signature in the map is not signed again, and "data"
			// so payload text never enters the signed string.
			if (param.getKey() == null || "sign".equals(param.getKey()) || "data".equals(param.getKey()))
				continue;

			// Null values and the literal text "null" are skipped, while an empty string still
			// adds "key=".
			if (null == param.getValue() || param.getValue().equals("null"))
				continue;

			value = param.getValue();

			text.append(param.getKey());
			text.append("=");
			text.append(value);

		}

		// Pairs are joined with no separator and the key goes at the end. For example, {appId=7,
		// channel=fg, data=x} with key k hashes "appId=7channel=fgk", and the lowercase MD5 hex is
		// returned.
		text.append(gameSKey);

		String result = MD5Helper.md5(text.toString());
		result = result.toLowerCase();

		return result;
	}

	/**
	 * 获取通用的参数
	 */
	private Map<String, String> getCommParam(Context context)
	{
		// 取出公共参数
		Map<String, String> commMap = new HashMap<String, String>();
		// A new map is built on each call, so callers may add and overwrite keys freely; it also
		// logs the device id every time.
		commMap.put("appVersion", AppHelper.getVersionName(context));
		// 机器唯一ID
		String deviceID = AppHelper.getDeviceId(context);
		Logger.i("设备的唯一id为：" + deviceID);
		commMap.put("deviceId", deviceID);
		commMap.put("imei", AppHelper.getIMEI(context));
		commMap.put("oaid", AppHelper.getOAID(context));
		commMap.put("packageName", context.getPackageName());
		commMap.put("sdkVersion", "1.0.2");
		commMap.put("deviceDpi", AppHelper.getDpi() + "");
		commMap.put("deviceName", AppHelper.getDeviceBrand());
		commMap.put("osVersion", AppHelper.getDeviceVersion());
		commMap.put("deviceScreen", AppHelper.getMetrics());
		commMap.put("deviceType", AppHelper.getDeviceManufacturer());
		commMap.put("networkType", AppHelper.getNetType(context));
		commMap.put("root", AppHelper.isDeviceRooted() ? "1" : "0");
		commMap.put("system", "android");
		commMap.put("model", AppHelper.getDeviceModel());

		return commMap;
	}
}
