/*
 * Covers the service agreement page: reading the agreement HTML from its WebView, refusing to sign
 * while the agree box is unchecked, and signing once it is checked. After signing, the page must
 * finish with RESULT_OK and a new earnings page must show the signed status. A page opened with
 * agreementSignStatus true must show the signed text and hide the signing controls.
 */
package com.gardarel.vip.agency.ui.earning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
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
import com.gardarel.vip.agency.ui.activity.MyEarningActivity;
import com.gardarel.vip.agency.ui.activity.ServiceAgreementActivity;

/** 服务合作协议：阅读、勾选同意后签署；我的收益随之显示已签署 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAgreementTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Earnings.signIn();
	}

	@Test
	public void signingTheAgreementMakesTheStatusSigned() throws Exception {
		// 我的收益在未签署时这样打开协议
		final ServiceAgreementActivity page = Robolectric.buildActivity(ServiceAgreementActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ServiceAgreementActivity.class).putExtra("title", "服务合作协议")
						.putExtra("agreementSignStatus", false)).setup().get();
		// The agreement is loaded into the WebView as HTML through loadDataWithBaseURL.
		assertTrue(agreement(page).startsWith("<h3>经纪人服务合作协议</h3>"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_sure).getVisibility());

		// 未勾选同意时点签署：不签
		page.findViewById(R.id.btnSure).performClick();
		// With the box unchecked, no dialog is left showing after the click.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		((CheckBox) page.findViewById(R.id.check_sure)).setChecked(true);
		page.findViewById(R.id.btnSure).performClick();
		StandIn.waitFor(page::isFinishing);
		assertEquals("签署成功", ShadowToast.getTextOfLatestToast());
		// RESULT_OK is what the earnings page receives back after a successful signing.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

		final MyEarningActivity earnings = Robolectric.buildActivity(MyEarningActivity.class).setup().get();
		StandIn.waitFor(() -> "已签署".equals(((TextView) earnings.findViewById(R.id.txtService)).getText().toString()));
		ServiceAgreementActivity signed = Robolectric.buildActivity(ServiceAgreementActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ServiceAgreementActivity.class).putExtra("agreementSignStatus", true)).setup().get();
		// The signed text ends with a paragraph giving the signing day in four-digit year,
		// two-digit month and two-digit day form.
		assertTrue(agreement(signed).matches(".*<p>乙方已于\\d{4}-\\d{2}-\\d{2}签署本协议。</p>$"));
		// When signed, the agree box and the sign button are hidden.
		assertEquals(View.GONE, signed.findViewById(R.id.ll_sure).getVisibility());
	}

	private static String agreement(ServiceAgreementActivity page) throws Exception {
		final WebView web = page.findViewById(R.id.wvHelp);
		// Polls until the WebView has been given data, returning null before that to keep waiting.
		return StandIn.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(web).getLastLoadDataWithBaseURL().data);
	}
}
