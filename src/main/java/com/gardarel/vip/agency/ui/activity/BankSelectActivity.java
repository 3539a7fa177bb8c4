/*
 * Shows a searchable, paged list of banks loaded from "agency/bank/selectBankByName" and returns
 * the tapped Bank to the screen that opened it. onCreate builds the views, the handler and the
 * listeners, then requests page 1 in mode "3". Each request runs through ThreedRequest with
 * message code 0. The handler reads "total" and "rows" and passes the rows to showList, which
 * merges them into mList according to mCurRefresh. Search clicks and pull-down reset to page 1 in
 * mode "1", and reaching the bottom moves to the next page in mode "2". The mode and page must be
 * set before defaultRequest, because showList reads the mode only when the response arrives.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.BankListAdapter;
import com.gardarel.vip.agency.model.Bank;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 名称:BankSelectActivity.java
 * 概述：选择银行
 */
public class BankSelectActivity extends BaseActivity {
	
	/**
	 * One-based page number sent with each request; a load-more that returns no rows steps it
	 * back.
	 */
	private int page = 1;
	private DropDownListView lsvBank;
	/**
	 * Rows on screen, handed to the adapter; modes "1" and "2" change this list and then call
	 * notifyDataSetChanged.
	 */
	private List<Bank> mList = new ArrayList<Bank>();
	private BankListAdapter adapter;
	/**
	 * Row count reported by the server, compared with mList.size() to decide whether more pages
	 * exist.
	 */
	private int total;
	/** "3" 首次加载, "1" 刷新/搜索, "2" 加载更多 */
	private String mCurRefresh;
	private EditText edtBankSearch;
	private ImageView imgBankSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_select_layout);
		initView();
		initHandler();
		bindEvent();
		setCustomerTitle(true, false,
				getString(R.string.select_bank),
				"");
		// Mode "3" makes defaultRequest show the loading dialog and makes showList create the
		// adapter.
		mCurRefresh = "3";
		defaultRequest();
	}
	
	private void initHandler(){
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what){
				
				case 0://银行列表
					JSONObject dataObject = Tools.responseDataJsonObject(msg, BankSelectActivity.this);
					List<Bank> list = null;
					// When the response has no data, list stays null and total keeps its previous
					// value; showList handles the null.
					if (ObjectUtil.isNotEmpty(dataObject)) {
						total=dataObject.optInt("total");
						String dbObj = JsonTools.getString(dataObject, "rows", "");
						list = JsonTools.getListObject(dbObj, Bank.class);
					}	
					showList(list);
					break;
					
				}
				// Runs for every message, whatever its code, so the dialog shown in mode "3" is
				// always closed.
				closeLoadingDialog();
				return false;
			}
		});
	}
	
	private void initView(){
		lsvBank = (DropDownListView)findViewById(R.id.lsvBank);
		lsvBank.setDropDownStyle(true);
		lsvBank.setOnBottomStyle(true);
		lsvBank.setAutoLoadOnBottom(true);
		edtBankSearch = (EditText)findViewById(R.id.edtBankSearch);
		imgBankSearch = (ImageView)findViewById(R.id.imgBankSearch);
	}
	
	private void bindEvent(){
		
		imgBankSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = 1;
				mCurRefresh = "1";
				defaultRequest();
			}
		});
		
		//列表点击item事件
		lsvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				bundle = new Bundle();
				// The click position is shifted by one before indexing mList, so position 1
				// selects mList[0].
				Bank b = mList.get(arg2-1);
				bundle.putSerializable("bank", b);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// The caller reads the chosen Bank from the "bank" extra under result code BANK_RESULT_CODE.
				setResult(IConstant.BANK_RESULT_CODE, intent);
				finish();
			}
		});
		
		lsvBank.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				page = 1;
				mCurRefresh = "1";
				defaultRequest();
			}
		});
		

		lsvBank.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with total 25 and 20 rows shown, the next page is requested; once
				// all 25 are shown, only the toast appears.
				if (mList.size() < total) {
					page = page + 1;
					mCurRefresh = "2";
					defaultRequest();
				} else {
					Tools.openToastShort(BankSelectActivity.this, "没有更多数据");
				}
			}
		});
	}
	
	//网络请求
	private void defaultRequest(){
		// The map is reused across requests; the three keys below are overwritten each time.
		if(!ObjectUtil.isNotEmpty(params))
			params = new LinkedHashMap<String, String>();
		if (mCurRefresh.equals("3")) {// 首次加载时显示加载框
			showLoadingDialog();
		}
		// The search text is read at request time, so load-more pages are filtered by whatever is
		// in the box now.
		String searchName = edtBankSearch.getText().toString().trim();
		params.put("branchName", searchName);
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
		ObjectUtil.startThreed(new ThreedRequest(handler, 0,
				params, "agency/bank/selectBankByName"));
	}
	
	//根据返回数据和请求类型做数据展示逻辑
	private void showList(List<Bank> list){
		// The adapter is created in mode "3", or in modes "1" and "2" when it does not exist yet.
		// Modes "1" and "2" call notifyDataSetChanged() on it.
		if(mCurRefresh.equals("3")){
			// An empty first load only shows a toast and leaves adapter null; ensureAdapter
			// creates it on a later refresh or load-more.
			if(!ObjectUtil.isNotEmpty(list) || list.size() == 0){
				Tools.openToastShort(getApplicationContext(), R.string.no_data);
			}else{
				adapter = new BankListAdapter(BankSelectActivity.this);
				mList.addAll(list);
				adapter.setList(mList);
				lsvBank.setAdapter(adapter);
				
				// Equality only: if fewer rows than total arrived, the list keeps its has-more
				// state.
				if (mList.size() == total) {
					lsvBank.setHasMore(false);
					lsvBank.onBottomComplete();
				}
				// 最后更新时间（今天的几时几分）
				String str = getString(R.string.last_update_time);
				String date = DateUtil.get16SFormatDate(new Date());
				final String desc = String.format(str, date);
				lsvBank.setHeaderSecondText(desc);
				lsvBank.onDropDownComplete();
			}
		}else if (mCurRefresh.equals("1")) {
			
			// A refresh that returns nothing keeps the old rows, so a search with no matches
			// leaves the previous list showing.
			if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
				mList.clear();
				mList.addAll(list);
			}
			// For example, total 40 with 20 rows shown sets has-more to true.
			lsvBank.setHasMore(mList.size() < total);
			lsvBank.onBottomComplete();
			ensureAdapter();
			adapter.notifyDataSetChanged();
			
			String str = getString(R.string.last_update_time);
			String date = DateUtil.get16SFormatDate(new Date());
			final String desc = String.format(str, date);
			lsvBank.setHeaderSecondText(desc);
			lsvBank.onDropDownComplete();
			
		} else if (mCurRefresh.equals("2")) {
			if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
				mList.addAll(list);
				if (mList.size() == total) {
					lsvBank.setHasMore(false);
				}
			} else {
				// Steps the page back so the next bottom trigger asks for the same page again.
				page = page - 1;
			}
			
			ensureAdapter();
			adapter.notifyDataSetChanged();	
			lsvBank.onBottomComplete();
		}
		
	}

	/**
	 * Creates and attaches the adapter only once, for refreshes that happen after an empty first
	 * load.
	 */
	private void ensureAdapter(){
		if (adapter == null) {
			adapter = new BankListAdapter(BankSelectActivity.this);
			adapter.setList(mList);
			lsvBank.setAdapter(adapter);
		}
	}

}
