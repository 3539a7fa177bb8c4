/*
 * Checks the paged notice list step by step. The first load fills ten rows, the footer button
 * appends an eleventh, and a simulated pull-down drops back to ten. A row click then opens
 * DetailActivity, which is built from the captured intent to show the notice's title. rows counts
 * notices without list decorations, and pullDown fakes the drag gesture.
 */
package com.gardarel.vip.agency.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.NoticeVo;
import com.gardarel.vip.agency.ui.activity.DetailActivity;
import com.gardarel.vip.agency.ui.activity.HomeNoticeActivity;

/** 资讯公告：分页列表（下拉刷新、加载更多），点一条看详情 */
@RunWith(RobolectricTestRunner.class)
public class HomeNoticeActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		App.cityId = "440300";
	}

	/** 列表里的公告（不含头尾） */
	static int rows(ListView list) {
		// Adapter count minus header and footer views. For example, 12 adapter entries with one
		// header and one footer give 10 notices.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Feeds DOWN at y 10, MOVE to y 600 and UP at y 600 straight to onTouchEvent. That is a
		// 590 pixel downward drag over 200 ms, which the test expects to refresh the first page.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	@Test
	public void noticesPageRefreshAndOpenOne() throws Exception {
		HomeNoticeActivity notices = Robolectric.buildActivity(HomeNoticeActivity.class).setup().get();
		final ListView list = (ListView) notices.findViewById(R.id.mainNotice);
		StandIn.waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		// Positions given to getItemAtPosition count header views as well as notices.
		assertEquals("宝安海景湾团购开启", ((NoticeVo) list.getItemAtPosition(1)).getTitle());

		// 加载更多：第二页只剩最早的一条（广州的公告不在其中）
		notices.findViewById(R.id.drop_down_list_footer_button).performClick();
		StandIn.waitFor(() -> rows(list) == 11);
		assertEquals("春节期间佣金结算安排", ((NoticeVo) list.getItemAtPosition(11)).getTitle());
		// 下拉刷新：回到第一页
		pullDown(list);
		StandIn.waitFor(() -> rows(list) == 10);

		// Both the view and the position are passed, and the started intent carries type 1 and id
		// 11. The detail screen is then built from that intent.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent open = shadowOf(notices).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("detail_type", 0));
		assertEquals(11L, open.getLongExtra("detail_id", 0));

		final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.txtNoticeDetailTitle);
		StandIn.waitFor(() -> title.getText().length() > 0);
		assertEquals("五月优秀经纪人名单", title.getText().toString());
	}
}
