/*
 * Stand-in for Baidu's statistics SDK (an analytics service, not rebuilt here): the two calls the
 * activities make, which record nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
