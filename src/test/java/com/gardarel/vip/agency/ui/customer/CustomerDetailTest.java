/*
 * Opens customer detail with the ids that a customer-list row passes, then checks the shown
 * fields, the status bar and the lists. It also checks the intents started by the contact buttons
 * and the entries at the bottom. click performs a click and takes the next started intent from the
 * shadow, so each assertion sees only the intent from its own click, and text reads a TextView by
 * id. Finally the test taps the other filed project and waits until the manager, income, follow-up
 * and status parts reflect that filing.
 */
package com.gardarel.vip.agency.ui.customer;

import static com.gardarel.vip.agency.ui.customer.CustomerScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.model.CustomerVo;
import com.gardarel.vip.agency.ui.activity.ComplaintActivity;
import com.gardarel.vip.agency.ui.activity.ComplaintInfoActivity;
import com.gardarel.vip.agency.ui.activity.CusEditActivity;
import com.gardarel.vip.agency.ui.activity.CustomerDetailActivity;
import com.gardarel.vip.agency.ui.activity.FilingHouseActivity;

/** 客户详情：客户、状态栏、跟进记录、收益、报备过的楼盘（点一个换到那条报备），打电话发短信，下面各入口带的参数 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		signIn();
	}

	private static String text(CustomerDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static Intent click(CustomerDetailActivity detail, int id) {
		detail.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns and gives null if the click started
		// nothing, so each click must be followed by its own read.
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void customerDetail() throws Exception {
		// 客户列表点"钱七 宝安海景湾"一行
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
				.putExtra("customerId", 5004L).putExtra("filingId", 7005L).putExtra("projectId", 103L);
		final CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
		final ListView filed = (ListView) detail.findViewById(R.id.lsvRecRelated);
		// The wait covers both the customer fields and the related-project list before any of them
		// is read.
		StandIn.waitFor(() -> text(detail, R.id.txtCusName).equals("钱七") && !rows(filed).isEmpty());
		assertEquals("13910005004", text(detail, R.id.txtCusPhone));
		assertEquals("首套刚需", text(detail, R.id.txtCusRemark));
		assertEquals("服务经理：郑凯", text(detail, R.id.txtSerManager));
		// The status bar's first child holds the stage labels; texts yields the six labels joined
		// by " | ".
		ViewGroup bar = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.linearCusStatus)).getChildAt(0);
		assertEquals("报备 | 到访 | 认购 | 签约 | 到账 | 结佣", texts(bar));
		ViewGroup names = (ViewGroup) bar.getChildAt(0);
		// Reached stages are red and later ones gray. For this filing only the first stage is red,
		// so the second label is gray.
		assertEquals(detail.getResources().getColor(R.color.red), ((TextView) names.getChildAt(0)).getCurrentTextColor());
		assertEquals(detail.getResources().getColor(R.color.gray), ((TextView) names.getChildAt(1)).getCurrentTextColor());
		assertEquals(1, rows((ListView) detail.findViewById(R.id.lsvReportInfo)).size());
		assertEquals(0, rows((ListView) detail.findViewById(R.id.lsvIncomeProg)).size());
		// The related list shows the customer's other filed project with its stage and date, not
		// the filing the screen was opened on.
		assertEquals("[福田中心公寓 | 到访 | 2025-11-30]", rows(filed).toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.txtGoComplaint).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.txtGoEvaluation).getVisibility());

		// 打电话、发短信给客户；打电话、发短信、聊天给服务经理
		assertEquals("tel:13910005004", click(detail, R.id.imgTelePhone).getDataString());
		assertEquals("smsto:13910005004", click(detail, R.id.imgSms).getDataString());
		assertEquals("tel:13700001005", click(detail, R.id.imgManagerPhone).getDataString());
		assertEquals("smsto:13700001005", click(detail, R.id.imgManagerMsg).getDataString());
		// A second click is needed because the previous read consumed the intent; this one checks
		// that SMS uses ACTION_SENDTO.
		assertEquals(Intent.ACTION_SENDTO, click(detail, R.id.imgManagerMsg).getAction());
		// The chat button starts an activity in another package, passing the manager's phone as
		// friUserName and the signed-in account as username.
		Intent im = click(detail, R.id.imgImChat);
		assertEquals("com.gardarel.im.ui.activity.SplashActivity", im.getComponent().getClassName());
		assertEquals("13700001005", im.getStringExtra("friUserName"));
		assertEquals("agent01", im.getStringExtra("username"));

		// 下面的入口
		Intent edit = click(detail, R.id.txtCusEdit);
		assertEquals(CusEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(Long.valueOf(5004), ((CustomerVo) edit.getSerializableExtra("customer")).getCustomerId());
		Intent complaint = click(detail, R.id.txtGoComplaint);
		assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
		// The complaint screen receives orderStatus and filingId as strings, although this screen
		// was opened with long extras.
		assertEquals("3", complaint.getStringExtra("orderStatus"));
		assertEquals("7005", complaint.getStringExtra("filingId"));
		Intent complaints = click(detail, R.id.txtComplaintInfo);
		assertEquals(ComplaintInfoActivity.class.getName(), complaints.getComponent().getClassName());
		assertEquals("7005", complaints.getStringExtra("filingId"));
		Intent more = click(detail, R.id.txtRecOtherHouse);
		assertEquals(FilingHouseActivity.class.getName(), more.getComponent().getClassName());
		// projectIds joins the customer's two project ids, 102 and the current 103, with VII.
		assertEquals("102VII103", more.getStringExtra("projectIds"));
		assertEquals(true, more.getBooleanExtra("fromCusDetail", false));
		// The read defaults to -1, so a value of 0 shows the extra was actually put.
		assertEquals(0, more.getIntExtra("intent_filing_num", -1));
		assertEquals("钱七", ((CustomerVo) more.getSerializableExtra("customer")).customerName);

		// 点报备过的楼盘：换到那条报备
		shadowOf(filed).performItemClick(0);
		StandIn.waitFor(() -> rows(filed).toString().contains("宝安海景湾")
				&& rows((ListView) detail.findViewById(R.id.lsvIncomeProg)).size() == 1
				&& "服务经理：林芳".equals(text(detail, R.id.txtSerManager))
				&& rows((ListView) detail.findViewById(R.id.lsvReportInfo)).size() == 2);
		assertEquals("上门奖 | 已确认收益 | 500.00元", rows((ListView) detail.findViewById(R.id.lsvIncomeProg)).get(0));
		names = (ViewGroup) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.linearCusStatus)).getChildAt(0)).getChildAt(0);
		// After the switch, the second stage label is red and the third stays gray.
		assertEquals(detail.getResources().getColor(R.color.red), ((TextView) names.getChildAt(1)).getCurrentTextColor());
		assertEquals(detail.getResources().getColor(R.color.gray), ((TextView) names.getChildAt(2)).getCurrentTextColor());
	}
}
