/*
 * Shows one rental listing fetched by the integer ID passed in the launching intent. onCreate
 * prepares the image loader and a detached picture gallery, then requests the listing from a URL
 * built with that ID. On success the JSON becomes a Rent whose fields fill the text views, and the
 * company and person contact tables and the call banner are shown when present. The phone number
 * stored at that point is what the SMS and call buttons use, and the inner adapter shows the
 * listing's pictures in the gallery.
 */
package com.lorrirex.client;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorrirex.domain.Picture;
import com.lorrirex.domain.Rent;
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
 * The annotated view fields are bound from the layout by their ids, so they can only be used after
 * setContentView in onCreate.
 */
public class RentDetailsActivity extends FinalActivity {
	@ViewInject(id = R.id.tvPublisher)
	TextView tvPublisher;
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

	@ViewInject(id = R.id.svSHHDetails)
	ScrollView svSHHDetails;
	@ViewInject(id = R.id.llRDetails)
	LinearLayout llRDetails;
	@ViewInject(id = R.id.rentProgressBar)
	ProgressBar rentProgressBar;

	@ViewInject(id = R.id.tlCompany)
	TableLayout tlCompany;
	@ViewInject(id = R.id.tvCompanyName)
	TextView tvCompanyName;
	@ViewInject(id = R.id.tvName)
	TextView tvName;
	@ViewInject(id = R.id.tvPhone)
	TextView tvPhone;
	@ViewInject(id = R.id.tvMobile)
	TextView tvMobile;
	@ViewInject(id = R.id.tvEmail)
	TextView tvEmail;
	@ViewInject(id = R.id.tvQQ)
	TextView tvQQ;
	@ViewInject(id = R.id.tvAddress)
	TextView tvAddress;

	@ViewInject(id = R.id.tlPerson)
	TableLayout tlPerson;
	@ViewInject(id = R.id.tvPName)
	TextView tvPName;
	@ViewInject(id = R.id.tvPPhone)
	TextView tvPPhone;
	@ViewInject(id = R.id.tvPMobile)
	TextView tvPMobile;
	@ViewInject(id = R.id.tvPEmail)
	TextView tvPEmail;
	@ViewInject(id = R.id.tvPQQ)
	TextView tvPQQ;
	@ViewInject(id = R.id.tvPAddress)
	TextView tvPAddress;
	/**
	 * Set in onSuccess and read by the SMS and call button listeners only when a button is
	 * clicked, not when the listeners are attached.
	 */
	String phoneNumb;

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
	/**
	 * Shared by onCreate, which sets the placeholder image, and the adapter, which sets the size
	 * limits and loads every picture.
	 */
	FinalBitmap fb = null;
	List<Picture> pictures;
	View picView;
	Gallery galleryPic;
	PictureAdapter pictureAdapter;

	/**
	 * The statistics pause and resume calls are kept paired with the activity's own lifecycle.
	 */
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rent_details);

		fb = FinalBitmap.create(this);
		fb.configLoadingImage(R.drawable.img_loading);
		// The adapter reads this field directly, so onSuccess must replace it before the adapter
		// is attached.
		pictures = new ArrayList<Picture>();
		// Inflated once with no parent. It is added to the details layout only if the listing has
		// pictures.
		picView = View.inflate(this, R.layout.pic_gallery, null);
		galleryPic = (Gallery) picView.findViewById(R.id.galleryPic);
		picView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		pictureAdapter = new PictureAdapter();

		// Defaults to 0 when the intent carries no ID.
		int id = getIntent().getIntExtra("ID", 0);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get(String.format(UrlUtils.rentURLString, id),
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						rentProgressBar.setVisibility(View.GONE);
						Toast.makeText(RentDetailsActivity.this, "加载失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						// The progress bar is swapped for the details only here, on success. On a
						// failed request onFailure hides the spinner and the details stay hidden.
						rentProgressBar.setVisibility(View.GONE);
						svSHHDetails.setVisibility(View.VISIBLE);

						String jsonContent = t.toString();
						Rent rent = JsonUtils.getRent(jsonContent);
						tvPublisher.setText("[" + rent.getPublisher() + "]");
						tvPlace.setText(rent.getPlace());
						tvPrice.setText(rent.getPrice());
						tvArea.setText(rent.getArea());
						tvISize.setText(rent.getIsize());
						// Joins only the non-empty room, hall, toilet and kitchen counts, each
						// followed by its unit. For example room "2", hall "1", toilet "1" and an
						// empty kitchen give "2室1厅1卫".
						String fwtx = "";
						if (!rent.getRoom().equals("")) {
							fwtx = fwtx + rent.getRoom() + "室";
						}
						if (!rent.getHall().equals("")) {
							fwtx = fwtx + rent.getHall() + "厅";
						}
						if (!rent.getToilet().equals("")) {
							fwtx = fwtx + rent.getToilet() + "卫";
						}
						if (!rent.getCookRoom().equals("")) {
							fwtx = fwtx + rent.getCookRoom() + "厨";
						}

						tvFWTX.setText(fwtx);
						tvRoomID.setText(rent.getRoom_id());
						tvRoomStru.setText(rent.getRoom_Stru());
						tvFloor.setText(rent.getFloor());
						tvFitment.setText(rent.getFitment());
						tvCopyRight.setText(rent.getCopyRight());
						tvGroundKind.setText(rent.getGround_Kind());
						tvContent.setText(rent.getContent());
						tvNotice.setText(rent.getNotice());
						tvAddTime.setText(rent.getAddTime());

						pictures = rent.getPictures();
						// Attached only after pictures holds the listing's list, so getCount
						// reports its real size.
						galleryPic.setAdapter(pictureAdapter);
						if (pictures.size() > 0) {
							// Index 0 puts the gallery above the other details inside llRDetails.
							llRDetails.addView(picView, 0);
						}

						// The company table stays in its default state unless the listing has a
						// company.
						if (rent.getCompany() != null) {
							tlCompany.setVisibility(View.VISIBLE);
							tvCompanyName.setText(rent.getCompany()
									.getCompanyName());
							tvName.setText(rent.getCompany().getName());
							tvPhone.setText(rent.getCompany().getPhone());
							tvMobile.setText(rent.getCompany().getMobile());
							tvEmail.setText(rent.getCompany().getEmail());
							tvQQ.setText(rent.getCompany().getQQ());
							tvAddress.setText(rent.getCompany().getAddress());
							tvFuncPerson.setText(rent.getCompany().getName());
							tvFuncCallPhone.setText(rent.getCompany()
									.getCallPhone());
							if (!rent.getCompany().getCallPhone().equals("")) {
								// The banner is only ever made visible here and never hidden, so
								// one non-empty call number is enough to show it.
								funcBanner.setVisibility(View.VISIBLE);
							}
							phoneNumb = rent.getCompany().getCallPhone();
						}
						// This block runs after the company block, so when both are present the
						// person's name, call number and phoneNumb replace the company's in the
						// banner.
						if (rent.getPerson() != null) {
							tlPerson.setVisibility(View.VISIBLE);
							tvPAddress.setText(rent.getPerson().getAddress());
							tvPEmail.setText(rent.getPerson().getEmail());
							tvPPhone.setText(rent.getPerson().getPhone());
							tvPMobile.setText(rent.getPerson().getMobile());
							tvPName.setText(rent.getPerson().getName());
							tvPQQ.setText(rent.getPerson().getQQ());
							tvFuncPerson.setText(rent.getPerson().getName());
							tvFuncCallPhone.setText(rent.getPerson()
									.getCallPhone());
							if (!rent.getPerson().getCallPhone().equals("")) {
								funcBanner.setVisibility(View.VISIBLE);
							}
							phoneNumb = rent.getPerson().getCallPhone();
						}
						// The listeners are attached only after a successful load, so before that
						// the buttons do nothing.
						btnCallMsg.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ToolsUtils.sendSMS(phoneNumb,
										RentDetailsActivity.this);

							}
						});
						btnCallPhone.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ToolsUtils.callPhone(phoneNumb,
										RentDetailsActivity.this);
							}
						});
					}

				});

	}

	/**
	 * Feeds the gallery one picture cell per entry in the activity's pictures list.
	 */
	class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the outer field at call time, so the count follows whichever list is currently
			// assigned.
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Picture. Callers must look the picture up in
			// pictures.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView ivPic = null;
			Display display = ToolsUtils.getDefaultDisplay(RentDetailsActivity.this);
			int width = display.getWidth();
			// Keeps a 12:5 width-to-height ratio with integer division. For example, a width of
			// 720 gives 720 * 5 / 12 = 300, and 1080 gives 450.
			int higth = width * 5 / 12;
			// A new cell is inflated only when the gallery has none to recycle. A recycled cell
			// already holds its ImageView in its tag.
			if (convertView == null) {
				convertView = View.inflate(RentDetailsActivity.this,
						R.layout.picture_item, null);
				ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
				ivPic.setScaleType(ScaleType.FIT_XY);
				convertView.setLayoutParams(new Gallery.LayoutParams(width, higth));
				// These limits go on the shared loader, so they also apply to every later load,
				// and they are set again each time a new cell is made.
				fb.configBitmapMaxWidth(width);
				fb.configBitmapMaxHeight(higth);
				fb.configCalculateBitmapSizeWhenDecode(true);
				convertView.setTag(ivPic);
			} else {
				ivPic = (ImageView) convertView.getTag();
			}

			// Runs for both new and recycled cells, so a reused ImageView gets the picture for the
			// current position, with the loading image shown until it arrives.
			fb.display(ivPic, pictures.get(position).getUrl());
			return convertView;
		}

	}
}
