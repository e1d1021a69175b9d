/*
 * Shows one second-hand house listing. The ID comes from the launching intent and is formatted
 * into a URL, fetched with FinalHttp, and parsed by JsonUtils into a SecondHandHouse whose fields
 * fill the injected views. The progress bar is hidden on either outcome, and the scroll view is
 * shown only after a successful load. A picture gallery is placed at the top only when the listing
 * has pictures. The company and person tables each appear only when their section exists, and the
 * call and SMS buttons dial whichever contact was applied last. Statistics tracking is paired
 * across onPause and onResume.
 */
package com.lorrirex.client;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorrirex.domain.Picture;
import com.lorrirex.domain.SecondHandHouse;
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

public class SHHDetailsActivity extends FinalActivity {

	@ViewInject(id = R.id.llSHHDetails)
	LinearLayout llSHHDetails;
	@ViewInject(id = R.id.svSHHDetails)
	ScrollView svSHHDetails;
	@ViewInject(id = R.id.shhProgressBar)
	ProgressBar shhProgressBar;
	@ViewInject(id = R.id.funcBanner)
	LinearLayout funcBanner;
	@ViewInject(id = R.id.tvFuncPerson)
	TextView tvFuncPerson;
	@ViewInject(id = R.id.tvFuncCallPhone)
	TextView tvFuncCallPhone;
	@ViewInject(id = R.id.btnCallMsg)
	Button btnCallMsg;
	@ViewInject(id = R.id.btnCallPhone)
	Button btnCallPhone;

	// 公司信息
	@ViewInject(id = R.id.tvPublisher)
	TextView tvPublisher;
	@ViewInject(id = R.id.tvCompanyName)
	TextView tvCompanyName;
	@ViewInject(id = R.id.tvName)
	TextView tvName;
	@ViewInject(id = R.id.tvPhone)
	TextView tvPhone;
	@ViewInject(id = R.id.tvMobile)
	TextView tvMobile;
	@ViewInject(id = R.id.tvAddress)
	TextView tvAddress;
	@ViewInject(id = R.id.tvQQ)
	TextView tvQQ;
	@ViewInject(id = R.id.tvEmail)
	TextView tvEmail;
	// 个人信息
	@ViewInject(id = R.id.tvPPhone)
	TextView tvPPhone;
	@ViewInject(id = R.id.tvPMobile)
	TextView tvPMobile;
	@ViewInject(id = R.id.tvPAddress)
	TextView tvPAddress;
	@ViewInject(id = R.id.tvPQQ)
	TextView tvPQQ;
	@ViewInject(id = R.id.tvPEmail)
	TextView tvPEmail;
	@ViewInject(id = R.id.tvPName)
	TextView tvPName;
	// 房源信息
	@ViewInject(id = R.id.tvPlace)
	TextView tvPlace;
	@ViewInject(id = R.id.tvPrice)
	TextView tvPrice;
	@ViewInject(id = R.id.tvArea)
	TextView tvArea;
	@ViewInject(id = R.id.tvISize)
	TextView tvISize;
	@ViewInject(id = R.id.tvFWTX)
	TextView tvFWTX;
	@ViewInject(id = R.id.tvRoomID)
	TextView tvRoomID;
	@ViewInject(id = R.id.tvRoomStru)
	TextView tvRoomStru;
	@ViewInject(id = R.id.tvFloor)
	TextView tvFloor;
	@ViewInject(id = R.id.tvFitment)
	TextView tvFitment;
	@ViewInject(id = R.id.tvCopyRight)
	TextView tvCopyRight;
	@ViewInject(id = R.id.tvGroundKind)
	TextView tvGroundKind;
	@ViewInject(id = R.id.tvContent)
	TextView tvContent;
	@ViewInject(id = R.id.tvNotice)
	TextView tvNotice;
	@ViewInject(id = R.id.tvAddTime)
	TextView tvAddTime;

	/**
	 * The gallery lives in its own inflated layout and is not attached to llSHHDetails until a
	 * load succeeds with at least one picture.
	 */
	Gallery galleryPic;
	View picView;

	/**
	 * Starts as an empty list so the adapter's getCount is valid before loading. onSuccess
	 * replaces it, and the adapter reads this field on every call, so it sees the new list.
	 */
	List<Picture> pictures;
	PictureAdapter pictureAdapter;

	FinalBitmap fb = null;

	@ViewInject(id = R.id.tlCompany)
	TableLayout tlCompany;
	@ViewInject(id = R.id.tlPerson)
	TableLayout tlPerson;

	/**
	 * Stays null until onSuccess finds a company or person. When both exist, the person's number
	 * overwrites the company's.
	 */
	String phoneNumb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shhouse_details);

		fb = FinalBitmap.create(this); // 初始化FinalBitmap模块
		fb.configLoadingImage(R.drawable.img_loading);// 加载中显示的图片。注意，你要把要loading用的图片放入Drawable中

		pictures = new ArrayList<Picture>();
		picView = View.inflate(this, R.layout.pic_gallery, null);
		galleryPic = (Gallery) picView.findViewById(R.id.galleryPic);
		picView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		pictureAdapter = new PictureAdapter();

		// A missing "ID" extra falls back to 0, which is still sent in the request.
		int id = getIntent().getIntExtra("ID", 0);

		FinalHttp fHttp = new FinalHttp();

		fHttp.get(String.format(UrlUtils.shhURLString, id),
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						shhProgressBar.setVisibility(View.GONE);
						Toast.makeText(SHHDetailsActivity.this, "加载失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object result) {

						shhProgressBar.setVisibility(View.GONE);
						svSHHDetails.setVisibility(View.VISIBLE);

						// The callback result is turned into a String before parsing, so any
						// result type whose toString yields the JSON body works.
						String jsonContent = result.toString();
						SecondHandHouse shh = JsonUtils
								.getSecondHandHouse(jsonContent);

						tvPublisher.setText("[" + shh.getPublisher() + "]");
						tvPlace.setText(shh.getPlace());
						tvPrice.setText(shh.getPrice());
						tvArea.setText(shh.getArea());
						tvISize.setText(shh.getIsize());

						// Builds the layout text from the non-empty parts. For example, room "3",
						// hall "2", toilet "1" and cookRoom "" give "3室2厅1卫". Each getter's value
						// has equals called on it, so these values must not be null.
						String strFWTX = "";
						if (!shh.getRoom().equals("")) {
							strFWTX += shh.getRoom() + "室";
						}
						if (!shh.getHall().equals("")) {
							strFWTX += shh.getHall() + "厅";
						}
						if (!shh.getToilet().equals("")) {
							strFWTX += shh.getToilet() + "卫";
						}
						if (!shh.getCookRoom().equals("")) {
							strFWTX += shh.getCookRoom() + "厨";
						}
						tvFWTX.setText(strFWTX);
						tvRoomID.setText(shh.getRoom_id());
						tvRoomStru.setText(shh.getRoom_Stru());
						tvFloor.setText(shh.getFloor());
						tvFitment.setText(shh.getFitment());
						tvCopyRight.setText(shh.getCopyRight());
						tvGroundKind.setText(shh.getGround_Kind());
						tvContent.setText(shh.getContent());
						tvNotice.setText(shh.getNotice());
						tvAddTime.setText(shh.getAddTime());

						pictures = shh.getPictures();

						// The adapter is attached only after pictures has been reassigned, so the
						// gallery's first count reflects the loaded list.
						galleryPic.setAdapter(pictureAdapter);
						if (pictures.size() > 0) {
							// Index 0 puts the gallery above every child already in llSHHDetails.
							llSHHDetails.addView(picView, 0);
						}

						if (shh.getCompany() != null) {
							tlCompany.setVisibility(View.VISIBLE);
							tvCompanyName
									.setText(shh.getCompany().getCompanyName());
							tvName.setText(shh.getCompany().getName());
							// tvFuncPerson and tvFuncCallPhone are shared with the person branch
							// below, which overwrites them when a person is also present.
							tvFuncPerson.setText(shh.getCompany().getName());
							tvPhone.setText(shh.getCompany().getPhone());
							tvMobile.setText(shh.getCompany().getMobile());
							tvEmail.setText(shh.getCompany().getEmail());
							tvQQ.setText(shh.getCompany().getQQ());
							tvAddress.setText(shh.getCompany().getAddress());
							tvFuncCallPhone.setText(shh.getCompany()
									.getCallPhone());
							// The call/SMS banner is revealed only for a non-empty call number. A
							// company with an empty number still sets phoneNumb.
							if (!shh.getCompany().getCallPhone().equals("")) {
								funcBanner.setVisibility(View.VISIBLE);
							}
							phoneNumb = shh.getCompany().getCallPhone();
						}

						if (shh.getPerson() != null) {
							tlPerson.setVisibility(View.VISIBLE);
							tvPAddress.setText(shh.getPerson().getAddress());
							tvPEmail.setText(shh.getPerson().getEmail());
							tvPPhone.setText(shh.getPerson().getPhone());
							tvPMobile.setText(shh.getPerson().getMobile());
							tvPName.setText(shh.getPerson().getName());
							tvFuncPerson.setText(shh.getPerson().getName());
							tvPQQ.setText(shh.getPerson().getQQ());
							tvFuncCallPhone.setText(shh.getPerson()
									.getCallPhone());
							if (!shh.getPerson().getCallPhone().equals("")) {
								funcBanner.setVisibility(View.VISIBLE);
							}
							phoneNumb = shh.getPerson().getCallPhone();
						}

						// Both listeners read phoneNumb when clicked rather than capturing it now,
						// so they use the final value after both branches.
						btnCallMsg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ToolsUtils.sendSMS(phoneNumb,
										SHHDetailsActivity.this);
							}
						});

						btnCallPhone.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ToolsUtils.callPhone(phoneNumb,
										SHHDetailsActivity.this);
							}
						});

					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pause and resume calls are kept as a pair so the statistics service can measure time
		// spent on this page.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Feeds the gallery from the outer pictures list and loads each image through the shared
	 * FinalBitmap.
	 */
	class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself instead of a Picture. Callers wanting the item must
			// index pictures.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView ivPic;
			int imgWidth = ToolsUtils.getDefaultDisplay(SHHDetailsActivity.this)
					.getWidth();
			// Keeps a 4:3 aspect ratio from the display width. For example, width 1080 gives
			// height 1080 × 3 / 4 = 810.
			int imgHeight = imgWidth * 3 / 4;
			// Only freshly inflated items are sized and configured. Recycled views reuse the
			// ImageView stored as their tag.
			if (convertView == null) {
				convertView = View.inflate(SHHDetailsActivity.this,
						R.layout.picture_item, null);
				ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
				ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView.setLayoutParams(new Gallery.LayoutParams(imgWidth,
						imgHeight));
				// These settings change the single FinalBitmap shared by all items, limiting
				// decoded bitmaps to one screen-width 4:3 frame.
				fb.configBitmapMaxWidth(imgWidth);
				fb.configBitmapMaxHeight(imgHeight);
				fb.configCalculateBitmapSizeWhenDecode(false);
				convertView.setTag(ivPic);
			} else {
				ivPic = (ImageView) convertView.getTag();
			}
			// Runs for both new and recycled views, so a reused ImageView is rebound to the URL
			// for its current position. The loading drawable set in onCreate shows until the image
			// arrives.
			fb.display(ivPic, pictures.get(position).getUrl());
			return convertView;
		}

	}

}
