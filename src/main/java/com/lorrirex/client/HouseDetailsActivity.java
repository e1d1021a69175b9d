/*
 * Fetches one property listing by the integer ID in the launching Intent and fills a scrolling
 * detail screen from it. The GET callback always removes the progress bar. On success it parses
 * the JSON into a House and writes the text fields. It then loads the photo and the location image
 * through two FinalBitmap loaders, renders the HTML description and wires two buttons. The call
 * button dials the stored phoneNumb, and the message button opens HouseFormActivity with the same
 * ID.
 */
package com.lorrirex.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorrirex.domain.House;
import com.lorrirex.utils.JsonUtils;
import com.lorrirex.utils.ToolsUtils;
import com.lorrirex.utils.UrlUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 楼盘详情
 */
public class HouseDetailsActivity extends FinalActivity {

	@ViewInject(id = R.id.houseProgressBar)
	ProgressBar houseProgressBar;
	@ViewInject(id = R.id.tvDetail)
	TextView tvDetail;
	@ViewInject(id = R.id.svHouseDetails)
	ScrollView svHouseDetails;
	@ViewInject(id = R.id.tvHouseName)
	TextView tvHouseName;
	@ViewInject(id = R.id.tvAll_size)
	TextView tvAll_size;
	@ViewInject(id = R.id.tvArea)
	TextView tvArea;

	@ViewInject(id = R.id.tvGreen)
	TextView tvGreen;
	@ViewInject(id = R.id.tvPrice)
	TextView tvPrice;
	@ViewInject(id = R.id.tvHouseID)
	TextView tvHouseID;
	@ViewInject(id = R.id.tvISize)
	TextView tvISize;
	@ViewInject(id = R.id.tvBuilder)
	TextView tvBuilder;
	@ViewInject(id = R.id.tvExequatur)
	TextView tvExequatur;
	@ViewInject(id = R.id.tvAddress)
	TextView tvAddress;
	@ViewInject(id = R.id.tvSaleAddress)
	TextView tvSaleAddress;
	@ViewInject(id = R.id.tvTelphone)
	TextView tvTelphone;
	@ViewInject(id = R.id.tvProducter)
	TextView tvProducter;
	@ViewInject(id = R.id.ivHousePic)
	ImageView ivHousePic;
	@ViewInject(id = R.id.tvBystreet_fit)
	TextView tvBystreet_fit;
	@ViewInject(id = R.id.tvRound_fit)
	TextView tvRound_fit;
	@ViewInject(id = R.id.tvRoad_line)
	TextView tvRoad_line;
	@ViewInject(id = R.id.ivPositionPic)
	ImageView ivPositionPic;

	@ViewInject(id = R.id.btnCallMsg)
	Button btnCallMsg;
	@ViewInject(id = R.id.btnCallPhone)
	Button btnCallPhone;
	@ViewInject(id = R.id.funcBanner)
	LinearLayout funcBanner;
	@ViewInject(id = R.id.tvFuncPerson)
	TextView tvFuncPerson;
	@ViewInject(id = R.id.tvFuncCallPhone)
	TextView tvFuncCallPhone;

	/**
	 * Image loaders for the main photo and the location image; both are created in the success
	 * callback, so they stay null until a response arrives.
	 */
	FinalBitmap fb;
	FinalBitmap fbPosition;
	/**
	 * Screen display, read in the success callback; the placeholders and displayers use its width
	 * to size images.
	 */
	Display display;

	/**
	 * Listing ID from the "ID" extra, or 0 when the extra is absent; it fills the URL and is
	 * forwarded to the order form.
	 */
	int id;
	/**
	 * Number used by the call button; it is assigned only when the response carries a non-empty
	 * call phone.
	 */
	String phoneNumb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_house_details);

		this.id = getIntent().getIntExtra("ID", 0);

		FinalHttp finalHttp = new FinalHttp();
		// The URL template is filled in with the ID by String.format; every view update happens in
		// the callbacks below.
		finalHttp.get(String.format(UrlUtils.houseURLString, this.id),
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						// Failure hides only the progress bar and shows a toast, so the scroll
						// view and action banner are not made visible here.
						houseProgressBar.setVisibility(View.GONE);
						Toast.makeText(HouseDetailsActivity.this, "加载失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) { // 当请求响应返回时调用
						houseProgressBar.setVisibility(View.GONE);
						svHouseDetails.setVisibility(View.VISIBLE);
						funcBanner.setVisibility(View.VISIBLE);

						String jsonContent = t.toString();
						// The response is converted to text and parsed by JsonUtils into one
						// House, whose getters feed the views below.
						House house = JsonUtils.getHouse(jsonContent);

						tvHouseName.setText(house.getHouseName());
						tvAll_size.setText(house.getAll_size());
						tvArea.setText(house.getArea());
						tvGreen.setText(house.getGreen());
						tvPrice.setText(house.getPrice());
						tvHouseID.setText(house.getHouse_ID());
						tvISize.setText(house.getIsize());
						tvBuilder.setText(house.getBuilder());
						tvExequatur.setText(house.getExequatur());
						tvAddress.setText(house.getAddress());
						tvSaleAddress.setText(house.getSale_address());
						tvProducter.setText(house.getProducter());
						tvTelphone.setText(house.getTelphone());

						fb = FinalBitmap.create(HouseDetailsActivity.this);
						display = ToolsUtils
								.getDefaultDisplay(HouseDetailsActivity.this);
						// Placeholder shown while the photo loads: the loading drawable scaled to
						// the screen width by two-thirds of it, e.g. 1080 px wide gives 1080 x
						// 720.
						fb.configLoadingImage(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.img_loading),
								display.getWidth(), display.getWidth() * 2 / 3,
								true));
						fb.closeCache();
						fb.display(ivHousePic, house.getPhoto());

						// A loaded bitmap is rescaled to the placeholder's size before it is set;
						// a failed load does nothing to the view.
						fb.configDisplayer(new Displayer() {
							@Override
							public void loadFailDisplay(ImageView imageView,
									Bitmap bitmap) {
							}

							@Override
							public void loadCompletedisplay(
									ImageView imageView, Bitmap bitmap,
									BitmapDisplayConfig config) {
								// Integer division truncates the height, e.g. a 1081 px width
								// gives 2162 / 3 = 720 px.
								Bitmap bmp = Bitmap.createScaledBitmap(bitmap,
										display.getWidth(),
										display.getWidth() * 2 / 3, true);
								imageView.setImageBitmap(bmp);
							}
						});

						// These three text fields each pass through ToolsUtils.ToDBC and then
						// ToFilter before display.
						tvBystreet_fit.setText(ToolsUtils
								.ToFilter(ToolsUtils.ToDBC(house
										.getBystreet_fit())));
						tvRound_fit.setText(ToolsUtils.ToFilter(ToolsUtils
								.ToDBC(house.getRound_fit())));
						tvRoad_line.setText(ToolsUtils.ToFilter(ToolsUtils
								.ToDBC(house.getRoad_line())));

						// A separate loader serves the location image, so its placeholder and
						// displayer are configured apart from the photo loader.
						fbPosition = FinalBitmap
								.create(HouseDetailsActivity.this);
						display = ToolsUtils
								.getDefaultDisplay(HouseDetailsActivity.this);
						fbPosition.configLoadingImage(Bitmap
								.createScaledBitmap(
										BitmapFactory.decodeResource(
												getResources(),
												R.drawable.img_loading),
										display.getWidth(), display.getWidth() * 2 / 3,
										true));
						fbPosition.closeCache();
						fbPosition.display(ivPositionPic, house.getIposition());

						fbPosition.configDisplayer(new Displayer() {
							@Override
							public void loadFailDisplay(ImageView imageView,
									Bitmap bitmap) {
							}

							@Override
							public void loadCompletedisplay(
									ImageView imageView, Bitmap bitmap,
									BitmapDisplayConfig config) {
								Bitmap bmp = Bitmap.createScaledBitmap(bitmap,
										display.getWidth(),
										display.getWidth() * 2 / 3, true);
								imageView.setImageBitmap(bmp);
							}
						});

						// The description goes through ToDBC and is then parsed as HTML, so its
						// markup shows as styled, linkable text.
						tvDetail.setText(Html.fromHtml(ToolsUtils
								.ToDBC(house.getDetail())));
						tvDetail.setMovementMethod(LinkMovementMethod
								.getInstance()); // 此句必须设置，否则无法点击

						// A non-empty call phone fills the banner's contact label and number and
						// records phoneNumb for the call button.
						if (!house.getCallPhone().equals("")) {
							tvFuncPerson.setText("联系售楼部");
							tvFuncCallPhone.setText(house.getCallPhone());
							phoneNumb = house.getCallPhone();
							funcBanner.setVisibility(View.VISIBLE);
						}

						// Listeners are attached only after a successful load, so the buttons do
						// nothing before that; the message button forwards the same ID to the
						// order form.
						btnCallMsg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("ID", id);
								intent.setClass(HouseDetailsActivity.this,
										HouseFormActivity.class);
								startActivity(intent);
							}
						});

						btnCallPhone.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ToolsUtils.callPhone(phoneNumb,
										HouseDetailsActivity.this);
							}
						});

					}

				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// StatService is told of each pause and resume, so these two calls stay paired across
		// onPause and onResume.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
