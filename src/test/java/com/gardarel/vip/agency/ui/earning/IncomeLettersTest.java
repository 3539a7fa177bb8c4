/*
 * Runs the income letter flow for member 1. A pending row opens its customer. Refusing a letter
 * goes through NoAcceptActivity with a reason, which the backend then lists under checkStatus 5.
 * Accepting the other letter empties the pending list, and the account totals are compared before
 * and after. The second test recreates the page, as after a rotation, and checks that only one
 * tab's list is visible at a time. The account figures and the pending count are read from the
 * backend before the page is built.
 */
package com.gardarel.vip.agency.ui.earning;

import static com.gardarel.vip.agency.ui.earning.Earnings.open;
import static com.gardarel.vip.agency.ui.earning.Earnings.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.CustomerDetailActivity;
import com.gardarel.vip.agency.ui.activity.EarnaountConfirmActivity;
import com.gardarel.vip.agency.ui.activity.NoAcceptActivity;
import com.gardarel.vip.agency.widget.DropDownListView;

/** 收益函：待确认的一行打开客户，不接受时填原因，接受后记入账户并出现在已确认收益里 */
@RunWith(RobolectricTestRunner.class)
public class IncomeLettersTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Earnings.signIn();
	}

	@Test
	public void openRefuseWithReasonAndAcceptIntoTheAccount() throws Exception {
		// Totals taken before any action, so the later checks compare differences rather than
		// fixed amounts.
		JSONObject before = Earnings.account();
		// 我的收益点“待确认收益”时放入 status 0
		final EarnaountConfirmActivity page = Robolectric.buildActivity(EarnaountConfirmActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EarnaountConfirmActivity.class).putExtra("status", 0)).setup().get();
		final DropDownListView stay = page.findViewById(R.id.listInviteFriends);
		// Waits for exactly two pending rows, identified by their accept button.
		List<View> rows = StandIn.waitFor(() -> rows(stay, R.id.btnAccept).size() == 2 ? rows(stay, R.id.btnAccept) : null);
		View subscription = rows.get(0), visit = rows.get(1); // 新的在前：赵六的认购收益（报备 7003），王五的上门收益（7002）
		assertEquals("赵六,", ((TextView) subscription.findViewById(R.id.txtName)).getText().toString());
		assertEquals("认购收益", ((TextView) subscription.findViewById(R.id.txtEarnType)).getText().toString());
		assertEquals("3,000.00元", ((TextView) subscription.findViewById(R.id.txtEarntotal)).getText().toString());
		assertEquals("收益规则 : 上门奖励每组300元, 推荐方式为 : 电话转介",
				((TextView) visit.findViewById(R.id.txtEarnRules)).getText().toString());

		Intent customer = open(page, subscription.findViewById(R.id.relAccountBank), CustomerDetailActivity.class);
		// The customer row passes both the customer id and the filing id of that letter.
		assertEquals(5003L, customer.getLongExtra("customerId", 0));
		assertEquals(7003L, customer.getLongExtra("filingId", 0));

		// 不接受：后台确认可以反馈后，填原因
		subscription.findViewById(R.id.btnNoAccept).performClick();
		// Clicking no-accept asks the backend first, so the NoAcceptActivity intent appears only
		// later.
		Intent refuse = StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());
		assertEquals(NoAcceptActivity.class.getName(), refuse.getComponent().getClassName());
		NoAcceptActivity reason = Robolectric.buildActivity(NoAcceptActivity.class, refuse).setup().get();
		((EditText) reason.findViewById(R.id.edtNoaccept)).setText("客户认购的是B户型，奖励应为5000元");
		// The counter shows the reason's length in characters: the reason typed here has 19.
		assertEquals("19字", ((TextView) reason.findViewById(R.id.txtZiNum)).getText().toString());
		reason.findViewById(R.id.btnNoAccept).performClick();
		StandIn.waitFor(reason::isFinishing);
		assertEquals("反馈提交成功,请等待处理结果!", ShadowToast.getTextOfLatestToast());
		// The first row of letters with checkStatus 5 is expected to be the one just refused, with
		// the reason stored as disposeIdea.
		JSONObject refused = Earnings.data("agency/income/selectIncomeLetterList", "vipId", "1", "checkStatus", "5")
				.getJSONArray("rows").getJSONObject(0);
		assertEquals(9104, refused.getLong("incomeLetterId"));
		assertEquals("客户认购的是B户型，奖励应为5000元", refused.getString("disposeIdea"));

		// 接受：再没有待确认的收益，列表隐去；余额与已确认收益各加 300
		visit.findViewById(R.id.btnAccept).performClick();
		// After the last pending letter is accepted, the pending list is set to GONE.
		StandIn.waitFor(() -> stay.getVisibility() == View.GONE);
		JSONObject after = Earnings.account();
		// Only the accepted letter's 300 is added to balance and to the confirmed total.
		assertEquals(before.getDouble("balance") + 300, after.getDouble("balance"), 0.001);
		assertEquals(before.getDouble("sureTotal") + 300, after.getDouble("sureTotal"), 0.001);
		// Both letters leave pending: 3000 refused plus 300 accepted makes 3300 less.
		assertEquals(before.getDouble("noSureTotal") - 3300, after.getDouble("noSureTotal"), 0.001);

		page.findViewById(R.id.rbAlRetrue).performClick();
		// The confirmed tab's fragment is the second one added, so the test waits until the
		// manager holds at least two fragments.
		final DropDownListView accepted = StandIn.waitFor(() -> page.getSupportFragmentManager().getFragments().size() < 2 ? null
				: (DropDownListView) page.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listInviteFriends));
		View first = StandIn.waitFor(() -> rows(accepted, R.id.txtRetrueTime).isEmpty() ? null : rows(accepted, R.id.txtRetrueTime).get(0));
		assertEquals("王五,", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
		assertEquals("确认日期:", ((TextView) first.findViewById(R.id.txtTimeLeft)).getText().toString());
		// Confirmed rows show the linearAl section.
		assertTrue(first.findViewById(R.id.linearAl).getVisibility() == View.VISIBLE);
	}

	@Test
	public void recreatedPageKeepsPendingLettersAndShowsOneTabAtATime() throws Exception {
		// The pending count from the backend is what the recreated page must list.
		final int pending = Earnings.data("agency/income/selectIncomeLetterList", "vipId", "1", "checkStatus", "1").getInt("total");
		// 转屏：系统重建页面，先恢复原有的 Fragment，页面再建新的
		final EarnaountConfirmActivity page = Robolectric.buildActivity(EarnaountConfirmActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EarnaountConfirmActivity.class).putExtra("status", 0)).setup().recreate().get();
		// recreate() rebuilds the activity the way the system does on rotation, restoring the old
		// fragments before the page adds new ones.
		final ViewGroup content = page.findViewById(R.id.ll_content);
		StandIn.waitFor(() -> shownLists(content).stream().anyMatch(l -> rows(l, R.id.btnAccept).size() == pending));
		// Exactly one visible list shows that restored and newly created fragments are not
		// displayed together.
		assertEquals(1, shownLists(content).size());

		page.findViewById(R.id.rbAlRetrue).performClick();
		// Switching tabs must still leave a single visible list, now holding confirmed rows.
		StandIn.waitFor(() -> shownLists(content).stream().anyMatch(l -> !rows(l, R.id.txtRetrueTime).isEmpty()));
		assertEquals(1, shownLists(content).size());
	}

	/** ll_content 里显示着的各页的列表 */
	private static List<DropDownListView> shownLists(ViewGroup content) {
		List<DropDownListView> lists = new ArrayList<DropDownListView>();
		for (int i = 0; i < content.getChildCount(); i++) {
			// Only visible children count. Each one is cast and searched for listInviteFriends.
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				lists.add((DropDownListView) content.getChildAt(i).findViewById(R.id.listInviteFriends));
			}
		}
		return lists;
	}
}
