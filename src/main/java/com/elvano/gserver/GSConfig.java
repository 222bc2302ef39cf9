/*
 * Holds the appId and appKey in one lazily created instance shared by the whole process.
 * getInstance is synchronized, so concurrent first calls get the same instance.
 */
package com.elvano.gserver;

import android.text.TextUtils;

/**
 * 应用配置：GServerSDK.init 写入的 appId 与 appKey（签名密钥）
 */
public class GSConfig {

	/**
	 * The tests set this field to null by reflection, so the next getInstance starts with no appId
	 * or appKey.
	 */
	private static GSConfig instance;

	private String appId;
	private String appKey;

	private GSConfig() {
	}

	public static synchronized GSConfig getInstance() {
		if (instance == null) {
			instance = new GSConfig();
		}
		return instance;
	}

	/**
	 * True when both appId and appKey are non-empty.
	 */
	public boolean checkConfig() {
		return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
