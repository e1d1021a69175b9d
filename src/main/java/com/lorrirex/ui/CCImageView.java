/*
 * Image view that shows a placeholder drawable and then replaces it with a bitmap fetched from a
 * URL in a background AsyncTask. setPlaceHolder stores the placeholder and shows it only while no
 * downloaded image exists. setImageUrl starts a new task that reads the whole response into
 * memory, decodes it, and then swaps in the result on the UI thread. A failed download or decode
 * yields null, which leaves the placeholder or an earlier downloaded image in place.
 */
package com.lorrirex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * <p>
 * 自定义ImageView
 * </p>
 * <p>
 * 支持网络图异步加载，加载完成前可设置占位图
 * </p>
 */
public class CCImageView extends ImageView {

	/**
	 * Last successfully downloaded image; once it is non-null, placeholder calls no longer change
	 * what is shown.
	 */
	Drawable imagedDrawable;
	Drawable placeHolderDrawable;

	public CCImageView(Context context) {
		this(context, null);
	}

	public CCImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CCImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置图片加载完成前的占位图片
	 * 
	 * @param drawable
	 */
	public void setPlaceHolder(Drawable drawable) {
		placeHolderDrawable = drawable;
		// Skipping this once an image has arrived keeps a later placeholder from covering it.
		if (imagedDrawable == null)
			setImageDrawable(placeHolderDrawable);
	}

	/**
	 * 设置图片加载完成前的占位图片
	 * 
	 * @param resid
	 *            占位图片资源ID
	 */
	public void setPlaceHolder(int resid) {

		placeHolderDrawable = getResources().getDrawable(resid);
		if (imagedDrawable == null)
			setImageDrawable(placeHolderDrawable);
	}

	/**
	 * 异步加载网络图片并显示
	 * 
	 * @param url
	 */
	public void setImageUrl(String url) {

		// Each call starts its own task, so when two URLs are set in quick succession the one that
		// finishes last is shown, whatever the call order.
		new DownloadUtils().execute(url);
	}

	/**
	 * 异步网络图片加载类
	 */
	private class DownloadUtils extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String imageUrl = params[0];
			Bitmap bitmap = null;
			try {
				URLConnection urlConnection = new URL(imageUrl).openConnection();
				InputStream inputStream = urlConnection.getInputStream();
				BufferedInputStream buffer = new BufferedInputStream(inputStream);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int readData = 0;
				// Copies one byte at a time into a buffer that starts at 50 bytes and grows, so
				// the whole image sits in memory before decoding.
				while ((readData = buffer.read()) != -1) {

					baf.append((byte) readData);
				}
				buffer.close();
				byte[] imageData = baf.toByteArray();

				bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
			} catch (Exception e) {

			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// 加载失败时保留占位图
			if (result != null)
				imagedDrawable = new BitmapDrawable(result);
			// On failure the earlier image is applied again, so a bad URL set after a good one
			// keeps showing the old picture.
			if (imagedDrawable != null)
				setImageDrawable(imagedDrawable);

		}
	}
}
