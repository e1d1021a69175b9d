/*
 * Order form for a listing. It takes the listing ID from the launching Intent, and on submit it
 * posts the filtered name, phone and message with that ID to the booking URL. The server's reply
 * text, or a fixed network-error message, appears in a dialog, and the close button finishes the
 * activity.
 */
package com.lorrirex.client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.lorrirex.utils.ToolsUtils;
import com.lorrirex.utils.UrlUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 在线订购
 */
public class HouseFormActivity extends FinalActivity {

	/**
	 * Listing ID from the "ID" extra, or 0 if it is absent; it is sent as HouseID.
	 */
	int id;

	@ViewInject(id = R.id.etUserName)
	EditText etUserName;
	@ViewInject(id = R.id.etPhone)
	EditText etPhone;
	@ViewInject(id = R.id.etMessage)
	EditText etMessage;

	/**
	 * FinalActivity binds clicks by method name, so these strings must match the public handler
	 * methods below exactly.
	 */
	@ViewInject(click = "btnSubmit_Click", id = R.id.btnSubmit)
	Button btnSubmit;
	@ViewInject(click = "btnClose_Click", id = R.id.btnClose)
	Button btnClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_houseform);

		this.id = getIntent().getIntExtra("ID", 0);
	}

	public void btnClose_Click(View view) {
		finish();
	}

	public void btnSubmit_Click(View view) {

		// The name and message are trimmed and then passed through SpecialCharFilter; the phone is
		// only trimmed.
		String iName = ToolsUtils.SpecialCharFilter(etUserName.getText()
				.toString().trim());
		String phone = etPhone.getText().toString().trim();
		String message = ToolsUtils.SpecialCharFilter(etMessage.getText()
				.toString().trim());

		AjaxParams params = new AjaxParams();

		params.put("HouseID", String.valueOf(id));
		params.put("iName", iName);
		params.put("phone", phone);
		params.put("message", message);

		FinalHttp fh = new FinalHttp();
		// Each tap sends a new request. On success the form stays open and keeps its input, and
		// the dialog simply dismisses when confirmed.
		fh.post(UrlUtils.postAddBook, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				new AlertDialog.Builder(HouseFormActivity.this)
						.setTitle("消息提示")
						.setMessage("提交失败，请检查网络后重试")
						.setPositiveButton("确定", null).show();
			}

			@Override
			public void onSuccess(Object t) {
				new AlertDialog.Builder(HouseFormActivity.this)
						.setTitle("消息提示")
						.setMessage(t.toString())
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										dialogInterface.dismiss();
									}
								}).show();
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
