/*
 * Opens the second-hand and rent details for record 1 and checks which contact table shows, the
 * fields, and the SMS and dial intents. ID 999 must show the load failure. The filter helper
 * drives the screening screen and returns the WHERE, TEXT and AreaPosition extras it sends back.
 */
package com.lorrirex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Second-hand and rent details and the filter screen. */
@RunWith(RobolectricTestRunner.class)
public class ListingDetailsTest {

	@Before
	public void setUp() {
		AppHarness.startService();
	}

	/**
	 * visible() attaches the window, so the tests' visibility checks run against a shown layout.
	 */
	private static <T extends Activity> T open(Class<T> type, int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("ID", id);
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	private static void assertContactButtons(Activity activity, Button sms, Button call,
			String number) {
		// Both buttons must use the same number, once as smsto: and once as tel:.
		sms.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:" + number, intent.getDataString());
		call.performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:" + number, intent.getDataString());
	}

	@Test
	public void secondHandHouseWithCompany() {
		final SHHDetailsActivity activity = open(SHHDetailsActivity.class, 1);
		assertTrue(AppHarness.waitUntil(() -> activity.svSHHDetails.getVisibility() == View.VISIBLE));
		assertEquals("[中介]", activity.tvPublisher.getText().toString());
		assertEquals("shh小区1", activity.tvPlace.getText().toString());
		assertEquals("180万", activity.tvPrice.getText().toString());
		assertEquals("2室2厅1卫", activity.tvFWTX.getText().toString());
		// The picture view must be the first child of the details layout.
		assertSame(activity.picView, activity.llSHHDetails.getChildAt(0));
		assertEquals(2, activity.galleryPic.getCount());
		// A company publisher shows the company table and hides the person table; the rent with a
		// person does the reverse.
		assertEquals(View.VISIBLE, activity.tlCompany.getVisibility());
		assertEquals(View.GONE, activity.tlPerson.getVisibility());
		assertEquals("安居房产经纪", activity.tvCompanyName.getText().toString());
		assertEquals("李经理", activity.tvFuncPerson.getText().toString());
		assertEquals(View.VISIBLE, activity.funcBanner.getVisibility());
		assertContactButtons(activity, activity.btnCallMsg, activity.btnCallPhone, "13900000001");
		AppHarness.assertLoadFailureShown(open(SHHDetailsActivity.class, 999).shhProgressBar);
	}

	@Test
	public void rentWithPerson() {
		final RentDetailsActivity activity = open(RentDetailsActivity.class, 1);
		assertTrue(AppHarness.waitUntil(() -> activity.svSHHDetails.getVisibility() == View.VISIBLE));
		assertEquals("[个人]", activity.tvPublisher.getText().toString());
		assertEquals("3500元/月", activity.tvPrice.getText().toString());
		assertEquals("2室2厅1卫", activity.tvFWTX.getText().toString());
		assertSame(activity.picView, activity.llRDetails.getChildAt(0));
		assertEquals(2, activity.galleryPic.getCount());
		assertEquals(View.GONE, activity.tlCompany.getVisibility());
		assertEquals(View.VISIBLE, activity.tlPerson.getVisibility());
		assertEquals("王先生", activity.tvPName.getText().toString());
		assertEquals("13800000002", activity.tvFuncCallPhone.getText().toString());
		assertContactButtons(activity, activity.btnCallMsg, activity.btnCallPhone, "13800000002");
		AppHarness.assertLoadFailureShown(open(RentDetailsActivity.class, 999).rentProgressBar);
	}

	/**
	 * picks holds ten spinner positions in the order they are set below; passing none leaves every
	 * spinner at its default.
	 */
	private static Intent filter(String tag, int... picks) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreeningActivity.class)
				.putExtra("tag", tag);
		ScreeningActivity activity = Robolectric.buildActivity(ScreeningActivity.class, intent)
				.setup().get();
		if (picks.length > 0) {
			activity.spRoomID.setSelection(picks[0]);
			activity.spArea.setSelection(picks[1]);
			activity.spSize.setSelection(picks[2]);
			activity.spShi.setSelection(picks[3]);
			activity.spTing.setSelection(picks[4]);
			activity.spChu.setSelection(picks[5]);
			activity.spWei.setSelection(picks[6]);
			activity.spPrice.setSelection(picks[7]);
			activity.spFit.setSelection(picks[8]);
			activity.spPublisher.setSelection(picks[9]);
			activity.etSearch.setText("湖景");
		}
		activity.btnSX.performClick();
		assertTrue(activity.isFinishing());
		// Result code 0 is Activity.RESULT_CANCELED, and the screen returns its choices with it.
		assertEquals(0, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent();
	}

	@Test
	public void filterReturnsWhereTextAndArea() {
		Intent none = filter("SHH");
		// The twelve parts are room type, area, size, 室, 厅, 厨, 卫, price, fitment, search text, the
		// sort key AddTime and publisher. Untouched choices give ALL.
		assertEquals("/ALL/ALL/ALL/ALL/ALL/ALL/ALL/ALL/ALL/ALL/AddTime/ALL",
				none.getStringExtra("WHERE"));
		assertEquals("精确筛选", none.getStringExtra("TEXT"));
		assertEquals(0, none.getIntExtra("AreaPosition", -1));

		Intent shh = filter("SHH", 1, 2, 3, 2, 1, 0, 1, 8, 3, 1);
		// Traced from the picks: chu 0 stays ALL, price 8 gives 140-10000 and publisher 1 gives 1.
		// The search text 湖景 sits before AddTime.
		assertEquals("/住宅/滨江区/60-80/2/1/ALL/1/140-10000/精装修/湖景/AddTime/1",
				shh.getStringExtra("WHERE"));
		// TEXT lists only the chosen parts, with units, and leaves out the area and the search
		// text; publisher 1 reads 中介.
		assertEquals("住宅 60-80㎡ 2室 1厅 1卫 140万以上 精装修 中介", shh.getStringExtra("TEXT"));
		// AreaPosition returns the area spinner position, here 2.
		assertEquals(2, shh.getIntExtra("AreaPosition", -1));

		Intent rent = filter("ZF", 0, 0, 8, 0, 0, 2, 0, 7, 0, 2);
		// Rent uses other ranges: size 8 is 160-10000, price 7 is 1200-100000, and publisher 2
		// gives 0 with the label 个人.
		assertEquals("/ALL/ALL/160-10000/ALL/ALL/2/ALL/1200-100000/ALL/湖景/AddTime/0",
				rent.getStringExtra("WHERE"));
		assertEquals("160㎡以上 2厨 1200元以上 个人", rent.getStringExtra("TEXT"));
	}
}
