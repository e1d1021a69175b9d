/*
 * Carries app startup data: one public field holding a new APK download address, with accessors.
 */
package com.lorrirex.domain;

public class AppInitInfo {
	public String newApkUrl;
	/**
	 * 获得apk下载地址
	 * @return
	 */
	public String getNewApkUrl() {
		return newApkUrl;
	}

	/**
	 * 设置apk下载地址
	 * @param newApkUrl
	 */
	public void setNewApkUrl(String newApkUrl) {
		this.newApkUrl = newApkUrl;
	}

}
