/*
 * Tests the profile screen and the two pages it opens, account and house purchase, each saved and
 * then read back by reopening. open builds the profile with empty extras and waits for the masked
 * mobile, which marks the load as done. entry returns the intent that a row starts. returned saves
 * the child page, waits for it to finish, delivers its result to the profile and waits for the
 * reload's dialog to close. profileChecks fixes each bad field before the next check can be
 * reached.
 */
package com.gardarel.vip.agency.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.model.AccountVo;
import com.gardarel.vip.agency.model.CustomerSaleInfo;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.ui.activity.BankSelectActivity;
import com.gardarel.vip.agency.ui.activity.MyAccountActivity;
import com.gardarel.vip.agency.ui.activity.MyProfileActivity;
import com.gardarel.vip.agency.ui.activity.MyPurchaseHouseActivity;

/** 我的资料：个人信息（身份证校验并带出生日）、结算账户（从银行列表选银行）、购房资料；保存后再打开看到所存的 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/** 没有打开它的页面；它只在带参数打开时加载 */
	private static MyProfileActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class).putExtras(new Bundle());
		final MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
		// The mobile text stays empty until the profile data has been applied, so it is the signal
		// to stop waiting.
		StandIn.waitFor(() -> !text(profile, R.id.txtMobile).isEmpty());
		return profile;
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private static String save(Activity page) {
		page.findViewById(R.id.btnSave).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** 点资料页的一项，返回它打开页面的 Intent */
	private static Intent entry(MyProfileActivity profile, int row) {
		profile.findViewById(row).performClick();
		return shadowOf(profile).getNextStartedActivity();
	}

	/** 所开的页面保存后关闭，资料页收到它的结果，重新加载 */
	private static void returned(MyProfileActivity profile, Intent opened, final Activity page, String toast) throws Exception {
		page.findViewById(R.id.btnSave).performClick();
		StandIn.waitFor(page::isFinishing);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		shadowOf(profile).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		// Waits for the latest dialog to close, so the reload started by the result has finished
		// before the next entry is clicked.
		StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void profile() throws Exception {
		UserInfo me = Agent.fresh();
		MyProfileActivity profile = open();
		String mobile = me.getMobiletel();
		// Here the mask keeps only the first 3 and the last 2 of 11 digits, with six asterisks
		// between.
		assertEquals(mobile.substring(0, 3) + "******" + mobile.substring(9), text(profile, R.id.txtMobile));
		assertEquals("王五", text(profile, R.id.edtTruename));
		assertEquals("", text(profile, R.id.txtBirthday));
		// 生日为空时由身份证号带出
		type(profile, R.id.edtIdcard, "440305198503120028");
		// The birth date is the eight digits after the six-digit region code, written with dashes.
		assertEquals("1985-03-12", text(profile, R.id.txtBirthday));
		type(profile, R.id.edtWeixin, "wangwu_sz");
		type(profile, R.id.edtMail, "wangwu@example.com");
		type(profile, R.id.edtPersonSign, "主攻福田二手转新房");
		save(profile);
		// The save completes later, so the success toast is polled for. Reopening afterwards
		// proves the values were stored, not just kept in the fields.
		StandIn.waitFor(() -> "我的资料保存成功!".equals(ShadowToast.getTextOfLatestToast()));

		profile = open();
		assertEquals("wangwu_sz", text(profile, R.id.edtWeixin));
		assertEquals("wangwu@example.com", text(profile, R.id.edtMail));
		assertEquals("主攻福田二手转新房", text(profile, R.id.edtPersonSign));
		assertEquals("1985-03-12", text(profile, R.id.txtBirthday));
		assertEquals("440305198503120028", Agent.onStandIn(me).getIdCard());
	}

	@Test
	public void profileChecks() throws Exception {
		Agent.seeded();
		MyProfileActivity profile = open();
		assertEquals("zhangsan_sz", text(profile, R.id.edtWeixin));
		type(profile, R.id.edtWeixin, "张三");
		assertEquals("微信号不能是中文", save(profile));
		type(profile, R.id.edtWeixin, "zhangsan_sz");
		type(profile, R.id.edtMail, "zhangsan");
		assertEquals("邮箱格式不正确", save(profile));
		type(profile, R.id.edtMail, "zhangsan@example.com");
		// 17 digits fails the length rule. The 18-digit number that follows differs from the one
		// accepted in profile only in its last digit, the checksum, and fails the validity rule.
		type(profile, R.id.edtIdcard, "44030519850312002");
		assertEquals("身份证号只能是15位或18位", save(profile));
		type(profile, R.id.edtIdcard, "440305198503120027");
		assertEquals("请输入正确的身份证号", save(profile));
	}

	@Test
	public void payeeAccountWithBankFromTheList() throws Exception {
		Agent.fresh();
		MyProfileActivity profile = open();
		Intent opened = entry(profile, R.id.txtBillAccount);
		// No account has been saved yet, so no accountVo extra is sent.
		assertNull(opened.getSerializableExtra("accountVo"));
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, opened).setup().get();

		account.findViewById(R.id.linearSelectBank).performClick();
		Intent choose = shadowOf(account).getNextStartedActivity();
		final BankSelectActivity banks = Robolectric.buildActivity(BankSelectActivity.class, choose).setup().get();
		final ListView list = (ListView) banks.findViewById(R.id.lsvBank);
		// The first page holds 10 banks, the footer button appends a second page for 12, and a
		// keyword search narrows the list to 3.
		StandIn.waitFor(() -> rows(list) == 10);
		banks.findViewById(R.id.drop_down_list_footer_button).performClick(); // 更多：第二页
		StandIn.waitFor(() -> rows(list) == 12);
		type(banks, R.id.edtBankSearch, "招商");
		banks.findViewById(R.id.imgBankSearch).performClick();
		StandIn.waitFor(() -> rows(list) == 3);
		shadowOf(list).performItemClick(1);
		// Choosing a bank finishes the selector. Its result is handed to the account page by hand,
		// and the chosen branch name appears there.
		assertTrue(banks.isFinishing());
		shadowOf(account).receiveResult(choose, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("招商银行深圳分行营业部", text(account, R.id.txtSelectBank));

		type(account, R.id.edtAccountName, "王五");
		type(account, R.id.edtBankCard, "6225 8801 8765 4321");
		// A card number containing spaces is rejected, because only digits are accepted.
		assertEquals("银行卡号只能输入数字!", save(account));
		type(account, R.id.edtBankCard, "6225880187654321");
		returned(profile, opened, account, "保存结算账户信息成功!");

		// Clicking the row again now sends the saved account as the accountVo extra, so the stored
		// fields can be read from it.
		AccountVo stored = (AccountVo) entry(profile, R.id.txtBillAccount).getSerializableExtra("accountVo");
		assertEquals("王五", stored.getAccountName());
		assertEquals("招商银行深圳分行营业部", stored.getBankName());
		assertEquals("6225880187654321", stored.getBankCard());
	}

	private static int rows(ListView list) {
		// The list's adapter is a HeaderViewListAdapter. Counting the wrapped adapter leaves out
		// header and footer views, and a list with no adapter yet counts 0.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void purchaseHouse() throws Exception {
		Agent.fresh();
		MyProfileActivity profile = open();
		Intent opened = entry(profile, R.id.txtHousePurchase);
		MyPurchaseHouseActivity purchase = Robolectric.buildActivity(MyPurchaseHouseActivity.class, opened).setup().get();
		type(purchase, R.id.edtPurchaseProject, "南山云谷花园");
		type(purchase, R.id.edtPurchaseRoomNum, "3栋1202");
		type(purchase, R.id.edtPurchaseName, "王五");
		purchase.findViewById(R.id.linearPurchaseDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month index 9 is the tenth month, because DatePicker months are zero-based. The page
		// shows the date zero-padded.
		picker.updateDate(2026, 9, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the picker's callback update the date text before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-10-01", text(purchase, R.id.txtPurchaseDate));
		returned(profile, opened, purchase, "保存购房信息成功!");

		opened = entry(profile, R.id.txtHousePurchase);
		// After saving, the row's intent carries the stored purchase as customerSaleInfo, and the
		// page built from it fills every field.
		assertEquals("南山云谷花园", ((CustomerSaleInfo) opened.getSerializableExtra("customerSaleInfo")).getProjectName());
		purchase = Robolectric.buildActivity(MyPurchaseHouseActivity.class, opened).setup().get();
		assertEquals("南山云谷花园", text(purchase, R.id.edtPurchaseProject));
		assertEquals("3栋1202", text(purchase, R.id.edtPurchaseRoomNum));
		assertEquals("王五", text(purchase, R.id.edtPurchaseName));
		assertEquals("2026-10-01", text(purchase, R.id.txtPurchaseDate));
	}
}
