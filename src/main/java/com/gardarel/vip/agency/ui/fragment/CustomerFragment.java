/*
 * Shows one agency's customers as a paged list, with pull-down refresh, a search box and a status
 * filter popup. Each request runs through ObjectUtil.startThreed with a ThreedRequest that carries
 * the handler and a what code. The callback built in initHandler answers code 0 with a list page,
 * code 1 with status counts and code 2 with one updated customer. mCurRefresh tells showListView
 * whether to replace mList or append to it. The status counts fill mCustomerCountArray, and the
 * DropDownView positions index back into that array to pick the order status filter.
 */
package com.gardarel.vip.agency.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.CommonListAdapter;
import com.gardarel.vip.agency.adapter.CustomerAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.CustomerCountVo;
import com.gardarel.vip.agency.model.CustomerVo;
import com.gardarel.vip.agency.ui.activity.CustomerAddActivity;
import com.gardarel.vip.agency.ui.activity.CustomerDetailActivity;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;
import com.gardarel.vip.agency.widget.DropDownListView;
import com.gardarel.vip.agency.widget.DropDownView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 客户列表
 * 
 *
 */
public class CustomerFragment extends BaseFragment implements View.OnClickListener {
	private View root;
	private PopupWindow popupWindow;
	private TextView txtTitle, txtTitleChild;

	/**
	 * Rows parsed from the latest list response; reset to null before each parse, so an empty or
	 * failed response counts as no rows.
	 */
	private ArrayList<CustomerVo> mCustomerArray =null;
	/**
	 * After a count response, index 0 is the synthetic "all" entry and the rest follow orderMap's
	 * iteration order; filter popup positions index this list.
	 */
	private ArrayList<CustomerCountVo> mCustomerCountArray = new ArrayList<CustomerCountVo>();
	private CustomerAdapter cusAdater;

	private ImageButton btnCustomerRight;
	private LinearLayout linearAddCustomer,linearTitle;

	private DropDownListView listCustomer;
	private FlexValueDao flexDao;
	/**
	 * Maps each "cus_state" status key to its display text; used to label counts and the one-shot
	 * title.
	 */
	private Map<String, String> orderMap = null;

	private ImageView imgSearch;
	private EditText edtCustomerSearch;
	private CustomerVo newCustomerVo;

	private DropDownView viewSinper=null;
	/**
	 * orderStatusMy holds the status passed in the fragment arguments, used once to label the
	 * title and then set to "".
	 */
	private String cName=null ,cMobile=null,searchName=null,orderStatus=null,orderStatusMy=null;
	private Long agencyId,projectId;
	private String customerId;
	String filingId;
	private int totalNum=0;
	/**
	 * One-based page number sent with each list request.
	 */
	private int page=1;
	/**
	 * "3" is the initial load, "1" a refresh or search (first page again) and "2" loading the next
	 * page; showListView and the handler branch on it.
	 */
	private String mCurRefresh;
	/**
	 * Every row currently shown; showListView hands this same list to the adapter, so later edits
	 * only need notifyDataSetChanged.
	 */
	private List<CustomerVo> mList = new ArrayList<CustomerVo>();
	private int number;//进入客户修改详情时，判断其位置;


	// item项点击事件
	AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Position 0 is skipped and each other position maps to mList at position - 1, so list
			// position 3 opens mList.get(2).
			if (position > 0) {
				CustomerVo meeting = mList.get(position - 1);
				
				// Remembered so handler case 2 can replace this exact row in mList.
				number = position - 1;
				
				filingId = String.valueOf(meeting.getFilingId());
				customerId = String.valueOf(meeting.getCustomerId());
				projectId= meeting.getProjectId();
				
				Bundle bundle = new Bundle();
				// Only ids that are present go into the bundle; projectId is always put.
				if (ObjectUtil.isNotEmpty(meeting.getCustomerId())) bundle.putLong("customerId", meeting.getCustomerId());
				if (ObjectUtil.isNotEmpty(meeting.getFilingId())) 	bundle.putLong("filingId", meeting.getFilingId());
				if (ObjectUtil.isNotEmpty(meeting.saleOrderId))     bundle.putLong("saleOrderId", meeting.saleOrderId);
				
				bundle.putLong("projectId", projectId);
				
				cusAdater.customerOperate=meeting;
				Intent intent = new Intent(mActivity, CustomerDetailActivity.class);
				intent.putExtras(bundle);
				// Request code 5001 makes onActivityResult rebuild the counts and reload the first
				// page.
				startActivityForResult(intent, 5001);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragementManager = getActivity().getSupportFragmentManager();
		root = inflater.inflate(R.layout.tab_customer_layout, container, false);
		// The handler must exist first, because initData already starts the count request that
		// posts to it.
		initHandler();
		initData();
		initView(root);
			
		showLoadingDialog();
		page=1;
		// "3" makes showListView attach the adapter on this first load.
		mCurRefresh="3";
		deafultRequest();
		return root;
	}

	
	/** 页面加载初始化需要的数据 **/
	private void initData() {
		
		// Lists are scoped to the logged-in user's id.
		agencyId = App.userInfo.getUserid();
		
		flexDao = new FlexValueDao(mActivity);
		orderMap = flexDao.queryOrFlexValueMap("cus_state", "agency", true);
		
		// With no arguments the getString call throws and the catch leaves the filter at null,
		// meaning all statuses; clearing the arguments stops a later initData, run from
		// onActivityResult, from reapplying the same filter.
		try {
			orderStatusMy = getArguments().getString("orderStatus");
			orderStatus=orderStatusMy;
			getArguments().clear();
		} catch (Exception e) {
			orderStatus=null;
			e.printStackTrace();
		}
		showLoadingDialog();
		getCustomerStateNumber();
	} 
	
	/**
	 * 获取客户状态统计
	 */
	private void getCustomerStateNumber() {
		Map<String, String> mapCustomer=new LinkedHashMap<String, String>();
		mapCustomer.put("agencyId", String.valueOf(agencyId));
		
		// Code 1 routes the response to the count branch of the handler.
		ObjectUtil.startThreed(new ThreedRequest(handler, 1, mapCustomer, "agency/customer/selectSaleCounts"));
	}
	
	/**
	 * 第一次请求（点击头部实现刷新效果，查询搜索用）
	 */
	private void firstRequest(){
		// Restarts from page 1 with mode "1", so the rows that come back replace mList instead of
		// being appended.
		page=1;
		mCurRefresh="1";
		showLoadingDialog();
		deafultRequest();
	}
	
	/**
	 * 默认加载界面
	 * 
	 * **/
	private void deafultRequest() {
		Map<String, String> mapCustomer=new LinkedHashMap<String, String>();
		mapCustomer.put("agencyId", String.valueOf(agencyId));
		// searchName stays null until a search is made, and a null orderStatus asks for every
		// status.
		mapCustomer.put("customerNameOrMobile", searchName);
		mapCustomer.put("orderStatus", orderStatus);
		mapCustomer.put("page", page+"");
		mapCustomer.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
		
		// Code 0 routes the response to the list branch of the handler.
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, mapCustomer, "agency/customer/selectFilingOrSaleList"));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so every view that gets a listener already exists.
		bindEvent();// 绑定点击方法
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearTitle:
			// Tapping the title toggles the filter popup.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupwindow(mActivity, viewSinper, v);
			}

			if(ObjectUtil.isNotEmpty(viewSinper)){
				// The listener is set again on each tap. Position 0 is the "all" entry, which sets
				// orderStatus to null; any other position filters by that entry's key.
				viewSinper.setOnSelectListener(new DropDownView.OnSelectListener() {
					@Override
					public void getValue(View view, String distance,String showText,int position) {	
						popupWindow.dismiss();
						edtCustomerSearch.setText("");
						txtTitleChild.setText(showText);
						
						try {
							String key = mCustomerCountArray.get(position).getOrderStatus();
							orderStatus = key;
							
							// An empty key is left as the filter value as it is.
							if(ObjectUtil.isNotEmpty(key)){
								if("all".equals(key)){
									orderStatus=null;
								}else{
									orderStatus=key;
								}
							}	
							cName=null ; cMobile=null;
							firstRequest();
						} catch ( Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			break;
		case R.id.btnCustomerRight:
			Intent intent1 = new Intent(mActivity, CustomerAddActivity.class);
			// Request code 5000 triggers the same full reload as returning from the detail screen.
			startActivityForResult(intent1, 5000);
			break;
		case R.id.imgCustomerSearch:
			searchName=edtCustomerSearch.getText().toString();
			
			// A numeric input is treated as a mobile number and anything else as a name; either
			// way the status filter resets to all.
			if(VerifyUtil.isNumeric(searchName)){
				cMobile=searchName;
				cName=null;
			}else{
				cName=searchName;
				cMobile=null;
			}
			
			txtTitleChild.setText("全部");
			orderStatus=null;
			firstRequest();
			break;
		case R.id.linearAddCustomer:
			Intent intent2 = new Intent(mActivity, CustomerAddActivity.class);
			startActivityForResult(intent2, 5000);
			break;

		default:
			break;
		}
	}
	
	
	@SuppressWarnings("unchecked")
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					
					JSONObject jsonData = Tools.responseDataJsonObject(msg, mActivity);
					mCustomerArray=null;
					if (ObjectUtil.isNotEmpty(jsonData)) {
						// Total matching rows on the server, compared with mList's size to decide
						// whether more pages exist.
						totalNum = jsonData.optInt("total");
						
						String	cusList = JsonTools.getString(jsonData.toString(), "rows", "");
						mCustomerArray = (ArrayList<CustomerVo>) JsonTools.getListObject(cusList, CustomerVo.class);
						
						showListView(mCurRefresh, cusAdater, mList, mCustomerArray, totalNum);
					} else {
						listCustomer.onDropDownComplete();
						listCustomer.onBottomComplete();
						// The page number was raised before a "2" request, so a failed page is
						// rolled back and the same page is asked for again next time.
						if ("2".equals(mCurRefresh)) {
							page -= 1;
						}
					}
					
					// The empty placeholder is only chosen on first-page loads; a failed or empty
					// next page keeps the rows already shown.
					if(mCurRefresh.equals("1")||mCurRefresh.equals("3")){
						if(!ObjectUtil.isNotEmpty(mCustomerArray)){
							linearAddCustomer.setVisibility(View.VISIBLE);
							listCustomer.setVisibility(View.GONE);
						}else{
							linearAddCustomer.setVisibility(View.GONE);
							listCustomer.setVisibility(View.VISIBLE);
						}
					}	
					
					// One-shot title for a status passed in through the arguments. If orderMap
					// gives "X" for that key and total is 12, the title reads "X(12)".
					if(ObjectUtil.isNotEmpty(orderStatusMy)){
						txtTitleChild.setVisibility(View.VISIBLE);
						String des = orderMap.get(orderStatusMy)+"("+totalNum+")";
						txtTitleChild.setText(des);
						orderStatusMy = "";
					}
					
					break;
					
				case 1:
					closeLoadingDialog();
					
					// Cleared before refilling, so repeated count responses do not pile up
					// entries.
					if (ObjectUtil.isNotEmpty(mCustomerCountArray)) {
						mCustomerCountArray.clear();
					}
					JSONArray jsonArray = Tools.responseDataJSONArray(msg, mActivity);
					
					ArrayList<CustomerCountVo> countArray = null;
					
					if (ObjectUtil.isNotEmpty(jsonArray)) {
						countArray = (ArrayList<CustomerCountVo>) JsonTools.getListObject(jsonArray.toString(), CustomerCountVo.class);
					}
					// For each status in orderMap, the matching server counts are attached and
					// summed, and a zero entry is added when none match; statuses missing from
					// orderMap are dropped. Example: orderMap {a, b} with server count a=3 gives
					// all(3), a(3), b(0).
					if (ObjectUtil.isNotEmpty(countArray)&& ObjectUtil.isNotEmpty(orderMap)) {
						int totalNumStatus = 0;
						boolean isData = false;
						for (Map.Entry<String, String> entry : orderMap.entrySet()) {
							String key = entry.getKey();
							String value = entry.getValue();
							for (CustomerCountVo vo : countArray) {
								String order = vo.getOrderStatus();
								if (key.equals(order)) {
									vo.setOrderStatusMeaning(value);
									totalNumStatus += vo.getStatusCount();
									mCustomerCountArray.add(vo);
									isData = true;
								}
							}
							if (!isData) {
								CustomerCountVo ccv = new CustomerCountVo();
								ccv.setOrderStatus(key);
								ccv.setOrderStatusMeaning(value);
								ccv.setStatusCount(0);
								mCustomerCountArray.add(ccv);
							}
							isData = false;
						}
						CustomerCountVo allVo = new CustomerCountVo();
						allVo.setOrderStatus("all");
						allVo.setOrderStatusMeaning(mActivity.getResources().getString(R.string.all));
						allVo.setStatusCount(totalNumStatus);
						// Inserted at index 0 so the first popup row clears the filter.
						mCustomerCountArray.add(0, allVo);

						viewSinper = new DropDownView(mActivity, mCustomerCountArray);

						// The count total only becomes the title when no status filter is active.
						if (!ObjectUtil.isNotEmpty(orderStatus)) {
							txtTitleChild.setVisibility(View.VISIBLE);
							txtTitleChild.setText(allVo.getOrderStatusMeaning() + "(" + totalNumStatus+ ")");
						}
					}
					
					// If no popup has been built yet, because counts or orderMap were empty, every
					// status gets a zero count so the filter still works.
					if (!ObjectUtil.isNotEmpty(viewSinper)) {
						CustomerCountVo allVo = new CustomerCountVo();
						allVo.setOrderStatus("all");
						allVo.setOrderStatusMeaning(mActivity.getResources().getString(R.string.all));
						allVo.setStatusCount(0);
						mCustomerCountArray.add(allVo);
						for (Map.Entry<String, String> entry : orderMap.entrySet()) {
							String key = entry.getKey();
							String value = entry.getValue();
							CustomerCountVo ccv = new CustomerCountVo();
							ccv.setOrderStatus(key);
							ccv.setOrderStatusMeaning(value);
							ccv.setStatusCount(0);
							mCustomerCountArray.add(ccv);
						}
						viewSinper = new DropDownView(mActivity, mCustomerCountArray);
					}
					// popupwindow only builds a window when this is null, so dropping it makes the
					// next tap wrap the new viewSinper.
					popupWindow = null;
					break;
					
				case 2://查看客户
				
					closeLoadingDialog();
					
					JSONObject jsonObject = Tools.responseDataJsonObject(msg, mActivity);
					if(ObjectUtil.isNotEmpty(jsonObject)){
						newCustomerVo = JsonTools.getObject(jsonObject.toString(), CustomerVo.class);
						if(ObjectUtil.isNotEmpty(newCustomerVo)){
							// Replaces the row at the position saved when the item was clicked
							// with the freshly fetched customer.
							mList.remove(number);
							mList.add(number, newCustomerVo);
							cusAdater.notifyDataSetChanged();
						}
					}
					break;
				}
				  // Returning false lets the Handler's own handleMessage run after this callback.
				  return false;
				}
		    });
	}

	private void bindEvent() {
		btnCustomerRight.setOnClickListener(this);
		linearAddCustomer.setOnClickListener(this);
		imgSearch.setOnClickListener(this);// 事件搜索
		linearTitle.setOnClickListener(this);// 筛选
		listCustomer.setOnItemClickListener(listItemListener);// 设置点击事件
		
		// 自定义下拉监听事件
		listCustomer.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			// A pull-down reloads page 1 in mode "1", which also refreshes the status counts.
			public void onDropDown() {
				page=1;
				mCurRefresh="1";
				deafultRequest();// 刷新加载
			}
		});
		
		listCustomer.setOnBottomListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The page number is raised before the request and is rolled back if the
				// request fails.
				page+=1;
				mCurRefresh="2";
				deafultRequest();// 加载更多
			}
		});
	}

	/**
	 * 5001 comes back from customer detail and 5000 from adding a customer. Both rebuild the
	 * counts and reload the first page, and notify the adapter at once because mList was just
	 * emptied.
	 */
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		
	    // resultCode is not checked, so any return from either screen reloads everything.
	    if (requestCode == 5001) {
			
	    	mCustomerCountArray.clear();
    		orderMap.clear();
	    	mList.clear();
	    	cusAdater.notifyDataSetChanged();
	    	
	    	// Reloads orderMap, rereads the cleared arguments so the filter becomes null, and
	    	// requests new counts.
	    	initData();
	    	firstRequest();
	    	
		}else if (requestCode == 5000) {
			mCustomerCountArray.clear();
    		orderMap.clear();
	    	mList.clear();
	    	cusAdater.notifyDataSetChanged();
	    	
	    	initData();
	    	firstRequest();
	    }
	}
	
	/** 视图元素初始化 **/
	private void initView(View view) {
		
		txtTitle = (TextView) view.findViewById(R.id.txtTitleCenter);
		txtTitleChild=(TextView) view.findViewById(R.id.txtTitleChild);
		
		txtTitle.setText(R.string.menu_toolbar_customer);

		Drawable btnLeftcenter = getResources().getDrawable(R.drawable.jifang_icon_logo);
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first.
		btnLeftcenter.setBounds(0, 0, btnLeftcenter.getMinimumWidth(),btnLeftcenter.getMinimumHeight());
		
		txtTitle.setCompoundDrawables(btnLeftcenter, null, null, null);

		btnCustomerRight = (ImageButton) view.findViewById(R.id.btnCustomerRight);
		btnCustomerRight.setImageResource(R.drawable.customer_add_default);
		
		linearAddCustomer = (LinearLayout) view.findViewById(R.id.linearAddCustomer);

		listCustomer = (DropDownListView) view.findViewById(R.id.listCustomer);

		// Turns on the pull-down header, the bottom loader and automatic loading when the end of
		// the list is reached.
		listCustomer.setDropDownStyle(true);
		listCustomer.setOnBottomStyle(true);
		listCustomer.setAutoLoadOnBottom(true);
				
		// The adapter is only attached to the list when the first "3" response reaches
		// showListView.
		cusAdater = new CustomerAdapter(mActivity, this);

		imgSearch = (ImageView) view.findViewById(R.id.imgCustomerSearch);
		edtCustomerSearch = (EditText) view.findViewById(R.id.edtCustomerSearch);
		
		linearTitle = (LinearLayout) view.findViewById(R.id.linearTitle);
	}

	public void popupwindow(Context mContext, View view, View vLocation) {
		// The window is built once around the current filter view and reused until the count
		// handler sets it back to null.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set so that, with outside touch enabled, a tap outside the
			// popup dismisses it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		popupWindow.showAsDropDown(vLocation);
	}
	
	@SuppressWarnings({ "unchecked" })
	public <T> void showListView(String refreashType, CommonListAdapter<T> adapter, List<T> totalList, List<T> curList, int total) {
        // For the initial load, an empty response keeps the current rows and shows a no-data
        // toast; rows that arrive replace the list.
        if (refreashType.equals("3")) {
			if (ObjectUtil.isNotEmpty(curList)&& curList.size() > 0) {
				totalList.clear();
				totalList.addAll(curList);
			} else {
				Tools.openToastShort(mActivity,mActivity.getString(R.string.no_data));
			}
			listCustomer.setAdapter(adapter);
			adapter.setList(totalList);
			adapter.notifyDataSetChanged();
			listCustomer.setHeadText();
			// More pages exist until the shown count equals the server total. With total 25 and a
			// page size of 10, the third page brings the list to 25 and stops further loading.
			if (totalList.size() == total) {// 已经加载全部
				listCustomer.setHasMore(false);
				listCustomer.onBottomComplete();
			} else {
				listCustomer.setHasMore(true);
				listCustomer.onBottomComplete();
			}
		}
		else if (refreashType.equals("1")) {
			// For a refresh, the list is cleared first, so an empty result empties it. The adapter
			// is not set again here, so mode "1" depends on it already holding this list from the
			// initial load.
			totalList.clear();
			if (ObjectUtil.isNotEmpty(curList)&& curList.size() > 0) {
				totalList.addAll(curList);
			} else {
				Tools.openToastShort(mActivity,mActivity.getString(R.string.no_data));
			}
			listCustomer.setHeadText();
			// 是否为最后一页
			if (totalList.size() == total) {// 已经加载全部
				listCustomer.setHasMore(false);
				listCustomer.onBottomComplete();
			} else {
				listCustomer.setHasMore(true);
				listCustomer.onBottomComplete();
			}
			adapter.notifyDataSetChanged();
			
			// Every refresh or search also requests new status counts.
			getCustomerStateNumber();//刷新时，刷新客户状态个数;
		} else if (refreashType.equals("2")) {
			// A next page appends its rows. An empty page turns off further loading, and the
			// handler's rollback has not run here because the response itself arrived.
			if (ObjectUtil.isNotEmpty(curList)&& curList.size() > 0) {
				totalList.addAll(curList);
				listCustomer.setHasMore(true);
			} else {
				listCustomer.setHasMore(false);
				Tools.openToastShort(mActivity,mActivity.getString(R.string.no_more_data));
			}
			listCustomer.onBottomComplete();
			adapter.notifyDataSetChanged();
		} else {
			
			// For any other mode, the adapter is attached and bound to totalList without changing
			// its contents.
			listCustomer.setAdapter(adapter);
			adapter.setList(totalList);
			adapter.notifyDataSetChanged();
		}
	} 
}
