/*
 * Replacement for afinal's FinalBitmap (afinal is not served): shows the loading image at once,
 * downloads and decodes the picture off the main thread, scales it down to the configured size
 * when asked, caches it by URL unless the cache is closed, and hands it to the displayer on the
 * main thread.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

public class FinalBitmap {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Unlike afinal's FinalBitmap, which keeps a size-limited memory cache and a disk cache, this
	 * map grows without limit and lives only in memory.
	 */
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private boolean cacheClosed = false;
	private int loadingImageId = 0;
	private Bitmap loadingBitmap;
	private int maxWidth = 0;
	private int maxHeight = 0;
	private boolean calculateSize = false;
	private Displayer displayer = new Displayer() {
		@Override
		public void loadCompletedisplay(ImageView imageView, Bitmap bitmap,
				BitmapDisplayConfig config) {
			imageView.setImageBitmap(bitmap);
		}

		@Override
		public void loadFailDisplay(ImageView imageView, Bitmap bitmap) {
		}
	};

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImageId = resId;
		loadingBitmap = null;
		return this;
	}

	public FinalBitmap configLoadingImage(Bitmap bitmap) {
		loadingBitmap = bitmap;
		return this;
	}

	public FinalBitmap configBitmapMaxWidth(int width) {
		maxWidth = width;
		return this;
	}

	public FinalBitmap configBitmapMaxHeight(int height) {
		maxHeight = height;
		return this;
	}

	public FinalBitmap configCalculateBitmapSizeWhenDecode(boolean calculate) {
		calculateSize = calculate;
		return this;
	}

	public FinalBitmap configDisplayer(Displayer displayer) {
		this.displayer = displayer;
		return this;
	}

	public void closeCache() {
		cacheClosed = true;
		cache.clear();
	}

	public void display(ImageView imageView, String uri) {
		display(imageView, uri, maxWidth, maxHeight);
	}

	public void display(final ImageView imageView, final String uri, int width, int height) {
		if (loadingBitmap == null && loadingImageId != 0)
			loadingBitmap = BitmapFactory.decodeResource(context.getResources(), loadingImageId);
		final BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.bitmapWidth = width;
		config.bitmapHeight = height;
		config.loadingBitmap = loadingBitmap;
		final Displayer shown = displayer;
		Bitmap cached = cache.get(uri);
		if (cached != null) {
			shown.loadCompletedisplay(imageView, cached, config);
			return;
		}
		if (loadingBitmap != null)
			imageView.setImageBitmap(loadingBitmap);
		final boolean scale = calculateSize;
		// Each display call starts its own Thread, whereas afinal runs loads on a pool whose size
		// is set by configBitmapLoadThreadSize.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] data = FinalHttp.readAll(new URL(new URI(uri).toASCIIString())
							.openStream());
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null && scale)
						bitmap = scaleDown(bitmap, config.bitmapWidth, config.bitmapHeight);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							shown.loadFailDisplay(imageView, config.loadingBitmap);
							return;
						}
						if (!cacheClosed)
							cache.put(uri, result);
						shown.loadCompletedisplay(imageView, result, config);
					}
				});
			}
		}.start();
	}

	private static Bitmap scaleDown(Bitmap bitmap, int width, int height) {
		float ratio = 1f;
		if (width > 0 && bitmap.getWidth() > width)
			ratio = (float) width / bitmap.getWidth();
		if (height > 0 && bitmap.getHeight() * ratio > height)
			ratio = (float) height / bitmap.getHeight();
		if (ratio >= 1f)
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
				Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
	}
}
