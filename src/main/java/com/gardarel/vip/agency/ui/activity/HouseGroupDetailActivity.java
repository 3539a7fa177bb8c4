/*
 * Shows a group-buy offer for a project: cover image, selling point, discount, average price,
 * countdown to the end date, sign-up count, address, offer details and apply flow. onCreate titles
 * the page with the project name, and getData requests the offer by grouponId. The reply comes
 * back to the inherited handler with what 0, is parsed into the mGroupon field and is drawn by
 * showDetail. When the end date lies ahead, showDetail starts the time runnable, which refreshes
 * the remaining time each second until the end; onDestroy removes it. mGroupon stays null until
 * the reply arrives, so the click handlers that read it check it first.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.ProjectGrouponVo;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 楼盘团购详情页面
 * 
 */
public class HouseGroupDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView txtHouseCall;
	private TextView txtApplyFlow, txtAddress, txtFavorableDetail, txtShowHouse, txtHouseRemark;
	private TextView txtHouseSellPoint, txtGroupFavorable, txtGroupFee, txtGroupOverTime,
			txtGroupApplyCount;
	private ImageView imgHouse;
	private ProjectGrouponVo mGroupon;
	/**
	 * Starts at 1 but is overwritten whenever extras exist, and getInt gives 0 for a missing key,
	 * so the 1 survives only when there are no extras.
	 */
	private int canFiling = 1;
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_group_detail_layout);
		initView();
		initHandler();
		Bundle bundle = this.getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			String projectName = bundle.getString("projectName");
			// getLong gives 0 for a missing key, so the request then asks for grouponId 0.
			Long grouponId = bundle.getLong("grouponId");
			canFiling = bundle.getInt("canFiling");
			setCustomerTitle(true, false, projectName, "");
			getData(grouponId);
		}
		bindEvent();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// txtTitle is an inherited field, looked up here in this layout.
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgHouse = (ImageView) findViewById(R.id.imgHouse);
		txtHouseSellPoint = (TextView) findViewById(R.id.txtHouseSellPoint);
		txtGroupFavorable = (TextView) findViewById(R.id.txtGroupFavorable);
		txtGroupFee = (TextView) findViewById(R.id.txtGroupFee);
		txtGroupOverTime = (TextView) findViewById(R.id.txtGroupOverTime);
		txtGroupApplyCount = (TextView) findViewById(R.id.txtGroupApplyCount);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtFavorableDetail = (TextView) findViewById(R.id.txtFavorableDetail);
		txtApplyFlow = (TextView) findViewById(R.id.txtApplyFlow);
		txtShowHouse = (TextView) findViewById(R.id.txtShowHouse);
		txtHouseCall = (TextView) findViewById(R.id.txtHouseCall);
		txtHouseRemark = (TextView) findViewById(R.id.txtHouseRemark);
	}

	/**
	 * 获取数据处理类
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						JSONObject jsonObject = Tools.responseDataJsonObject(msg,
								HouseGroupDetailActivity.this);
						if (ObjectUtil.isNotEmpty(jsonObject)) {
							// Kept in a field, not a local, because the countdown runnable and the
							// click handlers read it later.
							mGroupon = JsonTools.getObject(jsonObject.toString(),
									ProjectGrouponVo.class);
							if (ObjectUtil.isNotEmpty(mGroupon)) {
								showDetail(mGroupon);
							}
						}
						closeLoadingDialog();
						break;
				}
				// Runs for every message code, so the dialog closes even when what is not 0; for 0
				// it is simply closed a second time.
				closeLoadingDialog();
				return false;
			}
		});
	}

	/**
	 * 绑定事件
	 */
	private void bindEvent() {
		txtAddress.setOnClickListener(this);
		txtShowHouse.setOnClickListener(this);
		txtHouseCall.setOnClickListener(this);
		txtHouseRemark.setOnClickListener(this);
	}

	private void getData(Long grouponId) {
		if (!ObjectUtil.isNotEmpty(params)) {
			params = new LinkedHashMap<String, String>();
		}
		showLoadingDialog();
		params.put("grouponId", String.valueOf(grouponId));
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params,
				"projectmanage/projectGrouponVo/selectProjectGrouponVo"));
	}

	private void showDetail(ProjectGrouponVo mGroupon) {
		// 封面图
		String coverImagePath = mGroupon.getCoverImagePath();
		// The cover path goes to App.mImageWorker together with a w=512&h=350 query string.
		App.mImageWorker.loadBitmap(coverImagePath, "?w=512&h=350", imgHouse);
		// 楼盘卖点
		String sellPoint = mGroupon.getProjectAcceptPt();
		if (ObjectUtil.isNotEmpty(sellPoint)) {
			txtHouseSellPoint.setText(sellPoint);
		}
		// 团购优惠
		String groupFavorable = mGroupon.getGrouponFavorable();
		if (ObjectUtil.isNotEmpty(groupFavorable)) {
			txtGroupFavorable.setText(groupFavorable);
		}
		// 团购均价
		BigDecimal averagePrice = mGroupon.getAveragePrice();
		if (ObjectUtil.isNotEmpty(averagePrice)) {
			// BigDecimal's toString supplies the number, e.g. 12000.50 is shown as "12000.50元/m²".
			txtGroupFee.setText(averagePrice + "元/m²");
			Tools.setMiddleLine(txtGroupFee);
		}
		// 团购结束时间
		Long endDate = mGroupon.getEndDate();
		if (ObjectUtil.isNotEmpty(endDate)) {
			Long curDate = new Date().getTime();
			// Milliseconds left, e.g. an end 90000 ms after now gives 90000 and starts the
			// countdown; zero or less shows the ended text at once and posts nothing.
			Long diff = endDate - curDate;
			if (diff > 0) {
				// posts the countdown at once. Each run re-posts itself 1000 ms later until the end time.
				handler.post(time);
			} else {
				txtGroupOverTime.setText("团购已结束");
			}
		}
		// 团购报名人数
		int groupApplyCount = mGroupon.getApplyCount();
		// With a count of 35 the label reads "35人报名".
		String countStr = String.format("%d人报名", groupApplyCount);
		txtGroupApplyCount.setText(countStr);
		// 楼盘地址
		String address = mGroupon.getAddressName();
		if (ObjectUtil.isNotEmpty(address)) {
			txtAddress.setText(address);
		}
		// 优惠信息
		String favorableDetail = mGroupon.getFavorableDetail();
		if (ObjectUtil.isNotEmpty(favorableDetail)) {
			txtFavorableDetail.setText(favorableDetail);
		}
		// 认购流程
		String applyFlow = mGroupon.getApplyFlow();
		if (ObjectUtil.isNotEmpty(applyFlow)) {
			txtApplyFlow.setText(applyFlow);
		}
	}

	// 每秒刷新团购剩余时间
	Runnable time = new Runnable() {
		// Each run reads the end time from mGroupon, which is already set when showDetail posts
		// this runnable.
		public void run() {
			long now = new Date().getTime();
			// The countdown stops by not re-posting; e.g. with 3500 ms left at the first run, runs
			// at about 0, 1000, 2000 and 3000 ms show the time left, and the run near 4000 ms
			// shows the ended text.
			if (mGroupon.getEndDate() <= now) {
				txtGroupOverTime.setText("团购已结束");
				return;
			}
			String timeStr = DateUtil.getDateDiff(now,
					mGroupon.getEndDate());
			txtGroupOverTime.setText(timeStr);
			handler.postDelayed(time, 1000);
		}
	};

	@Override
	protected void onDestroy() {
		// Removes pending countdown runs; otherwise the runnable keeps re-posting itself on the
		// handler after the activity is gone, until the end time passes.
		handler.removeCallbacks(time);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtHouseCall:
				// Needs both a loaded offer and a non-empty hot line; before the reply arrives,
				// the empty-phone toast shows.
				if (ObjectUtil.isNotEmpty(mGroupon)
						&& ObjectUtil.isNotEmpty(mGroupon.getHotLine())) {
					Uri uri = Uri.parse("tel:" + mGroupon.getHotLine());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} else {
					Tools.openToastShort(this, "楼盘电话为空！");
				}
				break;
			case R.id.txtAddress:
				if (ObjectUtil.isNotEmpty(mGroupon)) {
					bundle = new Bundle();
					Double gpsLatitude = mGroupon.getGpsLatitude();
					Double gpsLongitude = mGroupon.getGpsLongitude();
					// Both coordinates must be set; if either is missing, the no-GPS toast shows
					// and no map opens.
					if (ObjectUtil.isNotEmpty(gpsLatitude)
							&& ObjectUtil.isNotEmpty(gpsLongitude)) {
						bundle.putDouble("gpsLatitude", gpsLatitude);
						bundle.putDouble("gpsLongitude", gpsLongitude);
						Tools.changeActivity(this, BDMapSearchActivity.class,
								bundle);
					} else {
						Tools.openToastShort(getApplicationContext(), "楼盘暂时没有维护GPS坐标");
					}
				}
				break;
			case R.id.txtShowHouse:
				if (ObjectUtil.isNotEmpty(mGroupon)) {
					bundle = new Bundle();
					// Opens the full project page for the project this offer belongs to.
					bundle.putLong("projectId", mGroupon.getProjectId());
					Tools.changeActivity(this, HouseDetailActivity.class, bundle);
				}
				break;
			case R.id.txtHouseRemark:
				if (App.isLogin()) {
					// Only a flag of 1 allows reporting; extras without canFiling leave it 0, so
					// the toast shows.
					if (1 == canFiling) {
						if (ObjectUtil.isNotEmpty(mGroupon)) {
							// A local Bundle carries the id and name, leaving the inherited bundle
							// field untouched.
							Bundle b = new Bundle();
							b.putLong("projectId", mGroupon.getProjectId());
							b.putString("projectName", mGroupon.getProjectName());
							Tools.changeActivity(this, CustomerAddActivity.class, b);
						}
					} else {
						Tools.openToastShort(this, "该楼盘不在合作有效期内");
					}
				} else {
					Tools.openToastShort(this, getResources().getString(R.string.login_dialog_desc));
					Tools.changeActivity(this, LoginActivity.class, null);
				}
				break;
		}
	}
}
