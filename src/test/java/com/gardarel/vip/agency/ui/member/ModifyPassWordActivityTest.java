/*
 * Checks changing a password from two screens for a freshly signed-up agent who is already signed
 * in, saved in preferences and registered for push. change fills in the old password, types the
 * new one twice, and clicks the given button. ModifyPassWordActivity then signs the user out and
 * returns to login, while MyEditPasswdActivity keeps the user and goes to the My tab. A wrong old
 * password or mismatched new ones leave everything unchanged.
 */
package com.gardarel.vip.agency.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.ModifyPassWordActivity;
import com.gardarel.vip.agency.ui.activity.MyEditPasswdActivity;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.tencent.android.tpush.XGPushManager;

/** 修改密码：核对原密码、保存新密码；ModifyPassWordActivity 之后退出登录去登录页，MyEditPasswdActivity 回主页 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPassWordActivityTest {

	/**
	 * Mobile number of the user signed up in setUp; it is the login name used after each change.
	 */
	private String phone;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").commit();
		// 已登录（新注册的经纪人）
		App.userInfo = StandIn.signUp("old123");
		phone = App.userInfo.getMobiletel();
		// Saving userInfo and registering push make the sign-out observable, since both must be
		// cleared afterward.
		SharePreferenceUtil.getInstance().setObjectValue(RuntimeEnvironment.getApplication(), "userInfo", App.userInfo);
		XGPushManager.registerPush(RuntimeEnvironment.getApplication(), phone);
	}

	/**
	 * fields holds the old, new and confirm field ids in that order, and the new password goes
	 * into both of the last two, so they always match here.
	 */
	private static void change(Activity screen, int[] fields, int button, String oldPassword, String newPassword) {
		((EditText) screen.findViewById(fields[0])).setText(oldPassword);
		((EditText) screen.findViewById(fields[1])).setText(newPassword);
		((EditText) screen.findViewById(fields[2])).setText(newPassword);
		screen.findViewById(button).performClick();
	}

	/**
	 * Field ids for ModifyPassWordActivity; the ids for MyEditPasswdActivity are passed inline.
	 */
	private static final int[] MODIFY = { R.id.edtOldpassword, R.id.edtNewpassword, R.id.edtRetruepassword };

	private static ModifyPassWordActivity openModify() {
		// 个人资料页的"修改密码"
		Bundle extras = new Bundle();
		// The modify extra is what opens this screen in its password variant.
		extras.putString("modify", "密码");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPassWordActivity.class).putExtras(extras);
		return Robolectric.buildActivity(ModifyPassWordActivity.class, intent).setup().get();
	}

	@Test
	public void passwordChangeSignsOutToLogin() throws Exception {
		final ModifyPassWordActivity modify = openModify();
		change(modify, MODIFY, R.id.btnRetrueModify, "old123", "new456");
		Intent next = StandIn.waitFor(() -> shadowOf(modify).getNextStartedActivity());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("修改密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(App.userInfo);
		// The saved preference and the push account are cleared as well as the static user.
		assertNull(SharePreferenceUtil.getInstance().getObjectValue(modify, "userInfo"));
		assertNull(StandIn.pushAccount());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((EditText) login.findViewById(R.id.edtLoginAccount)).setText(phone);
		((EditText) login.findViewById(R.id.edtLoginPasswd)).setText("new456");
		login.findViewById(R.id.btnLogin).performClick();
		// Signing in with the new password on the Intent the screen started proves that the change
		// was stored.
		assertEquals(MainActivity.class.getName(), LoginActivityTest.next(login).getComponent().getClassName());
	}

	@Test
	public void passwordChangeInMyEditPasswdGoesToMain() throws Exception {
		final MyEditPasswdActivity edit = Robolectric.buildActivity(MyEditPasswdActivity.class).setup().get();
		change(edit, new int[] { R.id.ediMyOldPasswd, R.id.ediMyNewPasswd, R.id.edtMyAffirmPasswd }, R.id.btnMyEditPasswd, "old123", "new456");
		Intent next = StandIn.waitFor(() -> shadowOf(edit).getNextStartedActivity());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MainActivity.FORM_GOTO_MY, next.getIntExtra(MainActivity.FORM_TYPE, 0));
		// This screen leaves the user signed in.
		assertNotNull(App.userInfo);
		// The old password is refused afterward, so the change took effect even though the user
		// stayed signed in.
		LoginActivityTest.signIn(null, phone, "old123");
		StandIn.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aWrongOldPasswordOrUnequalNewOnesChangeNothing() throws Exception {
		final ModifyPassWordActivity modify = openModify();
		change(modify, MODIFY, R.id.btnRetrueModify, "wrong1", "new456");
		// The wrong old password is refused only after the check completes, so the toast is waited
		// for.
		StandIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) modify.findViewById(R.id.edtOldpassword)).setText("old123");
		((EditText) modify.findViewById(R.id.edtRetruepassword)).setText("new789");
		// The old password is now right, but the confirm field holds new789 while the new field
		// still holds new456. The mismatch is caught with an immediate toast, so no wait is
		// needed.
		modify.findViewById(R.id.btnRetrueModify).performClick();
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(modify).getNextStartedActivity());
		assertFalse(modify.isFinishing());
		// The signed-in user is unchanged after both refused attempts.
		assertEquals(phone, App.userInfo.getMobiletel());
	}
}
