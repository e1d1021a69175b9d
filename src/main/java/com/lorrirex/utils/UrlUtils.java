package com.lorrirex.utils;

/** 访问地址类，包装URL */
public class UrlUtils {
	// WebHost
	public static String host = "http://appservice.housing.example";

	// Url根地址
	public static String domainURLString = host + "/v1/service.svc/";

	// 检查新版本信息
	public static String versionURLString = domainURLString + "getVersion/"
			+ "%1$s";
	
	// 获取新闻内容
	public static String newsURLString = domainURLString + "getnews/" + "%1$s";

	// 新闻列表
	public static String newslistURLString = domainURLString
			+ "getnewslist/" + "%1$s/%2$s/%3$s";

	// 获取楼盘信息
	public static String houseURLString = domainURLString
			+ "gethouse/" + "%1$s";

	// 楼盘列表
	public static String houselistURLString = domainURLString
			+ "gethouselist/" + "%1$s/%2$s";

	// 二手房信息
	public static String shhURLString = domainURLString
			+ "getSecondHandHouse/" + "%1$s";

	// 二手房列表
	public static String shhlistURLString = domainURLString
			+ "getSecondHandHouselist/" + "%1$s";

	// 获取租房信息
	public static String rentURLString = domainURLString
			+ "getRent/" + "%1$s";

	// 获取租房列表
	public static String rentlistURLString = domainURLString
			+ "getRentList/" + "%1$s";

	// 获取广告列表
	public static String advertlistURLString = domainURLString
			+ "getAdvertList/" + "%1$s";
	

	// 预看
	public static String postAddBook = host + "/v1/PostAddBook.ashx";

	// 点评
	public static String postAddComment = host + "/v1/PostAddComment.ashx";

	// 抽奖
	public static String postAddLottery = host + "/v1/PostAddLottery.ashx";

	// 推送服务器 (MqttMidpSocket 的 host@port 形式)
	public static String pushBroker = "tcp://appservice.housing.example@1883";

	// 推送主题
	public static String pushTopic = "lorrirex/news";

}
