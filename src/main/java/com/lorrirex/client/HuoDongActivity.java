/*
 * Shows one event article in a WebView, fetched by the ID in the launching Intent, with a sign-up
 * button that opens HuoDongFormActivity. On success the JSON is parsed into a News object. A
 * heading of title, source and time is built from it, and the heading plus body content are loaded
 * into the WebView. The title is kept so the sign-up form can post it.
 */
package com.lorrirex.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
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
 * 楼盘活动详细
 */
public class HuoDongActivity extends FinalActivity {

	@ViewInject(id = R.id.newsProgressBar)
	ProgressBar newsProgressBar;
	@ViewInject(id = R.id.wvNewsContent)
	WebView wvNewsContent;
	@ViewInject(id = R.id.btnBM)
	Button btnBM;
	@ViewInject(id = R.id.funcBanner)
	LinearLayout funcBanner;

	News news;

	int id;
	/**
	 * Article title saved on load for the sign-up form; it stays null until the response arrives,
	 * so a tap before then forwards a null title.
	 */
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huodong);

		this.id = getIntent().getIntExtra("ID", 0);

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get(String.format(UrlUtils.newsURLString, id),
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						// Failure removes the progress bar and shows a toast without showing the
						// action banner.
						newsProgressBar.setVisibility(View.GONE);
						Toast.makeText(HuoDongActivity.this, "加载失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) { // 当请求响应返回时调用
						newsProgressBar.setVisibility(View.GONE);
						funcBanner.setVisibility(View.VISIBLE);

						String jsonContent = t.toString();
						news = JsonUtils.getNews(jsonContent);

						wvNewsContent.getSettings().setDefaultTextEncodingName(
								"UTF-8");
						wvNewsContent
								.getSettings()
								.setLayoutAlgorithm(
										WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
						wvNewsContent.getSettings().setJavaScriptEnabled(true);

						// Header values are converted with String.valueOf and then HTML-escaped,
						// so a null shows as the text null and characters such as < cannot alter
						// the heading markup.
						String newTitleString = "<h2><center>"
								+ TextUtils.htmlEncode(String.valueOf(news.getTitle()))
								+ "</center></h2><p>来自:"
								+ TextUtils.htmlEncode(String.valueOf(news.getComeFrom()))
								+ " 时间："
								+ TextUtils.htmlEncode(String.valueOf(news.getAddTime()))
								+ "</p><hr/>";
						title = news.getTitle();
						// The body content is appended unescaped, so its own markup renders. With
						// a null base URL the page loads as about:blank, so relative links have no
						// site to resolve against.
						wvNewsContent.loadDataWithBaseURL(null, newTitleString
								+ news.getContent(), "text/html", "UTF-8", null);
					}

				});

		btnBM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("ID", id);
				intent.putExtra("Title", title);
				intent.setClass(HuoDongActivity.this, HuoDongFormActivity.class);
				startActivity(intent);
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
