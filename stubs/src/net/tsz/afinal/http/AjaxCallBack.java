/*
 * Replacement for afinal's AjaxCallBack (afinal is not served): FinalHttp calls onStart, then
 * onSuccess with the reply's text or onFailure, each on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
