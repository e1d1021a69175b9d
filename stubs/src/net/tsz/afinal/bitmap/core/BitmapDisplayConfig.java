/*
 * Replacement for afinal's BitmapDisplayConfig (afinal is not served): the size limits and the
 * loading image of one display call.
 */
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {
	public int bitmapWidth;
	public int bitmapHeight;
	public Bitmap loadingBitmap;
}
