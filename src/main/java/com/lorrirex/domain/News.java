/*
 * Holds one news item or event parsed from JSON. NewsDetailsActivity shows its title, source and
 * time as an escaped header above its HTML content.
 */
package com.lorrirex.domain;

/**
 * 新闻资讯，活动也用它
 */
public class News {
	/**
	 * An int, so a record without an id reads as 0, while unset strings stay null.
	 */
	int id;
	String title;
	// 新闻内容(HTML)
	String content;
	// 新闻简介
	String intro;
	// 发布时间
	String addTime;
	// 来源
	String comeFrom;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getComeFrom() {
		return comeFrom;
	}

	public void setComeFrom(String comeFrom) {
		this.comeFrom = comeFrom;
	}
}
