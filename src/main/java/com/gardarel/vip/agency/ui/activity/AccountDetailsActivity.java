/*
 * Shows a paged bill-detail list for one account, with a title drop-down that filters it by all,
 * income or expense. onCreate fires two background requests on the shared handler: message 0
 * returns a page of detail rows and message 1 returns the totals. The totals reply fills
 * mFriendsCountlist with three entries, builds the DropDownView from it and shows the title as
 * 全部(total). Tapping the title toggles a popup holding that view. Picking an entry copies its
 * order status into dealFlow and reloads from page 1, while pull-down and bottom loads page
 * through the same request.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.AccountAdapter;
import com.gardarel.vip.agency.model.AccountDetail;
import com.gardarel.vip.agency.model.FriendsCountArray;
import com.gardarel.vip.agency.model.IncomeAccounDetailtCount;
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

import org.json.JSONObject;

/**
 * 
 * <b>Description: 账单明细</b><br>
 */
public class AccountDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView txtTitle;
	private TextView txtTitleChild;
	private ImageButton btnCustomerRight;
	private LinearLayout linearTitle;
	private DropDownListView listAccount;
	private AccountAdapter accountAdapter;
	private String dealFlow = null;// 0为收入，1为支出
	private List<AccountDetail>  mList = new ArrayList<AccountDetail>();
	/**
	 * Filter entries in the order the totals reply adds them. A selected position indexes this
	 * list, so its order must match the DropDownView built from it.
	 */
	private List<FriendsCountArray>  mFriendsCountlist = new ArrayList<FriendsCountArray>();
	/**
	 * Holds only the rows from the latest detail response; mList is the collection passed with it
	 * to showListView.
	 */
	ArrayList<AccountDetail> accountDetailList;
	private IncomeAccounDetailtCount incomeAccounDetailtCount;

	private DropDownView viewSinper = null;
	private RelativeLayout relTitle;
	private PopupWindow popupWindow;
	/**
	 * Shared by both replies: the totals reply sets it to the overall total shown in the title,
	 * and each detail reply overwrites it with the total from that response.
	 */
	private int totalNum = 0;
	/**
	 * Load mode given to showListView: "3" for the first load, "1" for pull-down or a filter
	 * change (page reset to 1), and "2" for a bottom load.
	 */
	private String mCurRefresh;
	private int page = 1;
	private String accountId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_details_layout);
		setCustomerTitle(true, false, null, "");
		// initView must run before bindEvent, which attaches listeners to the views initView
		// finds. initHandler must run before the requests, which are given the handler.
		initView();
		bindEvent();
		initHandler();
		page = 1;
		mCurRefresh = "3";
		if (ObjectUtil.isNotEmpty(getIntent().getExtras())) {
			accountId = getIntent().getExtras().getString("accountId");
			// One loading dialog covers both requests, and whichever reply arrives first closes
			// it.
			showLoadingDialog();
			deafultRequest();
			deafultRequestCount();
		}
	}

	private void deafultRequestCount() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("accountId", accountId);
		ObjectUtil.startThreed(new ThreedRequest(handler, 1, map, "agency/income/selectIncomeLetterDetailTotal"));

	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0:// 账户查询明细
						closeLoadingDialog();
						JSONObject jsonData = Tools.responseDataJsonObject(msg, AccountDetailsActivity.this);
						accountDetailList = null;
						if (ObjectUtil.isNotEmpty(jsonData)) {
							totalNum = jsonData.optInt("total");// 明细数据总条数
							System.out.println("总的条数：" + totalNum);
							String cusList = JsonTools.getString(jsonData.toString(), "rows", "");
							accountDetailList = (ArrayList) JsonTools.getListObject(cusList, AccountDetail.class);
							listAccount.showListView(mCurRefresh, accountAdapter, mList, accountDetailList, totalNum);
						} else {
							listAccount.onDropDownComplete();
							listAccount.onBottomComplete();
							// For a failed bottom load, the page is stepped back so the next
							// bottom load retries it; for example, page 2 fails, page returns to
							// 1, and the next bottom load asks for 2 again.
							if ("2".equals(mCurRefresh)) {
								page = page - 1;
							}
						}
						break;
					// Whether or not the totals parse, three entries are appended in the same
					// order, so positions 0, 1 and 2 mean all, income and expense; on failure each
					// count is 0.
					case 1:
						closeLoadingDialog();
						JSONObject jsonObject = Tools.responseDataJsonObject(msg, AccountDetailsActivity.this);
						if (ObjectUtil.isNotEmpty(jsonObject)) {
							incomeAccounDetailtCount = (IncomeAccounDetailtCount) JsonTools.getObject(jsonObject.toString(), IncomeAccounDetailtCount.class);
							FriendsCountArray mFriendsCountArray = new FriendsCountArray();
							totalNum = incomeAccounDetailtCount.getTotal();
							mFriendsCountArray.setStatusName("全部");
							// The null order status for 全部 makes dealFlow null when it is chosen,
							// the same value the list is first requested with.
							mFriendsCountArray.setOrderStatus(null);
							mFriendsCountArray.setStatueNum(incomeAccounDetailtCount.getTotal());
							mFriendsCountlist.add(mFriendsCountArray);

							FriendsCountArray mFriendsCountArray1 = new FriendsCountArray();
							mFriendsCountArray1.setStatusName("收入");
							mFriendsCountArray1.setOrderStatus("0");
							mFriendsCountArray1.setStatueNum(incomeAccounDetailtCount.getIncomeTotal());
							mFriendsCountlist.add(mFriendsCountArray1);

							FriendsCountArray mFriendsCountArray2 = new FriendsCountArray();
							mFriendsCountArray2.setStatusName("支出");
							mFriendsCountArray2.setOrderStatus("1");
							mFriendsCountArray2.setStatueNum(incomeAccounDetailtCount.getPayTotal());
							mFriendsCountlist.add(mFriendsCountArray2);
						} else {
							FriendsCountArray mFriendsCountArray = new FriendsCountArray();
							mFriendsCountArray.setStatusName("全部");
							mFriendsCountArray.setStatueNum(0);
							mFriendsCountArray.setOrderStatus(null);
							mFriendsCountlist.add(mFriendsCountArray);

							FriendsCountArray mFriendsCountArray1 = new FriendsCountArray();
							mFriendsCountArray1.setStatusName("收入");
							mFriendsCountArray1.setStatueNum(0);
							mFriendsCountArray1.setOrderStatus("0");
							mFriendsCountlist.add(mFriendsCountArray1);

							FriendsCountArray mFriendsCountArray2 = new FriendsCountArray();
							mFriendsCountArray2.setOrderStatus("1");
							mFriendsCountArray2.setStatusName("支出");
							mFriendsCountArray2.setStatueNum(0);
							mFriendsCountlist.add(mFriendsCountArray2);
						}
						// The DropDownView is created only here, so the title popup has no content
						// to show until this reply arrives.
						viewSinper = new DropDownView(AccountDetailsActivity.this, mFriendsCountlist, false, false);
						txtTitleChild.setVisibility(View.VISIBLE);
						String des = "全部" + "(" + totalNum + ")";
						txtTitleChild.setText(des);
				}
				return false;
			}
		});
	}

	private void bindEvent() {
		txtTitleChild.setOnClickListener(this);
		listAccount.setOnItemClickListener(this);
		listAccount.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				page = 1;
				mCurRefresh = "1";
				deafultRequest();
			}
		});
		listAccount.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = page + 1;
				mCurRefresh = "2";
				deafultRequest();
			}
		});
	}

	private void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitleCenter);
		txtTitleChild = (TextView) findViewById(R.id.txtTitleChild);
		txtTitle.setText(R.string.account_datail);

		btnCustomerRight = (ImageButton) findViewById(R.id.btnCustomerRight);
		btnCustomerRight.setVisibility(View.GONE);

		linearTitle = (LinearLayout) findViewById(R.id.linearTitle);

		txtTitleChild = (TextView) findViewById(R.id.txtTitleChild);
		listAccount = (DropDownListView) findViewById(R.id.listAccount);
		accountAdapter = new AccountAdapter(this);
		listAccount.setDropDownStyle(true);
		listAccount.setOnBottomStyle(true);
		listAccount.setAutoLoadOnBottom(true);

	}

	private void deafultRequest() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("accountId", accountId);
		map.put("dealFlow", dealFlow);
		map.put("page", page + "");
		map.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
		// The reply comes back to the handler as message 0.
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/income/selectIncomeLetterDetailList"));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtTitleChild:
				// Tapping the title toggles the popup. The select listener is attached again on
				// every tap, replacing the previous one.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupwindow(this, viewSinper, v);
				}
				if (ObjectUtil.isNotEmpty(viewSinper)) {
					viewSinper.setOnSelectListener(new DropDownView.OnSelectListener() {
						@Override
						public void getValue(View view, String distance, String showText,int position) {
							popupWindow.dismiss();
							txtTitleChild.setText(showText);
							// For example, picking position 1 sets dealFlow to "0" (income) and
							// reloads page 1 with that filter.
							dealFlow = mFriendsCountlist.get(position).getOrderStatus();// 选择的订单状态
							mCurRefresh = "1";
							page = 1;
							deafultRequest();
						}
					});
				}
				break;

		}
	}

	public void popupwindow(Context mContext, View view, View vLocation) {
		// The popup is built once, around the content view given on the first call; later calls
		// only show it again below vLocation.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		popupWindow.showAsDropDown(vLocation);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The record comes from the row view's tag under R.id.linearAccount, not from the adapter
		// position, and is passed on as the serializable extra "customer".
		AccountDetail customer = (AccountDetail) view.getTag(R.id.linearAccount);
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer", customer);
		Tools.changeActivity(this, PaymentsDetailActivity.class, bundle);
	}

}
