/*
 * Drives the event page with its sign-up form, and the lottery form, against the stub service.
 * Each test fills in fields, submits once to a 404 address and once for real, then checks the
 * reply dialog text and whether the form finishes. The lottery answer is read back from the
 * FormStore preferences.
 */
package com.lorrirex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The event page with its sign-up form, and the lottery form. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	@Before
	public void setUp() {
		AppHarness.startService();
	}

	private static String lottery() {
		// Key "cj" holds the lottery answer; null means neither submit nor decline has stored one.
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("FormStore", Context.MODE_PRIVATE).getString("cj", null);
	}

	@Test
	public void eventSignUp() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoDongActivity.class)
				.putExtra("ID", 21);
		final HuoDongActivity activity = Robolectric.buildActivity(HuoDongActivity.class, intent)
				.setup().get();
		// The banner becoming visible is the sign that the event reply has been shown.
		assertTrue(AppHarness.waitUntil(() -> activity.funcBanner.getVisibility() == View.VISIBLE));
		String html = shadowOf(activity.wvNewsContent).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("楼盘活动：团购特惠") && html.contains("欢迎报名参加"));

		activity.btnBM.performClick();
		Intent form = shadowOf(activity).getNextStartedActivity();
		assertEquals(HuoDongFormActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(21, form.getIntExtra("ID", 0));
		assertEquals("楼盘活动：团购特惠", form.getStringExtra("Title"));

		HuoDongFormActivity signUp = Robolectric.buildActivity(HuoDongFormActivity.class, form)
				.setup().get();
		signUp.etUserName.setText("李四");
		signUp.etPhone.setText("13700001111");
		// The first submit goes to a 404 address and must show the network failure text; the
		// second submit reaches the service.
		AppHarness.whileMissing("postAddComment", () -> signUp.btnSubmit.performClick());
		assertEquals("提交失败，请检查网络后重试", AppHarness.answerReplyDialog());
		signUp.btnSubmit.performClick();
		assertEquals("报名已提交：李四报名参加楼盘活动：团购特惠。", AppHarness.answerReplyDialog());
		signUp.btnClose.performClick();
		assertTrue(signUp.isFinishing());

		// The service cannot load ID 999, so the spinner must hide and the failure toast must
		// appear.
		AppHarness.assertLoadFailureShown(Robolectric.buildActivity(HuoDongActivity.class,
				new Intent(intent).putExtra("ID", 999)).setup().get().newsProgressBar);
	}

	@Test
	public void lotteryRefusedWithoutPhoneThenAccepted() {
		// This value differs on each run, so the submitted phone is new every time.
		String phone = String.valueOf(System.currentTimeMillis());
		CJFormActivity form = Robolectric.buildActivity(CJFormActivity.class).setup().get();
		form.etUserName.setText("赵六");
		form.btnSubmit.performClick();
		// Without a phone the submission is refused: the form stays open and no answer is stored.
		assertTrue(AppHarness.answerReplyDialog().startsWith("提交失败"));
		assertFalse(form.isFinishing());
		assertNull(lottery());

		form.etPhone.setText(phone);
		AppHarness.whileMissing("postAddLottery", () -> form.btnSubmit.performClick());
		assertEquals("提交失败，请检查网络后重试", AppHarness.answerReplyDialog());
		assertFalse(form.isFinishing());
		form.btnSubmit.performClick();
		assertEquals("抽奖报名成功：赵六已参加抽奖。", AppHarness.answerReplyDialog());
		assertTrue(form.isFinishing());
		assertEquals("YES", lottery());
	}

	@Test
	public void lotteryDeclineAndClose() {
		CJFormActivity declined = Robolectric.buildActivity(CJFormActivity.class).setup().get();
		declined.btnNoSubmit.performClick();
		assertTrue(declined.isFinishing());
		assertEquals("NO", lottery());

		// Clears the "NO" left by the decline, so the close check starts with no stored answer.
		RuntimeEnvironment.getApplication().getSharedPreferences("FormStore",
				Context.MODE_PRIVATE).edit().clear().commit();
		CJFormActivity closed = Robolectric.buildActivity(CJFormActivity.class).setup().get();
		closed.btnClose.performClick();
		assertTrue(closed.isFinishing());
		assertNull(lottery());
	}
}
