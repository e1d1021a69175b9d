/*
 * Shows a form for a name and a phone number and posts them to the lottery URL with FinalHttp,
 * then shows the server's reply text in a dialog. The user's choice is stored as "YES" or "NO"
 * under key "cj" in the preferences named by NewsActivity.PREF_NAME. "YES" is written only after a
 * reply containing "成功" is confirmed, and "NO" when the user declines. FinalActivity binds the
 * views and their click handlers through the ViewInject annotations. Baidu StatService is told of
 * every pause and resume.
 */
package com.lorrirex.client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

public class CJFormActivity extends FinalActivity {

	@ViewInject(id = R.id.etUserName)
	EditText etUserName;
	@ViewInject(id = R.id.etPhone)
	EditText etPhone;

	@ViewInject(id = R.id.btnSubmit, click = "btnSubmit_Click")
	Button btnSubmit;

	@ViewInject(id = R.id.btnNoSubmit, click = "btnNoSubmit_Click")
	Button btnNoSubmit;
	
	@ViewInject(id = R.id.btnClose, click = "btnClose_Click")
	Button btnClose;

	String resultString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cjform);
	}

	public void btnSubmit_Click(View v) {
		// Only the name goes through SpecialCharFilter. The phone is just trimmed, and neither
		// field is checked for being empty before the post.
		String name = ToolsUtils.SpecialCharFilter(etUserName.getText()
				.toString().trim());
		String phone = etPhone.getText().toString().trim();
		AjaxParams parames = new AjaxParams();
		parames.put("name", name);
		parames.put("phone", phone);
		FinalHttp fh = new FinalHttp();
		fh.post(UrlUtils.postAddLottery, parames, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// A failed post shows a fixed message and saves nothing, so the form stays open
				// for another try.
				new AlertDialog.Builder(CJFormActivity.this)
						.setTitle("消息提示")
						.setMessage("提交失败，请检查网络后重试")
						.setPositiveButton("确定", null).show();
			}

			@Override
			public void onSuccess(Object t) {
				// Kept in a field so the dialog's click listener can read the reply after
				// onSuccess returns.
				resultString=t.toString();
				new AlertDialog.Builder(CJFormActivity.this)
				.setTitle("消息提示")
				.setMessage(resultString)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						// The activity is recorded as "YES" and closed only when the reply
						// contains "成功". Any other reply just closes the dialog and leaves the
						// form open.
						if(resultString.contains("成功"))
						{
							SavePre("YES");
							dialog.dismiss();
				           finish();
						}
						
						dialog.dismiss();
					}
				})
				.show();
			}

			
		});
	}
	
	public void btnNoSubmit_Click(View v)
	{
		// Declining is remembered as "NO" before the screen closes.
		SavePre("NO");
		finish();
	}

	private void SavePre(String value)
	{
		SharedPreferences spCJ = getSharedPreferences(NewsActivity.PREF_NAME,MODE_PRIVATE);
		Editor e = spCJ.edit();
		e.putString("cj", value);
		// commit writes the preference synchronously on the calling thread.
		e.commit();
	}
	
	public void btnClose_Click(View v)
	{
		// Closing writes nothing, so "cj" keeps whatever value it had before.
		finish();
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
