/*
 * Tests ExtractActivity, the cash-out form opened with an IncomeAccount built from
 * Earnings.account. The first test sends an SMS code, reads it back with StandIn.code, submits
 * 1000 and checks the tax figures on the preview. It then confirms and verifies that the balance
 * dropped by 1000 and the monthly total rose by 1000; it also opens the withdrawal rule and the
 * app help. The second test enters amounts that each fail a check, expects the matching toast,
 * then tries a wrong code and expects no preview to start. help opens HelpActivity from an intent
 * and waits for the HTML passed to loadDataWithBaseURL.
 */
package com.gardarel.vip.agency.ui.earning;

import static com.gardarel.vip.agency.ui.earning.Earnings.MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.model.IncomeAccount;
import com.gardarel.vip.agency.ui.activity.ExtractActivity;
import com.gardarel.vip.agency.ui.activity.ExtractConfrimActivity;
import com.gardarel.vip.agency.ui.activity.HelpActivity;
import com.gardarel.vip.agency.util.JsonTools;

/** 提现：短信验证码、预览税金、确认提现后余额减少、本月累计增加；提现规则与 APP 帮助 */
@RunWith(RobolectricTestRunner.class)
public class CashOutTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Earnings.signIn();
	}

	/** 我的收益点“提现”时放入收益账户 */
	private static ExtractActivity openExtract() throws Exception {
		IncomeAccount account = JsonTools.getObject(Earnings.account().toString(), IncomeAccount.class);
		return Robolectric.buildActivity(ExtractActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExtractActivity.class).putExtra("incomeAccount", account)).setup().get();
	}

	@Test
	public void cashOutWithSmsCodeLowersBalanceAndCountsThisMonth() throws Exception {
		JSONObject before = Earnings.account();
		// The month total is read before cashing out so the later message can be checked against
		// month + 1000.
		double month = Earnings.reply("agency/extractcash/calculationMonthExtractCashTotalAmount", "accountId", "8001").getDouble("data");
		final ExtractActivity extract = openExtract();
		String card = Earnings.data("agency/bankAccount/selectUserBankCardByUserId", "sourceId", "1001").getString("bankCard");
		// The expected card number is read first, and the form is ready once it shows that number.
		StandIn.waitFor(() -> card.equals(text(extract, R.id.card_num)));

		((EditText) extract.findViewById(R.id.money)).setText("1000");
		extract.findViewById(R.id.btnMobileNumber).performClick();
		StandIn.waitFor(() -> "验证码已发送，请稍后查看短信！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) extract.findViewById(R.id.edtMobileNumber)).setText(StandIn.code(MOBILE));
		extract.findViewById(R.id.btnRegDone).performClick();
		// The wait returns the preview start intent as soon as it is non-null.
		Intent preview = StandIn.waitFor(() -> shadowOf(extract).getNextStartedActivity());
		assertEquals(ExtractConfrimActivity.class.getName(), preview.getComponent().getClassName());

		final ExtractConfrimActivity confirm = Robolectric.buildActivity(ExtractConfrimActivity.class, preview).setup().get();
		// An amount of 1000 with 40.00 tax leaves 960.00 to be paid out.
		assertEquals("1,000.00元(包含40.00元税金)", text(confirm, R.id.preTaxBalance));
		assertEquals("960.00", text(confirm, R.id.taexsBalance));
		assertEquals(card, text(confirm, R.id.card));
		confirm.taexsRateClick(confirm.findViewById(R.id.taexsBalance)); // 布局中“提现规则”的 onClick
		// The rule intent is kept and only opened at the end, after the cash-out.
		Intent rule = shadowOf(confirm).getNextStartedActivity();
		confirm.findViewById(R.id.btnDone).performClick();
		StandIn.waitFor(confirm::isFinishing);
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		// Confirming also finishes the form that started the preview.
		assertTrue(extract.isFinishing());
		// The balance is compared within 0.001 because it is a double.
		assertEquals(before.getDouble("balance") - 1000, Earnings.account().getDouble("balance"), 0.001);

		final ExtractActivity again = openExtract();
		StandIn.waitFor(() -> text(again, R.id.txtCashTotalAmount).startsWith("您本月已累计提现"));
		// month + 1000 is concatenated as a double, so a total of 2000 gives 您本月已累计提现2000.0元, and
		// the page must print it the same way.
		assertEquals("您本月已累计提现" + (month + 1000) + "元,每月累计最多提现97000元", text(again, R.id.txtCashTotalAmount));

		// 提现规则，与 APP 帮助（更多页打开时不带 title）
		assertTrue(help(rule).contains("<h3>提现规则</h3>"));
		assertTrue(help(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)).contains("<h3>APP帮助</h3>"));
	}

	@Test
	public void amountAndCodeChecksStopTheCashOut() throws Exception {
		final ExtractActivity extract = openExtract();
		EditText money = extract.findViewById(R.id.money);
		// Each pair is an amount and the toast it should trigger, in order: empty, a leading dot,
		// a leading zero, three decimals, more than the balance, and finally a valid 0.5 that
		// stops at the missing code.
		String[][] cases = { { "", "请输入提现金额" }, { ".5", "请输入正确的提现金额" }, { "05", "请输入正确的提现金额" },
				{ "1.234", "提现金额只允许输入两位小数" }, { "99999999", "余额不足" }, { "0.5", "请输入验证码" } };
		for (String[] c : cases) {
			money.setText(c[0]);
			extract.findViewById(R.id.btnRegDone).performClick();
			// The amount is used as the assertion message, so a failure names its case.
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		((EditText) extract.findViewById(R.id.edtMobileNumber)).setText("abc");
		extract.findViewById(R.id.btnRegDone).performClick();
		// The wrong code is rejected only after a reply, hence the wait on the toast.
		StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// No preview was started after the rejected code.
		assertEquals(null, shadowOf(extract).getNextStartedActivity());
	}

	private static String help(Intent opener) throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, opener).setup().get();
		final WebView web = help.findViewById(R.id.wvHelp);
		// Returns the loaded HTML once the web view has received loadDataWithBaseURL; until then
		// null keeps the wait polling.
		return StandIn.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	static String text(android.app.Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
