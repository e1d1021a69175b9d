/*
 * Shows one news item. onCreate reads the ID extra and fetches that item's JSON asynchronously.
 * The success callback turns the JSON into a News, builds an escaped HTML header from its title,
 * source and time, and loads the header plus the body into the WebView. The failure callback only
 * hides the spinner and shows a toast. onPause and onResume report the screen to the statistics
 * service in matching pairs.
 */
package com.lorrirex.client;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorrirex.domain.News;
import com.lorrirex.utils.JsonUtils;
import com.lorrirex.utils.UrlUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 新闻详细
 */
public class NewsDetailsActivity extends FinalActivity {

	@ViewInject(id = R.id.newsProgressBar)
	ProgressBar newsProgressBar;
	@ViewInject(id = R.id.wvNewsContent)
	WebView wvNewsContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_details);

		// A missing extra gives 0, and that 0 is still formatted into the request address.
		int id = getIntent().getIntExtra("ID", 0);

		new FinalHttp().get(String.format(UrlUtils.newsURLString, id),
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						newsProgressBar.setVisibility(View.GONE);
						Toast.makeText(NewsDetailsActivity.this, "加载失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						// The spinner is hidden first in both callbacks, so it goes away even if
						// the parsing below throws.
						newsProgressBar.setVisibility(View.GONE);

						News news = JsonUtils.getNews(t.toString());

						wvNewsContent.getSettings().setDefaultTextEncodingName(
								"UTF-8");
						wvNewsContent
								.getSettings()
								.setLayoutAlgorithm(
										WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

						// String.valueOf turns a null field into the text "null". Only these three
						// values are escaped; the content is appended after them as HTML.
						String newTitleString = "<h2><center>"
								+ TextUtils.htmlEncode(String.valueOf(news.getTitle()))
								+ "</center></h2><p>来自:"
								+ TextUtils.htmlEncode(String.valueOf(news.getComeFrom()))
								+ " 时间："
								+ TextUtils.htmlEncode(String.valueOf(news.getAddTime()))
								+ "</p><hr/>";
						wvNewsContent.loadDataWithBaseURL(null, newTitleString
								+ news.getContent(), "text/html", "UTF-8", null);
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
