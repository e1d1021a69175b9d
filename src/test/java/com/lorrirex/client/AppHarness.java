package com.lorrirex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.lorrirex.utils.UrlUtils;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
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
			// Idling first runs whatever was posted to the main thread, such as reply callbacks,
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			// The deadline is checked after the condition, so the condition gets one last try at
			// timeout.
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				// An interrupt is reported like a timeout.
				return false;
			}
		}
	}

	/**
	 * The user's scroll to the last row, reported once to the list's scroll listener (a
	 * setSelection would report it again at every layout, and the app would go on paging).
	 */
	public static void scrollToEnd(AbsListView list) {
		flingToEnd(list, 1);
	}

	/** A quick fling: the scroll to the last row reported that many times in a row. */
	public static void flingToEnd(AbsListView list, int reports) {
		// Reads AbsListView's private listener so the call reaches it directly, without layout
		// passes. This fails if no listener was set.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list,
				"mOnScrollListener");
		for (int i = 0; i < reports; i++)
			listener.onScroll(list, list.getCount() - 1, 1, list.getCount());
	}

	/** Waits for the app's reply dialog, presses OK, waits for it to close and gives its text. */
	public static String answerReplyDialog() {
		assertTrue(waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The reset makes the next call wait for a new dialog rather than find this one again.
		ShadowAlertDialog.reset();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitUntil(() -> !dialog.isShowing()));
		return message;
	}

	/** Runs the step while the UrlUtils address in field names a path the service answers 404. */
	public static void whileMissing(String field, Runnable step) {
		String url = ReflectionHelpers.getStaticField(UrlUtils.class, field);
		// Only static String fields of UrlUtils fit here. The old value is restored even if the
		// step throws.
		ReflectionHelpers.setStaticField(UrlUtils.class, field, UrlUtils.host + "/missing");
		try {
			step.run();
		} finally {
			ReflectionHelpers.setStaticField(UrlUtils.class, field, url);
		}
	}

	/** Waits for a details screen whose request failed to drop its spinner and say so. */
	public static void assertLoadFailureShown(ProgressBar progressBar) {
		assertTrue(waitUntil(() -> progressBar.getVisibility() == View.GONE));
		// This text must match NewsDetailsActivity's onFailure toast.
		assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
