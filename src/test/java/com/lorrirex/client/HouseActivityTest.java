/*
 * Exercises the house list, details and booking screens against the stub service. The list test
 * pages through results with simulated scrolls, retries a failed page, filters by area, refreshes
 * and opens a row. The details test checks the shown fields and the call and message buttons. The
 * booking test checks the failure and success replies.
 */
package com.lorrirex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorrirex.domain.House;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HouseActivityTest {

	@Before
	public void setUp() {
		AppHarness.startService();
	}

	@Test
	public void listPagesFiltersAndOpensDetails() {
		final HouseActivity activity = Robolectric.buildActivity(HouseActivity.class).setup()
				.visible().get();
		// isPostBack turning true marks the first page as loaded, with 10 rows.
		assertTrue(AppHarness.waitUntil(() -> activity.isPostBack));
		final ListView list = activity.houselistListView;
		assertEquals(10, activity.houseAdapter.getCount());

		// a quick fling reports the end twice: one load of the next page
		AppHarness.flingToEnd(list, 2);
		// Twelve rows means the second page brought 2 more.
		assertTrue(AppHarness.waitUntil(() -> activity.houseAdapter.getCount() == 12));
		// a failed page is asked for again by the next scroll
		AppHarness.whileMissing("houselistURLString", () -> {
			AppHarness.scrollToEnd(list);
			// While the address is missing the request fails, so page stays 2 and isLoaded stays
			// false.
			assertTrue(AppHarness.waitUntil(() -> activity.page == 2 && !activity.isLoaded));
		});
		AppHarness.scrollToEnd(list);
		// The next scroll loads the last page, after which the loading footer is removed.
		assertTrue(AppHarness.waitUntil(() -> list.getFooterViewsCount() == 0));

		activity.spArea.setSelection(2);
		// Area position 2 narrows the list to the 4 houses whose addresses start with 滨江区.
		assertTrue(AppHarness.waitUntil(() -> activity.houseList.size() == 4));
		for (House house : activity.houseList)
			assertTrue(house.getAddress(), house.getAddress().startsWith("滨江区"));

		final ProgressDialog filtered = activity.progressDialog;
		AppHarness.whileMissing("houselistURLString", () -> {
			activity.spArea.setSelection(3);
			// A failed filter request must still dismiss its progress dialog. Comparing against
			// the earlier dialog shows that a new one was made.
			assertTrue(AppHarness.waitUntil(() -> activity.progressDialog != filtered
					&& !activity.progressDialog.isShowing()));
		});
		activity.btnRefresh.performClick();
		assertTrue(AppHarness.waitUntil(() -> activity.houseList.size() == 10));
		// Refresh drops the filter: ten rows again and the query back to ALL.
		assertEquals("ALL", activity.queryString);

		list.performItemClick(null, 10, 10);
		// Position 10 is past the ten rows, so no activity may start.
		assertNull(shadowOf(activity).getNextStartedActivity());
		list.performItemClick(null, 3, 3);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(activity.houseList.get(3).getId(), details.getIntExtra("ID", 0));
	}

	@Test
	public void detailsCallAndMessage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				HouseDetailsActivity.class).putExtra("ID", 7);
		final HouseDetailsActivity activity = Robolectric
				.buildActivity(HouseDetailsActivity.class, intent).setup().visible().get();
		// The spinner hiding marks the end of the load; the scroll view must then be visible with
		// record 7's fields.
		assertTrue(AppHarness.waitUntil(() -> activity.houseProgressBar.getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, activity.svHouseDetails.getVisibility());
		assertEquals("滨江·竹苑", activity.tvHouseName.getText().toString());
		assertEquals("HZ0007", activity.tvHouseID.getText().toString());
		assertEquals("滨江区售楼中心7号", activity.tvSaleAddress.getText().toString());
		assertEquals("[公交]7路、地铁3号线", activity.tvRoad_line.getText().toString());
		assertEquals("楼盘详情 第7期", activity.tvDetail.getText().toString());
		assertEquals("057188000007", activity.tvFuncCallPhone.getText().toString());

		activity.btnCallPhone.performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:057188000007", dial.getDataString());

		activity.btnCallMsg.performClick();
		Intent form = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseFormActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(7, form.getIntExtra("ID", 0));

		// Reuses the same intent with ID 999, which the service cannot load.
		intent.putExtra("ID", 999);
		AppHarness.assertLoadFailureShown(Robolectric.buildActivity(HouseDetailsActivity.class,
				intent).setup().get().houseProgressBar);
	}

	@Test
	public void bookingShowsTheServiceReply() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseFormActivity.class)
				.putExtra("ID", 2);
		HouseFormActivity activity = Robolectric.buildActivity(HouseFormActivity.class, intent)
				.setup().get();
		activity.etUserName.setText("张三");
		activity.etPhone.setText("13912345678");
		activity.etMessage.setText("周末看房!");
		// The first submit hits a 404 and shows the network failure text. The second gets the
		// reply naming the user, house 2 and the phone.
		AppHarness.whileMissing("postAddBook", () -> activity.btnSubmit.performClick());
		assertEquals("提交失败，请检查网络后重试", AppHarness.answerReplyDialog());
		activity.btnSubmit.performClick();
		assertEquals("预约已提交：张三预约看西湖·夏苑，售楼部将致电13912345678。",
				AppHarness.answerReplyDialog());
	}
}
