/*
 * Static helpers that filter and normalize user text, plus helpers that open the dialer or SMS
 * screen for a number.
 */
package com.lorrirex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;

/** 工具类 */
public class ToolsUtils {

	/**
	 * 取得地址中最后一个 '/' 之后的文件名
	 */
	public static String getFileName(String url) {
		// With no '/', lastIndexOf gives -1 and the whole string comes back. "a/b/c.jpg" gives
		// "c.jpg", and a trailing slash gives an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 去掉用户输入中的标点和符号，字母、数字、汉字和空格保留
	 */
	public static String SpecialCharFilter(String text) {
		// Removes every character in the Unicode punctuation or symbol categories, so "湖景!"
		// becomes "湖景".
		return text.replaceAll("[\\p{P}\\p{S}]", "");
	}

	/**
	 * 全角转半角：全角空格变为空格，U+FF01 到 U+FF5E 变为 U+0021 到 U+007E
	 */
	public static String ToDBC(String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// The full-width block sits 0xFEE0 above ASCII: Ａ (U+FF21) minus 0xFEE0 is A
				// (U+0041).
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * 整理描述文字：【】换成 [ ]，去掉『』，再去掉首尾空白
	 */
	public static String ToFilter(String text) {
		return text.replace("【", "[").replace("】", "]").replace("『", "")
				.replace("』", "").trim();
	}

	public static Display getDefaultDisplay(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay();
	}

	/**
	 * 打开拨号界面
	 */
	public static void callPhone(String number, Context context) {
		// The number goes into the URI as is, so 123 becomes tel:123. ACTION_DIAL only opens the
		// dialer and does not place the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ number)));
	}

	/**
	 * 打开短信界面
	 */
	public static void sendSMS(String number, Context context) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri
				.parse("smsto:" + number)));
	}
}
