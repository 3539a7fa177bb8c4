/*
 * Evaluates the service manager from a commissioned filing. The customer detail for filing 7013
 * shows the evaluate link and hides the complaint link. The evaluation page rejects an empty
 * submit, then accepts a 4-star rating with text and finishes with result code 8000. A second
 * detail activity built from the same intent shows the see-evaluation link instead, and the see
 * page shows the same text, score and rating, so the submitted evaluation must persist across
 * activities within the test.
 */
package com.gardarel.vip.agency.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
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
import com.gardarel.vip.agency.ui.activity.CustomerDetailActivity;
import com.gardarel.vip.agency.ui.activity.GoEvaluationActivity;
import com.gardarel.vip.agency.ui.activity.SeeEvaluationActivity;

/** 评价服务经理：已结佣客户的详情里去评价，打分写评价提交；之后详情里查看评价，查看评价显示分数和内容 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		CustomerScreens.signIn(); // 客户详情的状态栏用同步到的状态字典
	}

	@Test
	public void evaluation() throws Exception {
		// 已结佣的报备（林志远 福田中心公寓）：客户详情的“去评价”
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
				.putExtra("customerId", 5012L).putExtra("filingId", 7013L).putExtra("projectId", 102L);
		// setup() takes the activity through create, start and resume. The detail fills in its
		// filing later, which is why the test waits for the evaluate link to become visible.
		final CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
		StandIn.waitFor(() -> detail.findViewById(R.id.txtGoEvaluation).getVisibility() == View.VISIBLE);
		// This is checked only after the wait, once the detail has applied the filing's state.
		assertEquals(View.GONE, detail.findViewById(R.id.txtGoComplaint).getVisibility());
		detail.findViewById(R.id.txtGoEvaluation).performClick();
		// Under Robolectric the click only records the start intent, and the evaluation page is
		// built from it by hand. The detail passes filingId as a string, so the long 7013 arrives
		// as "7013".
		Intent go = shadowOf(detail).getNextStartedActivity();
		assertEquals("7013", go.getStringExtra("filingId"));
		assertEquals("1", go.getStringExtra("evalType"));
		GoEvaluationActivity page = Robolectric.buildActivity(GoEvaluationActivity.class, go).setup().get();
		page.findViewById(R.id.btnTijiao).performClick();
		// Submitting with nothing filled in is rejected with a toast, and the page stays open.
		assertEquals("评价不能为空", ShadowToast.getTextOfLatestToast());

		((RatingBar) page.findViewById(R.id.ratingbar_Indicator)).setRating(4);
		// Setting the rating updates the label at once: 4 shows as 4分 - 满意.
		assertEquals("4分 - 满意", ((TextView) page.findViewById(R.id.txtEvalaution)).getText().toString());
		((EditText) page.findViewById(R.id.edtEvalaution)).setText("讲解耐心，回复及时");
		page.findViewById(R.id.btnTijiao).performClick();
		// The submit reply comes later; waiting on isFinishing makes sure the toast and
		// result-code checks see the reply.
		StandIn.waitFor(page::isFinishing);
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(8000, shadowOf(page).getResultCode());

		// 评价后客户详情换成“查看评价”
		final CustomerDetailActivity again = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
		// A new activity reloads the filing, so it reflects the evaluation just stored.
		StandIn.waitFor(() -> again.findViewById(R.id.txtSeeEvaluation).getVisibility() == View.VISIBLE);
		again.findViewById(R.id.txtSeeEvaluation).performClick();
		SeeEvaluationActivity see = Robolectric.buildActivity(SeeEvaluationActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		TextView content = (TextView) see.findViewById(R.id.txtContent);
		// The see page also loads later; text appearing in the content view marks the reply.
		StandIn.waitFor(() -> content.getText().length() > 0);
		assertEquals("讲解耐心，回复及时", content.getText().toString());
		// The score text shows the integer 4, while the bar holds 4.0f, which is compared with
		// zero tolerance.
		assertEquals("4", ((TextView) see.findViewById(R.id.txtScore)).getText().toString());
		assertEquals(4f, ((RatingBar) see.findViewById(R.id.ratingbar_Indicator)).getRating(), 0f);
	}
}
