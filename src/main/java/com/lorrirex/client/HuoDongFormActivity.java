/*
 * Sign-up form for an event. The event ID and title arrive as Intent extras, and on submit they
 * are posted with the filtered name and trimmed phone to the comment URL. The server's reply text,
 * or a fixed network-error message, appears in a dialog, and the close button finishes the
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
 * 活动报名
 */
public class HuoDongFormActivity extends FinalActivity {

	@ViewInject(id = R.id.etUserName)
	EditText etUserName;
	@ViewInject(id = R.id.etPhone)
	EditText etPhone;

	/**
	 * Clicks are bound by these method-name strings, so renaming btnSubmit_Click or btnClose_Click
	 * disconnects the buttons.
	 */
	@ViewInject(click = "btnSubmit_Click", id = R.id.btnSubmit)
	Button btnSubmit;
	@ViewInject(click = "btnClose_Click", id = R.id.btnClose)
	Button btnClose;

	int id;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huodongform);

		this.id = getIntent().getIntExtra("ID", 0);
		// The title may be null if the caller had not loaded it yet; it is posted as given.
		this.title = getIntent().getStringExtra("Title");
	}

	public void btnClose_Click(View view) {
		finish();
	}

	public void btnSubmit_Click(View view) {

		// Only the name goes through SpecialCharFilter; the phone is trimmed but otherwise sent as
		// typed.
		String name = ToolsUtils.SpecialCharFilter(etUserName.getText()
				.toString().trim());
		String phone = etPhone.getText().toString().trim();

		AjaxParams params = new AjaxParams();

		params.put("NewsID", String.valueOf(id));
		params.put("name", name);
		params.put("phone", phone);
		params.put("title", title);

		FinalHttp fh = new FinalHttp();
		fh.post(UrlUtils.postAddComment, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				new AlertDialog.Builder(HuoDongFormActivity.this)
						.setTitle("消息提示")
						.setMessage("提交失败，请检查网络后重试")
						.setPositiveButton("确定", null).show();
			}

			@Override
			public void onSuccess(Object t) {
				// On success the dialog shows whatever text the server returned, and the form
				// stays open after dismissal.
				new AlertDialog.Builder(HuoDongFormActivity.this)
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
