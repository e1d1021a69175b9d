/*
 * Shows a five-tab news screen in which each tab is a ListView inside a ViewFlipper, filled from a
 * paged JSON list fetched over HTTP, with further pages requested when the user scrolls to the
 * last row. The first tab also carries a gallery of adverts as a list header, and tapping an
 * advert opens a screen chosen by the advert's type. Each tab owns a set of fields (shown list,
 * last fetched page, page number, in-flight guard, adapter, footer view), suffixed 1 to 4 for tabs
 * 1 to 4 and unsuffixed for tab 0. Those fields are shared between the tab's loadNews method, its
 * scroll listener and its adapter, and the adapter's count field is updated by hand after each
 * append. The navigation buttons record the selected tab in refreshTag so the refresh button
 * reloads only that tab; onCreate loads every tab and then may open a form screen depending on a
 * stored preference.
 */
package com.lorrirex.client;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mobstat.StatService;
import com.lorrirex.domain.Advert;
import com.lorrirex.domain.News;
import com.lorrirex.utils.JsonUtils;
import com.lorrirex.utils.ToolsUtils;
import com.lorrirex.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Acts as the shared click listener for the five navigation buttons; the refresh button gets its
 * own anonymous listener in onCreate.
 */
public class NewsActivity extends FinalActivity implements OnClickListener {
	/**
	 * Name of the private SharedPreferences file whose "cj" key choujiang reads to decide whether
	 * to open the form screen.
	 */
	public static final String PREF_NAME = "FormStore";

	/**
	 * One list per tab, in the same order as the ViewFlipper children; only this first list gets
	 * the advert gallery as a header view.
	 */
	@ViewInject(id = R.id.newslistListView)
	ListView newslistListView;

	@ViewInject(id = R.id.newslistListView1)
	ListView newslistListView1;

	@ViewInject(id = R.id.newslistListView2)
	ListView newslistListView2;

	@ViewInject(id = R.id.newslistListView3)
	ListView newslistListView3;

	@ViewInject(id = R.id.newslistListView4)
	ListView newslistListView4;

	/**
	 * Each navigation button's tag must parse as an int from 0 to 4, because setSelectedStyle and
	 * onClick use it both as refreshTag and as the ViewFlipper child index.
	 */
	@ViewInject(id = R.id.btnNavi0)
	Button btnNavi0;

	@ViewInject(id = R.id.btnNavi1)
	Button btnNavi1;

	@ViewInject(id = R.id.btnNavi2)
	Button btnNavi2;

	@ViewInject(id = R.id.btnNavi3)
	Button btnNavi3;

	@ViewInject(id = R.id.btnNavi4)
	Button btnNavi4;

	/**
	 * Reloads only the tab whose index is held in refreshTag, not all five.
	 */
	@ViewInject(id = R.id.btnRefresh)
	Button btnRefresh;

	@ViewInject(id = R.id.vsNews)
	ViewFlipper vfNews;

	/**
	 * Shown while a tab's first page is loading and hidden once that request succeeds or fails.
	 */
	@ViewInject(id = R.id.newslistProgressBar)
	ProgressBar newsListProgressBar;

	@ViewInject(id = R.id.newslistProgressBar1)
	ProgressBar newsListProgressBar1;

	@ViewInject(id = R.id.newslistProgressBar2)
	ProgressBar newsListProgressBar2;

	@ViewInject(id = R.id.newslistProgressBar3)
	ProgressBar newsListProgressBar3;

	@ViewInject(id = R.id.newslistProgressBar4)
	ProgressBar newsListProgressBar4;

	/**
	 * Index of the selected tab. setSelectedStyle writes it from the button tag and the refresh
	 * listener switches on it. It starts at 0, which matches btnNavi0 being selected in onCreate.
	 */
	int refreshTag = 0;

	// 资讯首页列表
	List<News> newsList = null;
	/**
	 * Holds the most recently fetched extra page. The scroll listener re-adds the loading footer
	 * only while this is non-empty.
	 */
	List<News> newsLoad = null;
	NewsAdapter newsAdapter = null;
	/**
	 * Page number of the latest request. It is raised before a load-more request, lowered again on
	 * failure, and reset to 1 by loadNews0.
	 */
	int page = 1;
	String queryString = "ALL";
	/**
	 * Load-more guard: while true, onScroll starts no new request. It stays true during a pending
	 * request and after an empty page, until loadNews0 resets it.
	 */
	boolean isLoaded = false;
	/**
	 * Position of the last visible row, counted over the ListView's whole item count, which
	 * includes the header and footer rows.
	 */
	int news_last_item_position;

	// 资讯页面1
	List<News> newsList1 = null;
	/**
	 * Same roles as the tab 0 fields above, for tab 1. The groups below repeat the pattern for
	 * tabs 2 to 4 with their own suffix.
	 */
	List<News> newsLoad1 = null;
	NewsAdapter1 newsAdapter1 = null;
	int page1 = 1;
	String queryString1 = "ALL";
	boolean isLoaded1 = false;
	int news_last_item_position1;

	// 资讯页面2
	List<News> newsList2 = null;
	List<News> newsLoad2 = null;
	NewsAdapter2 newsAdapter2 = null;
	int page2 = 1;
	String queryString2 = "ALL";
	boolean isLoaded2 = false;
	int news_last_item_position2;

	// 资讯页面3
	List<News> newsList3 = null;
	List<News> newsLoad3 = null;
	NewsAdapter3 newsAdapter3 = null;
	int page3 = 1;
	String queryString3 = "ALL";
	boolean isLoaded3 = false;
	int news_last_item_position3;

	// 资讯页面4
	List<News> newsList4 = null;
	List<News> newsLoad4 = null;
	NewsAdapter4 newsAdapter4 = null;
	int page4 = 1;
	String queryString4 = "ALL";
	boolean isLoaded4 = false;
	int news_last_item_position4;

	/**
	 * Resets all five buttons so that, after setSelectedStyle runs on one of them, exactly that
	 * button looks selected.
	 */
	private void setBtnNaviNormalStyle() {
		setNormalStyle(btnNavi0);
		setNormalStyle(btnNavi1);
		setNormalStyle(btnNavi2);
		setNormalStyle(btnNavi3);
		setNormalStyle(btnNavi4);
	}

	private void setNormalStyle(Button btn) {
		btn.setBackgroundColor(getResources().getColor(R.color.transparent));
		btn.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Besides restyling, this records the button's tag in refreshTag, so calling it is what
	 * changes which tab the refresh button reloads. A tag that is not an integer string makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private void setSelectedStyle(Button btn) {
		btn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.navi_btn_bg_selected));
		btn.setTextColor(getResources().getColor(R.color.black));
		refreshTag = Integer.parseInt(btn.getTag().toString());
	}

	/**
	 * The order matters: every button is reset first and only then is the clicked one highlighted.
	 * The flipper then shows the child whose index equals the button's tag.
	 */
	@Override
	public void onClick(View v) {
		setBtnNaviNormalStyle();
		Button btn = (Button) v;
		setSelectedStyle(btn);
		vfNews.setDisplayedChild(Integer.parseInt(btn.getTag().toString()));
	}

	/**
	 * Opens CJFormActivity. It is reached from choujiang and from an advert of type "CJ".
	 */
	private void openDialog() {
		Intent cjIntent = new Intent();
		cjIntent.setClass(this, CJFormActivity.class);
		startActivity(cjIntent);
	}

	/**
	 * getString defaults to "" when the "cj" key is missing, so both a missing key and an empty
	 * stored value open the form; any other value skips it.
	 */
	private void choujiang() {
		SharedPreferences wmSettings = this.getSharedPreferences(PREF_NAME,
				MODE_PRIVATE);
		String state = wmSettings.getString("cj", "");
		if (state.equals("")) {
			openDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		PushUtils.initPushAccess(this);
		
		// For tab 0 the adverts are reloaded too, and loadAdvert0 must run before loadNews0. That
		// order removes the old header and builds a new one before the news request's success
		// handler attaches whatever header is current. A refreshTag outside 0 to 4 does nothing.
		btnRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (refreshTag) {
				case 0:
					loadAdvert0();
					loadNews0();
					break;
				case 1:
					loadNews1();
					break;
				case 2:
					loadNews2();
					break;
				case 3:
					loadNews3();
					break;
				case 4:
					loadNews4();
					break;
				}
			}
		});
		// Highlighting tab 0 here also sets refreshTag to 0 through setSelectedStyle.
		setBtnNaviNormalStyle();
		setSelectedStyle(btnNavi0);
		btnNavi0.setOnClickListener(this);
		btnNavi1.setOnClickListener(this);
		btnNavi2.setOnClickListener(this);
		btnNavi3.setOnClickListener(this);
		btnNavi4.setOnClickListener(this);

		// Each tab starts its own independent request, so tabs can finish in any order. choujiang
		// runs straight away without waiting for any of them.
		loadAdvert0();
		loadNews0();
		loadNews1();
		loadNews2();
		loadNews3();
		loadNews4();
		choujiang();
	}

	/**
	 * Header view for tab 0, rebuilt by every loadAdvert0 call; the gallery inside it shows the
	 * adverts.
	 */
	View advertView;
	Gallery galleryAdvert;

	FinalBitmap fbAdvert;
	FinalHttp fhAdvert;

	/**
	 * Read by position by both AdvertAdapter and the gallery click handler. It is replaced with
	 * the parsed list when the advert request succeeds.
	 */
	List<Advert> adverts0;

	/**
	 * Loading footers, one per tab. Each is re-inflated in its request's onStart and removed when
	 * a load-more returns no rows.
	 */
	View itemLoadingView;
	View itemLoadingView1;
	View itemLoadingView2;
	View itemLoadingView3;
	View itemLoadingView4;

	/**
	 * Builds a fresh header with a gallery and requests the advert list for code "00". The gallery
	 * gets its adapter and click handling only after the response arrives.
	 */
	private void loadAdvert0() {
		// 先移除旧的广告头部，再创建新的
		if (advertView != null && newslistListView.getHeaderViewsCount() > 0) {
			newslistListView.removeHeaderView(advertView);
		}
		// The new header is not attached here. loadNews0's success handler adds it when the list
		// has no header, which is why the old one is removed first.
		advertView = View.inflate(NewsActivity.this, R.layout.advert_gallery,
				null);
		adverts0 = new ArrayList<Advert>();
		galleryAdvert = (Gallery) advertView.findViewById(R.id.galleryAdvert);
		// Shows the advert_loading drawable until each advert image arrives. AdvertAdapter later
		// sets the maximum decode size on this same instance.
		fbAdvert = FinalBitmap.create(this);
		fbAdvert.configLoadingImage(R.drawable.advert_loading);
		advertAdapter = new AdvertAdapter();

		// Only success is handled. If the request fails, the new gallery never gets an adapter and
		// shows no adverts.
		fhAdvert = new FinalHttp();
		fhAdvert.get(String.format(UrlUtils.advertlistURLString, "00"),
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						String jsonContent = t.toString();
						adverts0 = JsonUtils.getAdvertList(jsonContent);
						// The adapter is attached after adverts0 has been replaced, so its
						// getCount sees the parsed list rather than the empty one created above.
						galleryAdvert.setAdapter(advertAdapter);
						galleryAdvert
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View v,
											int postion, long id) {
										// Dispatches on the advert type: "CJ" opens the form,
										// "NEWS", "HOUSE" and "HD" open detail screens with an
										// integer ID, and "WEB" opens a link. Any other type does
										// nothing.
										Advert advert = adverts0.get(postion);
										if (advert.getType().equals("CJ")) {
											openDialog();
										} else if (advert.getType().equals(
												"NEWS")) {
											Intent newsIntent = new Intent();
											newsIntent.setClass(
													NewsActivity.this,
													NewsDetailsActivity.class);
											// For "NEWS", "HOUSE" and "HD" the directId must be an
											// integer string; otherwise Integer.parseInt throws
											// NumberFormatException.
											newsIntent
													.putExtra(
															"ID",
															Integer.parseInt(advert
																	.getDirectId()));
											startActivity(newsIntent);
										} else if (advert.getType().equals(
												"HOUSE")) {
											Intent houseIntent = new Intent();
											houseIntent.putExtra("ID", Integer
													.parseInt(advert
															.getDirectId()));
											houseIntent
													.setClass(
															NewsActivity.this,
															HouseDetailsActivity.class);
											startActivity(houseIntent);
										} else if (advert.getType()
												.equals("HD")) {
											Intent hdIntent = new Intent();
											hdIntent.setClass(NewsActivity.this,
													HuoDongActivity.class);
											hdIntent.putExtra(
													"ID",
													Integer.parseInt(advert
															.getDirectId()));
											startActivity(hdIntent);

										} else if (advert.getType().equals(
												"WEB")) {
											// For "WEB" the directId is treated as a URI and
											// handed to ACTION_VIEW, so whichever app handles that
											// URI opens it.
											Uri uri = Uri.parse(advert
													.getDirectId());
											Intent web = new Intent(
													Intent.ACTION_VIEW, uri);
											startActivity(web);
										}
									}
								});
					}

				});

	}

	/**
	 * Restarts tab 0 from page 1: it clears the guard, hides the list behind the progress bar and
	 * requests the "00" list sorted by "AddTime".
	 */
	private void loadNews0() {
		page = 1;
		isLoaded = false;
		newsListProgressBar.setVisibility(View.VISIBLE);
		newslistListView.setVisibility(View.GONE);

		// Fresh empty lists drop rows from an earlier load. Because newsLoad is non-null, the
		// footer check in onScroll can run before any load-more has finished.
		newsList = new ArrayList<News>();
		newsLoad = new ArrayList<News>();

		FinalHttp fh = new FinalHttp();
		fh.get(String.format(UrlUtils.newslistURLString, "00", page,
				"AddTime"), new AjaxCallBack<Object>() {

			// The progress bar is hidden but the list stays GONE, so the tab shows nothing until a
			// later refresh succeeds.
			@Override
			public void onFailure(Throwable t, String strMsg) {
				newsListProgressBar.setVisibility(View.GONE);
			}

			// A new footer is inflated for each request but added only if the list has none, so
			// footers never stack.
			@Override
			public void onStart() {
				itemLoadingView = LayoutInflater.from(NewsActivity.this)
						.inflate(R.layout.item_loading, null);
				if (newslistListView.getFooterViewsCount() == 0) {
					newslistListView.addFooterView(itemLoadingView);
				}
			}

			@Override
			public void onSuccess(Object t) {
				newsListProgressBar.setVisibility(View.GONE);
				newslistListView.setVisibility(View.VISIBLE);
				// The header is added only when none is present, so repeated refreshes do not
				// stack headers. This relies on loadAdvert0 having removed the previous one.
				if (newslistListView.getHeaderViewsCount() == 0) {
					newslistListView.addHeaderView(advertView);
				}

				String jsonContent = t.toString();
				// newsList must be assigned before the adapter is built, because NewsAdapter
				// captures count from newsList.size() when it is constructed.
				newsList = JsonUtils.getNewsList(jsonContent);
				newsAdapter = new NewsAdapter();
				newslistListView.setAdapter(newsAdapter);

				// Add scroll listener
				newslistListView
						.setOnScrollListener(new OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
							}

							// Example: firstVisibleItem 5 and visibleItemCount 6 give a last
							// position of 10. With a totalItemCount of 11 (header, rows and
							// footer), the last row is on screen and a load-more can start.
							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem,
									int visibleItemCount, int totalItemCount) {
								// 可视项最后一项
								news_last_item_position = firstVisibleItem
										+ visibleItemCount - 1;

								// 加载更多
								if ((news_last_item_position == totalItemCount - 1)
										&& !isLoaded) {
									// The page number goes up and the guard is set before the
									// thread starts, so each load asks once for the next page
									// of the "00" list, sorted by "AddTime".
									page++;
									isLoaded = true;
									// The thread waits 1000 ms before sending the request. During
									// the wait, the guard set above stops further scroll events
									// from starting another load.
									new Thread() {

										@Override
										public void run() {
											try {
												Thread.sleep(1000);

												FinalHttp finalHttp = new FinalHttp();
												finalHttp
														.get(String
																.format(UrlUtils.newslistURLString,
																		"00", page,
																		"AddTime"),
																new AjaxCallBack() {

																	@Override
																	public void onSuccess(
																			Object t) {
																		String jsonContent = t.toString();
																		// Overwrites newsLoad with the page just fetched.
																		// Its size also drives the footer re-adding check in
																		// onScroll.
																		newsLoad = JsonUtils
																				.getNewsList(jsonContent);
																		// New rows are appended only when this page was not
																		// empty. An empty page ends the list: the footer is
																		// removed and the guard stays set until loadNews0.
																		if (newsLoad
																				.size() > 0) {
																			newsList.addAll(newsLoad);

																			// getCount returns this stored field, not
																			// newsList.size(), so it must be updated before
																			// notifyDataSetChanged or the new rows stay hidden.
																			// For example, 10 rows plus a page of 10 gives a
																			// count of 20.
																			newsAdapter.count = newsList
																					.size();
																			newsAdapter
																					.notifyDataSetChanged();

																			// The guard is cleared only after rows were
																			// appended, so the next scroll to the end asks for
																			// the following page.
																			isLoaded = false;
																		} else {
																			// 如果数据为空，则移除item_loading
																			newslistListView
																					.removeFooterView(itemLoadingView);
																		}
																	}

																	@Override
																	public void onFailure(
																			Throwable t, String strMsg) {
																		// the next scroll to the end asks for this page again
																		page--;
																		isLoaded = false;
																	}
																});
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}

									}.start();
								}

								// 没有底部栏且上次加载到数据时，重新添加底部栏
								if ((newslistListView.getFooterViewsCount() == 0)
										&& newsLoad.size() > 0) {
									// 添加底部栏
									newslistListView
											.addFooterView(itemLoadingView);
								}
							}
						});

				// Tab 0's click listener subtracts one from the position to allow for the advert
				// header.
				newslistListView.setOnItemClickListener(itemClickListener);
				newsListProgressBar.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Same flow as loadNews0 for tab 1 with code "01", but without an advert header, so click
	 * positions need no offset.
	 */
	private void loadNews1() {
		page1 = 1;
		isLoaded1 = false;
		newsListProgressBar1.setVisibility(View.VISIBLE);
		newslistListView1.setVisibility(View.GONE);

		newsList1 = new ArrayList<News>();
		newsLoad1 = new ArrayList<News>();

		FinalHttp fh1 = new FinalHttp();
		fh1.get(String.format(UrlUtils.newslistURLString, "01", page1,
				"AddTime"), new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				itemLoadingView1 = LayoutInflater.from(NewsActivity.this)
						.inflate(R.layout.item_loading, null);
				if (newslistListView1.getFooterViewsCount() == 0) {
					newslistListView1.addFooterView(itemLoadingView1);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				newsListProgressBar1.setVisibility(View.GONE);
			}

			// On success the list is shown and its first page replaces newsList1; newsList1 is
			// assigned before NewsAdapter1 is built, so the adapter's count matches.
			@Override
			public void onSuccess(Object t) {
				newsListProgressBar1.setVisibility(View.GONE);
				newslistListView1.setVisibility(View.VISIBLE);

				String jsonContent = t.toString();
				newsList1 = JsonUtils.getNewsList(jsonContent);
				newsAdapter1 = new NewsAdapter1();
				newslistListView1.setAdapter(newsAdapter1);

				// Add scroll listener
				newslistListView1
						.setOnScrollListener(new OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem,
									int visibleItemCount, int totalItemCount) {
								// 可视项最后一项
								news_last_item_position1 = firstVisibleItem
										+ visibleItemCount - 1;

								// 加载更多
								if ((news_last_item_position1 == totalItemCount - 1)
										&& !isLoaded1) {
									// Raises the page before the request and sets the guard, so
									// each trigger asks once for the next page.
									page1++;
									isLoaded1 = true;
									new Thread() {

										@Override
										public void run() {
											try {
												// Same 1000 ms wait before the request as tab 0.
												Thread.sleep(1000);

												FinalHttp finalHttp = new FinalHttp();
												finalHttp
														.get(String
																.format(UrlUtils.newslistURLString,
																		"01",
																		page1,
																		"AddTime"),
																new AjaxCallBack() {

																	@Override
																	public void onSuccess(
																			Object t) {
																		String jsonContent = t.toString();
																		newsLoad1 = JsonUtils
																				.getNewsList(jsonContent);
																		if (newsLoad1
																				.size() > 0) {
																			newsList1
																					.addAll(newsLoad1);

																			// As for tab 0, the stored count must follow the
																			// list size before notifying, or the appended rows
																			// are not drawn.
																			newsAdapter1.count = newsList1
																					.size();
																			newsAdapter1
																					.notifyDataSetChanged();
																			isLoaded1 = false;
																		} else {
																			// 如果数据为空，则移除item_loading
																			newslistListView1
																					.removeFooterView(itemLoadingView1);
																		}
																	}

																	@Override
																	public void onFailure(
																			Throwable t, String strMsg) {
																		// the next scroll to the end asks for this page again
																		page1--;
																		isLoaded1 = false;
																	}
																});
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}

									}.start();
								}

								// 没有底部栏且上次加载到数据时，重新添加底部栏
								if ((newslistListView1.getFooterViewsCount() == 0)
										&& newsLoad1.size() > 0) {
									// 添加底部栏
									newslistListView1
											.addFooterView(itemLoadingView1);
								}
							}
						});

				newsListProgressBar1.setVisibility(View.GONE);
				newslistListView1.setOnItemClickListener(itemClickListener1);
			}
		});

	}

	/**
	 * Same flow as loadNews1 for tab 2 with code "02".
	 */
	private void loadNews2() {
		page2 = 1;
		isLoaded2 = false;
		newsListProgressBar2.setVisibility(View.VISIBLE);
		newslistListView2.setVisibility(View.GONE);

		newsList2 = new ArrayList<News>();
		newsLoad2 = new ArrayList<News>();

		FinalHttp fh2 = new FinalHttp();
		fh2.get(String.format(UrlUtils.newslistURLString, "02", page2,
				"AddTime"), new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				itemLoadingView2 = LayoutInflater.from(NewsActivity.this)
						.inflate(R.layout.item_loading, null);
				if (newslistListView2.getFooterViewsCount() == 0) {
					newslistListView2.addFooterView(itemLoadingView2);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				newsListProgressBar2.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(Object t) {
				newsListProgressBar2.setVisibility(View.GONE);
				newslistListView2.setVisibility(View.VISIBLE);

				String jsonContent = t.toString();
				newsList2 = JsonUtils.getNewsList(jsonContent);
				newsAdapter2 = new NewsAdapter2();
				newslistListView2.setAdapter(newsAdapter2);

				// Add scroll listener
				newslistListView2
						.setOnScrollListener(new OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem,
									int visibleItemCount, int totalItemCount) {
								// 可视项最后一项
								news_last_item_position2 = firstVisibleItem
										+ visibleItemCount - 1;

								// 加载更多
								if ((news_last_item_position2 == totalItemCount - 1)
										&& !isLoaded2) {
									page2++;
									isLoaded2 = true;
									new Thread() {

										@Override
										public void run() {
											try {
												// Tab 2 waits 2000 ms before each load-more request.
												Thread.sleep(2000);

												FinalHttp finalHttp = new FinalHttp();
												finalHttp
														.get(String
																.format(UrlUtils.newslistURLString,
																		"02",
																		page2,
																		"AddTime"),
																new AjaxCallBack() {

																	@Override
																	public void onSuccess(
																			Object t) {
																		String jsonContent = t.toString();
																		newsLoad2 = JsonUtils
																				.getNewsList(jsonContent);
																		if (newsLoad2
																				.size() > 0) {
																			newsList2
																					.addAll(newsLoad2);

																			newsAdapter2.count = newsList2
																					.size();
																			newsAdapter2
																					.notifyDataSetChanged();
																			isLoaded2 = false;
																		} else {
																			// 如果数据为空，则移除item_loading
																			newslistListView2
																					.removeFooterView(itemLoadingView2);
																		}
																	}

																	@Override
																	public void onFailure(
																			Throwable t, String strMsg) {
																		// the next scroll to the end asks for this page again
																		page2--;
																		isLoaded2 = false;
																	}
																});
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}

									}.start();
								}

								// 没有底部栏且上次加载到数据时，重新添加底部栏
								if ((newslistListView2.getFooterViewsCount() == 0)
										&& newsLoad2.size() > 0) {
									// 添加底部栏
									newslistListView2
											.addFooterView(itemLoadingView2);
								}
							}
						});

				newsListProgressBar2.setVisibility(View.GONE);
				newslistListView2.setOnItemClickListener(itemClickListener2);
			}
		});

	}

	/**
	 * Same flow as loadNews1 for tab 3 with code "03"; its rows open HuoDongActivity when tapped.
	 */
	private void loadNews3() {
		page3 = 1;
		isLoaded3 = false;
		newsListProgressBar3.setVisibility(View.VISIBLE);
		newslistListView3.setVisibility(View.GONE);

		newsList3 = new ArrayList<News>();
		newsLoad3 = new ArrayList<News>();

		FinalHttp fh3 = new FinalHttp();
		fh3.get(String.format(UrlUtils.newslistURLString, "03", page3,
				"AddTime"), new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				itemLoadingView3 = LayoutInflater.from(NewsActivity.this)
						.inflate(R.layout.item_loading, null);
				if (newslistListView3.getFooterViewsCount() == 0) {
					newslistListView3.addFooterView(itemLoadingView3);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				newsListProgressBar3.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(Object t) {
				newsListProgressBar3.setVisibility(View.GONE);
				newslistListView3.setVisibility(View.VISIBLE);

				String jsonContent = t.toString();
				newsList3 = JsonUtils.getNewsList(jsonContent);
				newsAdapter3 = new NewsAdapter3();
				newslistListView3.setAdapter(newsAdapter3);

				// Add scroll listener
				newslistListView3
						.setOnScrollListener(new OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem,
									int visibleItemCount, int totalItemCount) {
								// 可视项最后一项
								news_last_item_position3 = firstVisibleItem
										+ visibleItemCount - 1;

								// 加载更多
								if ((news_last_item_position3 == totalItemCount - 1)
										&& !isLoaded3) {
									page3++;
									isLoaded3 = true;
									new Thread() {

										@Override
										public void run() {
											try {
												// Tab 3 waits 1000 ms before each load-more request.
												Thread.sleep(1000);

												FinalHttp finalHttp = new FinalHttp();
												finalHttp
														.get(String
																.format(UrlUtils.newslistURLString,
																		"03",
																		page3,
																		"AddTime"),
																new AjaxCallBack() {

																	@Override
																	public void onSuccess(
																			Object t) {
																		String jsonContent = t.toString();
																		// A response of exactly two characters is taken as
																		// the end of the list: the footer is removed and the
																		// guard stays set. Any longer response clears the
																		// guard.
																		if (jsonContent
																				.length() != 2) {
																			newsLoad3 = JsonUtils
																					.getNewsList(jsonContent);
																			if (newsList3
																					.size() > 0) {

																				newsList3
																						.addAll(newsLoad3);

																				newsAdapter3.count = newsList3
																						.size();
																				newsAdapter3
																						.notifyDataSetChanged();
																			}
																			isLoaded3 = false;
																		} else {
																			// 如果数据为空，则移除item_loading
																			newslistListView3
																					.removeFooterView(itemLoadingView3);
																		}
																	}

																	@Override
																	public void onFailure(
																			Throwable t, String strMsg) {
																		// the next scroll to the end asks for this page again
																		page3--;
																		isLoaded3 = false;
																	}
																});
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}

									}.start();
								}

								// 没有底部栏且上次加载到数据时，重新添加底部栏
								if ((newslistListView3.getFooterViewsCount() == 0)
										&& newsLoad3.size() > 0) {
									// 添加底部栏
									newslistListView3
											.addFooterView(itemLoadingView3);
								}
							}
						});

				newsListProgressBar3.setVisibility(View.GONE);
				// Tab 3 uses a listener that opens the activity screen instead of news details.
				newslistListView3.setOnItemClickListener(itemClickListener3);
			}
		});

	}

	/**
	 * Same flow as loadNews1 for tab 4 with code "04".
	 */
	private void loadNews4() {
		page4 = 1;
		isLoaded4 = false;
		newsListProgressBar4.setVisibility(View.VISIBLE);
		newslistListView4.setVisibility(View.GONE);

		newsList4 = new ArrayList<News>();
		newsLoad4 = new ArrayList<News>();

		FinalHttp fh4 = new FinalHttp();
		fh4.get(String.format(UrlUtils.newslistURLString, "04", page4,
				"AddTime"), new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				itemLoadingView4 = LayoutInflater.from(NewsActivity.this)
						.inflate(R.layout.item_loading, null);
				if (newslistListView4.getFooterViewsCount() == 0) {
					newslistListView4.addFooterView(itemLoadingView4);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				newsListProgressBar4.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(Object t) {
				newsListProgressBar4.setVisibility(View.GONE);
				newslistListView4.setVisibility(View.VISIBLE);

				String jsonContent = t.toString();
				newsList4 = JsonUtils.getNewsList(jsonContent);
				newsAdapter4 = new NewsAdapter4();
				newslistListView4.setAdapter(newsAdapter4);

				// Add scroll listener
				newslistListView4
						.setOnScrollListener(new OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem,
									int visibleItemCount, int totalItemCount) {
								// 可视项最后一项
								news_last_item_position4 = firstVisibleItem
										+ visibleItemCount - 1;

								// 加载更多
								if ((news_last_item_position4 == totalItemCount - 1)
										&& !isLoaded4) {
									page4++;
									isLoaded4 = true;
									new Thread() {

										@Override
										public void run() {
											try {
												// Tab 4 waits 4000 ms before each load-more request.
												Thread.sleep(4000);

												FinalHttp finalHttp = new FinalHttp();
												finalHttp
														.get(String
																.format(UrlUtils.newslistURLString,
																		"04",
																		page4,
																		"AddTime"),
																new AjaxCallBack() {

																	@Override
																	public void onSuccess(
																			Object t) {
																		String jsonContent = t.toString();
																		newsLoad4 = JsonUtils
																				.getNewsList(jsonContent);
																		if (newsLoad4
																				.size() > 0) {
																			newsList4
																					.addAll(newsLoad4);

																			// The stored count must be updated before notifying,
																			// as in the other tabs.
																			newsAdapter4.count = newsList4
																					.size();
																			newsAdapter4
																					.notifyDataSetChanged();
																			isLoaded4 = false;
																		} else {
																			// 如果数据为空，则移除item_loading
																			newslistListView4
																					.removeFooterView(itemLoadingView4);
																		}
																	}

																	@Override
																	public void onFailure(
																			Throwable t, String strMsg) {
																		// the next scroll to the end asks for this page again
																		page4--;
																		isLoaded4 = false;
																	}
																});
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}

									}.start();
								}

								// 没有底部栏且上次加载到数据时，重新添加底部栏
								if ((newslistListView4.getFooterViewsCount() == 0)
										&& newsLoad4.size() > 0) {
									// 添加底部栏
									newslistListView4
											.addFooterView(itemLoadingView4);
								}
							}
						});

				newsListProgressBar4.setVisibility(View.GONE);
				newslistListView4.setOnItemClickListener(itemClickListener4);
			}
		});

	}

	/**
	 * Position 0 is the advert header, so rows start at 1. With 10 news rows the valid positions
	 * are 1 to 10, mapping to indexes 0 to 9. Position 11 (the footer) and position 0 are ignored.
	 */
	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int postion,
				long id) {
			if (postion > 0 && postion <= newsList.size()) {
				News n = newsList.get(postion - 1);

				Intent newsIntent = new Intent();
				newsIntent.setClass(NewsActivity.this,
						NewsDetailsActivity.class);
				newsIntent.putExtra("ID", n.getId());
				startActivity(newsIntent);
			}
		}
	};

	/**
	 * Opens NewsDetailsActivity with the tapped row's News id; positions at or past the list size
	 * belong to the footer.
	 */
	OnItemClickListener itemClickListener1 = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int postion,
				long id) {
			// Tab 1 has no header view, so the click position maps straight to the list index.
			// the loading footer is not a news item
			if (postion >= newsList1.size()) {
				return;
			}
			News n = newsList1.get(postion);

			Intent newsIntent = new Intent();
			newsIntent.setClass(NewsActivity.this, NewsDetailsActivity.class);
			newsIntent.putExtra("ID", n.getId());
			startActivity(newsIntent);
		}
	};

	/**
	 * Same as tab 1: the position is the list index and the row opens news details.
	 */
	OnItemClickListener itemClickListener2 = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int postion,
				long id) {
			// the loading footer is not a news item
			if (postion >= newsList2.size()) {
				return;
			}
			News n = newsList2.get(postion);

			Intent newsIntent = new Intent();
			newsIntent.setClass(NewsActivity.this, NewsDetailsActivity.class);
			newsIntent.putExtra("ID", n.getId());
			startActivity(newsIntent);
		}
	};

	/**
	 * Rows in tab 3 open HuoDongActivity with the News id as its "ID" extra.
	 */
	OnItemClickListener itemClickListener3 = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int postion,
				long id) {
			// the loading footer is not a news item
			if (postion >= newsList3.size()) {
				return;
			}
			News n = newsList3.get(postion);

			Intent hdIntent = new Intent();
			hdIntent.setClass(NewsActivity.this, HuoDongActivity.class);
			hdIntent.putExtra("ID", n.getId());
			startActivity(hdIntent);

		}
	};

	/**
	 * Same as tab 1 for tab 4's list.
	 */
	OnItemClickListener itemClickListener4 = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int postion,
				long id) {
			// the loading footer is not a news item
			if (postion >= newsList4.size()) {
				return;
			}
			News n = newsList4.get(postion);

			Intent newsIntent = new Intent();
			newsIntent.setClass(NewsActivity.this, NewsDetailsActivity.class);
			newsIntent.putExtra("ID", n.getId());
			startActivity(newsIntent);

		}
	};

	/**
	 * Renders title and intro from newsList using the news_item layout. count is a snapshot taken
	 * at construction and is raised by the load-more handler after appending. getView inflates a
	 * new view on every call without reusing converView, and getItem returns the position itself.
	 */
	class NewsAdapter extends BaseAdapter {
		int count = newsList.size();

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int postion) {
			return postion;
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View converView, ViewGroup parent) {
			View view = View.inflate(NewsActivity.this, R.layout.news_item,
					null);
			TextView newsTitleTextView = (TextView) view
					.findViewById(R.id.newsTitleTextView);
			News n = newsList.get(postion);
			newsTitleTextView.setText(n.getTitle());
			TextView newsIntroTextView = (TextView) view
					.findViewById(R.id.newsIntroTextView);
			newsIntroTextView.setText(n.getIntro());
			return view;
		}
	}

	/**
	 * Like NewsAdapter but for tab 1, using the news_item_01 layout and also showing each item's
	 * add time.
	 */
	class NewsAdapter1 extends BaseAdapter {
		int count = newsList1.size();

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int postion) {
			return postion;
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View converView, ViewGroup parent) {
			View view = View.inflate(NewsActivity.this,
					R.layout.news_item_01, null);
			TextView newsTitleTextView = (TextView) view
					.findViewById(R.id.newsTitleTextView);
			News n = newsList1.get(postion);
			newsTitleTextView.setText(n.getTitle());
			TextView newsIntroTextView = (TextView) view
					.findViewById(R.id.newsIntroTextView);
			newsIntroTextView.setText(n.getIntro());
			TextView newsTimeTextView = (TextView) view
					.findViewById(R.id.newsTimeTextView);
			newsTimeTextView.setText(n.getAddTime());
			return view;
		}
	}

	/**
	 * Same rendering as NewsAdapter1, reading tab 2's list.
	 */
	class NewsAdapter2 extends BaseAdapter {
		int count = newsList2.size();

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int postion) {
			return postion;
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View converView, ViewGroup parent) {
			View view = View.inflate(NewsActivity.this,
					R.layout.news_item_01, null);
			TextView newsTitleTextView = (TextView) view
					.findViewById(R.id.newsTitleTextView);
			News n = newsList2.get(postion);
			newsTitleTextView.setText(n.getTitle());
			TextView newsIntroTextView = (TextView) view
					.findViewById(R.id.newsIntroTextView);
			newsIntroTextView.setText(n.getIntro());
			TextView newsTimeTextView = (TextView) view
					.findViewById(R.id.newsTimeTextView);
			newsTimeTextView.setText(n.getAddTime());
			return view;
		}
	}

	/**
	 * Same rendering as NewsAdapter, with title and intro only, reading tab 3's list.
	 */
	class NewsAdapter3 extends BaseAdapter {
		int count = newsList3.size();

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int postion) {
			return postion;
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View converView, ViewGroup parent) {
			View view = View.inflate(NewsActivity.this, R.layout.news_item,
					null);
			TextView newsTitleTextView = (TextView) view
					.findViewById(R.id.newsTitleTextView);
			News n = newsList3.get(postion);
			newsTitleTextView.setText(n.getTitle());
			TextView newsIntroTextView = (TextView) view
					.findViewById(R.id.newsIntroTextView);
			newsIntroTextView.setText(n.getIntro());
			return view;
		}
	}

	/**
	 * Same rendering as NewsAdapter1, reading tab 4's list.
	 */
	class NewsAdapter4 extends BaseAdapter {
		int count = newsList4.size();

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int postion) {
			return postion;
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View converView, ViewGroup parent) {
			View view = View.inflate(NewsActivity.this,
					R.layout.news_item_01, null);
			TextView newsTitleTextView = (TextView) view
					.findViewById(R.id.newsTitleTextView);
			News n = newsList4.get(postion);
			newsTitleTextView.setText(n.getTitle());
			TextView newsIntroTextView = (TextView) view
					.findViewById(R.id.newsIntroTextView);
			newsIntroTextView.setText(n.getIntro());
			TextView newsTimeTextView = (TextView) view
					.findViewById(R.id.newsTimeTextView);
			newsTimeTextView.setText(n.getAddTime());
			return view;
		}
	}

	/**
	 * Recreated by every loadAdvert0 call and attached to the gallery only when the advert request
	 * succeeds.
	 */
	AdvertAdapter advertAdapter;

	/**
	 * Supplies one full-width image per entry in adverts0; the count is read live from that list
	 * on each call.
	 */
	class AdvertAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return adverts0.size();
		}

		@Override
		public Object getItem(int postion) {
			return postion;
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View converView, ViewGroup parent) {
			View view;
			ImageView ivAdvert;

			// 广告高度为屏幕宽度的 5/12
			int displayWidth = ToolsUtils.getDefaultDisplay(NewsActivity.this)
					.getWidth();
			// Integer arithmetic truncates: a 720 px wide display gives 300 px, and 1080 px gives
			// 450 px.
			int displayHeight = displayWidth * 5 / 12;

			// Builds a view only when none is recycled. The ImageView is kept in the view's tag so
			// a recycled view skips the lookup. The bitmap size limits set here apply to the whole
			// shared fbAdvert instance.
			if (converView == null) {
				view = View.inflate(NewsActivity.this, R.layout.advert_item,
						null);
				ivAdvert = (ImageView) view.findViewById(R.id.ivAdvert);
				ivAdvert.setScaleType(ScaleType.FIT_XY);
				view.setLayoutParams(new Gallery.LayoutParams(displayWidth,
						displayHeight));
				fbAdvert.configBitmapMaxWidth(displayWidth);
				fbAdvert.configBitmapMaxHeight(displayHeight);
				fbAdvert.configCalculateBitmapSizeWhenDecode(true);
				view.setTag(ivAdvert);
			} else {
				view = converView;
				ivAdvert = (ImageView) view.getTag();
			}

			// Loads the advert's picture URL into the image, showing the configured loading
			// drawable until the picture arrives.
			fbAdvert.display(ivAdvert, adverts0.get(postion).getPicUrl());
			return view;
		}
	}

	/**
	 * StatService.onPause and onResume are called in pairs with the activity's own lifecycle
	 * calls.
	 */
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

	int advertIndex = 0;

}
