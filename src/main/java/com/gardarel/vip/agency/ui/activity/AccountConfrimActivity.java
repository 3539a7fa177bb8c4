/*
 * Shows a paged list of cash-extraction records for one account, filtered by a two-option radio
 * group, and lets the user open a feedback screen for a record. Every load goes through
 * deafultRequest, which posts a background request whose reply comes back to the handler as
 * message 1. The handler parses the rows and passes them to the drop-down list together with
 * mCurRefresh, the mode that tells the list which kind of load this is. Radio changes, pull-down,
 * bottom loads and returning from the feedback screen all only set page and mCurRefresh, then call
 * deafultRequest.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.AccountConfirmAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.AccountConfirmInfo;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * <b>Description: 到账确认</b><br>
 */
public class AccountConfrimActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private AccountConfirmAdapter adapter;
	private ListView lv_message;
	private PopupWindow pwMessageType;
	private ArrayList<String> pwMessageLists = new ArrayList<String>();
	private RadioGroup radiogroup;
	private DropDownListView listView;
	/**
	 * Holds only the rows parsed from the latest response and is set to null before each parse;
	 * mList is the collection passed with it to showListView on every load.
	 */
	private List<AccountConfirmInfo> list;
	private ImageButton rightButton;
	/**
	 * Sent as toAccountStatus; radio_1 sets 2 and radio_2 sets 5, so the default matches the first
	 * option.
	 */
	private int radio_type = 2;
	private int totalNum = 0;
	/**
	 * Load mode given to showListView: "3" for the first load in onCreate, "1" for pull-down,
	 * filter change or return from feedback (page reset to 1), and "2" for a bottom load of the
	 * next page.
	 */
	private String mCurRefresh;
	private int page = 1;
	private List<AccountConfirmInfo> mList = new ArrayList<AccountConfirmInfo>();
	private String accountId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_confirm_layout);
		setCustomerTitle(true, false, "到账确认", "");
		// The handler must exist before deafultRequest runs, because each ThreedRequest is given
		// it to deliver the reply.
		initHandler();
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		listView = (DropDownListView) findViewById(R.id.list);
		listView.setDropDownStyle(true);
		listView.setOnBottomStyle(true);
		listView.setAutoLoadOnBottom(true);
		adapter = new AccountConfirmAdapter(this);
		list = new ArrayList<AccountConfirmInfo>();
		page = 1;
		mCurRefresh = "3";
		initEvent();
		// Without extras, no accountId is read and no initial request is made.
		if (ObjectUtil.isNotEmpty(getIntent().getExtras())) {
			accountId = getIntent().getExtras().getString("accountId");
			deafultRequest();
		}
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				closeLoadingDialog();
				switch (msg.what) {
					case 1:
						closeLoadingDialog();
						JSONObject jsonInfo = Tools.responseDataJsonObject(msg, AccountConfrimActivity.this);
						JSONObject jSONObject = Tools.responseOriginalJsonObject(msg, AccountConfrimActivity.this);
						if (ObjectUtil.isNotEmpty(jSONObject)) {
							System.out.println("返回的所有数据是:"+ jSONObject.toString());
						}
						list = null;
						if (ObjectUtil.isNotEmpty(jsonInfo)) {
							totalNum = jsonInfo.optInt("total");
							System.out.println("返回的数据总条数："+totalNum);
							String infoList = JsonTools.getString(jsonInfo.toString(), "rows", "");
							System.out.println("返回的数据是:"+infoList);
							list = (ArrayList) JsonTools.getListObject(infoList, AccountConfirmInfo.class);
							listView.showListView(mCurRefresh, adapter, mList, list, totalNum);
						} else {
							listView.onDropDownComplete();
							listView.onBottomComplete();
							if ("2".equals(mCurRefresh)) {
								page = page - 1;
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

	private void initEvent() {
		adapter.setOnClickListener(new AccountConfirmAdapter.OnOnClickListener() {
			@Override
			public void onConfirm(int position) {
				AccountConfirmInfo infoo = (AccountConfirmInfo) adapter.getItem(position);
				Bundle bd = new Bundle();
				bd.putLong("CashId", infoo.getExtractCashId());
				bd.putLong("accountId", infoo.getAccountId());
				// Request code 5000 is matched in onActivityResult, which reloads from page 1 when
				// the feedback screen returns, whatever its result code.
				Tools.changeActivityForResult(AccountConfrimActivity.this, AccountFeedbackActivity.class, bd, 5000);
			}
		});
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Both options reset to page 1 with mode "1", so the new filter starts from its
				// first page.
				switch (checkedId) {
					case R.id.radio_1:
						radio_type = 2;
						page = 1;
						mCurRefresh = "1";
						deafultRequest();
						break;
					case R.id.radio_2:
						radio_type = 5;
						page = 1;
						mCurRefresh = "1";
						deafultRequest();
						break;
				}
			}
		});
		 
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				page = 1;
				mCurRefresh = "1";
				deafultRequest();
			}
		});
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = page + 1;
				mCurRefresh = "2";
				deafultRequest();
			}
		});
		
	}

	/***
	 * 显示下拉PopupWindow
	 * 
	 * @param findViewById
	 */
	private void showPopupWindow(View findViewById) {
		// The popup, its list and its adapter are built once and reused; later calls only re-apply
		// the listener and window settings and show the popup again.
		if (pwMessageType == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ArrayAdapter<String> popupAdapter = new ArrayAdapter<String>(this, R.layout.popupwindow_gender_item, pwMessageLists);
			View vPopWindow = mLayoutInflater.inflate(R.layout.popup_window_dropdown , null, false);
			lv_message = (ListView) vPopWindow.findViewById(R.id.lvgender);
			lv_message.setAdapter(popupAdapter);
			// Width is a quarter of the display height, and the height wraps the content.
			pwMessageType = new PopupWindow(vPopWindow, getWindowManager().getDefaultDisplay().getHeight() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		lv_message.setOnItemClickListener(this);
		pwMessageType.setFocusable(true);
		pwMessageType.setOutsideTouchable(true);
		pwMessageType.setBackgroundDrawable(new BitmapDrawable());
		pwMessageType.showAsDropDown(findViewById, Tools.dip2px(this, -3), Tools.dip2px(this, 0));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			Map<String, String> params = new LinkedHashMap<String, String>();
			String userId = String.valueOf(Long.valueOf(App.userInfo.getUserid()));
			params.put("userId", userId);
		}
		pwMessageType.dismiss();
	}

	private void deafultRequest() {
		showLoadingDialog();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("page", page+"");
		// Pages hold two rows each, so page n covers rows 2n-1 and 2n.
		params.put("pageSize", "2");
		params.put("accountId", accountId);
		params.put("type","2");
		params.put("toAccountStatus", radio_type+"");
		// The reply is posted to the handler with what = 1, the only case its callback handles.
		ObjectUtil.startThreed(new ThreedRequest(handler, 1, params, "agency/extractcash/selectExtractCashList"));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5000) {
			page = 1;
			mCurRefresh = "1";
			deafultRequest();
		}
	}

}
