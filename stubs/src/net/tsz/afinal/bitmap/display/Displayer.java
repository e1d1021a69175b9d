/*
 * Replacement for afinal's Displayer (afinal is not served): what FinalBitmap does with a loaded
 * bitmap, or after a failed load.
 */
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public interface Displayer {

	void loadCompletedisplay(ImageView imageView, Bitmap bitmap, BitmapDisplayConfig config);

	void loadFailDisplay(ImageView imageView, Bitmap bitmap);
}
