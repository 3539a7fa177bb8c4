/*
 * Checks the project photo album, opened at the second picture. The album lists picture types with
 * their counts, shows a pager and a page counter, and switches pictures when another type is
 * picked. Picking a picture opens the large-picture screen with that type's image list. The result
 * coming back from the large screen makes the album restart itself at the picture last viewed, and
 * the page ends with the shared recommend check.
 */
package com.gardarel.vip.agency.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.gardarel.vip.agency.ui.activity.HousePhotosActivity;
import com.gardarel.vip.agency.ui.activity.PhotoScaleActivity;

/** 楼盘相册：图片分类，选中分类的图片，点图看大图 */
@RunWith(RobolectricTestRunner.class)
public class HousePhotosActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		App.userInfo = null;
	}

	@Test
	public void photosByTypeAndAPictureOpensLarge() throws Exception {
		// 详情页点了轮播的第二张
		final HousePhotosActivity page = Robolectric.buildActivity(HousePhotosActivity.class,
				HousePages.opener(HousePhotosActivity.class).putExtra("currIndex", 1)).setup().get();
		final GridView types = page.findViewById(R.id.gridHouse);
		final ViewPager pager = page.findViewById(R.id.viewPager);
		final TextView pageNum = page.findViewById(R.id.txtPageNum);
		// Waiting for the adapter means the type grid and the counter are read only after the
		// album has loaded.
		StandIn.waitFor(() -> pager.getAdapter() != null);
		assertEquals("效果图(2)", title(types, 0));
		assertEquals("实景图(3)", title(types, 1));
		assertEquals("样板间(1)", title(types, 2));
		// currIndex 1 is zero-based, so the pager is on item 1, and the counter shows it one-based
		// as 2/2 within the first type, which has two pictures.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", pageNum.getText().toString());

		// Clicking grid position 1 selects the second type, which has three pictures, so the
		// counter resets to 1/3.
		types.performItemClick(types.getChildAt(1), 1, 1);
		StandIn.waitFor(() -> pager.getAdapter().getCount() == 3);
		assertEquals("1/3", pageNum.getText().toString());
		// Clicking the pager's first laid-out child opens the large view with the whole list of
		// the selected type, starting from its first URL.
		pager.getChildAt(0).performClick();
		Intent large = shadowOf(page).getNextStartedActivity();
		assertEquals(PhotoScaleActivity.class.getName(), large.getComponent().getClassName());
		assertEquals("http://app.service.example:8888/img/ph101-2a.png", large.getStringArrayListExtra("imgList").get(0));
		assertEquals(3, large.getStringArrayListExtra("imgList").size());

		// 大图页看到第三张后返回：相册页带着这一张重新打开
		PhotoScaleActivity scale = Robolectric.buildActivity(PhotoScaleActivity.class, large).setup().get();
		ViewPager scalePager = scale.findViewById(R.id.viewPager);
		// Index 2 is the third picture; it is chosen before the click so that it is the one
		// reported back.
		scalePager.setCurrentItem(2);
		scalePager.getChildAt(0).performClick();
		// Robolectric does not route results between activities by itself, so the large screen's
		// result code and Intent are delivered to the album by hand.
		shadowOf(page).receiveResult(large, shadowOf(scale).getResultCode(), shadowOf(scale).getResultIntent());
		Intent again = shadowOf(page).getNextStartedActivity();
		assertEquals(HousePhotosActivity.class.getName(), again.getComponent().getClassName());
		// currIndex 2 carries over the picture viewed last, and projectId 101 shows the original
		// extras are kept in the new Intent.
		assertEquals(2, again.getIntExtra("currIndex", 0));
		assertEquals(101L, again.getLongExtra("projectId", 0));
		// The album finishes itself after starting its replacement.
		assertTrue(page.isFinishing());

		HousePages.recommendSignsInFirst(page);
	}

	private static String title(GridView types, int position) {
		return ((TextView) types.getChildAt(position).findViewById(R.id.txtTitle)).getText().toString();
	}
}
