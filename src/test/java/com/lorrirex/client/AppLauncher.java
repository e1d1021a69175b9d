/*
 * Prints what each launcher screen shows when run against the local stub service. main runs this
 * class through JUnitCore, so each @Test opens one activity in Robolectric. show waits until no
 * identified spinner is visible, then walks the view tree and prints each shown view's class,
 * resource name and text.
 */
package com.lorrirex.client;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the stubs/ service, runs the launcher activities in
 * Robolectric, waits for their replies and prints what each screen shows. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure failure : result.getFailures())
			System.out.println("could not show " + failure.getTestHeader() + ": "
					+ failure.getTrace());
		// Exits with 0 even after failures, which are only printed.
		System.exit(0);
	}

	@Test
	public void home() {
		show(HomeActivity.class);
	}

	@Test
	public void news() {
		show(NewsActivity.class);
	}

	@Test
	public void house() {
		show(HouseActivity.class);
	}

	private static void show(Class<? extends Activity> type) {
		AppHarness.startService();
		final Activity activity = Robolectric.buildActivity(type).setup().visible().get();
		// The result of waitUntil is ignored, so once its 20 seconds pass the screen is printed as
		// it stands.
		AppHarness.waitUntil(() -> !loading(activity.getWindow().getDecorView()));
		StringBuilder out = new StringBuilder("== " + type.getSimpleName() + " ==\n");
		print(activity.getWindow().getDecorView(), "", out);
		System.out.println(out);
	}

	private static boolean loading(View view) {
		// Only spinners with an id count, so framework progress views without one never hold up
		// printing.
		if (view instanceof ProgressBar && view.getId() != View.NO_ID && view.isShown())
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (loading(((ViewGroup) view).getChildAt(i)))
					return true;
		return false;
	}

	private static void print(View view, String indent, StringBuilder out) {
		// A hidden view is skipped together with its whole subtree.
		if (!view.isShown())
			return;
		out.append(indent).append(view.getClass().getSimpleName());
		// Ids of 0 or below, such as NO_ID, have no resource name to look up.
		if (view.getId() > 0) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException notOurs) {
				// a framework view without a name in the app's resources
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(" \"").append(((TextView) view).getText()).append('"');
		out.append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
	}
}
