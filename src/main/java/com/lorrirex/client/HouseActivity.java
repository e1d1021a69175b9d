/*
 * Lists houses fetched page by page as JSON, from a URL built from a page number and an area
 * filter. LoadData fetches the current page and rebuilds the adapter. It then calls
 * scrollLoadData, which installs a scroll listener: when the last row comes into view, the
 * listener requests the next page on a background thread and appends it to houseList. The shared
 * fields page, queryString, isLoaded and isPostBack tie these steps together. Choosing an area or
 * pressing refresh restarts at page 1, and tapping a row opens HouseDetailsActivity with the house
 * id.
 */
package com.lorrirex.client;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorrirex.domain.House;
import com.lorrirex.utils.JsonUtils;
import com.lorrirex.utils.ToolsUtils;
import com.lorrirex.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;
import net.tsz.afinal.http.AjaxCallBack;

public class HouseActivity extends FinalActivity {

	/**
	 * Stays false until a load succeeds. While it is false the spinner listener ignores
	 * selections, including the one the spinner reports for its initial item.
	 */
	boolean isPostBack = false;

	@ViewInject(id = R.id.spArea)
	Spinner spArea;

	@ViewInject(id = R.id.btnRefresh)
	Button btnRefresh;

	@ViewInject(id = R.id.houselistListView)
	ListView houselistListView;

	@ViewInject(id = R.id.houselistProgressBar)
	ProgressBar houselistProgressBar;

	/**
	 * Page number placed in the URL, starting at 1. It is raised before each scroll request and
	 * lowered again if that request fails.
	 */
	int page = 1;

	/**
	 * Either "ALL" or the text of the selected spinner entry.
	 */
	String queryString = "ALL";

	List<House> houseList = null;

	List<House> houseLoad = null;

	HouseAdapter houseAdapter;

	int house_last_item_position;

	/**
	 * True while a scroll-triggered page request is pending, so that further scroll events start
	 * no new request.
	 */
	boolean isLoaded = false;

	/**
	 * Footer row at the end of the list. Its presence makes the footer, not the last house, the
	 * final position the scroll listener tests.
	 */
	View itemLoadingView;

	FinalBitmap fb = null;

	ProgressDialog progressDialog;

	private void areaBinder() {
		String[] areaArray = getResources().getStringArray(R.array.areaarray);
		ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, areaArray);
		spArea.setAdapter(areaAdapter);
		spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (isPostBack) {
					page = 1;
					isLoaded = false;
					// The footer is removed before the reload; onStart adds it back when the
					// request begins.
					houselistListView.removeFooterView(itemLoadingView);
					// Entry 0 of the area array stands for no filter.
					if (position == 0) {
						queryString = "ALL";
					} else {
						queryString = parent.getItemAtPosition(position)
								.toString();
					}
					progressDialog= ProgressDialog.show(HouseActivity.this, "提示", "正在加载，请稍后");
					progressDialog.show();
					LoadData();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void LoadData() {
		// The list stays hidden and the progress bar stays shown until onSuccess reverses both.
		houselistListView.setVisibility(View.GONE);
		houselistProgressBar.setVisibility(View.VISIBLE);
		FinalHttp finalHttp = new FinalHttp();

		finalHttp.get(String.format(UrlUtils.houselistURLString, page,
				queryString), new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				houselistProgressBar.setVisibility(View.GONE);
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onStart() {
				if (houselistListView.getFooterViewsCount() == 0) {
					houselistListView.addFooterView(itemLoadingView);
				}
			}

			@Override
			public void onSuccess(Object t) {
				houselistListView.setVisibility(View.VISIBLE);
				String jsonContent = t.toString();
				// The list is replaced, not appended to. The new adapter snapshots its size into
				// count when it is constructed.
				houseList = JsonUtils.getHouseList(jsonContent);
				houseAdapter = new HouseAdapter();
				houselistListView.setAdapter(houseAdapter);
				houselistListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// the loading footer is not a house
								if (position >= houseList.size()) {
									return;
								}
								int houseId = houseList.get(position).getId();
								Intent intent = new Intent();
								intent.putExtra("ID", houseId);
								intent.setClass(HouseActivity.this,
										HouseDetailsActivity.class);
								startActivity(intent);
							}
						});
				houselistProgressBar.setVisibility(View.GONE);
				// On a first page of 10 or more houses the footer is added, unless onStart has
				// already added it.
				if (page == 1 && houseList.size() >= 10) {
					if (houselistListView.getFooterViewsCount() == 0) {
						houselistListView.addFooterView(itemLoadingView);
					}
				}
				// Each successful load installs a fresh scroll listener and a new empty houseLoad.
				scrollLoadData();
				// Clearing isLoaded lets scrolling fetch page 2 onward. Setting isPostBack
				// afterwards turns on spinner handling.
				isLoaded = false;
				isPostBack = true;
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
			}

		});
	}

	private void scrollLoadData() {
		houseLoad = new ArrayList<House>();
		houselistListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With firstVisibleItem 5 and visibleItemCount 6 this gives 10. When
				// totalItemCount is 11 (10 houses plus the footer), 10 equals 11 - 1 and the next
				// page is requested.
				house_last_item_position = firstVisibleItem + visibleItemCount
						- 1;
				if (house_last_item_position == totalItemCount - 1
						&& isLoaded == false) {
					// page and isLoaded are set here, before the thread starts, so further scroll
					// events start no second thread for the same page.
					page++;
					isLoaded = true;
					new Thread() {
						@Override
						public void run() {
							try {

								// The request waits one second on this background thread before it
								// is sent.
								Thread.sleep(1000);
								FinalHttp fh = new FinalHttp();
								fh.get(String
										.format(UrlUtils.houselistURLString,
												page, queryString),
										new AjaxCallBack<Object>() {

											@Override
											public void onSuccess(Object t) {
												String jsonContent = t
														.toString();
												// a two-character reply ("[]") means no more pages
												if (jsonContent.length() != 2) {
													houseLoad = JsonUtils
															.getHouseList(jsonContent);
													// A reply that parses to no houses still clears
													// isLoaded while page stays raised. The next scroll
													// to the end therefore asks for the page after it.
													if (houseLoad.size() > 0) {
														houseList
																.addAll(houseLoad);
														// getCount returns this cached count rather than
														// houseList.size(), so it has to be updated before
														// notifyDataSetChanged.
														houseAdapter.count = houseList
																.size();
														houseAdapter
																.notifyDataSetChanged();
													}
													isLoaded = false;
												} else {
													// On "[]" isLoaded stays true, so scrolling makes no
													// more requests until LoadData resets it.
													houselistListView
															.removeFooterView(itemLoadingView);
												}
											}

											@Override
											public void onFailure(Throwable t, String strMsg) {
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
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house);
		// The footer is inflated without a parent because ListView.addFooterView attaches it.
		itemLoadingView = LayoutInflater.from(this).inflate(
				R.layout.item_loading, null);
		// The shared FinalBitmap shows img_loading in each ImageView until its photo arrives.
		fb = FinalBitmap.create(this);
		fb.configLoadingImage(R.drawable.img_loading);
		areaBinder();
		queryString = "ALL";
		// isPostBack is always false during creation, so the first page is always requested here.
		if (isPostBack == false) {
			LoadData();
		}

		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isPostBack goes back to false, so spinner selections are ignored until this
				// reload succeeds.
				isPostBack=false;
				page=1;
				queryString = "ALL";
				if (isPostBack == false) {
					LoadData();
				}
			}
		});
	}

	/**
	 * count is read from houseList once, at construction. It changes only when LoadData builds a
	 * new adapter or a scroll load sets it. getItem returns the position, not the House.
	 */
	class HouseAdapter extends BaseAdapter {
		int count = houseList.size();
		House house;

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			// A new row is inflated on every call; converView is not used.
			View view = View.inflate(HouseActivity.this,
					R.layout.house_item, null);
			TextView houseNameTextView = (TextView) view
					.findViewById(R.id.houseNameTextView);
			TextView houseAddressTextView = (TextView) view
					.findViewById(R.id.houseAddressTextView);
			TextView housePriceTextView = (TextView) view
					.findViewById(R.id.housePriceTextView);
			TextView houseTelphoneTextView = (TextView) view
					.findViewById(R.id.houseTelphoneTextView);
			ImageView ivHouse = (ImageView) view.findViewById(R.id.ivHouse);
			house = houseList.get(position);

			// The row's ImageView is tagged with the file name taken from the photo URL.
			ivHouse.setTag(ToolsUtils.getFileName(house.getPhoto()));

			houseNameTextView.setText(house.getHouseName());
			houseAddressTextView.setText(house.getAddress());
			housePriceTextView.setText(house.getPrice());
			houseTelphoneTextView.setText(house.getTelphone());

			// The photo is requested at 300 by 200 pixels. The config calls that follow change the
			// shared FinalBitmap that is used for every row.
			fb.display(ivHouse, house.getPhoto(), 300, 200);
			fb.configCalculateBitmapSizeWhenDecode(true);
			// On success the displayer puts the loaded bitmap into the ImageView; on failure it
			// does nothing.
			fb.configDisplayer(new Displayer() {

				@Override
				public void loadFailDisplay(ImageView imageView, Bitmap bitmap) {

				}

				@Override
				public void loadCompletedisplay(ImageView imageView, Bitmap bitmap,
						BitmapDisplayConfig config) {
					imageView.setImageBitmap(bitmap);

				}
			});

			return view;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing and resuming are reported to Baidu StatService, matching CJFormActivity.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
