package com.lorrirex.domain;

/**
 * 广告：Type (CJ, NEWS, HOUSE, HD, WEB) decides what a tap opens; DirectId is the record's id, or
 * the address for WEB.
 */
public class Advert {
	/**
	 * For most types this is a record id held as text, but for WEB it is an address. Check type
	 * before reading it as a number.
	 */
	String directId;
	String title;
	// 广告图片地址
	String picUrl;
	String type;

	public String getDirectId() {
		return directId;
	}

	public void setDirectId(String directId) {
		this.directId = directId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
