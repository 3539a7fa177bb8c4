/*
 * Shows the customers belonging to one agent, named by the "frienduserid" extra, as a paged
 * pull-to-refresh list that can be filtered by order status. Each request goes through a
 * ThreedRequest, and the number it is given matches the handler case that parses its reply: 0 for
 * the first page, 1 for refreshes, further pages and filtered loads, and 2 for per-status customer
 * counts. Case 2 combines the counts with the locally stored status map into mCustomerCountArray,
 * which feeds the DropDownView shown in a popup under the title. Picking an entry sets orderStatus
 * and reloads from page 1. The field page, mCurRefresh and orderStatus are shared state between
 * the click handlers and the request methods.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.InviteFriendDetailAdapter;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.CustomerCountVo;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.model.FriendsCountArray;
import com.gardarel.vip.agency.model.InviteFriendDetail;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;
import com.gardarel.vip.agency.widget.DropDownView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**查看客户明细界面
 * 
 *
 */
public class InviteFriendDetailActvity extends BaseActivity implements View.OnClickListener {
	private TextView imgBack;
	private LinearLayout linearTitle;
	private TextView txtTitleChild;
	/**
	 * Row total read from the reply's "total" key and passed to showListView with each page.
	 */
	private int totalNum = 0;
	private int page = 1;
	private TextView txtTitle;
	private DropDownListView listInviteFriends;
	private InviteFriendDetailAdapter inviteFriendDetailAdapter;
	/** 当前刷新 **/
	private String mCurRefresh;
	private FlexValueDao flexDao;
	/**
	 * Flex-value type key used to load the status list that the adapter receives.
	 */
	private String CUS_DETAIL_STATES = "app_cusdetail_states";
	/** 快码集合 */
	private List<FlexValue> mListFlexValue = null;
	/** 订单状态 */
	private DropDownView viewSinper = null;
	/** 订单状态集合 */
	private Map<String, String> orderMap = null;
	// 头部Title菜单下拉菜单
	private PopupWindow popupWindow;
	/**
	 * Status filter sent by firstRequest; null means no filter, and that is what the "all" entry
	 * selects.
	 */
	private String orderStatus = null;
	private ImageButton btnCustomerRight;

	// 我分享的好友返回的数据集合
	private ArrayList<InviteFriendDetail> inviteFriendDetail;
	// 用于拼接集合的
	private ArrayList<InviteFriendDetail> mList = new ArrayList<InviteFriendDetail>();
	private String frienduserid;
	private List<FriendsCountArray> mFriendsCountlist = new ArrayList<FriendsCountArray>();
	/**
	 * Dropdown entries built from the count reply, with "all" first. A selected position indexes
	 * straight into this list, so it must stay in the same order as the DropDownView built from
	 * it.
	 */
	private ArrayList<CustomerCountVo> mCustomerCountArray = new ArrayList<CustomerCountVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitefriend_detail_layout);
		setCustomerTitle(true, false, null, "");
		initView();
		initHandler();
		bindEvent();
		// Without a friend id no request is made and the screen stays empty.
		if (ObjectUtil.isNotEmpty(getIntent().getExtras().getString("frienduserid"))) {
			frienduserid = getIntent().getExtras().getString("frienduserid");			
			// "3" marks the initial load, "1" a pull-down refresh and "2" a bottom load;
			// showListView receives this value together with mList.
			mCurRefresh = "3";
			showLoadingDialog();
			// Both requests start at once. The list reply arrives as case 0 and the counts as case
			// 2, in either order.
			deafultRequest();			
			deafultRequestCount();
		}
	}

	private void deafultRequestCount() {
		showLoadingDialog();
		// 各个状态下的客户个数
		Map<String, String> parm = new LinkedHashMap<String, String>();
		parm.put("agencyId", frienduserid);
		// Uses the same handler as the list requests; 2 routes the reply to the count-building
		// case.
		ObjectUtil.startThreed(
				new ThreedRequest(handler, 2, parm, "agency/customer/selectSaleCounts"));			
	}

	private void bindEvent() {
		linearTitle.setOnClickListener(this);
		listInviteFriends.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				mCurRefresh = "1";
				// A refresh restarts from the first page and keeps the current orderStatus filter.
				page = 1;
				firstRequest();
			}
		});
		listInviteFriends.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurRefresh = "2";
				// Each bottom load asks for the next page of 10; page is stepped back if the
				// request brings nothing back.
				page += 1;
				firstRequest();
			}
		});
	}

	private void getCusStatus() {
		// Loaded in initView before the adapter is created, because the adapter receives this
		// list.
		mListFlexValue = flexDao.queryOrFlexValueListByType(CUS_DETAIL_STATES, "agency");
	}

	// 我分享的好友
	private void deafultRequest() {

		Map<String, String> parm = new LinkedHashMap<String, String>();
		// Sends no orderStatus, so the first page is unfiltered.
		parm.put("agencyId", frienduserid);
		parm.put("page", page + "");
		parm.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
		ObjectUtil.startThreed(
				new ThreedRequest(handler, 0, parm, "agency/agentInfo/selectMyFriendsDetail"));
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg1) {
				switch (msg1.what) {
				case 0:
					// 我分享的好友
					closeLoadingDialog();
					JSONObject jsonData = Tools.responseDataJsonObject(msg1, InviteFriendDetailActvity.this);
					// Cleared first so a failed or empty reply does not reuse rows from an earlier
					// page.
					inviteFriendDetail = null;
					if (ObjectUtil.isNotEmpty(jsonData)) {
						totalNum = jsonData.optInt("total");						
						// 需要再次解析对象
						String cusList = JsonTools.getString(jsonData.toString(), "rows", "");
						inviteFriendDetail = (ArrayList<InviteFriendDetail>) JsonTools.getListObject(cusList,InviteFriendDetail.class);
						listInviteFriends.showListView(mCurRefresh, inviteFriendDetailAdapter, mList, inviteFriendDetail, totalNum);
					}
					break;
				case 1:
					closeLoadingDialog();
					JSONObject jsonDataNew = Tools.responseDataJsonObject(msg1, InviteFriendDetailActvity.this);					
					inviteFriendDetail = null;
					if (ObjectUtil.isNotEmpty(jsonDataNew)) {
						totalNum = jsonDataNew.optInt("total");
						// 需要再次解析对象
						String cusList = JsonTools.getString(jsonDataNew.toString(), "rows", "");
						inviteFriendDetail = (ArrayList<InviteFriendDetail>) JsonTools.getListObject(cusList,InviteFriendDetail.class);						
						listInviteFriends.showListView(mCurRefresh, inviteFriendDetailAdapter, mList, inviteFriendDetail, totalNum);
					} else {
						// An empty reply must still end the spinners of both pull-down and bottom
						// load, or the list would stay in its loading state.
						listInviteFriends.onDropDownComplete();
						listInviteFriends.onBottomComplete();
						// Only a bottom load advanced page; a refresh has already set it to 1.
						if ("2".equals(mCurRefresh)) {
							page -= 1;
						}
					}
					break;
				case 2:
					closeLoadingDialog();
					// 各个状态下的客户个数
					JSONArray countJsonData = Tools.responseDataJSONArray(msg1, InviteFriendDetailActvity.this);
					Tools.responseDataJsonObject(msg1, InviteFriendDetailActvity.this);
					ArrayList<CustomerCountVo> countArray = null;
					if (ObjectUtil.isNotEmpty(countJsonData)) {
						countArray = (ArrayList<CustomerCountVo>) JsonTools.getListObject(countJsonData.toString(),CustomerCountVo.class);
					}

					// Each orderMap entry becomes one dropdown item, in the map's iteration order.
					if (ObjectUtil.isNotEmpty(countArray) && ObjectUtil.isNotEmpty(orderMap)) {
						int totalNumStatus = 0;
						boolean isData = false;//判断是否存在订单状态
						for (Map.Entry<String, String> entry : orderMap.entrySet()) {
							String key = entry.getKey();
							String value = entry.getValue();
							// 判断是否有多个状态
							// 判断所有的状态合并
							if (key.indexOf(",") > 0) {
								// A key such as "A,B" merges several server statuses into one
								// item. With counts A=3 and B=2, the item shows 5, keeps the whole
								// key "A,B" as its orderStatus and adds 5 to the overall total.
								String[] str = key.split(",");
								CustomerCountVo groupedCount = new CustomerCountVo();
								// Local sum for this merged item only; it hides the field of the
								// same name.
								int totalNum = 0;
								for (int i = 0; i < str.length; i++) {
									for (CustomerCountVo vo : countArray) {
										String order = vo.getOrderStatus();
										if (str[i].equals(order)) {
											totalNum += vo.getStatusCount();
											groupedCount.setOrderStatusMeaning(value);
											groupedCount.setOrderStatus(key);
											totalNumStatus += vo.getStatusCount();
											isData = true;
										}
									}
								}
								groupedCount.setStatusCount(totalNum);
								mCustomerCountArray.add(groupedCount);
							} else {
								for (CustomerCountVo vo : countArray) {
									String order = vo.getOrderStatus();
									if (key.equals(order)) {
										vo.setOrderStatusMeaning(value);
										totalNumStatus += vo.getStatusCount();
										mCustomerCountArray.add(vo);
										isData = true;
									}
								}
							}
							// A status the server did not report still gets an item showing 0, so
							// each map entry appears in the dropdown.
							if (!isData) {
								CustomerCountVo ccv = new CustomerCountVo();
								ccv.setOrderStatus(key);
								ccv.setOrderStatusMeaning(value);
								ccv.setStatusCount(0);
								mCustomerCountArray.add(ccv);
							}
							// Reset for each entry so that a status matched earlier does not hide
							// a later one that is missing.
							isData = false;
						}
						CustomerCountVo allV = new CustomerCountVo();
						allV.setOrderStatus("all");
						allV.setOrderStatusMeaning(getResources().getString(R.string.all));
						allV.setStatusCount(totalNumStatus);
						// The "all" item goes first and carries the sum of every counted status;
						// for example, counts of 3, 5 and 0 give 8.
						mCustomerCountArray.add(0, allV);
						viewSinper = new DropDownView(InviteFriendDetailActvity.this, mCustomerCountArray);
						// The total caption is shown only while no filter has been picked.
						if(!ObjectUtil.isNotEmpty(orderStatus)){
	                		txtTitleChild.setVisibility(View.VISIBLE);
	                		txtTitleChild.setText(allV.getOrderStatusMeaning() + "("+totalNumStatus+")");
	                	}
					}
					// Reached when the counts or the status map were empty. The dropdown is still
					// built, with "all" and each map status at count 0.
					if (!ObjectUtil.isNotEmpty(viewSinper)) {

						CustomerCountVo allV = new CustomerCountVo();
						allV.setOrderStatus("all");
						allV.setOrderStatusMeaning(getResources().getString(R.string.all));
						allV.setStatusCount(0);
						mCustomerCountArray.add(allV);
						for (Map.Entry<String, String> entry : orderMap.entrySet()) {
							String key = entry.getKey();
							String value = entry.getValue();
							CustomerCountVo ccv = new CustomerCountVo();
							ccv.setOrderStatus(key);
							ccv.setOrderStatusMeaning(value);
							ccv.setStatusCount(0);
							mCustomerCountArray.add(ccv);
						}
						viewSinper = new DropDownView(InviteFriendDetailActvity.this, mCustomerCountArray);
					}					
					// Drops the old popup so the next title tap wraps the newly built viewSinper
					// rather than the earlier view.
					popupWindow = null;
					break;
				}
				return false;
			}
		});
	}

	private void initView() {
		flexDao = new FlexValueDao(this);
		getCusStatus();
		// Keys are status codes, or comma-joined groups of them, that case 2 matches against the
		// server counts; values are the text shown.
		orderMap = flexDao.queryOrFlexValueMap("Filing_orderStatus_local", "agency", true);
		btnCustomerRight = (ImageButton) findViewById(R.id.btnCustomerRight);
		btnCustomerRight.setVisibility(View.GONE);

		txtTitle = (TextView) findViewById(R.id.txtTitleCenter);
		txtTitleChild = (TextView) findViewById(R.id.txtTitleChild);
		txtTitle.setText("查看客户明细");
		listInviteFriends = (DropDownListView) findViewById(R.id.listInviteFriends);
		/** 当前分类 */
		linearTitle = (LinearLayout) findViewById(R.id.linearTitle);
		listInviteFriends.setDropDownStyle(true);
		listInviteFriends.setOnBottomStyle(true);
		listInviteFriends.setAutoLoadOnBottom(true);
		inviteFriendDetailAdapter = new InviteFriendDetailAdapter(this,mListFlexValue);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearTitle: {
			// A tap on the title toggles the popup; popupwindow creates it on first use.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupwindow(InviteFriendDetailActvity.this, viewSinper, v);
			}

			// The listener is set again on every tap and stays on the current viewSinper until
			// case 2 replaces it.
			if (ObjectUtil.isNotEmpty(viewSinper)) {
				viewSinper.setOnSelectListener(new DropDownView.OnSelectListener() {
					@Override
					public void getValue(View view, String distance, String showText , int position){
						popupWindow.dismiss();
						txtTitleChild.setText(showText);
						// 进行数据的检索显示
						try {
							// Position counts from the "all" entry at index 0, matching
							// mCustomerCountArray.
							String key = mCustomerCountArray.get(position).getOrderStatus();
							orderStatus = key;
							if (ObjectUtil.isNotEmpty(key)) {
								// "all" clears the filter, so firstRequest sends a null
								// orderStatus.
								if ("all".equals(key))
									orderStatus = null;
								else
									orderStatus = key;
							}							
							// A new filter reloads from the first page as a refresh.
							mCurRefresh = "1";
							page = 1;
							firstRequest();	
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
			break;
		default:
			break;
		}
	}

	protected void firstRequest() {

		// Calls the same endpoint as deafultRequest but adds the status filter and uses handler
		// case 1, which also handles an empty reply.
		Map<String, String> parm = new LinkedHashMap<String, String>();
		parm.put("agencyId", frienduserid);
		parm.put("orderStatus", orderStatus);
		parm.put("page", page + "");
		parm.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
		ObjectUtil.startThreed(
				new ThreedRequest(handler, 1, parm, "agency/agentInfo/selectMyFriendsDetail"));
	}

	/**
	 * 实现下拉框的方法
	 */
	public void popupwindow(Context mContext, View view, View vLocation) {
		// Built once and reused across taps until case 2 sets popupWindow back to null.
		if (popupWindow == null) {
			// 创建对象，包裹窗口
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			// 获取焦点
			popupWindow.setFocusable(true);
			// 点击弹窗之外区域，取消弹窗
			popupWindow.setOutsideTouchable(true);
			// A background drawable is needed for outside touches to dismiss the popup on older
			// Android releases.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// 显示弹窗
		popupWindow.showAsDropDown(vLocation);
	}
}
