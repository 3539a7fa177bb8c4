/*
 * Shows the income letters still waiting for confirmation, pages through them, and lets the user
 * accept one letter, accept through the popup on the title bar's right image, check a letter for
 * feedback, or open its customer details. Every server call goes through ThreedRequest with the
 * shared handler, and the message code picks the handler branch: 0 for a list page, 1 for an
 * accept, 2 for the feedback check. page and mCurRefresh are shared between the request builders
 * and the handler, so each caller sets them before sending. One bundle is reused for every screen
 * this fragment opens.
 */
package com.gardarel.vip.agency.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.StayConfirmAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.EarnAountConfirm;
import com.gardarel.vip.agency.ui.activity.CustomerDetailActivity;
import com.gardarel.vip.agency.ui.activity.NoAcceptActivity;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待处理收益
 * 
 */

@SuppressLint("ValidFragment")
public class StayFrament extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View root;
	Bundle bundle;
	// 分页查找参数
	private int totalNum = 0;

	/**
	 * Page number sent to the server: reset to 1 on every resume or refresh, and raised by one for
	 * each bottom load.
	 */
	private int page = 1;

	// 数据源
	private ArrayList<EarnAountConfirm> earnAountConfirmList;

	// 数据集合
	private ArrayList<EarnAountConfirm> mList = new ArrayList<EarnAountConfirm>();

	// 适配器
	private StayConfirmAdapter stayConfirmAdapter;

	// 控件
	private DropDownListView listInviteFriends;

	// 下拉参数
	private String mCurRefresh;

	/**
	 * Built on the first tap of imgRight and reused on later taps.
	 */
	private PopupWindow pwConfirmAll;

	private ListView lvConfirmAll;

	/**
	 * Entries of the popup menu, filled once in onCreateView.
	 */
	private ArrayList<String> popConfirmList = new ArrayList<String>();

	ImageView imgRight;

	public StayFrament() {
	}

	/**
	 * Used when the host passes the activity and title image directly; onCreateView still looks
	 * imgRight up again from the activity.
	 */
	public StayFrament(FragmentActivity mActivity, ImageView imgRight) {
		this.mActivity = mActivity;
		this.imgRight = imgRight;
	}

	@Override
	public void onAttach(Activity activity) {
		// mActivity is set here as well, so it holds the attached activity even when the
		// no-argument constructor was used.
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragementManager = getActivity().getSupportFragmentManager();
		// The title image belongs to the host activity, so its click listener and visibility are
		// shared with whatever else the activity shows.
		imgRight = (ImageView) getActivity().findViewById(R.id.imgRight);

		root = inflater.inflate(R.layout.stay_fragment_layout, container, false);

		// This bundle is kept for the fragment's life, so keys put by earlier clicks stay in it
		// unless a later click overwrites them.
		bundle = new Bundle();

		// 初始化控件
		initView();

		// 初始化消息handler
		initHandler();

		// 设置事件
		bindEvent();

		// Guarded so that recreating the view does not add the popup entry a second time.
		if (popConfirmList.isEmpty()) {
			popConfirmList.add("确认全部收益");
		}

		return root;
	}

	public void onResume() {

		imgRight.setVisibility(View.VISIBLE);

		// 数据请求
		page = 1;
		// mCurRefresh tells the list why a page is requested: "3" when nothing is listed yet, "1"
		// when page 1 is reloaded over existing rows, "2" when the next page is appended; it goes
		// to showListView and is checked on failure.
		mCurRefresh = "3";
		
		//下拉刷新操作
		if(mList.size() > 0){
			mCurRefresh = "1";
		}
		// Closed again by whichever handler branch receives the response.
		showLoadingDialog();
		deafultRequest();
		super.onResume();
	}

	private void deafultRequest() {

		// 请求头
		Map<String, String> map = new LinkedHashMap<String, String>();

		// 请求体
		map.put("vipId", String.valueOf(App.userInfo.getUserid()));
		// checkStatus is "1" for this list request, while the accept request sends "4".
		map.put("checkStatus", "1");
		map.put("page", page + "");
		map.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));

		// What code 0 routes the response to the list branch of the handler.
		ThreedRequest tt = new ThreedRequest(handler,
				0, map, "agency/income/selectIncomeLetterList");
		ObjectUtil.startThreed(tt);

	}

	/**
	 * 绑定事件
	 */
	private void bindEvent() {

		imgRight.setOnClickListener(this);

		// 下拉刷新，刷新第一页
		listInviteFriends
				.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
					public void onDropDown() {

						page = 1;
						// A drop-down always reloads page 1 in refresh mode, dropping any deeper
						// paging.
						mCurRefresh = "1";
						deafultRequest();
					}
				});

		// list中加入footer点击数据请求下一页
		listInviteFriends.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// page is raised before the request is sent; the handler lowers it again if that
				// load fails.
				page++;
				mCurRefresh = "2";
				deafultRequest();
			}
		});

	}

	/**
	 * 初始化消息handler
	 */
	private void initHandler() {

		// 初始化handler
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				JSONObject jsonData = null;
				switch (msg.what) {
				case 0:

					// 正常加载的数据
					closeLoadingDialog();

					jsonData = (JSONObject) Tools.responseDataJsonObject(msg,
							mActivity);
					
					// The total and the rows are passed together so the list can tell whether more
					// pages remain.
					if (ObjectUtil.isNotEmpty(jsonData)) {
						// 总的条数
						totalNum = jsonData.optInt("total");
						
						// 数据
						String cusList = JsonTools.getString(
								jsonData.toString(), "rows", "");
						// The rows arrive as a JSON array string under "rows" and are mapped onto
						// EarnAountConfirm objects.
						earnAountConfirmList = (ArrayList<EarnAountConfirm>) JsonTools
								.getListObject(cusList,EarnAountConfirm.class);

						/**
						 * 数据源，列数，当前数据源，判断是否滚动到底部
						 */
						listInviteFriends.showListView(mCurRefresh,
								stayConfirmAdapter, mList, earnAountConfirmList,
								totalNum);

						// 回调按钮抽取到父界面
						stayConfirmAdapter.setOnButtonClick(StayFrament.this);

					
						// Visibility follows mList, the merged list, not just the page that
						// arrived, so an empty later page keeps earlier rows showing.
						if (ObjectUtil.isNotEmpty(mList)) {// 有返回数据
							listInviteFriends.setVisibility(View.VISIBLE);
						} else {

							listInviteFriends.setVisibility(View.GONE);

						}

					} else {
						// On an empty or failed response both loading indicators are stopped, and
						// a failed bottom load undoes its page++: page 3 is requested, fails, page
						// goes back to 2, so the next tap asks for page 3 again.
						listInviteFriends.onDropDownComplete();
						listInviteFriends.onBottomComplete();
						if ("2".equals(mCurRefresh)) {
							page--;
						}
					}
					break;

				case 1:// 点击接单按钮回调

					// 确认全部收益按钮回调
					closeLoadingDialog();
					
					JSONObject jsonObject = Tools.responseOriginalJsonObject(
							msg, mActivity);
					// Only a code of 0 counts as success; the server's desc is shown and page 1 is
					// reloaded in refresh mode so the list reflects the change.
					if (ObjectUtil.isNotEmpty(jsonObject)
							&& Tools.getJsonCode(jsonObject) == 0) {// 成功
						
						try {
							Tools.openToastLong(mActivity,
									jsonObject.getString("desc"));
							
							//刷新
							page = 1;
							mCurRefresh = "1";
							deafultRequest();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						
						try {
							// With no parsed response no message is shown at all.
							if (jsonObject != null) {
								Tools.openToastShort(mActivity,
										jsonObject.getString("desc"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					break;

				case 2:

					// 反馈
					closeLoadingDialog();
					
					JSONObject jsonObjectFankui = Tools.responseOriginalJsonObject(
							msg, mActivity);
					if (ObjectUtil.isNotEmpty(jsonObjectFankui)
							&& Tools.getJsonCode(jsonObjectFankui) == 0) {// 成功跳转
						
						// bundle already holds incomeLetterId, put there in onClick before the
						// check was sent.
						Tools.changeActivity(mActivity,
								NoAcceptActivity.class, bundle);

					} else {

						try {
							if (jsonObjectFankui != null) {
								Tools.openToastLong(mActivity,
										jsonObjectFankui.getString("desc"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					break;
				}
				// Returning false lets the Handler also run its own handleMessage after this
				// callback.
				return false;
			}

		});
	}

	/**
	 * 初始化控件方法
	 */
	private void initView() {

		listInviteFriends = (DropDownListView) root
				.findViewById(R.id.listInviteFriends);
		listInviteFriends.setDropDownStyle(true);
		listInviteFriends.setOnBottomStyle(true);
		listInviteFriends.setAutoLoadOnBottom(true);

		// 设置适配器
		stayConfirmAdapter = new StayConfirmAdapter(mActivity, "stay");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgRight: {

			showPopupWindow(v);

			break;
		}

		case R.id.relAccountBank: {// 收益列表 item点击

			// The tag must be an EarnAountConfirm; each id is put only when the record has one.
			EarnAountConfirm earnAountConfirm = (EarnAountConfirm) v.getTag();
			
			// 选择传递数据
			if (ObjectUtil.isNotEmpty(earnAountConfirm.getCustomerId())) {// 客户界面
				bundle.putLong("customerId", earnAountConfirm.getCustomerId());
			}

			if (ObjectUtil.isNotEmpty(earnAountConfirm.getFillingId())) {// 补单界面
				bundle.putLong("filingId", earnAountConfirm.getFillingId());
			}

			// Request code 6000 marks this start for the activity result.
			Tools.changeActivityForResult(mActivity,
					CustomerDetailActivity.class, bundle, 6000);

			break;
		}

		// The letter id goes into bundle before the check is sent so the handler's branch 2 can
		// hand it to NoAcceptActivity; the tag must be a Long.
		case R.id.btnNoAccept:

			// 收益对象id
			bundle.putString("incomeLetterId",
					String.valueOf((Long) v.getTag()));
			
			// 反馈
		
			deafultRequestFankui(String.valueOf((Long) v.getTag()));

			break;

		case R.id.btnAccept:

			// 收益单号
			String incomeLetterId = String.valueOf((Long) v.getTag());

			// The accept request sends this single letter id with checkStatus "4".
			deafultRequestAccept(incomeLetterId);

			break;

		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	private void showPopupWindow(View parent) {
		if (pwConfirmAll == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ArrayAdapter<String> popupAdapter = new ArrayAdapter<String>(mActivity,
					R.layout.popupwindow_gender_item, popConfirmList);
			View view = layoutInflater.inflate(R.layout.popup_window_dropdown,
					null);
			lvConfirmAll = (ListView) view.findViewById(R.id.lvgender);
			lvConfirmAll.setAdapter(popupAdapter);
			// Width is a quarter of the display height: a 1920 px tall display gives a 480 px wide
			// popup.
			pwConfirmAll = new PopupWindow(view,
					(mActivity.getWindowManager().getDefaultDisplay()
							.getHeight() / 4), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		lvConfirmAll.setOnItemClickListener(this);
		pwConfirmAll.setFocusable(true);
		pwConfirmAll.setOutsideTouchable(true);
		// A background drawable is needed for outside touches to dismiss the popup on older
		// platform versions.
		pwConfirmAll.setBackgroundDrawable(new BitmapDrawable());
		pwConfirmAll.showAsDropDown(parent,
				Tools.dip2px(mActivity, -3),
				Tools.dip2px(mActivity, 11));
	}

	private void deafultRequestAccept(String incomeLetterId) {

		showLoadingDialog();

		// 请求头
		Map<String, String> map = new LinkedHashMap<String, String>();

		// 请求体
		map.put("vipId", String.valueOf(App.userInfo.getUserid()));
		map.put("checkStatus", "4");
		map.put("incomeLetterId", incomeLetterId);

		ThreedRequest tt = new ThreedRequest(handler, 1, map,
				"agency/income/updateIncomeLetterStatus");
		ObjectUtil.startThreed(tt);

	}

	// 没有反馈 判断 条件
	private void deafultRequestFankui(String incomeLetterId) {
		
		showLoadingDialog();
		
		// 请求头
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Only the letter id is sent; the user id is not part of this check.
		map.put("incomeLetterId",incomeLetterId);

		ThreedRequest tt = new ThreedRequest(handler, 2, map,
				"agency/income/judgeIncomeOrder");
		ObjectUtil.startThreed(tt);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The popup holds a single entry, so any item tap means confirm all.
		pwConfirmAll.dismiss();
		
		if(ObjectUtil.isNotEmpty(mList)){//有数据才能确认
			// Passing null sends the accept request with no letter id, which is the form used for
			// the popup's confirm-all entry.
			deafultRequestAccept(null);
			
		}else{
			
			Tools.openToastShort(mActivity, "没有待确认收益，不能确认！");
			
		}
		

	}

}
