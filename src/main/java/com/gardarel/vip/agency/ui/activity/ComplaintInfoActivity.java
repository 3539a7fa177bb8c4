/*
 * Shows a paged list of complaints for the filing id passed in the intent, using a
 * DropDownListView with pull-to-refresh and load-more at the bottom. page and mCurRefresh are
 * shared state. onCreate sets page 1 with mode "3", a pull sets page 1 with mode "1", and reaching
 * the bottom increments page with mode "2". Each of these then calls getVipComplainList. The reply
 * comes back to the handler as message 0, which parses total and rows and passes them with the
 * mode to showListView.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.ComplaintinfoAdapter;
import com.gardarel.vip.agency.model.ComplaintInfo;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ComplaintInfoActivity extends BaseActivity{
	private DropDownListView listComplaintinfo;
	private ComplaintinfoAdapter complaintinfoAdapter;
	/**
	 * Total count reported by the server, passed to showListView for deciding whether more pages
	 * exist.
	 */
	private int totalNum = 0;                //总数
	private int page =1 ;					//请求数据页
	private String filingId;
	ArrayList<ComplaintInfo> complaintInfo = new ArrayList<ComplaintInfo>();
	/**
	 * Accumulates rows across pages and is handed to showListView with each new batch.
	 */
	ArrayList<ComplaintInfo> mList = new ArrayList<ComplaintInfo>();//用于上下拉使用的列表
	/**
	 * Mode passed to showListView: "3" initial load, "1" pull-down refresh, "2" bottom load.
	 */
	private String mCurRefresh;    //下拉使用
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaintinfo_layou);
		setCustomerTitle(true, false, getString(R.string.complaint_info), "");
		
		initView();
		initHandler();
		
		page = 1;
		mCurRefresh = "3";
		
		if (ObjectUtil.isNotEmpty(getIntent().getExtras())) {
			filingId = getIntent().getExtras().getString("filingId");
			// With no extras, no request is made and the list stays empty.
			getVipComplainList();
		}	
	}

	//申诉列表
	private void getVipComplainList()
	{
		showLoadingDialog();
		Map<String,String> map = new LinkedHashMap<String,String>();
		map.put("filingId", filingId);
		map.put("page", page+"");
		map.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/customer/selectVipComplainList"));
	}
	
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog(); 
					JSONObject object1 = Tools.responseDataJsonObject(msg, ComplaintInfoActivity.this);//得到返回数据对象
					// complaintInfo holds only the latest page's rows; mList keeps the full list.
					if(ObjectUtil.isNotEmpty(complaintInfo)){
						complaintInfo.clear();
					}
					// An empty response closes the loading dialog, ends the list's loading and
					// leaves the list untouched.
					if (ObjectUtil.isNotEmpty(object1)) {
						totalNum = object1.optInt("total");   //获取返回数据总数
						String payorder = JsonTools.getString(object1.toString(), "rows", "");
						// Rows are read from the "rows" array of the returned data object.
						complaintInfo = (ArrayList<ComplaintInfo>) JsonTools.getListObject(payorder, ComplaintInfo.class);//解析申诉列表
						listComplaintinfo.showListView(mCurRefresh, complaintinfoAdapter, mList, complaintInfo,totalNum);
					} else {
						listComplaintinfo.onDropDownComplete();
						listComplaintinfo.onBottomComplete();
						// Rolls back a failed bottom load: if page 3 fails, page goes back to 2,
						// so the next bottom load asks for 3 again.
						if ("2".equals(mCurRefresh)) {
							page--;
						}
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
	}
	
	private void initView() {
		listComplaintinfo = (DropDownListView) findViewById(R.id.listComplaintinfo);
		complaintinfoAdapter = new ComplaintinfoAdapter(this);
		listComplaintinfo.setDropDownStyle(true);
		listComplaintinfo.setOnBottomStyle(true);      //设置上下拉事件
		// Reaching the bottom triggers the bottom listener without a tap.
		listComplaintinfo.setAutoLoadOnBottom(true);
		listComplaintinfo.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				page = 1;
				mCurRefresh = "1";
				getVipComplainList();
			}
		});
		listComplaintinfo.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Incremented before the request; the handler undoes it if the reply is empty.
				page++;
				mCurRefresh = "2";
				getVipComplainList();

			}
		});
	}
	
}
