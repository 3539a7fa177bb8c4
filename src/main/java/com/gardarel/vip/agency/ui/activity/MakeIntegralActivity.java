/*
 * Shows the points screen: sets its layout and title, then swaps the right-hand title button's
 * image for the white more icon.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.widget.ImageButton;

import com.gardarel.vip.agency.R;

/**
 * 我的积分
 *
 */
public class MakeIntegralActivity extends BaseActivity {
	private ImageButton rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_integral_layout);
		setCustomerTitle(true, false, getString(R.string.detail_integral), "");
		initView();
		bindEvent();
		initHandler();
		initData();
	}

	private void initData() {
		
	}

	private void initHandler() {
		
	}

	private void bindEvent() {
		
		
	}

	private void initView() {
		// The right title button must exist in make_integral_layout, or the next line throws a
		// NullPointerException.
		rightButton=(ImageButton)findViewById(R.id.btnCustomerRight);
		rightButton.setImageResource(R.drawable.holo_ic_action_more_whitle);
	}
	



}
