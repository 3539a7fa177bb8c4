/*
 * Drives the customer tab on one fragment and one list, so each step starts from the state the
 * previous step left. It covers the title counts, the status popup, paging, the status filter and
 * the name search. It also checks the intents that a row click and the add button start. count()
 * extracts the number in a label so that the title count can be compared with the per-status
 * counts.
 */
package com.gardarel.vip.agency.ui.customer;

import static com.gardarel.vip.agency.ui.customer.CustomerScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.CustomerAddActivity;
import com.gardarel.vip.agency.ui.activity.CustomerDetailActivity;
import com.gardarel.vip.agency.ui.fragment.CustomerFragment;

/** 客户列表：各状态的客户数、按状态筛选、搜索、翻页；点一行进客户详情，点"+"去推荐客户（未登录见 MainActivityTest） */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		signIn();
	}

	private static int count(String label) {
		// For "报备(12)", '(' is at index 2 and ')' at index 5, so substring(3, 5) parses to 12; a
		// label with no closing parenthesis throws.
		return Integer.parseInt(label.substring(label.indexOf('(') + 1, label.indexOf(')')));
	}

	@Test
	public void customerList() throws Exception {
		final CustomerFragment tab = customerTab();
		final ListView list = list(tab);
		int all = count(title(tab));
		assertTrue(all > 10);
		// The first page shows ten rows, fewer than the total, which leaves the footer for loading
		// more.
		assertEquals(10, rows(list).size());
		assertTrue(rows(list).toString(), rows(list).contains("钱七 | 报备 | 宝安海景湾 | 2025-11-01"));

		// 滑到底部的"更多"：第二页接在后面，到最早报备的客户
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.drop_down_list_footer_button).performClick();
		StandIn.waitFor(() -> rows(list).size() > 10);
		assertEquals("欧阳明月 | 报备 | 南山云谷花园 | 2025-08-12", rows(list).get(rows(list).size() - 1));

		// 标题下拉：全部和各状态（报备、到访……失效）及各自的数；选"报备"只列报备的客户
		tab.getView().findViewById(R.id.linearTitle).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView states = (ListView) popup.getContentView().findViewById(R.id.listView);
		List<String> labels = rows(states);
		assertEquals("全部(" + all + ")", labels.get(0));
		assertEquals(9, labels.size());
		// The popup holds the total plus eight statuses, and the eight status counts must add up
		// to the total.
		assertEquals(all, labels.subList(1, 9).stream().mapToInt(CustomerListTest::count).sum());
		assertTrue(labels.get(1).startsWith("报备("));
		// Clicking the status row's view, not an item click, applies it. The popup closes and the
		// list reloads to exactly that status's count.
		states.getAdapter().getView(1, null, states).performClick();
		assertFalse(popup.isShowing());
		StandIn.waitFor(() -> rows(list).size() == count(labels.get(1)));
		assertEquals(labels.get(1), title(tab));
		for (String row : rows(list)) {
			assertTrue(row, row.contains(" | 报备 | "));
		}

		// 搜索姓名：回到"全部"，只列这个客户
		((EditText) tab.getView().findViewById(R.id.edtCustomerSearch)).setText("欧阳明月");
		tab.getView().findViewById(R.id.imgCustomerSearch).performClick();
		// A search switches the title back to the total with the full count, while the list shows
		// only the match.
		StandIn.waitFor(() -> rows(list).size() == 1 && title(tab).startsWith("全部("));
		assertEquals("欧阳明月 | 报备 | 南山云谷花园 | 2025-08-12", rows(list).get(0));
		assertEquals("全部(" + all + ")", title(tab));

		// 点一行：客户详情带上客户、报备、楼盘
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries customer, filing and project ids as longs, and no saleOrderId.
		assertEquals(5011L, detail.getLongExtra("customerId", 0));
		assertEquals(7012L, detail.getLongExtra("filingId", 0));
		assertEquals(101L, detail.getLongExtra("projectId", 0));
		assertFalse(detail.hasExtra("saleOrderId"));

		tab.getView().findViewById(R.id.btnCustomerRight).performClick();
		assertEquals(CustomerAddActivity.class.getName(),
				shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}
}
