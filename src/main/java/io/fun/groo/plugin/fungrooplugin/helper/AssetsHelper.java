/*
 * Reads weltenor_plugin_config.json from the app's assets and copies its channel, game_s_key and
 * fun_app_id entries into a new RealPluginParam. getAssetConfigs supplies the raw text, and
 * initPluginParams parses it on every call without caching.
 */
package io.fun.groo.plugin.fungrooplugin.helper;

import android.content.Context;
import android.text.TextUtils;

import io.fun.groo.plugin.fungrooplugin.RealPluginParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsHelper {

	public static RealPluginParam initPluginParams(Context context) {

		String fileName = "weltenor_plugin_config.json";
		String configs = getAssetConfigs(context, fileName);
		RealPluginParam pluginParam = new RealPluginParam();

		if (!TextUtils.isEmpty(configs)) {
			try {
				JSONObject object = new JSONObject(configs);
				// optString turns a missing key into an empty string, so when the file parses but
				// lacks a key, that field holds "" rather than null.
				pluginParam.setChannel(object.optString("channel"));
				pluginParam.setGameSKey(object.optString("game_s_key"));
				pluginParam.setFunAppid(object.optString("fun_app_id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pluginParam;
	}

	/**
	 * 获取Asset目录下的配置文件
	 *
	 * @param context
	 * @param filePath
	 * @return
	 */
	private static String getAssetConfigs(Context context, String filePath) {
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			isr = new InputStreamReader(context.getAssets().open(filePath));
			br = new BufferedReader(isr);

			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are joined with no separator, which keeps valid JSON parseable because
				// newlines between tokens are only whitespace.
				builder.append(line);
			}
			return builder.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		// Reached after any exception, such as a missing asset. The caller treats null like empty
		// text.
		return null;
	}
}
