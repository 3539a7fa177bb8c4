/*
 * Checks the earnings page for member 1 once verification, card binding and agreement signing are
 * all done. The amounts shown must match the backend account, formatted with grouping and two
 * decimals. Each button must open its page with the extras that page needs. The agreement is
 * signed through the backend before the page is built, so every status reads complete.
 */
package com.gardarel.vip.agency.ui.earning;

import static com.gardarel.vip.agency.ui.earning.Earnings.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.model.IncomeAccount;
import com.gardarel.vip.agency.ui.activity.AccountConfrimActivity;
import com.gardarel.vip.agency.ui.activity.AccountDetailsActivity;
import com.gardarel.vip.agency.ui.activity.EarnaountConfirmActivity;
import com.gardarel.vip.agency.ui.activity.ExtractActivity;
import com.gardarel.vip.agency.ui.activity.HelpActivity;
import com.gardarel.vip.agency.ui.activity.MyBankcardListActivity;
import com.gardarel.vip.agency.ui.activity.MyEarningActivity;
import com.gardarel.vip.agency.ui.activity.MyTrueAuthActivity;
import com.gardarel.vip.agency.ui.activity.ServiceAgreementActivity;

/** 我的收益：显示账户金额；认证、绑卡、签协议都已完成时，各按钮去往的页面 */
@RunWith(RobolectricTestRunner.class)
public class MyEarningActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Earnings.signIn();
	}

	@Test
	public void earningsShowTotalsAndStatusSendsEachButtonOn() throws Exception {
		// Signing through the backend first makes the agreement status read signed on the page.
		Earnings.data("agency/account/signCooperationAgreement", "curUserId", "1"); // 会员 1 已实名、已绑卡，再签协议
		JSONObject account = Earnings.account();
		final MyEarningActivity page = Robolectric.buildActivity(MyEarningActivity.class).setup().get();
		// The service status is the value the test waits on before reading the other texts.
		StandIn.waitFor(() -> "已签署".equals(text(page, R.id.txtService)));
		assertEquals("已认证", text(page, R.id.txtTrueAuth));
		assertEquals("已绑定", text(page, R.id.txtMyBankCard));
		assertEquals(View.GONE, page.findViewById(R.id.tvError).getVisibility());
		// For example, a balance of 12345.6 is displayed as "12,345.60".
		assertEquals(String.format("%,.2f", account.getDouble("balance")), text(page, R.id.txtAmount));
		assertEquals(String.format("%,.2f", account.getDouble("noSureTotal")), text(page, R.id.txtStayEarn));
		assertEquals(String.format("%,.2f", account.getDouble("sureTotal")), text(page, R.id.txtAlEarn));
		assertEquals(String.format("%,.2f 元", account.getDouble("extractTotal")), text(page, R.id.txtRetrue));

		open(page, page.findViewById(R.id.relTrueAuth), MyTrueAuthActivity.class);
		// The card list is started with no extras at all.
		assertEquals(null, open(page, page.findViewById(R.id.relMyBankCard), MyBankcardListActivity.class).getExtras());
		assertTrue(open(page, page.findViewById(R.id.relService), ServiceAgreementActivity.class)
				.getBooleanExtra("agreementSignStatus", false));
		// Status 0 opens the pending tab and 1 opens the confirmed tab. A default of -1 proves the
		// extra was put.
		assertEquals(0, open(page, page.findViewById(R.id.linearStayEarn), EarnaountConfirmActivity.class).getIntExtra("status", -1));
		assertEquals(1, open(page, page.findViewById(R.id.linearAlEarn), EarnaountConfirmActivity.class).getIntExtra("status", -1));
		// Both account pages receive the account id as a string.
		assertEquals("8001", open(page, page.findViewById(R.id.linearAmount), AccountDetailsActivity.class).getStringExtra("accountId"));
		assertEquals("8001", open(page, page.findViewById(R.id.relRetrue), AccountConfrimActivity.class).getStringExtra("accountId"));
		assertEquals("提现规则", open(page, page.findViewById(R.id.taxes_tv), HelpActivity.class).getStringExtra("title"));
		Intent extract = open(page, page.findViewById(R.id.btnMention), ExtractActivity.class);
		// ExtractActivity receives the whole IncomeAccount, whose balance matches the backend's.
		assertEquals(account.getDouble("balance"), ((IncomeAccount) extract.getSerializableExtra("incomeAccount")).getBalance(), 0.001);
	}

	/**
	 * The same lookup helper used in IdentityTest, typed to MyEarningActivity.
	 */
	static String text(MyEarningActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
