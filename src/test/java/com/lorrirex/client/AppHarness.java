package com.lorrirex.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.AbsListView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.HousingService;

/** Runs the app against the stubs/ service: starts it, and waits for its replies. */
public class AppHarness {

	public static void startService() {
		try {
			HousingService.start();
		} catch (Exception e) {
			throw new IllegalStateException("housing service did not start", e);
		}
	}

	/** Idles the main looper until the condition holds; false after 20 seconds. */
	public static boolean waitUntil(BooleanSupplier condition) {
		return waitUntil(condition, 20000);
	}

	public static boolean waitUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/**
	 * The user's scroll to the last row, reported once to the list's scroll listener (a
	 * setSelection would report it at every layout, and the app may then load a page twice).
	 */
	public static void scrollToEnd(AbsListView list) {
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list,
				"mOnScrollListener");
		listener.onScroll(list, list.getCount() - 1, 1, list.getCount());
	}

	/** Waits for the app's reply dialog, presses OK, waits for it to close and gives its text. */
	public static String answerReplyDialog() {
		assertTrue(waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitUntil(() -> !dialog.isShowing()));
		return message;
	}
}
