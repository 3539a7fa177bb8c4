package com.gardarel.vip.agency.ui.customer;

import static com.gardarel.vip.agency.ui.customer.FilingScreens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.GoEvaluationActivity;
import com.gardarel.vip.agency.ui.activity.SeeEvaluationActivity;

/** 评价服务经理：打分写评价提交，查看评价显示分数和内容 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		FilingScreens.signIn();
	}

	@Test
	public void evaluation() throws Exception {
		// 客户详情的“去评价”放的 extras（失效的报备：evalType 2）
		Bundle extras = new Bundle();
		extras.putString("projectSaleName", "陈经理");
		extras.putString("projectSaleId", "3002");
		extras.putString("filingId", "7002");
		extras.putString("customerId", "5002");
		extras.putString("projectId", "102");
		extras.putString("evalType", "2");
		GoEvaluationActivity page = open(GoEvaluationActivity.class, extras);
		page.findViewById(R.id.btnTijiao).performClick();
		assertEquals("评价不能为空", ShadowToast.getTextOfLatestToast());

		((RatingBar) page.findViewById(R.id.ratingbar_Indicator)).setRating(4);
		assertEquals("4分 - 满意", ((TextView) page.findViewById(R.id.txtEvalaution)).getText().toString());
		((EditText) page.findViewById(R.id.edtEvalaution)).setText("讲解耐心，回复及时");
		page.findViewById(R.id.btnTijiao).performClick();
		StandIn.waitFor(page::isFinishing);
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(8000, shadowOf(page).getResultCode());

		// 客户详情的“查看评价”放的 evalId：替身给第一条评价的编号是 8700
		extras = new Bundle();
		extras.putString("evalId", "8700");
		SeeEvaluationActivity see = open(SeeEvaluationActivity.class, extras);
		TextView content = (TextView) see.findViewById(R.id.txtContent);
		StandIn.waitFor(() -> content.getText().length() > 0);
		assertEquals("讲解耐心，回复及时", content.getText().toString());
		assertEquals("4", ((TextView) see.findViewById(R.id.txtScore)).getText().toString());
		assertEquals(4f, ((RatingBar) see.findViewById(R.id.ratingbar_Indicator)).getRating(), 0f);
	}
}
