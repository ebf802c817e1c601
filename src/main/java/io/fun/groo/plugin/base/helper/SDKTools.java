/*
 * Reads the two JSON configuration files from the app's assets and turns them into PluginParams
 * objects or fixed-slot string arrays, and tells whether this is the app's main process. Each
 * reader goes through getAssetConfigs, so every call rereads the asset. A missing or unparsable
 * file leaves default values instead of throwing. Loading the game config also sets the log
 * switches and the environment of the HIO SDK.
 */
package io.fun.groo.plugin.base.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.hio.sdk.HIOSDK;

import io.fun.groo.plugin.base.entity.PluginParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKTools
{
	/**
	 * Reads weltenor_plugin_config.json. If the file is missing, empty or not valid JSON, it
	 * returns an empty PluginParams and changes no log or environment setting.
	 */
	public static PluginParams initGamePluginParams(Context context)
	{
		// 获取assets目录下的配置文件内容
        String configs = getAssetConfigs(context, "weltenor_plugin_config.json");
		// Logged before the switch below is applied, so this line follows the previous setting,
		// which is on by default.
		Logger.i("网游的本地配置文件内容为：" + configs);
        PluginParams pluginParams = new PluginParams();
		// 解析这个字符串
		if (!TextUtils.isEmpty(configs)) {
			try {
				JSONObject jsonObject = new JSONObject(configs);
                pluginParams.setPlugin(jsonObject.optString("plugin"));
                // A missing app_log_switch reads as false and turns logging off in both loggers
                // and in the SDK.
                Logger.setDebug(jsonObject.optBoolean("app_log_switch"));
				HIOSDK.getInstance().setLogEnable(jsonObject.optBoolean("app_log_switch"));
				String hioEnvi = jsonObject.optString("hio_envi");
				// Default for an absent or non-numeric hio_envi. optString gives "" for a missing
				// key, and Integer.valueOf("") throws, so {"hio_envi":"1"} yields 1 while {}
				// yields 2.
				int envi = 2;
				try
				{
					envi = Integer.valueOf(hioEnvi);
				} catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				HIOSDK.getInstance().setEnvironment(envi);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pluginParams;
	}

	/**
	 * Same pattern for weltenor_ad_plugin_config.json. Only the "ad" value is taken.
	 */
	public static PluginParams initAdPluginParams(Context context)
	{
		PluginParams param = new PluginParams();
		String configs = getAssetConfigs(context, "weltenor_ad_plugin_config.json");
		Logger.i("WeltenorAdFunction", "广告的本地配置文件内容为：" + configs);
		if (!TextUtils.isEmpty(configs)) {
			try {
				JSONObject jsonObject = new JSONObject(configs);
				param.setAd(jsonObject.optString("ad"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return param;
	}

	/**
	 * Joins the asset's lines with no separator, so line breaks in the file are dropped. Returns
	 * null when the asset cannot be opened or read, and "" for an empty file; callers treat both
	 * as empty.
	 */
	private static String getAssetConfigs(Context context, String name) {
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
		String configs = null;
		try {
			reader = new InputStreamReader(context.getAssets().open(name));
			bufferedReader = new BufferedReader(reader);
			String line;
			StringBuilder builder = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				builder.append(line);
			}
			configs = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return configs;
	}

	/**
	 * Slot 0 holds the app id, slot 1 the channel and slot 2 the signing key. Slots 3 to 9 hold
	 * the remaining keys in order, with slot 7 holding "true" or "false". If the file is missing
	 * or invalid, every slot stays null; if it parses, absent keys give "". ServerManager reads
	 * slots 0 to 2.
	 */
	public static String[] getInitParams(Context context) {
        // 获取assets目录下的配置文件内容
        String configs = getAssetConfigs(context, "weltenor_plugin_config.json");
        // 解析这个字符串
        String[] params = new String[10];
        if (!TextUtils.isEmpty(configs)) {
            try {
                JSONObject jsonObject = new JSONObject(configs);
                params[0] = jsonObject.optString("fun_app_id");
                params[1] = jsonObject.optString("channel");
                params[2] = jsonObject.optString("game_s_key");
				params[3] = jsonObject.optString("hio_app_id");
				params[4] = jsonObject.optString("hio_token");
				params[5] = jsonObject.optString("data_app_id");
				params[6] = jsonObject.optString("buggly_app_id");
				params[7] = String.valueOf(jsonObject.optBoolean("app_log_switch"));
				params[8] = jsonObject.optString("gdt_action_id");
				params[9] = jsonObject.optString("gdt_app_secret_key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

	/**
	 * Slot 0 is the ad app id and slot 1 the key ServerManager signs ad requests with. Both stay
	 * null without a valid file.
	 */
	static String[] getAdInitParams(Context context) {
		String configs = getAssetConfigs(context, "weltenor_ad_plugin_config.json");
		String[] params = new String[2];
		if (!TextUtils.isEmpty(configs)) {
			try {
				JSONObject jsonObject = new JSONObject(configs);
				params[0] = jsonObject.optString("fun_ad_app_id");
				params[1] = jsonObject.optString("fun_ad_s_key");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return params;
	}

	/**
	 * 判断是否是主进程
	 */
	public static boolean isMainProcess(Context context)
	{
		// True only when this process's name equals the package name. A secondary process such as
		// "pkg:remote", or a lookup that gives null, returns false.
		int pid = android.os.Process.myPid();
		String processName = getProcessName(context, pid);
		return context.getPackageName().equals(processName);
	}

	/**
	 * 获取进程名
	 */
	private static String getProcessName(Context context, int pid)
	{

		// 根据进程的信息获取当前进程的名字
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A null service or an empty list both end in null.
		List<ActivityManager.RunningAppProcessInfo> runningApps = (am != null) ? am.getRunningAppProcesses() : null;

		if (runningApps == null || runningApps.isEmpty())
			return null;

		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps)
		{
			if (procInfo.pid == pid)
			{
				return procInfo.processName;
			}
		}
		return null;
	}
}
