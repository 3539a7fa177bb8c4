/*
 * Tests the team-friends list and one friend's customer detail page in Robolectric, after setUp
 * starts StandIn and signs in. Rows are found by their name text rather than by position, using
 * rows, which inflates each data row through the adapter. The status dictionary is synced first
 * because both the progress strip and the detail filter take their status names and order from it.
 */
package com.gardarel.vip.agency.ui.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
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
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.service.DataSyncTest;
import com.gardarel.vip.agency.ui.activity.InviteFriendDetailActvity;
import com.gardarel.vip.agency.ui.activity.MyInviteFriendsActivity;

/** 我的团友：好友及其客户各状态个数，删除好友，和好友聊天；点开看好友的客户明细，按状态筛选 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Agent.signIn();
	}

	/** 列表的数据行（去掉头尾） */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		ListAdapter adapter = list.getAdapter();
		// Starts after the header views and stops before the footers. A null adapter ends the loop
		// at once, giving an empty list while the list is still loading.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// getView with a null convertView inflates a fresh row on each call, so views from
			// different calls are distinct objects.
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	private static View row(ListView list, String text, int id) {
		for (View row : rows(list)) {
			if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
				return row;
			}
		}
		// Returns null when no row shows the text, which lets callers wait for a row to appear or
		// disappear.
		return null;
	}

	private static void texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void friendsAndTheirCustomers() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		DataSyncTest.runSync(); // 状态字典由同步服务存到本地
		// Waits until the local status map for Filing_orderStatus_local has entries, since the
		// list shows status names from it.
		StandIn.waitFor(() -> !new FlexValueDao(app).queryOrFlexValueMap("Filing_orderStatus_local", "agency", true).isEmpty());

		MyInviteFriendsActivity my = Robolectric.buildActivity(MyInviteFriendsActivity.class).setup().get();
		final ListView list = (ListView) my.findViewById(R.id.listInviteFriends);
		// The lambda returns the row or null, so the wait ends once that friend is listed.
		StandIn.waitFor(() -> row(list, "王芳", R.id.txtCustomerName));
		int before = rows(list).size();
		View liMing = row(list, "李明", R.id.txtCustomerName);
		List<String> progress = new ArrayList<String>();
		texts(liMing.findViewById(R.id.linearIvStatus), progress);
		// texts walks the status strip in view order, so names and counts alternate: 2 in the
		// first status, 1 in the third, zero elsewhere.
		assertEquals("[已报备, 2, 已到访, 0, 已认购, 1, 已签约, 0, 房款到账, 0, 已结佣, 0]", progress.toString());

		liMing.findViewById(R.id.imgbtnImMessage).performClick();
		Intent im = shadowOf(my).getNextStartedActivity();
		// The chat button starts another package's splash activity. Its extras carry the signed-in
		// account's credentials and the friend's user name.
		assertEquals("com.gardarel.im.ui.activity.SplashActivity", im.getComponent().getClassName());
		assertEquals("agent01", im.getStringExtra("username"));
		assertEquals("abc123", im.getStringExtra("password"));
		assertEquals("agent02", im.getStringExtra("friUserName"));

		// The delete confirmation opens from the row's time text. Confirming removes that friend,
		// and the list shrinks by exactly one.
		row(list, "王芳", R.id.txtCustomerName).findViewById(R.id.txtCustomerTime).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.waitFor(() -> row(list, "王芳", R.id.txtCustomerName) == null);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before - 1, rows(list).size());

		list.performItemClick(row(list, "李明", R.id.txtCustomerName), list.getHeaderViewsCount(), 0);
		Intent open = shadowOf(my).getNextStartedActivity();
		assertEquals(InviteFriendDetailActvity.class.getName(), open.getComponent().getClassName());
		// The detail page is opened with the friend's user id as the string extra frienduserid.
		assertEquals("2", open.getStringExtra("frienduserid"));

		InviteFriendDetailActvity detail = Robolectric.buildActivity(InviteFriendDetailActvity.class, open).setup().get();
		final ListView customers = (ListView) detail.findViewById(R.id.listInviteFriends);
		StandIn.waitFor(() -> rows(customers).size() == 3);
		assertEquals("孙七, 宝安海景湾", ((TextView) rows(customers).get(0).findViewById(R.id.txtname)).getText().toString());
		assertEquals("周八, 天河珠江府", ((TextView) rows(customers).get(1).findViewById(R.id.txtname)).getText().toString());

		// 标题下拉：全部和各报备状态的客户数（字典里的状态），选"已报备"只看该状态的客户
		final TextView filter = (TextView) detail.findViewById(R.id.txtTitleChild);
		// The title shows the filter label with the total count. Item 0 of the popup is the all
		// option and item 1 the first status, so clicking item 1 leaves its 2 customers.
		StandIn.waitFor(() -> "全部(3)".equals(filter.getText().toString()));
		detail.findViewById(R.id.linearTitle).performClick();
		ListView statuses = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		List<String> choices = new ArrayList<String>();
		for (int i = 0; i < statuses.getAdapter().getCount(); i++) {
			choices.add(statuses.getAdapter().getItem(i).toString());
		}
		assertEquals("[全部(3), 已报备(2), 已到访(0), 已认购(1), 已签约(0), 房款到账(0), 已结佣(0)]", choices.toString());
		statuses.getAdapter().getView(1, null, statuses).performClick();
		StandIn.waitFor(() -> rows(customers).size() == 2);
		assertEquals("吴九, 南山云谷花园", ((TextView) rows(customers).get(1).findViewById(R.id.txtname)).getText().toString());
		assertEquals("已报备(2)", filter.getText().toString());
	}
}
