/*
 * Exercises CustomerReportActivity for filing 7001 of customer 5001, where type "2" submits a
 * follow-up and type "1" a complaint, then reads the lists of CustomerStatusRecordListActivity.
 * report fills the content box and presses save, then returns the page so the caller can check the
 * toast or wait on it. records opens a record list for a filing and record type and waits until
 * its adapter is bound. A blank entry keeps the page open; each accepted submit finishes with
 * result code 1000, and afterwards the complaint list for 7001 holds only this complaint.
 */
package com.gardarel.vip.agency.ui.customer;

import static com.gardarel.vip.agency.ui.customer.FilingScreens.open;
import static com.gardarel.vip.agency.ui.customer.FilingScreens.rowCount;
import static com.gardarel.vip.agency.ui.customer.FilingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.CustomerReportActivity;
import com.gardarel.vip.agency.ui.activity.CustomerStatusRecordListActivity;

/** 报备的跟进与举报，以及到访、认购、举报的状态记录 */
@RunWith(RobolectricTestRunner.class)
public class FilingFollowUpAndComplaintTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		FilingScreens.signIn();
	}

	private static CustomerReportActivity report(String type, String content) {
		Bundle extras = new Bundle();
		extras.putString("type", type);
		extras.putLong("filingId", 7001L);
		extras.putLong("customerId", 5001L);
		// open runs setup synchronously, so the returned page already has its views.
		CustomerReportActivity page = open(CustomerReportActivity.class, extras);
		((EditText) page.findViewById(R.id.content)).setText(content);
		// Save is clicked without waiting; each caller decides whether to check the toast right
		// away or wait for the page to finish.
		page.findViewById(R.id.btnReportSave).performClick();
		return page;
	}

	private static ListView records(long filingId, String type) throws Exception {
		Bundle extras = new Bundle();
		extras.putLong("filingId", filingId);
		extras.putString("type", type);
		ListView list = (ListView) open(CustomerStatusRecordListActivity.class, extras).findViewById(R.id.lsvTime);
		// Records load later; until the reply arrives the adapter is null and rowCount would
		// report 0.
		StandIn.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void followUpAndComplaintOnAFiling() throws Exception {
		// Content made only of spaces is rejected like empty content.
		CustomerReportActivity empty = report("1", "  ");
		assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
		// This is checked right away because the rejection happens without waiting for any reply.
		assertFalse(empty.isFinishing());

		CustomerReportActivity followUp = report("2", "客户周末想再看一次样板房");
		StandIn.waitFor(followUp::isFinishing);
		assertEquals("客户跟进成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1000, shadowOf(followUp).getResultCode());

		CustomerReportActivity complaint = report("1", "案场把客户登记给了别的经纪人");
		StandIn.waitFor(complaint::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1000, shadowOf(complaint).getResultCode());

		// 举报记录里是这次举报；到访记录是另一个报备的到访
		ListView list = records(7001L, CustomerStatusRecordListActivity.COMPLAINLIST);
		// Exactly one row shows that the follow-up submitted earlier is not listed among the
		// complaints.
		assertEquals(1, rowCount(list));
		assertEquals("举报待处理", text(list, 0, R.id.txtCusStatus));
		assertEquals("案场把客户登记给了别的经纪人", text(list, 0, R.id.txtTrack));
		list = records(7002L, CustomerStatusRecordListActivity.APPOINTMENT);
		assertEquals(1, rowCount(list));
		assertEquals("已到访", text(list, 0, R.id.txtCusStatus));
	}
}
