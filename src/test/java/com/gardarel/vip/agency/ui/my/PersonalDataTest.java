/*
 * Exercises the personal-data screens in Robolectric: the avatar pick, crop and upload chain, the
 * birthday picker, name and gender edits through the modify page, that page's own input checks,
 * and rebinding the mobile number after two SMS verifications. Edits on the data page follow one
 * path: modify opens the edit page from the row's intent, and saved presses save, waits for the
 * page to finish and hands its result back to the data page. Gender choices come from the local
 * dictionary, so syncDictionary has to run before the gender list is opened.
 */
package com.gardarel.vip.agency.ui.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.service.SynDataService;
import com.gardarel.vip.agency.ui.activity.ModifyPersonDataActivity;
import com.gardarel.vip.agency.ui.activity.MyPersonDataActivity;
import com.gardarel.vip.agency.ui.activity.SetNewMobileActivity;

/** 个人资料：头像（相册→裁剪→上传）、生日、姓名、性别，修改页的检查，经短信验证换绑新手机 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/** 性别取自字典：运行 App 启动的同步服务（Robolectric 不自动运行服务），等到性别字典存好 */
	private static void syncDictionary() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// Builds the service from the intent the app queued at startup, then calls create and
		// startCommand with flags 0 and start id 1. The wait ends once the gender type has at
		// least one stored entry.
		Robolectric.buildService(SynDataService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		StandIn.waitFor(() -> !new FlexValueDao(app).queryOrFlexValueListByType("Agent_gender", "agency").isEmpty());
	}

	private static MyPersonDataActivity personData() {
		// "我的"的头像或个人信息行以空的 Bundle 打开它
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPersonDataActivity.class).putExtras(new Bundle());
		return Robolectric.buildActivity(MyPersonDataActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 在个人资料页点一行，打开修改页 */
	private static ModifyPersonDataActivity modify(MyPersonDataActivity data, int row) {
		data.findViewById(row).performClick();
		// The row's own intent is reused, so the edit page gets exactly the extras the data page
		// chose for that row.
		Intent edit = shadowOf(data).getNextStartedActivity();
		return Robolectric.buildActivity(ModifyPersonDataActivity.class, edit).setup().get();
	}

	/** 保存，修改页关闭，把它的结果交还个人资料页 */
	private static void saved(MyPersonDataActivity data, final ModifyPersonDataActivity modify, String toast) throws Exception {
		modify.findViewById(R.id.btnSave_modify).performClick();
		StandIn.waitFor(modify::isFinishing);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// Passing the edit page's result code and intent delivers its activity result to the data
		// page. The later assertions on the data page's rows depend on this delivery.
		shadowOf(data).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
	}

	@Test
	public void personalData() throws Exception {
		UserInfo me = Agent.fresh();
		syncDictionary();
		final MyPersonDataActivity data = personData();
		assertEquals("王五", text(data, R.id.txtNickname));
		// substring(7) of an 11-digit number leaves its last 4 digits, so the row shows 3 digits,
		// four asterisks and 4 digits.
		assertEquals(me.getMobiletel().substring(0, 3) + "****" + me.getMobiletel().substring(7), text(data, R.id.txtMobile));

		// 头像：从相册选图，裁剪后上传
		data.findViewById(R.id.imgMyAvatar).performClick();
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the chooser list is the album choice, which must start an ACTION_PICK intent.
		shadowOf((ListView) chooser.findViewById(R.id.listDialog)).performItemClick(0);
		Intent pick = shadowOf(data).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 300x200 solid blue JPEG at quality 90 is written to the cache directory, so the
		// returned file URI points at decodable image data.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returning the file URI as the pick result makes the page start the crop action on that
		// same URI, checked next.
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(data).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photo), crop.getData());
		// The crop result is a 140x140 bitmap in the data extra, which the page uploads.
		// App.userInfo's icon URL stays empty until the upload answer arrives, which is what the
		// wait below relies on.
		shadowOf(data).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createScaledBitmap(bitmap, 140, 140, false)));
		String icon = StandIn.waitFor(() -> App.userInfo.getIconUrl().isEmpty() ? null : App.userInfo.getIconUrl());
		assertTrue(icon.startsWith("http://app.service.example:8888/img/avatar-" + me.getUserid()));
		assertEquals(icon, Agent.onStandIn(me).getIconUrl());
		// AVATAR_TEMP_DIR is a private static field, so reflection with get(null) reads the
		// directory that holds the uploaded avatar.jpg.
		Field uploaded = MyPersonDataActivity.class.getDeclaredField("AVATAR_TEMP_DIR"); // 上传的图片存在这里
		uploaded.setAccessible(true);
		try (InputStream served = new URL(icon).openStream()) { // 头像地址答的是上传的图片
			// A byte-for-byte comparison proves the icon URL serves the very file that was
			// uploaded.
			assertArrayEquals(Files.readAllBytes(new File(uploaded.get(null) + "/avatar.jpg").toPath()), served.readAllBytes());
		}

		// 生日
		data.findViewById(R.id.relBirthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month index 2 with day 15 is shown as 3-15 and
		// stored with the year and no zero padding.
		picker.updateDate(1991, 2, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.waitFor(() -> "3-15".equals(text(data, R.id.txtBirthday)));
		assertEquals("修改生日成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1991-3-15", Agent.onStandIn(me).getDateOfBirth());

		// 姓名
		ModifyPersonDataActivity modify = modify(data, R.id.relNickname);
		assertEquals("王五", text(modify, R.id.eitmodify));
		((EditText) modify.findViewById(R.id.eitmodify)).setText("王小五");
		saved(data, modify, "修改姓名成功");
		assertEquals("王小五", text(data, R.id.txtNickname));

		// 性别：从字典弹出的列表里选
		modify = modify(data, R.id.relGender);
		modify.findViewById(R.id.relmodify_genders).performClick();
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ListView genders = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listDialog);
		// Exactly two gender entries come from the synced dictionary. Index 1 is shown on the page
		// as the female label and stored as F.
		assertEquals(2, genders.getAdapter().getCount());
		shadowOf(genders).performItemClick(1);
		assertEquals("女", text(modify, R.id.txtmodify_genders));
		saved(data, modify, "修改性别成功");
		assertEquals("女", text(data, R.id.txtGender));

		// Reads the record back through StandIn to confirm that both edits were stored, not only
		// shown on the page.
		UserInfo stored = Agent.onStandIn(me);
		assertEquals("王小五", stored.getTruename());
		assertEquals("F", stored.getGender());
	}

	/** 修改页，带着个人资料页放入的 modify（和 message） */
	private static ModifyPersonDataActivity modifyPage(String modify, String message) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPersonDataActivity.class)
				.putExtra("modify", modify).putExtra("message", message);
		return Robolectric.buildActivity(ModifyPersonDataActivity.class, intent).setup().get();
	}

	private static String saveWith(ModifyPersonDataActivity modify, String text) {
		((EditText) modify.findViewById(R.id.eitmodify)).setText(text);
		modify.findViewById(R.id.btnSave_modify).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void modifyPageChecksNameAndIdCard() throws Exception {
		UserInfo me = Agent.fresh();
		ModifyPersonDataActivity name = modifyPage("姓名", "王五");
		// Each save attempt returns the latest toast, and an unchanged name, a name with
		// punctuation and an empty name each give a different rejection.
		assertEquals("您还没有修改姓名", saveWith(name, "王五"));
		assertEquals("姓名只能输入字母,数字和中文,不能输入特殊符号", saveWith(name, "王五!"));
		assertEquals("请输入姓名", saveWith(name, ""));

		// 没有哪一行打开身份证修改：按页面读取的参数打开
		final ModifyPersonDataActivity idCard = modifyPage("身份证", null);
		// The two numbers differ only in the final digit, the checksum position. The one ending in
		// 0 is rejected; the one ending in 6 is accepted and saved.
		assertEquals("请输入正确的身份证号码", saveWith(idCard, "440305199003071230"));
		saveWith(idCard, "440305199003071236");
		// The accepted save completes later, so the test waits for the page to finish before
		// reading the toast and App.userInfo.
		StandIn.waitFor(idCard::isFinishing);
		assertEquals("修改身份证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("440305199003071236", App.userInfo.getIdCard());
		assertEquals("440305199003071236", Agent.onStandIn(me).getIdCard());
	}

	/** 收到验证码短信：短信监听把码填入输入框 */
	private static String smsArrives(String phone, int codeView, Activity page) throws Exception {
		StandIn.waitFor(() -> "验证码已发送，请稍后查看短信！".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting toasts keeps the next call's wait from matching this already shown message.
		ShadowToast.reset();
		String code = StandIn.code(phone);
		// The SMS body embeds the code StandIn issued for this phone. The page's SMS listener must
		// copy it into the code field for the assertion to pass.
		StandIn.receiveSms("【嘉房VIP】您的验证码是" + code + "，5分钟内有效。");
		assertEquals(code, text(page, codeView));
		return code;
	}

	@Test
	public void mobileChangeBySmsThenNewNumber() throws Exception {
		UserInfo me = Agent.fresh();
		String old = me.getMobiletel();
		final ModifyPersonDataActivity check = modifyPage("手机", null);
		// The button text masks the current number the same way, keeping the first 3 and last 4
		// digits.
		assertEquals("点此向手机" + old.substring(0, 3) + "****" + old.substring(7) + "发送验证码", text(check, R.id.btnMobile));
		check.findViewById(R.id.btnMobile).performClick();
		smsArrives(old, R.id.eitmodify_mobile, check);
		check.findViewById(R.id.btnNext).performClick();
		StandIn.waitFor(check::isFinishing);
		Intent next = shadowOf(check).getNextStartedActivity();
		assertEquals(SetNewMobileActivity.class.getName(), next.getComponent().getClassName());

		// The new-number page is built from the started intent, so it receives whatever extras the
		// check page passed.
		final SetNewMobileActivity bind = Robolectric.buildActivity(SetNewMobileActivity.class, next).setup().get();
		String mobile = StandIn.freshMobile();
		((EditText) bind.findViewById(R.id.eitMobile)).setText(mobile);
		bind.findViewById(R.id.btnGetVerificationCode).performClick();
		smsArrives(mobile, R.id.eitVerificationCode, bind);
		bind.findViewById(R.id.btnBinding).performClick();
		StandIn.waitFor(bind::isFinishing);
		assertEquals("修改手机号码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MyPersonDataActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		assertEquals(mobile, App.userInfo.getMobiletel());
		// Signing in with the new number and the account password confirms the binding took
		// effect.
		Agent.signInWith(mobile, "abc123");
	}
}
