/*
 * Runs HomeActivity under Robolectric to check CCImageView. The first test checks that the home
 * layout's image is shown with a bitmap. The second checks that setImageUrl keeps the placeholder
 * until a download ends, replaces it on success and leaves it in place on failure. setUp calls
 * AppHarness.startService before each test.
 */
package com.lorrirex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lorrirex.client.AppHarness;
import com.lorrirex.client.HomeActivity;
import com.lorrirex.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CCImageViewTest {

	@Before
	public void setUp() {
		AppHarness.startService();
	}

	@Test
	public void homeShowsItsLayout() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().visible()
				.get();
		CCImageView image = (CCImageView) activity.findViewById(R.id.ccImageView);
		assertTrue(image.isShown());
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void placeholderThenPictureOrPlaceholderKept() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		CCImageView failed = new CCImageView(activity);
		failed.setPlaceHolder(R.drawable.img_loading);
		// The second view is given this exact Drawable object, so assertSame can tell the
		// placeholder apart from any loaded picture.
		final Drawable placeholder = failed.getDrawable();
		final CCImageView loaded = new CCImageView(activity);
		loaded.setPlaceHolder(placeholder);
		// AsyncTask runs its tasks one after another: the failed load ends before the other
		failed.setImageUrl("http://appservice.housing.example/img/missing.png");
		loaded.setImageUrl("http://appservice.housing.example/img/position.png");
		// Straight after setImageUrl the placeholder is still shown, before any download has
		// finished.
		assertSame(placeholder, loaded.getDrawable());
		assertTrue(AppHarness.waitUntil(() -> loaded.getDrawable() != placeholder));
		assertEquals(120, ((BitmapDrawable) loaded.getDrawable()).getBitmap().getWidth());
		assertEquals(80, ((BitmapDrawable) loaded.getDrawable()).getBitmap().getHeight());
		// This is checked last: by the time the second view shows its picture, the earlier failed
		// load has ended too, and it must have left the placeholder.
		assertSame(placeholder, failed.getDrawable());
	}
}
