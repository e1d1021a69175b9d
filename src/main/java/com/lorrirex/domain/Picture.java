/*
 * One listing image address; SecondHandHouse keeps a list of these for its details page.
 */
package com.lorrirex.domain;

/**
 * 房源图片
 */
public class Picture {
	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
