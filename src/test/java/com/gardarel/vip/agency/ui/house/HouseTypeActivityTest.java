/*
 * Checks the house-layout page. It shows layout types with counts in a grid, and a pager of the
 * chosen type's layout pictures with a name line and a counter that follow the pager. Picking a
 * picture opens the large-picture screen at that index. The index chosen there is sent back and
 * moves the layout pager to it, and the page ends with the shared recommend check.
 */
package com.gardarel.vip.agency.ui.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.HouseTypeActivity;
import com.gardarel.vip.agency.ui.activity.PhotoScaleActivity;

/** 楼盘户型：户型分类，选中分类的户型图，点图看大图 */
@RunWith(RobolectricTestRunner.class)
public class HouseTypeActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		App.userInfo = null;
	}

	@Test
	public void layoutsByTypeAndAPictureOpensLarge() throws Exception {
		final HouseTypeActivity page = Robolectric.buildActivity(HouseTypeActivity.class,
				HousePages.opener(HouseTypeActivity.class).putExtra("houseTypeDetail", "")).setup().get();
		final GridView types = page.findViewById(R.id.gridHouse);
		final ViewPager pager = page.findViewById(R.id.viewPager);
		final TextView name = page.findViewById(R.id.txtTypeName);
		final TextView pageNum = page.findViewById(R.id.txtPageNum);
		// 第一个分类（两室）先选中并显示其户型
		StandIn.waitFor(() -> pager.getAdapter() != null);
		// The first type is selected on load, so its single layout fills the name line and the
		// counter shows 1/1.
		assertEquals("两室(1)", ((TextView) types.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("A户型  两室两厅一卫  78㎡", name.getText().toString());
		assertEquals("1/1", pageNum.getText().toString());

		// Choosing the second type swaps in two layouts, and waiting on a count of 2 means the new
		// adapter is in place.
		types.performItemClick(types.getChildAt(1), 1, 1);
		StandIn.waitFor(() -> pager.getAdapter().getCount() == 2);
		assertEquals("B户型  三室两厅两卫  89㎡", name.getText().toString());
		// Only setCurrentItem is called here, so the name line and the counter must follow the
		// pager's current page and not a click.
		pager.setCurrentItem(1);
		assertEquals("C户型  三室两厅两卫  118㎡", name.getText().toString());
		assertEquals("2/2", pageNum.getText().toString());

		// getChildAt(1) is the second laid-out page, so the large screen receives both URLs of
		// this type and currIndex 1.
		pager.getChildAt(1).performClick();
		Intent large = shadowOf(page).getNextStartedActivity();
		assertEquals(PhotoScaleActivity.class.getName(), large.getComponent().getClassName());
		assertEquals(Arrays.asList("http://app.service.example:8888/img/l101b.png", "http://app.service.example:8888/img/l101c.png"),
				large.getStringArrayListExtra("imgList"));
		assertEquals(1, large.getIntExtra("currIndex", -1));
		// 大图页翻回第一张后关闭：户型页也翻到那一张
		PhotoScaleActivity scale = Robolectric.buildActivity(PhotoScaleActivity.class, large).setup().get();
		// The large screen counts one-based, so index 1 of 2 reads 2/2.
		assertEquals("2/2", ((TextView) scale.findViewById(R.id.txtPage)).getText().toString());
		ViewPager scalePager = scale.findViewById(R.id.viewPager);
		scalePager.setCurrentItem(0);
		scalePager.getChildAt(0).performClick();
		// The click finishes the large screen; its result is then handed to the layout page by
		// hand, because Robolectric does not deliver it.
		assertEquals(true, scale.isFinishing());
		shadowOf(page).receiveResult(large, shadowOf(scale).getResultCode(), shadowOf(scale).getResultIntent());
		// Index 0 came back in the result, so the pager goes to the first picture of the second
		// type and the name line shows that layout again.
		assertEquals(0, pager.getCurrentItem());
		assertEquals("B户型  三室两厅两卫  89㎡", name.getText().toString());

		HousePages.recommendSignsInFirst(page);
	}
}
