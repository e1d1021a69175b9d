package com.lorrirex.client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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
}
