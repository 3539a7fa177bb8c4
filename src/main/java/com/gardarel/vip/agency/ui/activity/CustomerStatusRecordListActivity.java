/*
 * Shows one kind of status history for a filed customer: visit appointments, subscription orders
 * or complaints, picked by the type extra "1", "2" or "3". The same type sets the title and the
 * endpoint, and the reply comes back on what 0. The returned JSON array is mapped to
 * CusStatusRecord objects and shown through CustomerStatusRecordAdapter.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.CustomerStatusRecordAdapter;
import com.gardarel.vip.agency.model.CusStatusRecord;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.MyListView;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

/***
 * 客户状态 变更时间列表
 */
public class CustomerStatusRecordListActivity extends BaseActivity {
    private MyListView lsvTime;
    public static final String APPOINTMENT = "1";
    public static final String SALEORDERLIST = "2";
    public static final String COMPLAINLIST = "3";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_status_record_layout);
		initView();
		initHandler();
		// bundle is a field inherited from the base activity; without extras no title is set and
		// no request is sent.
		bundle = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			Long filingId = bundle.getLong("filingId");
			String queryType = bundle.getString("type");
			setTitle(queryType);
			getData(filingId, queryType);
		}
		bindEvent();
	}

	/**
	 * Overloads rather than overrides Activity.setTitle(CharSequence), since its parameter is a
	 * String; an unknown type gives an empty title.
	 */
	private void setTitle(String queryType) {
		String title = "";
		if (queryType.equals(APPOINTMENT)) {
			title = getString(R.string.visit_record);
		} else if (queryType.equals(SALEORDERLIST)) {
			title = getString(R.string.subscription_reocrd);
		} else if (queryType.equals(COMPLAINLIST)) {
			title = getString(R.string.report_record);
		}
		setCustomerTitle(true, false,title, "");
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 查看客户状态变更记录
					closeLoadingDialog();
					// An empty or missing array shows the no-data toast and leaves the list
					// untouched.
					JSONArray jsonArray = Tools.responseDataJSONArray(msg, CustomerStatusRecordListActivity.this);
					if (ObjectUtil.isNotEmpty(jsonArray)) {
						List<CusStatusRecord> list = JsonTools.getListObject(jsonArray.toString(),
								CusStatusRecord.class);
						showStatusRecordList(list);
					} else {
						Tools.openToastShort(CustomerStatusRecordListActivity.this, "没有数据");
					}
					break;
				}
				return false;
			}
		});
	}

	private void initView() {
		lsvTime = (MyListView) findViewById(R.id.lsvTime);
	}

	private void bindEvent() {

	}

	private void getData(Long filingId, String type) {
		// params is created lazily and reused; filingId is the only key this screen puts into it.
		if (!ObjectUtil.isNotEmpty(params)) {
			params = new LinkedHashMap<String, String>();
		}
		showLoadingDialog();
		String requestUrl = "";  
		params.put("filingId", String.valueOf(filingId));
		if(type.equals(APPOINTMENT)){
		   requestUrl =  "agency/customer/selectAppointmentList"; 
		}else if(type.equals(SALEORDERLIST)){
		  requestUrl =  "agency/customer/selectSaleOrderList"; 
		}else if(type.equals(COMPLAINLIST)){
		  requestUrl =  "agency/customer/selectComplainList"; 
		}
		// Every type replies with what 0, so a single handler branch serves all three lists.
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params,requestUrl));
	}

	private void showStatusRecordList(List<CusStatusRecord> list) {
		// The adapter is created only for a non-empty list; otherwise the same no-data toast is
		// shown.
		if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
			CustomerStatusRecordAdapter adapter = new CustomerStatusRecordAdapter(this);
			// A new adapter is built on each call and attached to the list view before its data is
			// set.
			lsvTime.setAdapter(adapter);
			adapter.setList(list);
		} else {
			Tools.openToastShort(this, "没有数据");
		}
	}
}
