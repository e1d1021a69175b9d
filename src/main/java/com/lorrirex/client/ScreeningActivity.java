/*
 * Shows a filter form for property listings and hands the chosen filters back to the calling
 * screen as a result. onCreate reads the "tag" extra, which picks the price list, and fills every
 * spinner from string-array resources. When the button is tapped, the selections are turned into
 * two outputs: a slash-separated path of filter values (strWhere) and a readable summary
 * (strText). Both go into the incoming intent, which is returned as the result before the activity
 * finishes. StatService is notified on pause and resume.
 */
package com.lorrirex.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.baidu.mobstat.StatService;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ScreeningActivity extends FinalActivity {
	
	/**
	 * The afinal FinalActivity fills these ViewInject fields when the layout is set, so they can
	 * only be used after setContentView in onCreate.
	 */
	@ViewInject(id=R.id.btnSX) Button btnSX;
	@ViewInject(id=R.id.spPublisher) Spinner spPublisher;
	@ViewInject(id=R.id.spPrice) Spinner spPrice;
	@ViewInject(id=R.id.spArea) Spinner spArea;
	@ViewInject(id=R.id.spSize) Spinner spSize;
	@ViewInject(id=R.id.spShi) Spinner spShi;
	@ViewInject(id=R.id.spWei) Spinner spWei;
	@ViewInject(id=R.id.spChu) Spinner spChu;
	@ViewInject(id=R.id.spTing) Spinner spTing;
	@ViewInject(id=R.id.spRoomID) Spinner  spRoomID;
	@ViewInject(id=R.id.spFit) Spinner spFit;
	@ViewInject(id=R.id.etSearch) EditText etSearch;
	/**
	 * The intent that started this screen; it is reused as the result intent, so extras it already
	 * carries, such as "tag", go back to the caller along with the new ones.
	 */
	Intent sxIntent;
	/**
	 * Holds twelve "/"-prefixed segments in a fixed order; "ALL" marks a filter that was left
	 * unset.
	 */
	String strWhere = "";
	/**
	 * Space-separated labels of the chosen filters, used as the caller's display text.
	 */
	String strText = "";
	String tag = "";//用于判断是二手房还是租房
	
	/**
	 * Fills the publisher spinner; the click handler compares its labels with 中介 and 个人.
	 */
	private void publisherBinder(){
		String[] mPublisherArray;
		if(tag.equals("SHH"))
			mPublisherArray = getResources().getStringArray(R.array.publisherarray);
		else
			mPublisherArray = getResources().getStringArray(R.array.publisherarray);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_sx, mPublisherArray);
		spPublisher.setAdapter(mAdapter);
	}
	/**
	 * "SHH" loads pricearray and any other tag loads pricezfarray; the click handler maps
	 * positions to different ranges per tag, so each array's order must match its switch.
	 */
	private void priceBinder(){
		String[] mPriceArray;
		if(tag.equals("SHH"))
		 mPriceArray = getResources().getStringArray(R.array.pricearray);
		else
		 mPriceArray = getResources().getStringArray(R.array.pricezfarray);
		 ArrayAdapter<String> mPriceAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_sx, mPriceArray);
		 spPrice.setAdapter(mPriceAdapter);
	}
	/**
	 * Like the other single-array binders, position 0 is read by the click handler as "no filter",
	 * so the first entry of each array has to be the catch-all item.
	 */
	private void sizeBinder(){
		String[] mSizeArray = getResources().getStringArray(R.array.sizearray);
		 ArrayAdapter<String> mSizeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_sx, mSizeArray);
		 spSize.setAdapter(mSizeAdapter);
	}
	private void areaBinder(){
		String[] mAreaArray = getResources().getStringArray(R.array.areaarray2);
		 ArrayAdapter<String> mAreaAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_sx, mAreaArray);
		 spArea.setAdapter(mAreaAdapter);
	}
	private void shiBinder(){
		String[] mShiArray = getResources().getStringArray(R.array.shiarray);
		 ArrayAdapter<String> mShiAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_sx, mShiArray);
		 spShi.setAdapter(mShiAdapter);
		
	}
	private void tingBinder(){
		String[] mTingArray = getResources().getStringArray(R.array.tingarray);
		 ArrayAdapter<String> mTingAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_sx, mTingArray);
		 spTing.setAdapter(mTingAdapter);
	}
	private void weiBinder(){
		String[] mWeiArray = getResources().getStringArray(R.array.weiarray);
		 ArrayAdapter<String> mWeiAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_sx, mWeiArray);
		 spWei.setAdapter(mWeiAdapter);
	}
	private void chuBinder(){
		String[] mChuArray = getResources().getStringArray(R.array.chuarray);
		 ArrayAdapter<String> mChuAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_sx, mChuArray);
		 spChu.setAdapter(mChuAdapter);
	}
	private void roomIDBinder(){
		String[] mRoomIDArray = getResources().getStringArray(R.array.roomidarray);
		 ArrayAdapter<String> mRoomIDAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_sx, mRoomIDArray);
		 spRoomID.setAdapter(mRoomIDAdapter);
	}
	private void fitBinder(){
		String[] mFitArray = getResources().getStringArray(R.array.fitarray);
		 ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_sx, mFitArray);
		 spFit.setAdapter(mAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, or Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_screening);
		sxIntent = getIntent();
		// Must be read before the binders run, because priceBinder branches on it.
		tag = sxIntent.getStringExtra("tag");
		publisherBinder();
		priceBinder();
		sizeBinder();
		shiBinder();
		weiBinder();
		chuBinder();
		tingBinder();
		areaBinder();
		roomIDBinder();
		fitBinder();

		
		btnSX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared on each click, so the path is built from scratch; segments are appended
				// in the order the caller expects.
				strWhere = "";
				// Room and area add the chosen item text itself; only room also adds to the
				// summary.
				if(spRoomID.getSelectedItemPosition() != 0){
					strWhere += "/" + spRoomID.getSelectedItem().toString();
					strText += spRoomID.getSelectedItem().toString() + " ";
				}else{
					strWhere += "/" + "ALL";
				}
				
				if(spArea.getSelectedItemPosition() != 0){
					strWhere += "/" + spArea.getSelectedItem().toString();
				}else{
					strWhere += "/" + "ALL";
				}
				
				// Positions map to fixed size ranges; for example, position 3 appends "/60-80",
				// and position 8 opens the top range up to 10000.
				int sizePosition = spSize.getSelectedItemPosition();
				if(sizePosition != 0){
					strText += spSize.getSelectedItem().toString() + " ";
					switch (sizePosition) {
					case 1:
						strWhere += "/" + "0-40";
						break;
					case 2:
						strWhere += "/" + "40-60";
						break;
					case 3:
						strWhere += "/" + "60-80";
						break;
					case 4:
						strWhere += "/" + "80-100";
						break;
					case 5:
						strWhere += "/" + "100-120";
						break;
					case 6:
						strWhere += "/" + "120-140";
						break;
					case 7:
						strWhere += "/" + "140-160";
						break;
					case 8:
						strWhere += "/" + "160-10000";
						break;
					}
				}else{
					strWhere += "/" + "ALL";
				}
				
				// The summary adds a unit suffix (室, 厅, 厨, 卫), but the path gets only the raw item
				// text.
				if(spShi.getSelectedItemPosition() != 0){
					strText += spShi.getSelectedItem().toString() + "室" + " ";
					strWhere += "/" + spShi.getSelectedItem().toString();
				}else{
					strWhere += "/" + "ALL";
				}
				
				if(spTing.getSelectedItemPosition() != 0){
					strText += spTing.getSelectedItem().toString() + "厅" + " ";
					strWhere += "/" + spTing.getSelectedItem().toString();
				}else{
					strWhere += "/" + "ALL";
				}
				
				if(spChu.getSelectedItemPosition() != 0){
					strText += spChu.getSelectedItem().toString() + "厨" + " ";
					strWhere += "/" + spChu.getSelectedItem().toString();
				}else{
					strWhere += "/" + "ALL";
				}
				
				if(spWei.getSelectedItemPosition() != 0){
					strText += spWei.getSelectedItem().toString() + "卫" + " ";
					strWhere += "/" + spWei.getSelectedItem().toString();
				}else{
					strWhere += "/" + "ALL";
				}
				
				// Ranges depend on tag; for example, position 2 gives "/20-40" for "SHH" and
				// "/200-400" for any other tag, whose list ends at position 7 with "1200-100000".
				int pricePosition = spPrice.getSelectedItemPosition();
				if(pricePosition != 0){
					strText += spPrice.getSelectedItem().toString() + " ";
					if(tag.equals("SHH")){
						switch (pricePosition) {
						case 1:
							strWhere += "/" + "0-20";
							break;
						case 2:
							strWhere += "/" + "20-40";
							break;
						case 3:
							strWhere += "/" + "40-60";
							break;
						case 4:
							strWhere += "/" + "60-80";
							break;
						case 5:
							strWhere += "/" + "80-100";
							break;
						case 6:
							strWhere += "/" + "100-120";
							break;
						case 7:
							strWhere += "/" + "120-140";
							break;
						case 8:
							strWhere += "/" + "140-10000";
						}
					}else{
						switch (pricePosition) {
						case 1:
							strWhere += "/" + "0-200";
							break;
						case 2:
							strWhere += "/" + "200-400";
							break;
						case 3:
							strWhere += "/" + "400-600";
							break;
						case 4:
							strWhere += "/" + "600-800";
							break;
						case 5:
							strWhere += "/" + "800-1000";
							break;
						case 6:
							strWhere += "/" + "1000-1200";
							break;
						case 7:
							strWhere += "/" + "1200-100000";
							break;
						}
					}
					
				}else{
					strWhere += "/" + "ALL";
				}
				
				if(spFit.getSelectedItemPosition() != 0){
					strText += spFit.getSelectedItem().toString() + " ";
					strWhere += "/" + spFit.getSelectedItem().toString();
				}else{
					strWhere += "/" + "ALL";
				}

				// An empty search box becomes "ALL"; any other text is appended exactly as typed.
				if(etSearch.getText().toString().equals("")){
					strWhere += "/" + "ALL";
				}else{
					strWhere += "/" + etSearch.getText().toString();
				}
				
				// A fixed segment between the search text and the publisher value.
				strWhere += "/" + "AddTime";
				
				// 中介 maps to "1" and 个人 to "0"; a label matching neither adds no segment. With
				// every filter left unset, the full path is ten "/ALL", then "/AddTime", then
				// "/ALL".
				if(spPublisher.getSelectedItemPosition() != 0){
					String str = spPublisher.getSelectedItem().toString();
					strText += str;
					if(str.equals("中介"))
						strWhere += "/" +"1";
					if(str.equals("个人"))
						strWhere += "/" +"0";
				}else{
					strWhere += "/" + "ALL";
				}

				// AreaPosition is sent as the spinner index, not its text, so the caller can
				// select the same area again.
				sxIntent.putExtra("WHERE", strWhere);
				sxIntent.putExtra("AreaPosition", spArea.getSelectedItemPosition());
				// If no filter added any text, the summary falls back to the label 精确筛选.
				if(strText.length() > 0)
					sxIntent.putExtra("TEXT", strText);
				else
					sxIntent.putExtra("TEXT", "精确筛选");
				// Returns result code 0 with the updated intent, then closes the screen.
				setResult(0, sxIntent);
				finish();

			}
		});
		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to the Baidu StatService analytics; it is paired with the onResume
		// call below.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
}
