/*
 * Collects a subscription application for a filed customer and submits it to the server. The
 * filing id, customer name and visit time arrive as intent extras. The relation choices are loaded
 * from local flex values, and the first one is preselected. The date row opens a picker that keeps
 * only a day between the visit date and today, and the relation row opens a list dialog; both
 * write into fields that saleApply reads later. Saving validates the inputs and sends the request
 * on a worker thread, and the handler reports the result, returning result code 5000 and closing
 * on success.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.util.AlertDialogUtil;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.IInterfaceName;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 客户认购申请界面
 */
public class CusSaleApplyActivity extends BaseActivity implements View.OnClickListener{

	private ClearEditText edtApplyName,
	edtApplyRoomNum,
	edtApplyMobile,
	edtApplyDesc;
	
	private TextView txtApplyDate,
	txtApplyRel;
	private Button btnSave;
	private FlexValueDao flexValueDao;
	private List<FlexValue> listFlexValue;
	/**
	 * Server code of the chosen relation, kept in step with the label shown in txtApplyRel; it
	 * stays null if no flex values were loaded.
	 */
	private String relationCode;   
	private LinearLayout linearApplyDate,
	linearApplyRel;
	/**
	 * Holds the chosen subscription date. It is created at field init with the current time, and
	 * set(year, month, day) later keeps that time of day, so saleDate carries those hours and
	 * minutes as well.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	/**
	 * Display form of the chosen date; validate checks this string, not the millisecond value that
	 * is sent.
	 */
	private String dateStr = "";
	/**
	 * Visit time in epoch milliseconds taken from the extras; showDateDialog uses it as the
	 * earliest date it accepts.
	 */
	private Long operateTime;   

	private Long filingId;
	private String customerName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cus_sale_apply_layout);
		initView();
		setCustomerTitle(true, false,
				getString(R.string.apply_sale_title), "");
		initHandler();
		bindEvent();
		// Extras are read after the views exist; Bundle.getLong yields 0 for an absent key, so a
		// missing filingId is sent as "0".
		Bundle bundle = getIntent().getExtras();
		if(ObjectUtil.isNotEmpty(bundle)){
			filingId  =  bundle.getLong("filingId");
			customerName = bundle.getString("customerName");
			operateTime = bundle.getLong("operateTime"); 
		}
	}
	private void initView(){
		edtApplyName = (ClearEditText) findViewById(R.id.edtApplyName);
		edtApplyRoomNum = (ClearEditText) findViewById(R.id.edtApplyRoomNum);
		edtApplyMobile = (ClearEditText) findViewById(R.id.edtApplyMobile);
		linearApplyDate = (LinearLayout) findViewById(R.id.linearApplyDate);
		txtApplyDate = (TextView) findViewById(R.id.txtApplyDate);
		linearApplyRel = (LinearLayout) findViewById(R.id.linearApplyRel);
		txtApplyRel = (TextView) findViewById(R.id.txtApplyRel);
		edtApplyDesc = (ClearEditText) findViewById(R.id.edtApplyDesc);
		btnSave =(Button) findViewById(R.id.btnSave);
		// Preselects today, so the date check passes even if the picker is never opened.
		dateStr =  DateUtil.get10sDateStr(mCalendar.getTime()); 
		txtApplyDate.setText(dateStr);
		flexValueDao = new FlexValueDao(this);
		// Relation options come from local flex values of type SaleOrder_relationType; their order
		// fixes the index mapping used in showRelationTypeDialog.
		listFlexValue = flexValueDao.queryOrFlexValueListByType("SaleOrder_relationType", "agency");  
		if(ObjectUtil.isNotEmpty(listFlexValue)){
			FlexValue flexValue = listFlexValue.get(0);
			relationCode =  flexValue.getFlexValue();   
			txtApplyRel.setText(flexValue.getFlexValueMeaning());
		}
	}
	private void initHandler(){
		handler = new Handler(new Handler.Callback() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					JSONObject jsonObject = Tools.responseOriginalJsonObject(msg, CusSaleApplyActivity.this);
					System.out.println("返回的数据是:"+jsonObject.toString());
					int code = Tools.getJsonCode(msg);
					// A code of 0 means success, and the caller receives result code 5000.
					// Otherwise the server's desc text is shown, or a default failure message when
					// the reply has none.
					if(code==0){
						Tools.openToastShort(CusSaleApplyActivity.this, "认购申请成功!");
						setResult(5000);
						finish();
					}else{
						jsonObject = Tools.responseOriginalJsonObject(msg, CusSaleApplyActivity.this);
						String desc = JsonTools.getString(jsonObject, "desc", "认购申请失败!");
						Tools.openToastShort(getApplicationContext(), desc);
					}
					break;
				}
				// Runs after every message, so the loading dialog opened in saleApply closes
				// whichever branch ran; returning false lets the Handler's own handleMessage run
				// too.
				closeLoadingDialog();
				return false;
			}
		});
	}
	/**
	 * Checks the name, the mobile number, the mobile format, the room number and the date in that
	 * order, and toasts only the first failure; it returns true only when every check passes. Name
	 * and room number allow at most 20 characters, so a 21-character name fails on length.
	 */
	private boolean validate(String applyName,String mobile,String roomNum,String date){
		boolean result = false;
		if(!ObjectUtil.isNotEmpty(applyName)){
			Tools.openToastShort(this, "成交人姓名不能为空!");
		}else if(applyName.length()>20){
			Tools.openToastShort(this, "成交人姓名最多只能输入20个字符");
		}else{
			if(!ObjectUtil.isNotEmpty(mobile)){
				Tools.openToastShort(this, "手机号码不能为空!");
			}else{
				boolean isMobile = Tools.isMobile(mobile);
				if(!isMobile){
					Tools.openToastShort(this, "手机号码格式不正确!");
				}else{
					if(!ObjectUtil.isNotEmpty(roomNum)){
						Tools.openToastShort(this, "成交房号不能为空!");
					}else if(roomNum.length()>20){
						Tools.openToastShort(this, "成交房号最多只能输入20个字符");
					}else{
						if(!ObjectUtil.isNotEmpty(date)){
							Tools.openToastShort(this, "成交日期不能为空!");
						}else{
							result = true;
						}
					}
				}
			}
		}
		return result;
	}
	/**
	 * 认购申请
	 */
	private void saleApply(){
		// params is inherited and shared; it is created on first use and then reused, and each key
		// below is overwritten on every submit.
		if(!ObjectUtil.isNotEmpty(params)){
			params =  new LinkedHashMap<String, String>();
		}
		// The loading dialog opens before validation, so the failure branch has to close it.
		showLoadingDialog();
		String applyName = edtApplyName.getText().toString().trim();
		String mobile = edtApplyMobile.getText().toString().trim();
		String roomNum = edtApplyRoomNum.getText().toString().trim();
		// saleDate is sent as the calendar's epoch milliseconds in decimal, not as the display
		// string held in dateStr.
		String date  = new StringBuilder().append(mCalendar.getTime().getTime()).toString();
		String applyDesc =  edtApplyDesc.getText().toString().trim();
		boolean result = validate(applyName, mobile, roomNum, dateStr);
		if(!result){
			closeLoadingDialog();
		}else{
			params.put("filingId", String.valueOf(filingId));
			params.put("customerName", customerName);
			params.put("applyPerson", applyName);
			params.put("customerMobile", mobile);
			params.put("roomNum", roomNum);
			params.put("saleDate", date);
			params.put("description", applyDesc);
			params.put("relationType", relationCode);
			params.put("createdBy", new StringBuilder().append(App.userInfo.getUserid()).toString());
			params.put("mobiletel", App.userInfo.getMobiletel());
			// The request runs off the UI thread and answers through handler with what 0, which
			// the callback from initHandler handles.
			ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, IInterfaceName.SALEAPPLY));
		}
	}
	private void bindEvent() {
		linearApplyDate.setOnClickListener(this);
		linearApplyRel.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}
	/**
	 * 显示日期对话框
	 */
	private void showDateDialog() {
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		int month = mCalendar.get(Calendar.MONTH);
		int year = mCalendar.get(Calendar.YEAR);
		// Today's date is fixed when the dialog opens and is compared as text through
		// DateUtil.compare_date.
		final String dateCurStr = DateUtil.get10sDateStr(new Date());
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int yearOf, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, so index 2 becomes month 3; month and day are not
				// zero-padded here, and dateStr is rebuilt from mCalendar only after the date is
				// accepted.
				String selectedDate = new StringBuilder()
				.append(yearOf).append("-").append(monthOfYear+1).append("-").append(dayOfMonth).toString();
				
				String dataBefor =  DateUtil.get10sDateStr(operateTime.longValue());
				int r = DateUtil.compare_date(dateCurStr, selectedDate);
				int w = DateUtil.compare_date(selectedDate, dataBefor);
				// 认购日期须不晚于今天，且不早于上门日期
				if((r != -1) && (w != -1)){
					mCalendar.set(yearOf, monthOfYear, dayOfMonth);
					dateStr = DateUtil.get10sDateStr(mCalendar.getTime());
					txtApplyDate.setText(dateStr);
				}else{
					Tools.openToastShort(getApplicationContext(), "认购时间必须是今天或今天之前，或者晚于等于上门日期");
				}
			}
		}, year, month, day);
		datePickerDialog.show();
	}
	/**
	 * 显示选择与报备人关系对话框
	 */
	private void showRelationTypeDialog(){
		ArrayList<String> listItem = new ArrayList<String>();
		int size = listFlexValue.size();
		for(int i=0;i<size;i++){
			listItem.add(listFlexValue.get(i).getFlexValueMeaning());
		}
		AlertDialogUtil alertDialogUtil = new AlertDialogUtil(this);
		alertDialogUtil.setOnIntentSelectResult(new AlertDialogUtil.OnIntentSelectResult() {
			
			@Override
			public void onItemSelectResultClick(int index, String selectStr) {
				// listItem was filled in listFlexValue order, so the selected index picks the
				// matching code.
				relationCode = listFlexValue.get(index).getFlexValue(); 
				txtApplyRel.setText(selectStr);
				
			}
		});
		alertDialogUtil.showAlertDialog("请选择与报备人关系", listItem);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearApplyDate:
			showDateDialog();
			break;
		case R.id.linearApplyRel:
			showRelationTypeDialog();
			break;
		case R.id.btnSave:
			saleApply();
			break;
		}
	}

}
