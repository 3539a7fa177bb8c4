/*
 * Opens the recommend-rules screen with no extras, as the home button does. It checks that the
 * title bar reads 推荐规则 and that the agreement text view becomes visible with the expected rule
 * sentence inside.
 */
package com.gardarel.vip.agency.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.RecommendeDrulesActivity;

/** 推荐规则：按标题取协议内容显示 */
@RunWith(RobolectricTestRunner.class)
public class RecommendeDrulesActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void rulesShowTheAgreementNamedByTitle() throws Exception {
		// 首页“推荐规则”按钮不带 extras
		RecommendeDrulesActivity rules = Robolectric.buildActivity(RecommendeDrulesActivity.class).setup()
				.windowFocusChanged(true).get();
		// This check relies on the focus change sent during the build just above.
		assertEquals("推荐规则", ((TextView) rules.findViewById(R.id.txtTitle)).getText().toString());
		final TextView text = (TextView) rules.findViewById(R.id.txtrecommend);
		// Visibility marks the text as loaded. The content is then checked by containment, since
		// the full agreement is longer.
		StandIn.waitFor(() -> text.getVisibility() == View.VISIBLE);
		assertTrue(text.getText().toString().contains("推荐客户须先在App中报备，报备有效期30天。"));
	}
}
