/*
 * Exercises filing a complaint and then reading the complaint records for the same filing id.
 * Setup signs in and syncs the Complain_typeCd dictionary through FilingScreens. The complaint
 * screen is opened with the extras that customer detail passes, and the test waits for its type
 * list. It checks that a missing type is refused, then submits a type and a reason. The info
 * screen must then list the new record ahead of an earlier, answered one.
 */
package com.gardarel.vip.agency.ui.customer;

import static com.gardarel.vip.agency.ui.customer.FilingScreens.open;
import static com.gardarel.vip.agency.ui.customer.FilingScreens.rowCount;
import static com.gardarel.vip.agency.ui.customer.FilingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.ComplaintActivity;
import com.gardarel.vip.agency.ui.activity.ComplaintInfoActivity;

/** 申诉：选类型、写说明提交；申诉信息列表里新的在前，处理过的带反馈 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		FilingScreens.signIn();
		FilingScreens.syncDictionary("Complain_typeCd");
	}

	@Test
	public void complaint() throws Exception {
		// 客户详情的“去申诉”放的 extras
		Bundle extras = new Bundle();
		extras.putString("orderStatus", "6");
		extras.putString("filingId", "7003");
		final ComplaintActivity page = open(ComplaintActivity.class, extras);
		// The types load asynchronously into the private field complaintTypeListTypeCd, read here
		// by reflection; the wait ensures the type dialog below has entries.
		StandIn.waitFor(() -> !((List<?>) ReflectionHelpers.getField(page, "complaintTypeListTypeCd")).isEmpty());

		page.findViewById(R.id.btnComplaint).performClick();
		// With no type chosen, the submit button shows a toast asking for one.
		assertEquals("请选择申诉类型！", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.txtCheckComplaintType).performClick();
		ListView types = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listDialog);
		// The dialog offers two types; as the inline note says, the subscription complaint is not
		// among them here.
		assertEquals(2, types.getAdapter().getCount()); // 认购申诉不在这里提
		// Picks position 1, the type that the info list later shows on the new record.
		types.performItemClick(null, 1, 1);
		((EditText) page.findViewById(R.id.edtWhyComplaint)).setText("客户已认购，系统仍显示未认购");
		page.findViewById(R.id.btnComplaint).performClick();
		// The screen finishes once the submission completes, and it leaves result code 8000 for
		// its caller.
		StandIn.waitFor(page::isFinishing);
		assertEquals("申诉成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(8000, shadowOf(page).getResultCode());

		// 客户详情的“申诉信息”放的 extras
		extras = new Bundle();
		extras.putString("filingId", "7003");
		ListView list = (ListView) open(ComplaintInfoActivity.class, extras).findViewById(R.id.listComplaintinfo);
		// Filing 7003 is expected to have two records: the new one at index 0 and an older,
		// handled one at index 1.
		StandIn.waitFor(() -> rowCount(list) == 2);
		assertEquals("其他申诉", text(list, 0, R.id.txtcomplaintType));
		assertEquals("申诉说明 : 客户已认购，系统仍显示未认购", text(list, 0, R.id.txtcomplaintSay));
		// The header count is added to reach the first data row. Its feedback area is gone because
		// the new record has no feedback yet, while the older record shows its feedback text.
		assertEquals(View.GONE, list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.lineaFankui).getVisibility());
		assertEquals("上门申诉", text(list, 1, R.id.txtcomplaintType));
		assertEquals("已核实，补录到访记录", text(list, 1, R.id.txtcomplaintFankui));
	}
}
