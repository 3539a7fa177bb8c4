package com.gardarel.vip.agency.ui.customer;

import static com.gardarel.vip.agency.ui.customer.FilingScreens.open;
import static com.gardarel.vip.agency.ui.customer.FilingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.CusSaleApplyActivity;
import com.gardarel.vip.agency.ui.activity.CustomerStatusRecordListActivity;

/** 认购申请：校验后提交，认购记录里出现这条申请；同一报备再申请被拒 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRequestTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		FilingScreens.signIn();
		FilingScreens.syncDictionary("SaleOrder_relationType");
	}

	/** 客户详情的状态链接放的 extras：上门时间、报备、客户名 */
	private static CusSaleApplyActivity apply() {
		Bundle extras = new Bundle();
		extras.putLong("operateTime", 1764300000000L);
		extras.putLong("filingId", 7002L);
		extras.putString("customerName", "王五");
		return open(CusSaleApplyActivity.class, extras);
	}

	private static void fill(CusSaleApplyActivity page, String name, String mobile, String room) {
		((EditText) page.findViewById(R.id.edtApplyName)).setText(name);
		((EditText) page.findViewById(R.id.edtApplyMobile)).setText(mobile);
		((EditText) page.findViewById(R.id.edtApplyRoomNum)).setText(room);
	}

	@Test
	public void subscriptionRequest() throws Exception {
		CusSaleApplyActivity page = apply();
		TextView relation = (TextView) page.findViewById(R.id.txtApplyRel);
		assertEquals("本人", relation.getText().toString());
		page.findViewById(R.id.linearApplyRel).performClick();
		ListView types = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listDialog);
		types.performItemClick(null, 1, 1);
		assertEquals("配偶", relation.getText().toString());

		page.findViewById(R.id.btnSave).performClick();
		assertEquals("成交人姓名不能为空!", ShadowToast.getTextOfLatestToast());
		fill(page, "王五", "1390000", "3栋1202");
		page.findViewById(R.id.btnSave).performClick();
		assertEquals("手机号码格式不正确!", ShadowToast.getTextOfLatestToast());

		fill(page, "王五", "13900002222", "3栋1202");
		page.findViewById(R.id.btnSave).performClick();
		StandIn.waitFor(page::isFinishing);
		assertEquals("认购申请成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(5000, shadowOf(page).getResultCode());

		// 认购记录里是这条申请
		Bundle extras = new Bundle();
		extras.putLong("filingId", 7002L);
		extras.putString("type", CustomerStatusRecordListActivity.SALEORDERLIST);
		ListView records = (ListView) open(CustomerStatusRecordListActivity.class, extras).findViewById(R.id.lsvTime);
		StandIn.waitFor(() -> records.getAdapter() != null);
		assertEquals("认购申请", text(records, 0, R.id.txtCusStatus));
		assertEquals("成交人王五，房号3栋1202", text(records, 0, R.id.txtTrack));

		// 同一报备再申请：提示后台的说明，页面不关
		CusSaleApplyActivity again = apply();
		fill(again, "王五", "13900002222", "3栋1203");
		again.findViewById(R.id.btnSave).performClick();
		StandIn.waitFor(() -> "该客户已提交认购申请，请等待确认".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}
}
