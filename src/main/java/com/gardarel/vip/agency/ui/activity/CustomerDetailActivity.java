/*
 * Shows one customer filing: a status banner, contact details, the service manager, tracking logs,
 * other recommended projects and income progress, and sends taps on to the dialer, SMS, IM and
 * follow-up screens. onCreate reads the ids from the intent extras and loads the status dictionary
 * from FlexValueDao. It then starts requests through ObjectUtil.startThreed, each tagged with a
 * message code (0 detail, 1 logs, 2 recommended projects, 3 income), which the Handler built in
 * initHandler switches on. Fields such as mCustomerVo, filingId and the two recommended-project
 * lists carry state between responses, click handlers and isRecHouseGreater3. Child screens report
 * back through onActivityResult, which reloads parts of the page according to the result code.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.CusRecHouseAdapter;
import com.gardarel.vip.agency.adapter.CustomerReportTrackAdapter;
import com.gardarel.vip.agency.adapter.IncomeProgAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.BasLogs;
import com.gardarel.vip.agency.model.CusRecHouse;
import com.gardarel.vip.agency.model.CustomerVo;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.model.IncomeProg;
import com.gardarel.vip.agency.model.IncomeProgBak;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.CusStatus;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.CusStatusLayout;
import com.gardarel.vip.agency.widget.MyListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户详情页面
 */
public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener {
	// 控件变量
	private LinearLayout	linearCusStatus, linearSerManager;
	private ScrollView scrollView;
	/**
	 * txtCusStatus holds the status sentence; its spans are made clickable by the
	 * LinkMovementMethod set in bindEvent. txtExpandLog toggles the tracking log between the first
	 * entry and the full list.
	 */
	private TextView txtCusStatus, txtCusEdit, txtCusName, txtCusPhone, txtCusRemark, txtGoComplaint, txtGoEvaluation, txtSeeEvaluation, txtRecOtherHouse,txtSerManager,txtComplaintInfo,txtExpandLog;
	private ImageView imgSms, imgTelePhone, imgImChat, imgManagerPhone,imgManagerMsg;
	private RelativeLayout relBottom;
	/**
	 * MyListView is used for the three lists, each resized by
	 * Tools.setListViewHeightBasedOnChildren after its data changes, since they sit inside
	 * scrollView.
	 */
	private MyListView lsvReportInfo, lsvRecRelated,lsvIncomeProg;
	// 参数
	String cusName;
	/**
	 * customerId and filingId are replaced when a recommended project is tapped; projectId and
	 * saleOrderId stay as read from the intent extras.
	 */
	private Long customerId, filingId, projectId, saleOrderId;
	IncomeProgAdapter incomeProgAdapter ;
	// 接口详情相关 
	private IncomeProg mIncomeProg;
	/**
	 * Toggle state for the tracking log: 0 after changeExpandLog has shown only the first entry, 1
	 * after it has shown the full list.
	 */
	private int	logIsExpand = 1;
	/**
	 * Starts as an empty object so that click handlers reading it before the detail response
	 * arrives find a non-null value; response code 0 replaces it.
	 */
	private CustomerVo mCustomerVo = new CustomerVo();
	/**
	 * Separator-joined project ids rebuilt by isRecHouseGreater3 and passed to
	 * FilingHouseActivity.
	 */
	private String projectIds = "";
	
	// 字典表相关
	private String CUS_DETAIL_STATES = "app_cusdetail_states";
	/**
	 * Dictionary rows for the status steps, read once in getCusStatus and handed to
	 * CusStatusLayout when a detail response arrives.
	 */
	private List<FlexValue> mListFlexValue = null;
	private FlexValueDao flexDao;
	
	// 客户跟踪
	private List<BasLogs> basLogs = new ArrayList<BasLogs>();
	/**
	 * Holds only the first log when there are more than three, so the collapsed view can show one
	 * entry while basLogs keeps them all.
	 */
	private List<BasLogs> basFirstLogs = new ArrayList<BasLogs>();
	// 推荐房源
	private List<CusRecHouse> mListRecHouse = new ArrayList<CusRecHouse>();
	/**
	 * A second, separately parsed copy of the same response. showRecHouse removes the current
	 * filing from mListRecHouse, but this copy keeps every entry for the daily count in
	 * isRecHouseGreater3.
	 */
	private List<CusRecHouse> mListRecHouseBak = new ArrayList<CusRecHouse>();
	// 收益进度
	private List<IncomeProgBak> mListIncomeProgBak = new ArrayList<IncomeProgBak>();
	/**
	 * Number of recommended projects whose filing date is today, computed by isRecHouseGreater3
	 * and passed on to FilingHouseActivity.
	 */
	private int intent_filing_num = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_detail_layout);
		// Views must be bound before the handler exists, because every response branch writes to
		// them; the handler must exist before any request is started.
		initView();
		initHandler();
		Bundle bundle = getIntent().getExtras();
		if(ObjectUtil.isNotEmpty(bundle)){
			// Without extras no request is made and the page keeps its layout defaults;
			// Bundle.getLong returns 0 for any key that is absent.
			setCustomerTitle(true, false, getString(R.string.cus_title), "");
			customerId = bundle.getLong("customerId");
			filingId = bundle.getLong("filingId");
			projectId = bundle.getLong("projectId");
			saleOrderId = bundle.getLong("saleOrderId");
			// 获取详情
			getCusStatus();
			getData(customerId, filingId);
			// 获取客户跟踪记录
			getReportLog(filingId);
			// 推荐房源
			getRecHouse(customerId, filingId);
			// 收益明细
			getIncomeByFiling(filingId);
		}
		// 绑定监听
		bindEvent();
	}
//	获取收益进度
	private void getIncomeByFiling(Long filingId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// The vipId comes from the logged-in user kept in App.userInfo; the filing id is sent
		// under the key fillingId.
		params.put("vipId", String.valueOf(App.userInfo.getUserid()));
		params.put("fillingId", String.valueOf(filingId));
		ObjectUtil.startThreed(new ThreedRequest(handler, 3, params, "agency/income/selectIncomeByFiling"));
	}
	/**
	 * Builds the single Handler that every request in this screen posts to, and switches on
	 * msg.what to decide which part of the page the reply updates. The callback returns false.
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// 关闭对话框
				closeLoadingDialog();
				switch (msg.what) {
				// 获取客户详情信息
				case 0:
					// Tools.responseDataJsonObject returns the reply's data object, or an empty
					// value that leads to the toast below.
					JSONObject jsonObject = Tools.responseDataJsonObject(msg, CustomerDetailActivity.this);
					if (ObjectUtil.isNotEmpty(jsonObject)) {
						mCustomerVo = JsonTools.getObject(jsonObject.toString(), CustomerVo.class);
						if (ObjectUtil.isNotEmpty(mCustomerVo)) {
							String currStatus = mCustomerVo.getOrderStatus();
							// The old bar is removed first, so a reload (after a result code 8000
							// or 5000, or a tap on a recommended project) does not stack a second
							// bar.
							linearCusStatus.removeAllViews();
							// Status "0" hides the step bar. For any other status, the bar is
							// rebuilt from the dictionary rows, and the status text gets left and
							// right margins equal to the bar's line width so it lines up under the
							// bar.
							if(!String.valueOf(0).equals(currStatus)){
								CusStatusLayout statusLayout = new CusStatusLayout(CustomerDetailActivity.this, mListFlexValue, currStatus);
								linearCusStatus.setVisibility(View.VISIBLE);
								linearCusStatus.addView(statusLayout.getView());
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txtCusStatus.getLayoutParams();
								int  margindp = statusLayout.getLineWidth();
								lp.leftMargin = margindp;
								lp.rightMargin = margindp;
								txtCusStatus.setLayoutParams(lp);
							}else{
								linearCusStatus.setVisibility(View.GONE);
							}
							showDetail(mCustomerVo);
						}
						// The tracking log comes inside the detail reply as scheduleList, not from
						// the separate log request.
						if (ObjectUtil.isNotEmpty(mCustomerVo) && ObjectUtil.isNotEmpty(mCustomerVo.scheduleList)) {
							// 显示操作记录
							lsvReportInfo.setVisibility(View.VISIBLE);
							txtExpandLog.setVisibility(View.VISIBLE);
							basLogs = mCustomerVo.scheduleList;
							// With more than three entries, the list starts collapsed. logIsExpand
							// is set to 1, so changeExpandLog flips it to 0, shows basFirstLogs
							// and sets the expand label and icon. Example: five logs give one
							// visible row plus the toggle. With three or fewer, all entries show
							// and the toggle is hidden.
							if(basLogs.size() > 3){
								// 只显示第一条
								basFirstLogs.clear();
								basFirstLogs.add(basLogs.get(0));
								// 显示'更多记录'
								txtExpandLog.setVisibility(View.VISIBLE);
								logIsExpand = 1;
								changeExpandLog();
								showBasLogs(basFirstLogs);
							}else{
								// 隐藏'更多记录'
								txtExpandLog.setVisibility(View.GONE);
								showBasLogs(basLogs);
							}
						}else{
							txtExpandLog.setVisibility(View.GONE);
							// 隐藏操作记录
							lsvReportInfo.setVisibility(View.GONE);
						}
					}else{
						Tools.openToastShort(CustomerDetailActivity.this, "暂无客户详情信息！");
					}
					// Returns to the top after each detail load, including reloads caused by
					// tapping a recommended project further down.
					scrollView.smoothScrollTo(0, 0);
					break;
				// 推荐楼盘
				case 2:
					JSONArray arrayRec = Tools.responseDataJSONArray(msg, CustomerDetailActivity.this);
					if (ObjectUtil.isNotEmpty(arrayRec)) {
						// Parsed twice on purpose: showRecHouse removes the current filing from
						// mListRecHouse, while mListRecHouseBak stays whole.
						mListRecHouse = JsonTools.getListObject(arrayRec.toString(), CusRecHouse.class);
						mListRecHouseBak = JsonTools.getListObject(arrayRec.toString(), CusRecHouse.class);
						showRecHouse(mListRecHouse);
					}
					break;
				// 获取收益进度
				case 3:
					JSONObject jsonData = Tools.responseDataJsonObject(msg, CustomerDetailActivity.this);
					// Cleared before parsing so repeated income replies do not add rows twice; the
					// adapter is notified even when the reply has no data, which leaves the list
					// empty.
					if(ObjectUtil.isNotEmpty(mListIncomeProgBak)){
						mListIncomeProgBak.clear();
					}
					Tools.responseOriginalJsonObject(msg, CustomerDetailActivity.this);
					if (ObjectUtil.isNotEmpty(jsonData)) {
						mIncomeProg = JsonTools.getObject(jsonData.toString(), IncomeProg.class);
						initIncomeProgData(mIncomeProg);
					}
					incomeProgAdapter.notifyDataSetChanged();
					break;
				}
				return false;
			}
		});
	}
	/**
	 * Turns the income summary into display rows. There are four award types (visit, subscription,
	 * signing and return), in that order. Within each type, the confirmed amount comes before the
	 * pending one. A row is added only when its amount is present and not 0.0, so there are zero
	 * to eight rows. Amounts pass through Tools.FormatAmount and get the yuan suffix.
	 */
	protected void initIncomeProgData(IncomeProg incomeProg) {
		if(ObjectUtil.isNotEmpty(incomeProg)){
			if(ObjectUtil.isNotEmpty(incomeProg.getIncomeVisitSure()) && incomeProg.getIncomeVisitSure() != 0.0 ){
				IncomeProgBak incomeProgBak = new IncomeProgBak();
				incomeProgBak.setJiangType("上门奖");
				incomeProgBak.setProgType("已确认收益");
				incomeProgBak.setProgIcome(Tools.FormatAmount(incomeProg.getIncomeVisitSure())+"元");
				mListIncomeProgBak.add(incomeProgBak);
			}
			if(ObjectUtil.isNotEmpty(incomeProg.getIncomeVisitNoSure()) && incomeProg.getIncomeVisitNoSure() != 0.0 ){
				IncomeProgBak incomeProgBak = new IncomeProgBak();
				incomeProgBak.setJiangType("上门奖");
				incomeProgBak.setProgType("待确认收益");
				incomeProgBak.setProgIcome(Tools.FormatAmount(incomeProg.getIncomeVisitNoSure())+"元");
				mListIncomeProgBak.add(incomeProgBak);
			}
			
			if(ObjectUtil.isNotEmpty(incomeProg.getIncomeSubscriptionSure()) && incomeProg.getIncomeSubscriptionSure() != 0.0 ){
				IncomeProgBak incomeProgBak = new IncomeProgBak();
				incomeProgBak.setJiangType("认购奖");
				incomeProgBak.setProgType("已确认收益");
				incomeProgBak.setProgIcome(Tools.FormatAmount(incomeProg.getIncomeSubscriptionSure())+"元");
				mListIncomeProgBak.add(incomeProgBak);
			}
			if(ObjectUtil.isNotEmpty(incomeProg.getIncomeSubscriptionNoSure()) && incomeProg.getIncomeSubscriptionNoSure() != 0.0 ){
				IncomeProgBak incomeProgBak = new IncomeProgBak();
				incomeProgBak.setJiangType("认购奖");
				incomeProgBak.setProgType("待确认收益");
				incomeProgBak.setProgIcome(Tools.FormatAmount(incomeProg.getIncomeSubscriptionNoSure())+"元");
				mListIncomeProgBak.add(incomeProgBak);
			}
			
			if(ObjectUtil.isNotEmpty(incomeProg.getIncomeSignedSure()) && incomeProg.getIncomeSignedSure() != 0.0 ){
				IncomeProgBak incomeProgBak = new IncomeProgBak();
				incomeProgBak.setJiangType("签约奖");
				incomeProgBak.setProgType("已确认收益");
				incomeProgBak.setProgIcome(Tools.FormatAmount(incomeProg.getIncomeSignedSure())+"元");
				mListIncomeProgBak.add(incomeProgBak);
			}
			if(ObjectUtil.isNotEmpty(incomeProg.getIncomeSignedNoSure()) && incomeProg.getIncomeSignedNoSure() != 0.0 ){
				IncomeProgBak incomeProgBak = new IncomeProgBak();
				incomeProgBak.setJiangType("签约奖");
				incomeProgBak.setProgType("待确认收益");
				incomeProgBak.setProgIcome(Tools.FormatAmount(incomeProg.getIncomeSignedNoSure())+"元");
				mListIncomeProgBak.add(incomeProgBak);
			}
			
			if(ObjectUtil.isNotEmpty(incomeProg.getIncomeReturnSure()) && incomeProg.getIncomeReturnSure() != 0.0 ){
				IncomeProgBak incomeProgBak = new IncomeProgBak();
				incomeProgBak.setJiangType("放款奖");
				incomeProgBak.setProgType("已确认收益");
				incomeProgBak.setProgIcome(Tools.FormatAmount(incomeProg.getIncomeReturnSure())+"元");
				mListIncomeProgBak.add(incomeProgBak);
			}
			if(ObjectUtil.isNotEmpty(incomeProg.getIncomeReturnNoSure()) && incomeProg.getIncomeReturnNoSure() != 0.0 ){
				IncomeProgBak incomeProgBak = new IncomeProgBak();
				incomeProgBak.setJiangType("放款奖");
				incomeProgBak.setProgType("待确认收益");
				incomeProgBak.setProgIcome(Tools.FormatAmount(incomeProg.getIncomeReturnNoSure())+"元");
				mListIncomeProgBak.add(incomeProgBak);
			}
			
		}
	}
	/**
	 * Binds every view and sets the default complaint text. It also attaches incomeProgAdapter to
	 * mListIncomeProgBak here, so later income replies only need to refill that list and call
	 * notifyDataSetChanged.
	 */
	private void initView() {
		flexDao = new FlexValueDao(this);
		linearCusStatus = (LinearLayout) findViewById(R.id.linearCusStatus);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		txtCusStatus = (TextView) findViewById(R.id.txtCusStatus);
		txtCusEdit = (TextView) findViewById(R.id.txtCusEdit);
		txtCusName = (TextView) findViewById(R.id.txtCusName);
		txtCusPhone = (TextView) findViewById(R.id.txtCusPhone);
		imgSms = (ImageView) findViewById(R.id.imgSms);
		imgTelePhone = (ImageView) findViewById(R.id.imgTelePhone);
		txtCusRemark = (TextView) findViewById(R.id.txtCusRemark);
		lsvReportInfo = (MyListView) findViewById(R.id.lsvReportInfo);
		txtExpandLog = (TextView) findViewById(R.id.txtExpandLog);
		linearSerManager = (LinearLayout) findViewById(R.id.linearSerManager);
		txtSerManager = (TextView) findViewById(R.id.txtSerManager);
		imgManagerPhone = (ImageView) findViewById(R.id.imgManagerPhone);
		imgImChat = (ImageView) findViewById(R.id.imgImChat);
		imgManagerMsg = (ImageView) findViewById(R.id.imgManagerMsg);
		lsvRecRelated = (MyListView) findViewById(R.id.lsvRecRelated);
		txtRecOtherHouse = (TextView) findViewById(R.id.txtRecOtherHouse);
		txtGoComplaint = (TextView) findViewById(R.id.txtGoComplaint);
		txtGoEvaluation = (TextView) findViewById(R.id.txtGoEvaluation);
		txtSeeEvaluation = (TextView) findViewById(R.id.txtSeeEvaluation);
		lsvIncomeProg = (MyListView) findViewById(R.id.lsvIncomeProg);
		txtComplaintInfo = (TextView) findViewById(R.id.txtComplaintInfo);
		relBottom = (RelativeLayout) findViewById(R.id.relBottom);
		// 设置申诉信息
		String value = "申诉信息0条";
		SpannableStringBuilder style = new SpannableStringBuilder(value);
		// Counts the digits so the colour span covers exactly the number before the last
		// character. Example: "申诉信息0条" has length 6 and one digit, so the span is [4, 5), covering
		// just the "0".
		int numCount = 0 ;
		for(int i=0 ;i<value.length();i++){
			if(String.valueOf(value.charAt(i)).matches("[0-9]")){
				numCount++;
			}
		}
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)),
				(value.length()-1)-numCount, value.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		txtComplaintInfo.setText(style);
		// 收益进度
		incomeProgAdapter = new IncomeProgAdapter(this);
		lsvIncomeProg.setAdapter(incomeProgAdapter);
		// Tools.setListViewHeightBasedOnChildren sizes the list to its rows; here the list is
		// still empty.
		incomeProgAdapter.setList(mListIncomeProgBak);
		Tools.setListViewHeightBasedOnChildren(lsvIncomeProg);
	}
	/**
	 * 监听事件
	 */
	private void bindEvent() {
		txtGoComplaint.setOnClickListener(this);
		txtGoEvaluation.setOnClickListener(this);
		txtSeeEvaluation.setOnClickListener(this);
		// Without a movement method, the MyURLSpan spans that showCusStatus puts into this text
		// would not receive taps.
		txtCusStatus.setMovementMethod(LinkMovementMethod.getInstance());
		imgSms.setOnClickListener(this);
		imgTelePhone.setOnClickListener(this);
		txtCusEdit.setOnClickListener(this);
		imgImChat.setOnClickListener(this);
		imgManagerMsg.setOnClickListener(this);
		imgManagerPhone.setOnClickListener(this);
		txtExpandLog.setOnClickListener(this);
		txtRecOtherHouse.setOnClickListener(this);
		linearSerManager.setOnClickListener(this);
		txtComplaintInfo.setOnClickListener(this);
		relBottom.setOnClickListener(this);
		lsvRecRelated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				CusRecHouse rec = (CusRecHouse) parent.getAdapter().getItem(position);
				// Replaces the page's current ids, so later reloads from onActivityResult and
				// showRecHouse's filtering use the tapped filing.
				customerId = rec.getCustomerId();
				filingId = rec.getFilingId();
				// 获取客户详情
				getData(customerId, filingId);
				// 获取跟踪记录
				getReportLog(filingId);
				// 推荐楼盘
				getRecHouse(customerId, filingId);
				// 收益进度
				getIncomeByFiling(filingId);
			}
		});
	}
	/**
	 * 从字典表读取客户状态
	 */
	private void getCusStatus() {
		// Reads the local dictionary rows of type app_cusdetail_states for the "agency" group; the
		// result feeds CusStatusLayout.
		mListFlexValue = flexDao.queryOrFlexValueListByType(CUS_DETAIL_STATES,"agency");
	}

	/**
	 * 获取报备详情
	 * 
	 * @param customerId
	 * @param filingId
	 */
	private void getData(Long customerId, Long filingId) {
		// Reuses the params map this activity inherits, creating one only when it is empty. Keys
		// put by an earlier call stay in the map when a later call skips them, for example
		// filingId or saleOrderId when the new value is empty.
		if (!ObjectUtil.isNotEmpty(params)) {
			params = new LinkedHashMap<String, String>();
		}
		// Closed by the handler when the code 0 reply (or any other message) arrives.
		showLoadingDialog();
		params.put("customerId", String.valueOf(customerId));
		if (ObjectUtil.isNotEmpty(filingId)) {
			params.put("filingId", String.valueOf(filingId));
		}
		if (ObjectUtil.isNotEmpty(saleOrderId)) {
			params.put("saleOrderId", String.valueOf(saleOrderId));
		}
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "agency/customer/selectCustomerDetails"));
	}

	/**
	 * 获取报备日志
	 * 
	 * @param itemId
	 */
	private void getReportLog(Long itemId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("itemId", String.valueOf(itemId));

		ObjectUtil.startThreed(new ThreedRequest(handler, 1, params, "agency/customer/selectBasLogs"));
	}
	/**
	 * 推荐楼盘
	 * 
	 * @param filingId
	 */
	private void getRecHouse(Long customerId, Long filingId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("customerId", String.valueOf(customerId));
		params.put("filingId", String.valueOf(filingId));

		ObjectUtil.startThreed(new ThreedRequest(handler, 2, params, "agency/project/selectFiledProjectList"));
	}
	/**
	 * 显示客户状态
	 */
	private void showCusStatus(String status) {
		int code = Integer.valueOf(status);
		String desc = "";
		switch (code) {
		case CusStatus.status_0:
			desc = "客户已失效";
			break;
		case CusStatus.status_3:
			// For status 3, the visit deadline is the app effective time formatted as a Chinese
			// month and day. When vipIsTelRef is "1", the sentence adds that the customer may also
			// visit alone.
			String vipIsTelRef = mCustomerVo.getVipIsTelRef();
			String dateStr = DateUtil.getCnMonthDay(mCustomerVo.getAppeffectTime());
			if ("1".equals(vipIsTelRef)) {
				desc = String.format("等待客户上门，请您在%1$s(含当日)前带客上门（或者客户自己上门）", dateStr);
			} else {
				desc = String.format("等待客户上门，请您在%1$s(含当日)前带客上门", dateStr);
			}
			break;
		case CusStatus.status_4:
			desc = CusStatus.status_4_desc + CusStatus.status_4_sale_pply;
			break;
		case CusStatus.status_5:
			desc = "等待认购确认";
			break;
		case CusStatus.status_6:
			desc = CusStatus.status_6_desc + CusStatus.status_6_sale_pply;
			break;
		case CusStatus.status_7:
			desc = "客户已签约";
			break;
		case CusStatus.status_8:
			desc = "客户房款已全额到账";
			break;
		case CusStatus.status_9:
			desc = "恭喜，收益已结清!";
			break;
		}
		// 认购、签约信息的链接由 MyURLSpan 打开
		SpannableStringBuilder style = new SpannableStringBuilder(Html.fromHtml(desc));
		for (URLSpan url : style.getSpans(0, style.length(), URLSpan.class)) {
			style.setSpan(new MyURLSpan(url.getURL()), style.getSpanStart(url), style.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.removeSpan(url);
		}
		txtCusStatus.setText(style);
	}

	/**
	 * 显示详情
	 * 
	 * @param customerVo
	 */
	private void showDetail(CustomerVo customerVo) {
		// 设置客户名称
		cusName = customerVo.customerName;
		if (ObjectUtil.isNotEmpty(cusName)) {
			txtCusName.setText(cusName);
		}
		// 显示客户状态
		if (ObjectUtil.isNotEmpty(customerVo.getOrderStatus())) {
			showCusStatus(customerVo.getOrderStatus());
		}
		// 显示客户手机号
		String cusMobile = customerVo.customerMobile;
		if (ObjectUtil.isNotEmpty(cusMobile)) {
			txtCusPhone.setText(cusMobile);
		}
		// 显示客户备注
		String remark = customerVo.getRemark();
		if (ObjectUtil.isNotEmpty(remark)) {
			txtCusRemark.setText(remark);
		}
		// 显示服务经理
		String cusSerManager = customerVo.getProjectSaleName();
		if(ObjectUtil.isNotEmpty(cusSerManager)){
			// Takes the whole manager name when there is no comma. Otherwise it uses the second
			// comma-separated part, or the first if split returns one. Example: "A,B" shows "B";
			// "A," splits to ["A"] and shows "A".
			if(cusSerManager.indexOf(",") == -1){
				String format = getString(R.string.service_manager);
				txtSerManager.setText(String.format(format, cusSerManager));
				linearSerManager.setVisibility(View.VISIBLE);
			}else{
				String[] array = cusSerManager.split(",");
				if(ObjectUtil.isNotEmpty(array)){
					String format = getString(R.string.service_manager);
					txtSerManager.setText(String.format(format, array[array.length > 1 ? 1 : 0]));
					linearSerManager.setVisibility(View.VISIBLE);
				}
			}
		}else{
			linearSerManager.setVisibility(View.GONE);
		}
		
		// Statuses 0 and 9 end the flow. They show "evaluate" when there is no evalId yet, and
		// "view evaluation" when there is one. Every other status shows only the complaint button.
		if (ObjectUtil.isNotEmpty(customerVo.getOrderStatus())
				&& (Integer.valueOf(customerVo.getOrderStatus()) == CusStatus.status_0
					|| Integer.valueOf(customerVo.getOrderStatus()) == CusStatus.status_9)) {
			if(!ObjectUtil.isNotEmpty(customerVo.getEvalId())){
				txtGoComplaint.setVisibility(View.GONE);
				txtGoEvaluation.setVisibility(View.VISIBLE);
				txtSeeEvaluation.setVisibility(View.GONE);
			}else{
				txtGoComplaint.setVisibility(View.GONE);
				txtGoEvaluation.setVisibility(View.GONE);
				txtSeeEvaluation.setVisibility(View.VISIBLE);
			}
		}else{
			txtGoComplaint.setVisibility(View.VISIBLE);
			txtGoEvaluation.setVisibility(View.GONE);
			txtSeeEvaluation.setVisibility(View.GONE);
		}
		// 设置申诉信息
		if (ObjectUtil.isNotEmpty(customerVo.getComplainCount())) {
			String value = "申诉信息" + customerVo.getComplainCount() + "条";
			SpannableStringBuilder style = new SpannableStringBuilder(value);
			int numCount = 0 ;
			for(int i=0 ;i<value.length();i++){
				if(String.valueOf(value.charAt(i)).matches("[0-9]")){
					numCount++;
				}
			}
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)),
					(value.length()-1)-numCount, value.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtComplaintInfo.setText(style);
		}
	}



	/**
	 * 显示客户跟踪
	 * 
	 * @param list
	 */
	private void showBasLogs(List<BasLogs> list) {
		if (ObjectUtil.isNotEmpty(list)) {
			CustomerReportTrackAdapter adapter = new CustomerReportTrackAdapter(this);
			lsvReportInfo.setAdapter(adapter);
			adapter.setList(list);
			Tools.setListViewHeightBasedOnChildren(lsvReportInfo);
		}
	}

	/**
	 * 显示推荐房源
	 * 
	 * @param list
	 */
	private void showRecHouse(List<CusRecHouse> list) {
		if (ObjectUtil.isNotEmpty(list)) {
			for (CusRecHouse cusRecHouse : list) {
				Long recFillingId = cusRecHouse.getFilingId();
				// filingId is unboxed here, so the id read from the intent or from a tapped item
				// must be set before any code 2 reply arrives.
				if (filingId.longValue() == recFillingId.longValue()) {
					list.remove(cusRecHouse);
					break;
				}
			}
			CusRecHouseAdapter adapter = new CusRecHouseAdapter(this);
			lsvRecRelated.setAdapter(adapter);
			adapter.setList(list);
			Tools.setListViewHeightBasedOnChildren(lsvRecRelated);
		}
	}

	/**
	 * Dispatches taps by view id. Most handlers read mCustomerVo, which holds the latest detail
	 * reply or the empty object created with the field.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtCusEdit:
			// 客户编辑
			if (ObjectUtil.isNotEmpty(mCustomerVo)) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("customer", mCustomerVo);
				changeActivity(this, CusEditActivity.class, bundle);
			}
			break;
		case R.id.imgSms:
			// 发短信
			if (ObjectUtil.isNotEmpty(mCustomerVo)) {
				String mobile = mCustomerVo.customerMobile;
				if (ObjectUtil.isNotEmpty(mobile)) {
					// Opens the SMS app addressed to the customer through ACTION_SENDTO with an
					// smsto: URI; nothing is sent automatically.
					Uri smsToUri = Uri.parse("smsto:" + mobile);
					Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					startActivity(mIntent);
				}else{
					Tools.openToastShort(this, "客户电话为空！");
				}
			}else{
				Tools.openToastShort(this, "客户电话为空！");
			}
			break;
		case R.id.imgTelePhone:
			// 打电话
			if (ObjectUtil.isNotEmpty(mCustomerVo)) {
				String mobile = mCustomerVo.customerMobile;
				if (ObjectUtil.isNotEmpty(mobile)) {
					Uri uri = Uri.parse("tel:" + mobile);
					// ACTION_DIAL only fills in the number in the dialer; the user still places
					// the call.
					Intent intent2 = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent2);
				}else{
					Tools.openToastShort(this, "客户电话为空！");
				}
			}
			break;
		case R.id.txtComplaintInfo:
			Bundle bundleComplaintInfo = new Bundle();
			bundleComplaintInfo.putString("filingId", String.valueOf(mCustomerVo.getFilingId()));
			Tools.changeActivity(CustomerDetailActivity.this, ComplaintInfoActivity.class, bundleComplaintInfo);
			break;
		case R.id.txtExpandLog:
			// 更多记录
			changeExpandLog();
			break;
		case R.id.imgImChat:
			// 和服务经理IM
			if (ObjectUtil.isNotEmpty(mCustomerVo)) {
				// The IM target is the contact user name from the detail reply, opened through
				// ApkplusUtil; nothing happens when it is empty.
				String serviceInfo = mCustomerVo.getConUserName();
				if (ObjectUtil.isNotEmpty(serviceInfo)) {
					ApkplusUtil.openGardarelIM(this, serviceInfo);
				}
			}
			break;
		case R.id.imgManagerMsg:
			// 和服务经理发消息
			String mobileMsg = mCustomerVo.getMobile();
			String phoneMsg = mCustomerVo.getTelephone();
			// Prefers the manager's telephone over the mobile number; only when both are empty
			// does the toast appear instead of the SMS app.
			String dialMsg = "";
			if (ObjectUtil.isNotEmpty(phoneMsg)) {
				dialMsg = phoneMsg;
			} else if (ObjectUtil.isNotEmpty(mobileMsg)) {
				dialMsg = mobileMsg;
			}
			if (ObjectUtil.isNotEmpty(dialMsg)) {
				Uri smsToUri = Uri.parse("smsto:" + dialMsg);
				Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
				startActivity(mIntent);
			}else{
				Tools.openToastShort(this, "服务顾问暂无联系电话!");
			}
			break;
		case R.id.imgManagerPhone:
			// 和服务经理打电话
			String mobile = mCustomerVo.getMobile();
			String phone = mCustomerVo.getTelephone();
			// Same phone-then-mobile choice as the SMS case, but opens the dialer.
			String dial = "";
			if (ObjectUtil.isNotEmpty(phone)) {
				dial = phone;
			} else if (ObjectUtil.isNotEmpty(mobile)) {
				dial = mobile;
			}
			if (ObjectUtil.isNotEmpty(dial)) {
				Uri uri = Uri.parse("tel:" + dial);
				Intent intent2 = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent2);
			}else{
				Tools.openToastShort(this, "服务顾问暂无联系电话!");
			}
			break;
		case R.id.txtGoComplaint:
			// 去申诉
			Bundle bundleComplaint = new Bundle();
			bundleComplaint.putString("orderStatus", mCustomerVo.getOrderStatus());
			bundleComplaint.putString("filingId", String.valueOf(mCustomerVo.getFilingId()));
			// Request code 2000; the child's result code (8000, 1000 or 5000) decides what
			// onActivityResult reloads.
			Tools.changeActivityForResult(this, ComplaintActivity.class, bundleComplaint, 2000);
			break;
		case R.id.txtGoEvaluation:
			//待去评价
			Bundle bundleGoEvaluation = new Bundle();
			// Only non-empty fields are copied into the extras, all as strings, so the evaluation
			// screen has to handle missing keys.
			if(ObjectUtil.isNotEmpty(mCustomerVo.getProjectSaleName())){
				bundleGoEvaluation.putString("projectSaleName", mCustomerVo.getProjectSaleName());
			}
			if(ObjectUtil.isNotEmpty(mCustomerVo.getProjectSaleId())){
				bundleGoEvaluation.putString("projectSaleId", mCustomerVo.getProjectSaleId()+"");
			}
			if(ObjectUtil.isNotEmpty(mCustomerVo.getFilingId())){
				bundleGoEvaluation.putString("filingId", mCustomerVo.getFilingId()+"");
			}
			if(ObjectUtil.isNotEmpty(mCustomerVo.getCustomerId())){
				bundleGoEvaluation.putString("customerId", mCustomerVo.getCustomerId()+"");
			}
			if(ObjectUtil.isNotEmpty(mCustomerVo.getProjectId())){
				bundleGoEvaluation.putString("projectId", mCustomerVo.getProjectId()+"");
			}
			// Status 0 sends evalType 2 and status 9 sends 1, the two statuses that show the button.
			if(mCustomerVo.getOrderStatus().equals("0")){
				bundleGoEvaluation.putString("evalType", "2");
			}else if(mCustomerVo.getOrderStatus().equals("9")){
				bundleGoEvaluation.putString("evalType", "1");
			}
			Tools.changeActivityForResult(this, GoEvaluationActivity.class, bundleGoEvaluation, 2000);
			break;
		case R.id.txtSeeEvaluation:
			//查看评价
			Bundle bundle1 = new Bundle();
			// String.valueOf turns a missing evalId into the text "null"; this button is only
			// visible when showDetail found an evalId.
			bundle1.putString("evalId", String.valueOf(mCustomerVo.getEvalId()));
			Tools.changeActivity(this, SeeEvaluationActivity.class, bundle1);
			break;
		case R.id.txtRecOtherHouse:
			// 推荐其他房源
			if (ObjectUtil.isNotEmpty(mCustomerVo)){
				// Also rebuilds projectIds and intent_filing_num, which the extras below pass on;
				// a count of three or more filings today blocks the screen with a toast.
				boolean result = isRecHouseGreater3();
				if(result){
					Tools.openToastShort(this, "会员每天只能推荐3个楼盘");
				}else{
					// Writes the bundle field this activity inherits rather than a local one.
					this.bundle = new Bundle();
					this.bundle.putSerializable("customer", mCustomerVo);
					this.bundle.putString("projectIds", projectIds);
					this.bundle.putBoolean("fromCusDetail", true);
					this.bundle.putInt("intent_filing_num", intent_filing_num);
					Tools.changeActivity(CustomerDetailActivity.this, FilingHouseActivity.class, this.bundle);
				}
			}
			break;
		}
	}
	/**
	 * Walks the unfiltered recommended list. It counts entries whose filing date is today and
	 * joins each entry's project ids with the separator "VII". When the order status is 0, it
	 * skips the entry whose project ids match this page's projectId. The trailing separator is cut
	 * at the end. Example: ids 11 and 12 build "11VII12VII", which becomes "11VII12". The method
	 * returns true once today's count reaches 3. An empty list returns false and leaves the
	 * previous count and ids unchanged.
	 */
	private boolean isRecHouseGreater3() {
		boolean result = false;
		if(ObjectUtil.isNotEmpty(mListRecHouseBak)){
			int size = mListRecHouseBak.size();
			intent_filing_num = 0;
			projectIds = "";
			for (int i = 0; i < size; i++) {
				CusRecHouse house = mListRecHouseBak.get(i);
				Long date = house.getFilingDate();
				boolean isToday = DateUtil.isToday(date);
				if(isToday){
					intent_filing_num ++;
				}
				// Integer.valueOf needs a numeric order status here. The comparison is text to
				// text, so it matches only when house.getProjectIds() prints exactly the same as
				// projectId.
				if(!(Integer.valueOf(mCustomerVo.getOrderStatus()) == CusStatus.status_0 && String.valueOf(projectId).equals(String.valueOf(house.getProjectIds())))){
					projectIds = projectIds  + house.getProjectIds() + "VII";
				}
			}
			if (ObjectUtil.isNotEmpty(projectIds)) {
				projectIds = projectIds.substring(0, projectIds.lastIndexOf("VII"));
			}
			if(intent_filing_num >= 3){
				result = true;
			}
		}
		return result;
	}
	/**
	 * 操作记录展示
	 */
	@SuppressWarnings("deprecation")
	private void changeExpandLog() {
		  if(logIsExpand == 1){
			  Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_log_expand);
			  rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			  txtExpandLog.setCompoundDrawables(null, null, rightDrawable, null);
			  txtExpandLog.setText(R.string.expand_log);
			  logIsExpand = 0;
			  showBasLogs(basFirstLogs);
		  }else{
			  Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_log_unexpand);
			  rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			  txtExpandLog.setCompoundDrawables(null, null, rightDrawable, null);
			  txtExpandLog.setText(R.string.unexpand_log);
			  logIsExpand = 1;
			  showBasLogs(basLogs);
		  }
	}
	
	/**
	 * Handles child results by result code only; requestCode is not checked. A code of 8000
	 * reloads the detail. A code of 1000 copies the edited name and remark into mCustomerVo and
	 * the views without a request. A code of 5000 reloads detail, logs, recommended projects and
	 * income.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == 8000) {
			getData(customerId, filingId);
		}
		if(resultCode == 1000){
			// For code 1000, intent must carry extras holding a CustomerVo under "customer"; a
			// null intent would fail on getExtras.
			Bundle bundle = intent.getExtras();
			if(ObjectUtil.isNotEmpty(bundle)){
				CustomerVo cus = (CustomerVo)bundle.getSerializable("customer");
				String name = cus.getCName();
				String remark = cus.getRemark();
				mCustomerVo.setCName(name);
				mCustomerVo.setRemark(remark);
				txtCusName.setText(name);
				txtCusRemark.setText(remark);
			}
		}else if(resultCode == 5000){
			getData(customerId, filingId);
			getReportLog(filingId);
			getRecHouse(customerId, filingId);
			getIncomeByFiling(filingId);
		}
	}
	/**
	 * On a first back press, sets result 5000 for the caller before finishing. Repeated back
	 * events and all other keys are not handled here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			setResult(5000);
			finish();
		}
		return false;
	}

	
	
	 /**
	  * Clickable span that replaces HTML links in the status sentence. It draws the link in a
	  * fixed colour with no underline. On a tap, it opens the sale application screen (request
	  * 1001) for status 4, or the complaint screen (request 2000) for status 6. Any other status
	  * does nothing.
	  */
	 class MyURLSpan extends ClickableSpan {
	        private String mUrl;
	        MyURLSpan(String url) {
	            mUrl = url;
	        }
	        @Override
	        public void updateDrawState(TextPaint ds) {
	            ds.setColor(0xff4082d9);
	            ds.setUnderlineText(false);
	        }
	        @Override
	        public void onClick(View widget) {
	        	if(ObjectUtil.isNotEmpty(mCustomerVo) && String.valueOf(4).equals(mCustomerVo.getOrderStatus())){	        		
	        		Long filingId = mCustomerVo.getFilingId();
	        		Bundle bundle = new Bundle();
	        		// getActualDate is unboxed by putLong, so the status 4 detail must carry an
	        		// actual date.
	        		bundle.putLong("operateTime", mCustomerVo.getActualDate());
	        		bundle.putLong("filingId", filingId);
	        		bundle.putString("customerName", txtCusName.getText().toString());
	        		Tools.changeActivityForResult(CustomerDetailActivity.this, CusSaleApplyActivity.class, bundle, 1001);
	        	}else if(ObjectUtil.isNotEmpty(mCustomerVo) && String.valueOf(6).equals(mCustomerVo.getOrderStatus())){
	        		Bundle bundleComplaintNew = new Bundle();
	        		bundleComplaintNew.putString("orderStatus", mCustomerVo.getOrderStatus());
	        		bundleComplaintNew.putString("filingId", String.valueOf(mCustomerVo.getFilingId()));
	        		Tools.changeActivityForResult(CustomerDetailActivity.this, ComplaintActivity.class, bundleComplaintNew, 2000);	        		
	        	}
	        }
	    }

}
