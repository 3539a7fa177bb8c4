/*
 * Checks the inviter flow. A freshly registered member opens the personal data page, where the
 * inviter marker is hidden, then reaches TuijianActivity through the inviter row. There the test
 * tries an empty code, an unknown code and then agent01. Only agent01 saves; the page finishes and
 * the server reports 张三 as the inviter. After the data page is paused and resumed the marker shows
 * and the row no longer opens anything.
 */
package com.gardarel.vip.agency.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.ui.activity.MyPersonDataActivity;
import com.gardarel.vip.agency.ui.activity.TuijianActivity;

/** 推荐人：个人资料页没有推荐人时可填推荐码，替身记下推荐人；之后这一行不再可填 */
@RunWith(RobolectricTestRunner.class)
public class InviterTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Types the code, presses save and returns the latest toast. For a save that completes
	 * asynchronously that toast may be stale, so callers wait on the toast instead.
	 */
	private static String save(TuijianActivity page, String code) {
		((EditText) page.findViewById(R.id.eitTuijianma)).setText(code);
		page.findViewById(R.id.btnSave).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void inviter() throws Exception {
		UserInfo me = Agent.fresh();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPersonDataActivity.class).putExtras(new Bundle());
		// The controller is kept so the page can be paused and resumed later to reload its data.
		ActivityController<MyPersonDataActivity> controller = Robolectric.buildActivity(MyPersonDataActivity.class, intent).setup();
		MyPersonDataActivity data = controller.get();
		assertEquals(View.GONE, data.findViewById(R.id.imgIm).getVisibility());
		data.findViewById(R.id.relTuijian).performClick();
		final TuijianActivity page = Robolectric.buildActivity(TuijianActivity.class, shadowOf(data).getNextStartedActivity())
				.setup().get();

		// The empty code is refused synchronously, so the returned toast can be checked directly.
		assertEquals("请输入推荐码!", save(page, ""));
		save(page, "agent99");
		StandIn.waitFor(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
		save(page, "agent01"); // 分享页告诉好友的推荐码：种子会员张三的用户名
		StandIn.waitFor(page::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("张三", Agent.onStandIn(me).getInviterName());

		// Pausing and resuming makes the data page show the inviter that has just been saved.
		controller.pause().resume();
		assertEquals(View.VISIBLE, data.findViewById(R.id.imgIm).getVisibility());
		data.findViewById(R.id.relTuijian).performClick();
		// Once an inviter exists the row starts no activity, so the code cannot be changed.
		assertNull(shadowOf(data).getNextStartedActivity());
	}
}
