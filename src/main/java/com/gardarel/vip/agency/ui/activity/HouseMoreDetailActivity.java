/*
 * Shows the extended details of one property project and offers three actions: dialing its
 * hotline, registering a customer for it, and opening an IM chat. onCreate reads the project id,
 * name, phone, filing flag and service list from the intent extras, and defaultRequest then
 * fetches the detail in the background. The reply comes back to the handler as message 0, and
 * showDetail fills the text views. The click handler depends on the fields set from those extras,
 * and login state from App decides whether the chat and filing actions go ahead or send the user
 * to the login screen.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HouseMoreDetail;
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 楼盘更多详情
 */
public class HouseMoreDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView txtTenementType, txtProjectFeatures, txtBuildType, txtDecoratetypecd, txtOpenDate;
	private TextView txtPredictDate, txtPlotRatio, txtGreeningRate, txtRoomNum, txtPropertyFee;
	private TextView txtTenementCompany, txtDeveloperName, txtPresalePermit, txtProjectDesc;
	private TextView txtHouseCall, txtHouseRec, txtImChat;
	
	private Long projectId;
	private String projectName;
	private String telPhoneNo;
	/**
	 * A value of 1 lets the customer filing action proceed; any other value shows a toast instead.
	 */
	private int canFiling = 1; //1.可以报备客户
	/**
	 * Service staff for the project; the chat action uses the first entry as a fallback contact.
	 */
	List<HouseService> mHouseServiceList = new ArrayList<HouseService>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.house_more_detail_layout);

		// initView runs first because it creates the handler that defaultRequest's reply is posted
		// to.
		initView();
		
		Bundle bundle  = getIntent().getExtras();
		// Without extras no request is sent and the title is not set, so the screen keeps its
		// layout defaults.
		if(ObjectUtil.isNotEmpty(bundle)){
			projectId = bundle.getLong("projectId");
			projectName = bundle.getString("projectName");
			telPhoneNo = bundle.getString("telPhoneNo");
			canFiling = bundle.getInt("canFiling");
			// The list arrives as a serialized extra and is cast back to a list of HouseService.
			mHouseServiceList = (List<HouseService>) bundle.getSerializable("houseServiceList");
			
			setCustomerTitle(true, false, projectName, "");
			defaultRequest(projectId);
		}
		
		bindEvent();
	}
	
	private void initView() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// The dialog is closed before parsing, so it is dismissed even when the reply
					// carries no usable detail.
					closeLoadingDialog();
					JSONObject jsonObject = Tools.responseDataJsonObject(msg, HouseMoreDetailActivity.this);
					// Only the "projectDetail" entry of the response is used; when it is empty
					// nothing on screen changes.
					String jsonStr = JsonTools.getString(jsonObject, "projectDetail", "");
					if(ObjectUtil.isNotEmpty(jsonStr)){
						HouseMoreDetail houseMoreDetail = JsonTools.getObject(jsonStr, HouseMoreDetail.class);
						if(ObjectUtil.isNotEmpty(houseMoreDetail))showDetail(houseMoreDetail);
					}
					break;
				}
				return false;
			}
		});
		
		txtTenementType =(TextView) findViewById(R.id.txtTenementType);
		txtProjectFeatures =(TextView) findViewById(R.id.txtProjectFeatures);
		txtBuildType =(TextView) findViewById(R.id.txtBuildType);
		txtDecoratetypecd =(TextView) findViewById(R.id.txtDecoratetypecd);
		txtOpenDate =(TextView) findViewById(R.id.txtOpenDate);
		txtPredictDate =(TextView) findViewById(R.id.txtPredictDate);
		txtPlotRatio =(TextView) findViewById(R.id.txtPlotRatio);
		txtGreeningRate =(TextView) findViewById(R.id.txtGreeningRate);
		txtRoomNum =(TextView) findViewById(R.id.txtRoomNum);
		txtPropertyFee =(TextView) findViewById(R.id.txtPropertyFee);
		txtTenementCompany =(TextView) findViewById(R.id.txtTenementCompany);
		txtDeveloperName =(TextView) findViewById(R.id.txtDeveloperName);
		txtPresalePermit =(TextView) findViewById(R.id.txtPresalePermit);
		txtProjectDesc =(TextView) findViewById(R.id.txtProjectDesc);
		txtHouseCall =(TextView) findViewById(R.id.txtHouseCall);
		txtHouseRec =(TextView) findViewById(R.id.txtHouseRec);
		txtImChat =(TextView) findViewById(R.id.txtImChat);
	}
		
	private void bindEvent(){
		txtHouseCall.setOnClickListener(this);
		txtHouseRec.setOnClickListener(this);
		txtImChat.setOnClickListener(this);
	}

	/**
	 * 查询楼盘更多详情
	 * @param projectId
	 */
	private void defaultRequest(Long projectId) {
		// params is inherited and created lazily on first use.
		if(!ObjectUtil.isNotEmpty(params)){
			params = new LinkedHashMap<String, String>();
		}
		showLoadingDialog();//正在刷新
		// The project id is sent as a string; a null id would be sent as the text "null".
		params.put("projectId", String.valueOf(projectId));
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "projectmanage/project/selectProjectMoreDetail"));
	}
	
	/**
	 * Each field is written only when its value is non-empty, so missing values leave the text set
	 * in the layout in place.
	 */
	private void showDetail(HouseMoreDetail detail) {
		String tenementType = detail.getPropertyType();//物业类别
		if(ObjectUtil.isNotEmpty(tenementType)){
			txtTenementType.setText(tenementType);
		}
		String projectFeatures = detail.getProjectTags();//项目特色
		if(ObjectUtil.isNotEmpty(projectFeatures)){
			txtProjectFeatures.setText(projectFeatures);
		}
		String buildType = detail.getProjectType();//建筑形态
		if(ObjectUtil.isNotEmpty(buildType)){
			txtBuildType.setText(buildType);
		}
		String decoratetypecd = detail.getDecorateTypeCd();//装修情况
		if(ObjectUtil.isNotEmpty(decoratetypecd)){
			txtDecoratetypecd.setText(decoratetypecd);
		}
		if(ObjectUtil.isNotEmpty(detail.getOpenDate())){
			// Both dates go through the same DateUtil formatter and are shown only if the
			// formatted string is non-empty.
			String openDateStr = DateUtil.get10sDateStr(detail.getOpenDate());
			if(ObjectUtil.isNotEmpty(openDateStr)){
				txtOpenDate.setText(openDateStr);//开盘日期
			}
		}
		if(ObjectUtil.isNotEmpty(detail.getPredictHandingDate())){
			String enterDate = DateUtil.get10sDateStr(detail.getPredictHandingDate());
			if(ObjectUtil.isNotEmpty(enterDate)){
				txtPredictDate.setText(enterDate);//入住日期
			}
		}
		String plotRatio = detail.getPlotRation();//容积率
		if(ObjectUtil.isNotEmpty(plotRatio)){
			txtPlotRatio.setText(plotRatio);
		}
		BigDecimal greeningRate = detail.getGreeningRate();//绿化率
		if(ObjectUtil.isNotEmpty(greeningRate)){
			// The rate is shown with a percent sign appended, so a value of 35.5 displays as
			// "35.5%".
			txtGreeningRate.setText(greeningRate+"%");
		}
		String roomNum = detail.getRoomNum();//总户数
		if(ObjectUtil.isNotEmpty(roomNum)){
			txtRoomNum.setText(roomNum);
		}
		String propertyFee = detail.getPropertyFee();//物业费
		if(ObjectUtil.isNotEmpty(propertyFee)){
			// The fee is shown with a per-square-metre price unit appended.
			txtPropertyFee.setText(propertyFee+"元/㎡");
		}
		String tenementCompany = detail.getTenementCompany();//物业公司
		if(ObjectUtil.isNotEmpty(tenementCompany)){
			txtTenementCompany.setText(tenementCompany);
		}
		String developerName = detail.getDeveloperName();//开发商
		if(ObjectUtil.isNotEmpty(developerName)){
			txtDeveloperName.setText(developerName);
		}
		String presalePermit = detail.getPresalePermit();//预售许可证
		if(ObjectUtil.isNotEmpty(presalePermit)){
			txtPresalePermit.setText(presalePermit);
		}
		String projectDesc = detail.getProjectDesc();//项目简介
		if(ObjectUtil.isNotEmpty(projectDesc)){
			// The description is rendered as HTML rather than plain text.
			txtProjectDesc.setText(Html.fromHtml(projectDesc));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtImChat:
			if(App.isLogin()){
				// The preference key joins the user id and project id as strings, so user 12 and
				// project 345 give the key "12345"; a saved name under that key is used for the
				// chat in preference to the service list.
				String cusServiceName = SharePreferenceUtil.getInstance().getStringValue(this, App.userInfo.getUserid() + "" + projectId);
				if(ObjectUtil.isNotEmpty(cusServiceName)){
					ApkplusUtil.openGardarelIM(this, cusServiceName);
				}else{
					if(ObjectUtil.isNotEmpty(mHouseServiceList)){
						HouseService houseService = mHouseServiceList.get(0);
						// The first service entry may hold several comma-separated names; only the
						// first name is used to open the chat.
						String[] array = houseService.getPersonName().split(",");
						if(ObjectUtil.isNotEmpty(array)) ApkplusUtil.openGardarelIM(this, array[0]);
					}else{
						Tools.openToastShort(this, getResources().getString(R.string.house_no_service));
					}
				}
			}else{
				Tools.openToastShort(this, getResources().getString(R.string.login_dialog_desc));
				// Users who are not logged in are sent to the login screen with the inherited
				// bundle.
				Tools.changeActivity(this, LoginActivity.class, bundle);
			}
			break;
			
		case R.id.txtHouseCall:
			if(ObjectUtil.isNotEmpty(telPhoneNo)){
				// ACTION_DIAL opens the dialer with the number filled in and leaves the user to
				// place the call.
				Uri uri = Uri.parse("tel:" + telPhoneNo);
				Intent intent = new Intent(Intent.ACTION_DIAL,uri);
				startActivity(intent);
			}else{
				Tools.openToastShort(this, "暂无楼盘热线!");
			}
			break;
			
		case R.id.txtHouseRec:
			if(App.isLogin()){
				if(canFiling == 1){
					// A fresh bundle carries only the project name and id to the customer form.
					bundle = new Bundle();
					bundle.putString("projectName", projectName);
					bundle.putLong("projectId", projectId);
					Tools.changeActivity(this, CustomerAddActivity.class, bundle);
				}else{
					Tools.openToastShort(this, "该楼盘不在合作有效期内");
				}
			}else{
				Tools.openToastShort(this, getResources().getString(R.string.login_dialog_desc));
				// Here the login screen is opened without a bundle.
				Tools.changeActivity(this, LoginActivity.class, null);
			}
			break;
		}
	}
}
