/*
 * Drives NewsActivity and NewsDetailsActivity under Robolectric, checking news paging, tab
 * switching, refresh, advert and item clicks, the lottery prompt and the article page. Before each
 * test, setUp calls AppHarness.startService. Each NewsActivity test then builds its activity
 * through start(), which can store a lottery answer before the activity exists. start() returns
 * only once its asserted wait has seen both adapters set and at least one advert, so the tests
 * read loaded data straight from the activity's fields. Click tests take the started intents one
 * at a time from the activity's shadow with getNextStartedActivity, which gives null when nothing
 * was started.
 */
package com.lorrirex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	@Before
	public void setUp() {
		AppHarness.startService();
	}

	/**
	 * Builds a visible NewsActivity. With lotteryAnswered it first stores "cj" = "NO" in the
	 * PREF_NAME preferences, so the activity starts without the lottery form;
	 * lotteryPromptOnlyUntilAnswered checks both cases.
	 */
	private static NewsActivity start(boolean lotteryAnswered) {
		if (lotteryAnswered)
			RuntimeEnvironment.getApplication()
					.getSharedPreferences(NewsActivity.PREF_NAME, Context.MODE_PRIVATE).edit()
					.putString("cj", "NO").commit();
		final NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup()
				.visible().get();
		// The test fails unless, within waitUntil's limit, newsAdapter and newsAdapter4 are set
		// and at least one advert has arrived; later assertions read these fields without waiting.
		assertTrue(AppHarness.waitUntil(() -> activity.newsAdapter != null
				&& activity.newsAdapter4 != null && activity.adverts0.size() > 0));
		return activity;
	}

	@Test
	public void tabsPagingAndRefresh() {
		final NewsActivity activity = start(true);
		ListView list = activity.newslistListView;
		// The list has one header view, which is why itemsOpenNewsOrEvent clicks position 1 for
		// the first news item.
		assertEquals(1, list.getHeaderViewsCount());
		// Ten items match HousingService's PAGE_SIZE of 10. The item ending in 13 comes first
		// because getnewslist there sorts by AddTime, newest first.
		assertEquals(10, activity.newsAdapter.getCount());
		assertEquals("年末楼市：本周楼市要闻13", activity.newsList.get(0).getTitle());

		// a quick fling reports the end twice: one load of the next page
		AppHarness.flingToEnd(list, 2);
		// 13 is a full first page of 10 plus 3 more: page() at page 2 starts at (2 - 1) * 10 = 10
		// and ends at min(13, 20) = 13.
		assertTrue(AppHarness.waitUntil(() -> activity.newsAdapter.getCount() == 13));
		assertEquals("土地出让：本周楼市要闻1", activity.newsList.get(12).getTitle());
		// a failed page is asked for again by the next scroll; an empty page ends the list
		AppHarness.whileMissing("newslistURLString", () -> {
			AppHarness.scrollToEnd(list);
			assertTrue(AppHarness.waitUntil(() -> activity.page == 2 && !activity.isLoaded));
		});
		// With 13 rows, page 3 starts at min(13, 20) = 13, so page() returns an empty array;
		// removal of the footer shows that the list treats this as its end.
		AppHarness.scrollToEnd(list);
		assertTrue(AppHarness.waitUntil(() -> list.getFooterViewsCount() == 0));

		Button[] tabs = { activity.btnNavi0, activity.btnNavi1, activity.btnNavi2,
				activity.btnNavi3, activity.btnNavi4 };
		// Each click must show child i of vfNews and paint only that tab black, with every other
		// tab white.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].performClick();
			assertEquals(i, activity.vfNews.getDisplayedChild());
			for (int j = 0; j < tabs.length; j++)
				assertEquals(i == j ? Color.BLACK : Color.WHITE, tabs[j].getCurrentTextColor());
		}
		assertEquals(3, activity.newsAdapter4.getCount());

		// Tab 2 is shown first so that the refresh acts on its list. The progress bar must appear
		// at once, and the wait ends only when newsAdapter2 is replaced by a new object rather
		// than refilled.
		activity.btnNavi2.performClick();
		NewsActivity.NewsAdapter2 before = activity.newsAdapter2;
		activity.btnRefresh.performClick();
		assertEquals(View.VISIBLE, activity.newsListProgressBar2.getVisibility());
		assertTrue(AppHarness.waitUntil(() -> activity.newsAdapter2 != before));
		assertEquals("购房指南：置业问答", activity.newsList2.get(0).getTitle());
		assertEquals(View.GONE, activity.newsListProgressBar2.getVisibility());
	}

	@Test
	public void advertsOpenTheirScreens() {
		NewsActivity activity = start(true);
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(5, activity.galleryAdvert.getCount());
		// Adverts 0 to 3 must open these screens with the matching ids entry. 0 is also the
		// default passed to getIntExtra, so the first entry accepts a missing extra.
		String[] opens = { CJFormActivity.class.getName(), NewsDetailsActivity.class.getName(),
				HouseDetailsActivity.class.getName(), HuoDongActivity.class.getName() };
		int[] ids = { 0, 1, 1, 20 };
		for (int i = 0; i < opens.length; i++) {
			activity.galleryAdvert.performItemClick(null, i, i);
			Intent intent = shadow.getNextStartedActivity();
			assertEquals(opens[i], intent.getComponent().getClassName());
			assertEquals(ids[i], intent.getIntExtra("ID", 0));
		}
		// The fifth advert leaves the app: an ACTION_VIEW intent carrying its link.
		activity.galleryAdvert.performItemClick(null, 4, 4);
		Intent web = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example.com/", web.getDataString());
	}

	@Test
	public void itemsOpenNewsOrEvent() {
		final NewsActivity activity = start(true);
		ShadowActivity shadow = shadowOf(activity);
		// Position 0 is the header and size() + 1 is just past the last item, so neither click may
		// start anything.
		activity.newslistListView.performItemClick(null, 0, 0);
		activity.newslistListView.performItemClick(null, activity.newsList.size() + 1, 0);
		assertNull(shadow.getNextStartedActivity());
		// Position 1 is newsList item 0, which must open NewsDetailsActivity with ID 13.
		activity.newslistListView.performItemClick(null, 1, 1);
		Intent news = shadow.getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(13, news.getIntExtra("ID", 0));

		// The lists of tabs 1 and 3 fill separately from start()'s wait, so the test waits for
		// their adapters here.
		assertTrue(AppHarness.waitUntil(() -> activity.newsAdapter1 != null
				&& activity.newsAdapter3 != null));
		// Position size() lies just past the last row of list 1, so the click must start nothing.
		activity.newslistListView1.performItemClick(null, activity.newsList1.size(), 0);
		assertNull(shadow.getNextStartedActivity());
		// Tapping the first row of list 3 must open the event screen with that item's own ID.
		activity.newslistListView3.performItemClick(null, 0, 0);
		Intent event = shadow.getNextStartedActivity();
		assertEquals(HuoDongActivity.class.getName(), event.getComponent().getClassName());
		assertEquals(activity.newsList3.get(0).getId(), event.getIntExtra("ID", 0));
	}

	@Test
	public void lotteryPromptOnlyUntilAnswered() {
		// Without the stored answer the activity must start CJFormActivity at once; after
		// start(true) it must start nothing.
		NewsActivity first = start(false);
		assertEquals(CJFormActivity.class.getName(), shadowOf(first).getNextStartedActivity()
				.getComponent().getClassName());
		NewsActivity later = start(true);
		assertNull(shadowOf(later).getNextStartedActivity());
	}

	@Test
	public void newsDetailsShowTheArticle() {
		// Opens article 2, then checks the HTML that the WebView was given once the progress bar
		// has gone; the same intent with ID 999 must end in the load-failure display instead.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class)
				.putExtra("ID", 2);
		final NewsDetailsActivity activity = Robolectric
				.buildActivity(NewsDetailsActivity.class, intent).setup().get();
		assertTrue(AppHarness.waitUntil(() -> activity.newsProgressBar.getVisibility() == View.GONE));
		// Robolectric's ShadowWebView records the last loadDataWithBaseURL call, which is how the
		// page's HTML is read back.
		String html = shadowOf((WebView) activity.wvNewsContent).getLastLoadDataWithBaseURL().data;
		// The HTML is the assertion message, so a failure prints the whole page.
		assertTrue(html, html.contains("房贷利率：本周楼市要闻2"));
		assertTrue(html, html.contains("房产日报"));
		assertTrue(html, html.contains("<p>房贷利率方面"));

		intent.putExtra("ID", 999);
		AppHarness.assertLoadFailureShown(Robolectric.buildActivity(NewsDetailsActivity.class,
				intent).setup().get().newsProgressBar);
	}
}
