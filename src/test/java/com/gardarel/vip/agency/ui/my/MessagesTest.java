/*
 * Follows the message flow from the My tab for the seeded member. The test waits for the unread
 * red dot and opens the message list. It loads two pages of unread messages, opens the newest
 * message and hands its result back to the list, whose unread count drops by one. It then marks
 * all messages read from the popup menu, checks the read tab and returns to MainActivity, where
 * the dot disappears. Results between separately built activities are delivered by hand with
 * receiveResult, because each page is built on its own.
 */
package com.gardarel.vip.agency.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.model.MessageVo;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.MyMessageDetailActivity;
import com.gardarel.vip.agency.ui.activity.MyMessageListlActivity;

/**
 * 消息：从"我的"（有未读时显示红点）进入列表，未读按页加载；看一条后未读数减一；全部标为已读；
 * 回到"我的"红点消失。种子会员 1 有 12 条消息，11 条未读。
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * The ListView wraps its adapter with header and footer views, so only the wrapped adapter's
	 * count gives the data rows. Before any adapter is set the count is 0.
	 */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a back-key down event straight to the page and asserts that the page finishes itself.
	 */
	private static void back(Activity page) {
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void messages() throws Exception {
		Agent.seeded();
		final MainActivity main = Agent.myTab();
		StandIn.waitFor(() -> main.findViewById(R.id.imgMyMessage).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.layoutMyMessage).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		final MyMessageListlActivity messages = Robolectric.buildActivity(MyMessageListlActivity.class, opened).setup().get();
		final ListView list = (ListView) messages.findViewById(R.id.lsvMessage);
		// The first page holds 10 rows; the 11th unread message appears only after the footer's
		// more button loads page two.
		StandIn.waitFor(() -> rows(list) == 10);
		assertEquals("未读消息(11)", text(messages, R.id.radio_unread));
		messages.findViewById(R.id.drop_down_list_footer_button).performClick(); // 更多：第二页
		StandIn.waitFor(() -> rows(list) == 11);
		MessageVo newest = (MessageVo) list.getItemAtPosition(1);
		assertEquals("客户到访确认", newest.getTitle());

		shadowOf(list).performItemClick(1);
		Intent read = shadowOf(messages).getNextStartedActivity();
		assertEquals(newest.getId(), read.getStringExtra("id"));
		final MyMessageDetailActivity detail = Robolectric.buildActivity(MyMessageDetailActivity.class, read).setup().get();
		StandIn.waitFor(() -> "客户到访确认".equals(text(detail, R.id.txtMsgTitle)));
		assertEquals(newest.getContent(), text(detail, R.id.txtContent));
		back(detail);
		// Hands the detail page's result code to the list, which then refreshes the unread count
		// from 11 to 10.
		shadowOf(messages).receiveResult(read, shadowOf(detail).getResultCode(), null);
		StandIn.waitFor(() -> "未读消息(10)".equals(text(messages, R.id.radio_unread)));

		// 右上角菜单：全部标为已读
		messages.findViewById(R.id.btnCustomerRight).performClick();
		// The right button shows a PopupWindow; item 1 of its list is the mark-all-read entry.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		shadowOf((ListView) menu.getContentView().findViewById(R.id.lvgender)).performItemClick(1);
		StandIn.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// With every message read, the unread list empties, and the read tab then shows a first
		// page of 10.
		StandIn.waitFor(() -> rows(list) == 0);
		assertEquals("未读消息(0)", text(messages, R.id.radio_unread));
		messages.findViewById(R.id.radio_read).performClick();
		StandIn.waitFor(() -> rows(list) == 10);

		back(messages);
		// Passing the list's result back to MainActivity makes it recheck unread messages and hide
		// the dot.
		shadowOf(main).receiveResult(opened, shadowOf(messages).getResultCode(), null);
		StandIn.waitFor(() -> main.findViewById(R.id.imgMyMessage).getVisibility() == View.GONE);
	}
}
