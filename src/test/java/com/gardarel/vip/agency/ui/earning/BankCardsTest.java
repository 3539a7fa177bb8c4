/*
 * Goes through the bank-card flows for user 1, checking the UI against data read back with
 * Earnings.data. First it unbinds the bound card and checks that bankStatus turns false. Then it
 * binds a new card through MyAddBankcardActivity and checks that bankStatus turns true. Finally it
 * changes the cash-out card from ExtractActivity through MyBankcardActivity and checks both the
 * screen and the stored card number. The phases build on one another, so their order matters. pick
 * selects an item in a choice dialog by its text, and text reads a TextView on a page.
 */
package com.gardarel.vip.agency.ui.earning;

import static com.gardarel.vip.agency.ui.earning.Earnings.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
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
import com.gardarel.vip.agency.model.IncomeAccount;
import com.gardarel.vip.agency.ui.activity.ExtractActivity;
import com.gardarel.vip.agency.ui.activity.MyAddBankcardActivity;
import com.gardarel.vip.agency.ui.activity.MyBankcardActivity;
import com.gardarel.vip.agency.ui.activity.MyBankcardListActivity;
import com.gardarel.vip.agency.util.JsonTools;

/** 银行卡：解绑已绑的卡，按卡号、省市绑一张新卡，再在提现页改用另一张卡 */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Earnings.signIn();
	}

	@Test
	public void unbindAddAnotherThenChangeTheCashOutCard() throws Exception {
		// The bound card is read first so the expected masked number can be built from its last
		// four digits.
		JSONObject bound = Earnings.data("agency/bankAccount/selectBankCardInfo", "curUserId", "1");
		String number = bound.getString("bankCard");
		final MyBankcardListActivity cards = Robolectric.buildActivity(MyBankcardListActivity.class).setup().get();
		// Only the last four digits are shown, so a number ending 4455 reads **** **** **** 4455.
		StandIn.waitFor(() -> ("**** **** **** " + number.substring(number.length() - 4)).equals(text(cards, R.id.card_num)));
		assertEquals(bound.getString("openBankName"), text(cards, R.id.bank_name));
		cards.findViewById(R.id.btn_delete_card).performClick();
		// The confirm dialog uses a custom layout, so its confirm view is clicked rather than a
		// standard dialog button.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtDialogConfirm).performClick();
		StandIn.waitFor(cards::isFinishing);
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		// After unbinding, the account status reports no card.
		assertFalse(status().getBoolean("bankStatus"));

		// 没有卡时我的收益放入 noCard
		MyBankcardListActivity none = Robolectric.buildActivity(MyBankcardListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyBankcardListActivity.class).putExtra("noCard", true)).setup().get();
		// Earnings.open clicks the add view and returns the intent it started; the form is then
		// built from that intent.
		Intent add = open(none, none.findViewById(R.id.btn_add_card), MyAddBankcardActivity.class);
		final MyAddBankcardActivity form = Robolectric.buildActivity(MyAddBankcardActivity.class, add).setup().get();
		// The holder's identity loads later and is shown masked.
		StandIn.waitFor(() -> "身份证号：440305199005******".equals(text(form, R.id.tvId)));
		assertEquals("持 卡 人：张*", text(form, R.id.tvName));
		EditText card = form.findViewById(R.id.etBankCard);
		card.setText("622202"); // 输入到第六位时查开户行
		StandIn.waitFor(() -> "中国工商银行".equals(text(form, R.id.tvBankName)));
		card.setText("6222021001122334455");
		form.findViewById(R.id.llProvincesBank).performClick();
		// The province dialog is picked from right after the click, without a wait.
		pick("广东省");
		form.findViewById(R.id.llCityBank).performClick();
		// The city dialog shows up only after a delay, so the test waits for it before picking.
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		pick("深圳市");
		assertEquals("深圳市", text(form, R.id.tvCityBank));
		((EditText) form.findViewById(R.id.etBankName)).setText("深圳科技园支行");
		((EditText) form.findViewById(R.id.etPhone)).setText(Earnings.MOBILE);
		form.findViewById(R.id.btnDone).performClick();
		StandIn.waitFor(form::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(status().getBoolean("bankStatus"));

		// 提现页点银行卡，改用另一张卡后回到提现页
		IncomeAccount account = JsonTools.getObject(Earnings.account().toString(), IncomeAccount.class);
		// The account is rebuilt from the Earnings.account JSON through JsonTools and passed as
		// the incomeAccount extra.
		final ExtractActivity extract = Robolectric.buildActivity(ExtractActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExtractActivity.class).putExtra("incomeAccount", account)).setup().get();
		// On the cash-out page the newly bound card number appears in full, not masked.
		StandIn.waitFor(() -> "6222021001122334455".equals(text(extract, R.id.card_num)));
		Intent change = open(extract, extract.findViewById(R.id.rl_card), MyBankcardActivity.class);
		final MyBankcardActivity edit = Robolectric.buildActivity(MyBankcardActivity.class, change).setup().get();
		StandIn.waitFor(() -> "6222021001122334455".equals(text(edit, R.id.edtBankCardNum)));
		assertEquals("张三", text(edit, R.id.edtAccountName));
		assertEquals("深圳科技园支行", text(edit, R.id.edtBankName));
		edit.findViewById(R.id.relAccountBank).performClick();
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		pick("招商银行");
		((EditText) edit.findViewById(R.id.edtIdCard)).setText("440305199005011237");
		((EditText) edit.findViewById(R.id.edtBankCardNum)).setText("6225880155557777");
		edit.findViewById(R.id.btnRetrue).performClick();
		StandIn.waitFor(edit::isFinishing);
		// Results are not delivered between activities built this way, so the edit page's result
		// code and intent are handed back to the extract page by hand.
		shadowOf(extract).receiveResult(change, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("招商银行", text(extract, R.id.card_name));
		assertEquals("6225880155557777", text(extract, R.id.card_num));
		// This confirms that the new card is stored, not only shown.
		assertEquals("6225880155557777", Earnings.data("agency/bankAccount/selectBankCardInfo", "curUserId", "1").getString("bankCard"));
	}

	private static JSONObject status() throws Exception {
		return Earnings.data("agency/bankAccount/selectAccountStatus", "curUserId", "1");
	}

	/** 在弹出的选择列表中点 item */
	private static void pick(String item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.findViewById(R.id.listDialog);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(item + " is not offered");
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
