/*
 * Tests the subscription request for visited filing 7002. link opens the customer detail, waits
 * for the status text to end with its clickable sentence, clicks the span and checks that the
 * started CusSaleApplyActivity intent carries operateTime and the customer name. The test then
 * changes the relation from its default to the second dictionary entry and goes through the local
 * checks for an empty name and a short mobile. It then submits valid values and expects result
 * code 5000 and a matching row in the sale-order record list. A second request on the same filing
 * shows the refusal text and leaves the page open. setUp syncs the SaleOrder_relationType
 * dictionary before the picker is opened.
 */
package com.gardarel.vip.agency.ui.customer;

import static com.gardarel.vip.agency.ui.customer.FilingScreens.open;
import static com.gardarel.vip.agency.ui.customer.FilingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.gardarel.vip.agency.ui.activity.CusSaleApplyActivity;
import com.gardarel.vip.agency.ui.activity.CustomerDetailActivity;
import com.gardarel.vip.agency.ui.activity.CustomerStatusRecordListActivity;

/** 认购申请：从到访客户详情的状态链接打开，校验后提交，认购记录里出现这条申请；同一报备再申请被拒 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRequestTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		FilingScreens.signIn();
		FilingScreens.syncDictionary("SaleOrder_relationType");
	}

	/** 到访的报备（王五 福田中心公寓）的客户详情：状态说明里的链接打开认购申请，带上门时间、报备、客户名 */
	private static Intent link() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
				.putExtra("customerId", 5002L).putExtra("filingId", 7002L).putExtra("projectId", 102L);
		final CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
		final TextView status = (TextView) detail.findViewById(R.id.txtCusStatus);
		// The status text is filled in after the filing loads, and its last sentence carries the
		// link.
		StandIn.waitFor(() -> status.getText().toString().endsWith("填写认购信息。"));
		Spanned text = (Spanned) status.getText();
		// The test takes the first ClickableSpan and then checks its exact range, so a span
		// covering any other text fails the test.
		ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
		assertEquals("填写认购信息。", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
		// The span's onClick is called directly, because performClick on the TextView would not
		// reach a span.
		link.onClick(status);
		Intent apply = shadowOf(detail).getNextStartedActivity();
		assertEquals(CusSaleApplyActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals(1764300000000L, apply.getLongExtra("operateTime", 0));
		assertEquals("王五", apply.getStringExtra("customerName"));
		return apply;
	}

	/**
	 * All three fields are set on every call, so a later fill fully replaces an earlier one.
	 */
	private static void fill(CusSaleApplyActivity page, String name, String mobile, String room) {
		((EditText) page.findViewById(R.id.edtApplyName)).setText(name);
		((EditText) page.findViewById(R.id.edtApplyMobile)).setText(mobile);
		((EditText) page.findViewById(R.id.edtApplyRoomNum)).setText(room);
	}

	@Test
	public void subscriptionRequest() throws Exception {
		Intent apply = link();
		CusSaleApplyActivity page = Robolectric.buildActivity(CusSaleApplyActivity.class, apply).setup().get();
		TextView relation = (TextView) page.findViewById(R.id.txtApplyRel);
		assertEquals("本人", relation.getText().toString());
		// This opens the relation dialog; performItemClick at position 1 picks the second entry,
		// which is expected to read 配偶.
		page.findViewById(R.id.linearApplyRel).performClick();
		ListView types = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listDialog);
		types.performItemClick(null, 1, 1);
		assertEquals("配偶", relation.getText().toString());

		// With all fields still empty, the name check is the one that fires.
		page.findViewById(R.id.btnSave).performClick();
		assertEquals("成交人姓名不能为空!", ShadowToast.getTextOfLatestToast());
		// A seven-digit mobile passes the name check but fails the format check.
		fill(page, "王五", "1390000", "3栋1202");
		page.findViewById(R.id.btnSave).performClick();
		assertEquals("手机号码格式不正确!", ShadowToast.getTextOfLatestToast());

		fill(page, "王五", "13900002222", "3栋1202");
		page.findViewById(R.id.btnSave).performClick();
		// The submit reply comes later, so the toast and result code are checked only after the
		// page finishes.
		StandIn.waitFor(page::isFinishing);
		assertEquals("认购申请成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(5000, shadowOf(page).getResultCode());

		// 认购记录里是这条申请
		Bundle extras = new Bundle();
		extras.putLong("filingId", 7002L);
		extras.putString("type", CustomerStatusRecordListActivity.SALEORDERLIST);
		// The list is opened directly with filingId and type extras so the stored request can be
		// read back.
		ListView records = (ListView) open(CustomerStatusRecordListActivity.class, extras).findViewById(R.id.lsvTime);
		StandIn.waitFor(() -> records.getAdapter() != null);
		assertEquals("认购申请", text(records, 0, R.id.txtCusStatus));
		// The track text is built from the submitted name and room.
		assertEquals("成交人王五，房号3栋1202", text(records, 0, R.id.txtTrack));

		// 同一报备再申请：提示后台的说明，页面不关
		CusSaleApplyActivity again = Robolectric.buildActivity(CusSaleApplyActivity.class, apply).setup().get();
		fill(again, "王五", "13900002222", "3栋1203");
		again.findViewById(R.id.btnSave).performClick();
		// The refusal comes back with the reply, so the wait is on the toast text itself.
		StandIn.waitFor(() -> "该客户已提交认购申请，请等待确认".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}
}
