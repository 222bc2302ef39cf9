/*
 * Static helpers for a game-server client: they keep a last-update timestamp in private shared
 * preferences, finish outgoing requests with app id, timestamp, MD5 signature and gzip header,
 * pack role records into Base64 JSON, and build a device identifier. completeRequest adds its body
 * fields before calling getSign, so the signature covers them but never the sign field itself.
 */
package com.elvano.gserver.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.gserver.GSConfig;
import com.elvano.gserver.entity.GSDBRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

public class GSTools {

	/**
	 * 获取上次保存的更新时间
	 */
	public static long getUpdateTime(Context c) {
		SharedPreferences sp = c
				.getSharedPreferences(Constant.PRE_NAME, Context.MODE_PRIVATE);
		// Returns 0 when no time has been saved yet.
		return sp.getLong("up_time", 0);
	}

	/**
	 * 保存更新时间
	 */
	public static boolean saveUpdateTime(Context c, long time) {
		SharedPreferences.Editor edit = c.getSharedPreferences(Constant.PRE_NAME,
				Context.MODE_PRIVATE).edit();
		// commit writes synchronously and its success flag is returned to the caller.
		return edit.putLong("up_time", time).commit();
	}

	/**
	 * 补全请求参数(appId,ts,sign,Accept-Encoding)
	 */
	public static void completeRequest(RequestParams params) {
		if (params == null) {
			return;
		}
		params.addBodyParameter(Constant.APP_ID, GSConfig.getInstance().getAppId());
		// Seconds, not milliseconds, since the epoch.
		params.addBodyParameter("ts",
				String.valueOf(System.currentTimeMillis() / 1000));
		String sign = getSign(params, GSConfig.getInstance().getAppKey());
		params.addBodyParameter("sign", sign);
		// Sent as a header, so it is outside the signed body.
		params.addHeader("Accept-Encoding", "gzip");
	}

	/**
	 * 处理角色信息
	 */
	public static String completeRoles(List<GSDBRole> roles) {
		String role = null;
		// A null or empty list yields null rather than an encoded empty array.
		if (roles != null && roles.size() > 0) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < roles.size(); i++) {
				array.put(GSConvert.data2Obj(roles.get(i)));
			}
			role = base64(array.toString());
		}
		return role;
	}

	/**
	 * 获取设备唯一标示
	 */
	@SuppressLint("InlinedApi")
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			// Without a telephony service the Android ID is not read either.
			return "0_0_0";
		}

		StringBuffer sb = new StringBuffer();
		String imei = "0";
		try {
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			Log.w("Tools", "获取imei失败，可能是权限问题");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append(TextUtils.isEmpty(imei) ? "0" : imei);
		sb.append("_");
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		sb.append(TextUtils.isEmpty(androidId) ? "0" : androidId);
		// The result always has three parts, e.g. IMEI 123 and no Android ID gives 123_0_0.
		sb.append("_0");
		return sb.toString();
	}

	/**
	 * 按参数名排序拼接 key=value，末尾加 appKey 后取 MD5
	 */
	private static String getSign(RequestParams params, String appKey) {
		String sign = "";
		List<NameValuePair> bodyParams = params.getBodyParams();
		if (bodyParams != null && bodyParams.size() > 0) {
			List<String> list = new ArrayList<String>();
			String name;
			String value;
			String temp;
			for (int i = 0; i < bodyParams.size(); i++) {
				name = bodyParams.get(i).getName();
				value = bodyParams.get(i).getValue();
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				// Each entry carries its own leading &, so the sorted list joins without
				// separators; sorting compares whole entries, name and value together.
				temp = "&" + name + "=" + value;
				list.add(temp);
			}
			Collections.sort(list);
			StringBuffer sb = new StringBuffer();
			for (String str : list) {
				sb.append(str);
			}
			// Drops the first &, e.g. &ts=5 and &appId=1 sort to appId=1&ts=5, then the key is
			// appended before hashing.
			temp = sb.substring(1) + appKey;
			sign = CryptUtils.getMD5(temp);
		}
		return sign;
	}

	@SuppressLint("NewApi")
	private static String base64(String str) {
		String encode = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
		// Base64.DEFAULT wraps output with newlines, so these are stripped to give one line.
		encode = encode.replace("\n", "").replace(" ", "");
		return encode;
	}

}
