/*
 * Walks from a project's detail page to its consultant list and exercises each row's buttons. The
 * screen and list fields are filled inside the test and then used by click and appoint, so those
 * helpers work only after the list screen is built. Booking a call-back is tried with a short
 * number, a valid one, and the same valid one again. Online chat is tried signed out and then
 * signed in.
 */
package com.gardarel.vip.agency.ui.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.ui.activity.HouseDetailActivity;
import com.gardarel.vip.agency.ui.activity.HouseServiceListActivity;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.util.SharePreferenceUtil;

/** 楼盘的置业顾问：列表、预约回电（通知顾问有新预约，同一顾问30分钟内一次）、微聊（未登录先登录） */
@RunWith(RobolectricTestRunner.class)
public class HouseConsultantsTest {

	private HouseServiceListActivity screen;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/** 第 row 个顾问的一行里点 id 这个按钮 */
	private void click(int row, int id) {
		// Builds a fresh row view from the adapter, offset by the header count, and clicks the
		// button inside it. Row 1 is the second consultant, so with one header it is adapter
		// position 2.
		list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(id).performClick();
	}

	private void appoint(String phone) {
		click(1, R.id.txtOrderRecall);
		// The call-back button opens an AlertDialog. The latest one is taken, the number is typed
		// in and confirm is clicked, so each call handles exactly one dialog.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edtCall)).setText(phone);
		dialog.findViewById(R.id.txtDialogConfirm).performClick();
	}

	@Test
	public void consultants() throws Exception {
		App.userInfo = null;
		HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class)
						.putExtra("projectId", 101L).putExtra("projectName", "南山云谷花园")).setup().get();
		// Waits until the service label mentions 4, so the consultant data has loaded before the
		// label is clicked.
		StandIn.waitFor(() -> ((TextView) detail.findViewById(R.id.txtHouseService)).getText().toString().contains("4"));
		detail.findViewById(R.id.txtHouseService).performClick();
		// The list screen is built from the intent the detail page started, so it gets the same
		// extras.
		screen = Robolectric.buildActivity(HouseServiceListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		list = (ListView) screen.findViewById(R.id.lsvHouseService);
		assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("王强", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)
				.findViewById(R.id.txtName)).getText().toString());

		// 预约回电：号码不对时提示；对时通知顾问；30分钟内再约同一顾问被拦下
		appoint("1380013");
		assertEquals(screen.getString(R.string.verify_mobile), ShadowToast.getTextOfLatestToast());
		appoint("13800138000");
		StandIn.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		appoint("13800138000");
		assertEquals("您已经预约过该顾问，每个顾问30分钟内只能预约1次", ShadowToast.getTextOfLatestToast());

		// 微聊：未登录先登录；登录后打开和该顾问的聊天，并记住这个楼盘的顾问
		click(1, R.id.txtOnlineIm);
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// A user with only an id and a name stands for the signed-in state.
		App.userInfo = new UserInfo();
		App.userInfo.setUserid(1L);
		App.userInfo.setUsername("agent01");
		click(1, R.id.txtOnlineIm);
		Intent im = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.gardarel.im.ui.activity.SplashActivity", im.getComponent().getClassName());
		assertEquals("王强", im.getStringExtra("friUserName"));
		// The chat launch also saves the consultant's name under key 1101 through
		// SharePreferenceUtil. It is read back here on the same screen.
		assertEquals("王强", SharePreferenceUtil.getInstance().getStringValue(screen, "1101"));
	}
}
