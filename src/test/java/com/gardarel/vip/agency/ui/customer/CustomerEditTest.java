/*
 * Edits a customer through the detail and edit screens. It checks the change both on the open
 * detail screen and on a newly built one. detail() opens fixed ids and waits for the phone field
 * as the sign that the customer has loaded. The edit screen is built from the intent the detail
 * screen started, and the edit result is handed back by hand with receiveResult.
 */
package com.gardarel.vip.agency.ui.customer;

import static com.gardarel.vip.agency.ui.customer.CustomerScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.CusEditActivity;
import com.gardarel.vip.agency.ui.activity.CustomerDetailActivity;

/** 编辑客户：客户详情点"编辑"，改姓名和备注保存，详情显示改后的；再打开详情也是改后的 */
@RunWith(RobolectricTestRunner.class)
public class CustomerEditTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		signIn();
	}

	private static CustomerDetailActivity detail() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
				.putExtra("customerId", 5010L).putExtra("filingId", 7011L).putExtra("projectId", 202L);
		final CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
		// The phone is used as the load signal because name and remark are the fields this test
		// changes.
		StandIn.waitFor(() -> text(detail, R.id.txtCusPhone).equals("13910005010"));
		return detail;
	}

	private static String text(CustomerDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void editCustomer() throws Exception {
		CustomerDetailActivity detail = detail();
		detail.findViewById(R.id.txtCusEdit).performClick();
		Intent editIntent = shadowOf(detail).getNextStartedActivity();
		// Built from the captured intent, the edit screen starts with the stored name and remark.
		final CusEditActivity edit = Robolectric.buildActivity(CusEditActivity.class, editIntent).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.edtName);
		EditText remark = (EditText) edit.findViewById(R.id.edtRemark);
		assertEquals("陈小红", name.getText().toString());
		assertEquals("改善型", remark.getText().toString());

		name.setText("陈晓红");
		remark.setText("改善型，想要四房");
		edit.findViewById(R.id.btnSave).performClick();
		// Saving finishes the edit screen once the save completes, and a toast confirms it.
		StandIn.waitFor(edit::isFinishing);
		assertEquals("客户信息保存成功!", ShadowToast.getTextOfLatestToast());
		// Robolectric does not route results between activities by itself, so the edit result is
		// delivered explicitly. The detail fields are checked right after, without waiting.
		shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("陈晓红", text(detail, R.id.txtCusName));
		assertEquals("改善型，想要四房", text(detail, R.id.txtCusRemark));

		// A second detail screen loads the customer again, which shows the edit was stored and did
		// not only travel in the result.
		CustomerDetailActivity again = detail();
		assertEquals("陈晓红", text(again, R.id.txtCusName));
		assertEquals("改善型，想要四房", text(again, R.id.txtCusRemark));
	}
}
