/*
 * Shared helpers for the project page tests. opener builds the Intent extras a project page is
 * opened with, and recommendSignsInFirst checks the recommend-customer button at the bottom of
 * such a page. The project id and name set in opener are the same values recommendSignsInFirst
 * later expects on the CustomerAddActivity Intent.
 */
package com.gardarel.vip.agency.ui.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.ui.activity.CustomerAddActivity;
import com.gardarel.vip.agency.ui.activity.LoginActivity;

/** 楼盘详情页（HouseDetailActivity）打开楼盘各页面时放入的参数；各页面底部的“推荐客户” */
class HousePages {

	/** 南山云谷花园（stubs/server/data.json 的楼盘 101） */
	static Intent opener(Class<? extends Activity> page) {
		// canFiling is 1 and the service list is empty; callers add page-specific extras such as
		// currIndex on top of these.
		return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("projectName", "南山云谷花园")
				.putExtra("projectId", 101L).putExtra("telPhoneNo", "0755-86001001").putExtra("canFiling", 1)
				.putExtra("houseServiceList", new ArrayList<HouseService>());
	}

	/** 未登录时先去登录，登录后带着楼盘去推荐客户 */
	static void recommendSignsInFirst(Activity page) {
		// Forces the signed-out branch first, whatever state the caller left.
		App.userInfo = null;
		page.findViewById(R.id.txtHouseRec).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity consumes the recorded Intent, so the later check sees only the
		// Intent started by the second click.
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// A UserInfo with only a user id set is enough for the signed-in branch, and it is left in
		// App.userInfo when the method returns.
		App.userInfo = new UserInfo();
		App.userInfo.setUserid(1L);
		page.findViewById(R.id.txtHouseRec).performClick();
		Intent add = shadowOf(page).getNextStartedActivity();
		assertEquals(CustomerAddActivity.class.getName(), add.getComponent().getClassName());
		// 101 and the name match what opener put in, so the page must forward its own project to
		// the add-customer screen.
		assertEquals(101L, add.getLongExtra("projectId", 0));
		assertEquals("南山云谷花园", add.getStringExtra("projectName"));
	}
}
