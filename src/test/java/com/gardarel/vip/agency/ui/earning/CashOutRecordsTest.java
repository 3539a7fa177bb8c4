/*
 * Tests the cash-out records page for account 8001. Of two records awaiting confirmation, the
 * first is confirmed and drops out of the waiting list. The second gets feedback through
 * AccountFeedbackActivity, and the feedback then shows on its row and in the stored remark.
 * Switching to the second radio tab then shows the confirmed record, identified by the
 * AccountConfirmInfo tag on its confirm button. Earnings.rows is called with a view id to pick out
 * the rows the test works on.
 */
package com.gardarel.vip.agency.ui.earning;

import static com.gardarel.vip.agency.ui.earning.Earnings.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.model.AccountConfirmInfo;
import com.gardarel.vip.agency.ui.activity.AccountConfrimActivity;
import com.gardarel.vip.agency.ui.activity.AccountFeedbackActivity;
import com.gardarel.vip.agency.widget.DropDownListView;

/** 提现记录：确认到账后移到“已确认”；对另一笔提交到账反馈 */
@RunWith(RobolectricTestRunner.class)
public class CashOutRecordsTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Earnings.signIn();
	}

	@Test
	public void confirmReceiptThenFeedbackOnAnother() throws Exception {
		// 我的收益点“可提现金额”时放入账户 id
		AccountConfrimActivity page = Robolectric.buildActivity(AccountConfrimActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountConfrimActivity.class).putExtra("accountId", "8001")).setup().get();
		final DropDownListView list = page.findViewById(R.id.list);
		// The lambda returns the rows once exactly two have a confirm button; returning null keeps
		// the wait polling.
		List<View> waiting = StandIn.waitFor(() -> rows(list, R.id.confirm_btn).size() == 2 ? rows(list, R.id.confirm_btn) : null);
		// Each confirm button's tag holds its record, so both records are taken from the rows
		// before anything changes.
		AccountConfirmInfo first = (AccountConfirmInfo) waiting.get(0).findViewById(R.id.confirm_btn).getTag();
		AccountConfirmInfo second = (AccountConfirmInfo) waiting.get(1).findViewById(R.id.confirm_btn).getTag();
		// The amount is formatted with grouping and two decimals, so 1234.5 shows as 1,234.50.
		assertEquals(String.format("%,.2f", first.getTaexsBalance()), text(waiting.get(0), R.id.dzje_tv));

		waiting.get(0).findViewById(R.id.confirm_btn).performClick();
		// After the first record is confirmed, only the second is left waiting.
		StandIn.waitFor(() -> rows(list, R.id.confirm_btn).size() == 1);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

		// 反馈：选类型、写说明；回到列表时重新加载
		Intent feedback = Earnings.open(page, rows(list, R.id.fankui_btn).get(0).findViewById(R.id.fankui_btn), AccountFeedbackActivity.class);
		assertEquals(second.getExtractCashId(), feedback.getLongExtra("CashId", 0));
		AccountFeedbackActivity form = Robolectric.buildActivity(AccountFeedbackActivity.class, feedback).setup().get();
		form.findViewById(R.id.rl_type).performClick();
		AlertDialog types = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the second feedback type; the choice is applied only when the positive button
		// is clicked.
		shadowOf(types).clickOnItem(1);
		types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the dismissal and the text update that were posted before feed_type is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("金额不对，少付款", text(form.getWindow().getDecorView(), R.id.feed_type));
		((EditText) form.findViewById(R.id.edit_et)).setText("到账少了20元");
		form.findViewById(R.id.btnSub).performClick();
		StandIn.waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The result data joins type and text with a space, while the row later shows them joined
		// by a space, 。 and the text.
		assertEquals("金额不对，少付款 到账少了20元", shadowOf(form).getResultIntent().getStringExtra("data"));

		// The feedback result is delivered to the records page by hand.
		shadowOf(page).receiveResult(feedback, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		StandIn.waitFor(() -> rows(list, R.id.rl_feedback).get(0).findViewById(R.id.rl_feedback).getVisibility() == View.VISIBLE);
		assertEquals("金额不对，少付款 。到账少了20元", text(rows(list, R.id.rl_feedback).get(0), R.id.feed_content_tv));
		// With toAccountStatus 2 the second record is the first row returned, and its remark must
		// match what the page shows.
		JSONArray waitingRows = Earnings.data("agency/extractcash/selectExtractCashList", "accountId", "8001", "toAccountStatus", "2")
				.getJSONArray("rows");
		assertEquals(second.getExtractCashId(), waitingRows.getJSONObject(0).getLong("extractCashId"));
		assertEquals("金额不对，少付款 。到账少了20元", waitingRows.getJSONObject(0).getString("remark"));

		((RadioButton) page.findViewById(R.id.radio_2)).setChecked(true);
		// The wait ends when the first row under the second tab shows its confirm date, and that
		// row is returned.
		View done = StandIn.waitFor(() -> rows(list, R.id.qrrq_tv).isEmpty()
				|| rows(list, R.id.qrrq_tv).get(0).findViewById(R.id.qrrq_tv).getVisibility() != View.VISIBLE ? null : rows(list, R.id.qrrq_tv).get(0));
		assertEquals(first.getExtractCashId(), ((AccountConfirmInfo) done.findViewById(R.id.confirm_btn).getTag()).getExtractCashId());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
