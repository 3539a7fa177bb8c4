/*
 * Checks the account details page for account 8001. The filter title shows the total count from
 * selectIncomeLetterDetailTotal. Choosing the third popup entry narrows the list to payments and
 * shows the payTotal count. Clicking the newest payment opens PaymentsDetailActivity with fields
 * matching the AccountDetail passed in the intent. The expected counts are read from the backend
 * first, so they are not hard-coded.
 */
package com.gardarel.vip.agency.ui.earning;

import static com.gardarel.vip.agency.ui.earning.Earnings.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.model.AccountDetail;
import com.gardarel.vip.agency.ui.activity.AccountDetailsActivity;
import com.gardarel.vip.agency.ui.activity.PaymentsDetailActivity;
import com.gardarel.vip.agency.widget.DropDownListView;

/** 账户明细：全部的条数，按支出筛选，打开一笔收支 */
@RunWith(RobolectricTestRunner.class)
public class IncomeDetailsTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Earnings.signIn();
	}

	@Test
	public void detailsFilteredByPaymentsOpenOneMovement() throws Exception {
		JSONObject counts = Earnings.data("agency/income/selectIncomeLetterDetailTotal", "accountId", "8001");
		// 我的收益点“账户明细”时放入账户 id
		final AccountDetailsActivity page = Robolectric.buildActivity(AccountDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountDetailsActivity.class).putExtra("accountId", "8001")).setup().get();
		final TextView filter = page.findViewById(R.id.txtTitleChild);
		final DropDownListView list = page.findViewById(R.id.listAccount);
		// Waits until both the title shows the total and at least one row with an amount field has
		// been added.
		StandIn.waitFor(() -> ("全部(" + counts.getInt("total") + ")").equals(filter.getText().toString())
				&& !rows(list, R.id.txtEarnings).isEmpty());

		filter.performClick();
		// The filter choices appear in a popup window, which the test reaches through the
		// application shadow's latest popup.
		final ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView);
		// Child 2 is the third entry, the payments choice. It is polled because the popup list may
		// not have its children yet.
		View payments = StandIn.waitFor(() -> choices.getChildAt(2));
		payments.performClick();
		assertEquals("支出(" + counts.getInt("payTotal") + ")", filter.getText().toString());
		// Polls until the first row's type reads payments, so rows left from the unfiltered list
		// are not checked. Returning null keeps the wait going.
		List<View> shown = StandIn.waitFor(() -> rows(list, R.id.txtEarnings).size() > 0
				&& ((TextView) rows(list, R.id.txtType).get(0).findViewById(R.id.txtType)).getText().toString().equals("支出")
				? rows(list, R.id.txtEarnings) : null);
		for (View row : shown) {
			assertEquals("支出", ((TextView) row.findViewById(R.id.txtType)).getText().toString());
		}

		View newest = shown.get(0);
		// getPositionForView gives the adapter position of the row, including any header offset,
		// so the click reaches that exact row.
		list.performItemClick(newest, list.getPositionForView(newest), 0);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(PaymentsDetailActivity.class.getName(), open.getComponent().getClassName());
		AccountDetail movement = (AccountDetail) open.getSerializableExtra("customer");
		// Payment rows show "- " before the amount, with grouping and two decimals. For example,
		// 1234.5 is shown as "- 1,234.50".
		assertEquals("- " + String.format("%,.2f", movement.getDealBalance()), ((TextView) newest.findViewById(R.id.txtEarnings)).getText().toString());
		final PaymentsDetailActivity detail = Robolectric.buildActivity(PaymentsDetailActivity.class, open).setup().get();
		StandIn.waitFor(() -> ((TextView) detail.findViewById(R.id.txtIncomeType)).getText().toString().equals("支出"));
		assertEquals("提现", ((TextView) detail.findViewById(R.id.txtType)).getText().toString());
		assertEquals(String.format("%,.2f", movement.getDealBalance()), ((TextView) detail.findViewById(R.id.txtIncome)).getText().toString());
		assertEquals(String.format("%,.2f", movement.getBalance()), ((TextView) detail.findViewById(R.id.txtBalance)).getText().toString());
		assertEquals("备注 : " + movement.getDealRemark(), ((TextView) detail.findViewById(R.id.txtNote)).getText().toString());
	}
}
