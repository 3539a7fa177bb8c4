/*
 * Shows a drop-down list of integral detail rows filled locally: initData puts five fixed strings
 * into list, sets total to 5 and posts message 0. The handler then passes mCurRefresh, the
 * adapter, mList and list to DropDownListView.showListView. onCreate runs the steps in order,
 * since initView creates the list view and adapter and initHandler creates handler before initData
 * posts to it.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.IntegralDetailAdapter;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	private ImageButton rightButton;
	private RadioGroup radiogroup;
	private RadioButton radioUnread;
	private DropDownListView lsvIntegralDetail;
	private String mCurRefresh;
	private List<String> mList = new ArrayList<String>();
	private IntegralDetailAdapter integralDetailAdapter;
	/**
	 * Row count passed to showListView; initData sets it to 5 to match the rows it adds.
	 */
	private int total = 0;
	
	/**
	 * Source rows handed to showListView together with mList.
	 */
	List<String> list = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_integral_layout);
		setCustomerTitle(true,false,getString(R.string.detail_integral),"");
		// The value "3" is only passed on to showListView.
		mCurRefresh = "3";
		initView();
		bindEvent();
		initHandler();
		initData();
	}


	private void initData() {
		total = 5;
		for (int i = 0; i < 5; i++) {
			list.add("我不去");
		}
		// Posted to handler, which runs on the main thread's looper, so the list is filled after
		// onCreate returns.
		handler.sendEmptyMessage(0);
	}


	private void initHandler() {
		handler = new Handler(new Handler.Callback() {			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					lsvIntegralDetail.showListView(mCurRefresh,
							integralDetailAdapter, mList, list, total);
					break;

				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
	}


	private void bindEvent() {
		radiogroup.setOnCheckedChangeListener(this);
	}


	private void initView() {
		rightButton = (ImageButton) findViewById(R.id.btnCustomerRight);
		rightButton.setImageResource(R.drawable.holo_ic_action_more_whitle);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioUnread = (RadioButton) findViewById(R.id.radio_unread);
		lsvIntegralDetail = (DropDownListView) findViewById(R.id.lsvIntegralDetail);
		lsvIntegralDetail.setDropDownStyle(true);
		lsvIntegralDetail.setOnBottomStyle(true);
		lsvIntegralDetail.setAutoLoadOnBottom(true);
		integralDetailAdapter = new IntegralDetailAdapter(this);
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		default:
			break;
		}
	}


}
