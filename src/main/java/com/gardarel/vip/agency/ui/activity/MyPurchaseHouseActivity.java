/*
 * Edits the agent's house purchase record, which is passed in under "customerSaleInfo". Loaded
 * values are copied into the form, and the purchase date lives in mCalendar, which both the date
 * picker and the save request read. Saving posts the form to
 * agency/agentInfo/insertOrUpdateBuyHouseInfo. A reply code of 0 sets result 1000 and finishes the
 * screen, which MyProfileActivity uses to reload.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.CustomerSaleInfo;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * 我的购房信息
 */
public class MyPurchaseHouseActivity extends BaseActivity implements View.OnClickListener {
    
    private EditText edtPurchaseProject;
    /** 购房日期 */
    private LinearLayout linearPurchaseDate;
    
    private TextView txtPurchaseDate;
    /** 房间号 */
    private EditText edtPurchaseRoomNum;
    /** 房主名 */
    private EditText edtPurchaseName;
    private Button btnSave;
    
    /**
     * Holds the purchase date. It starts at the current time, so saving without a loaded or picked
     * date sends the current time.
     */
    private Calendar mCalendar = Calendar.getInstance();
    
    /**
     * Record received from the launching screen; its cId, when present, is sent with the save.
     */
    private CustomerSaleInfo mCusSaleInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_purchase_house_layout);
        initView();
        initHandler();
        bindEvent();
        Bundle bundle = getIntent().getExtras();
        // The title and prefill depend on extras being present; with a null record the form stays
        // empty.
        if(ObjectUtil.isNotEmpty(bundle)) {
            setCustomerTitle(true, false, getString(R.string.house_purchase), "");
            mCusSaleInfo = (CustomerSaleInfo)bundle.getSerializable("customerSaleInfo");
            if (ObjectUtil.isNotEmpty(mCusSaleInfo)) {
            	showPurchaseInfo(mCusSaleInfo);
            }
        }
    }
    
    private void initView() {
        edtPurchaseProject = (EditText)findViewById(R.id.edtPurchaseProject);
        linearPurchaseDate = (LinearLayout)findViewById(R.id.linearPurchaseDate);
        txtPurchaseDate = (TextView)findViewById(R.id.txtPurchaseDate);
        edtPurchaseRoomNum = (EditText)findViewById(R.id.edtPurchaseRoomNum);
        edtPurchaseName = (EditText)findViewById(R.id.edtPurchaseName);
        btnSave = (Button)findViewById(R.id.btnSave);
    }
    
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what) {
                // Only message 0, the save reply, is handled. On success the screen closes at
                // once; on failure it stays open for another try.
                case 0:
                    int code = Tools.getJsonCode(msg);
                    if(code ==0) {
                        Tools.openToastShort(getApplicationContext(), "保存购房信息成功!");
                        setResult(1000);
                        finish();
                    } else {
                    	Tools.openToastShort(getApplicationContext(), "保存失败!");
                    }
                    break;
                default:
                    break;
                }
                closeLoadingDialog();
                return false;
            }
        });
    }
    
    private void bindEvent() {
        linearPurchaseDate.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }
    
    private void showPurchaseInfo(CustomerSaleInfo saleInfo) {
    	//project_name
    	String purchaseProject = saleInfo.getProjectName();
    	if (ObjectUtil.isNotEmpty(purchaseProject)) {
    		edtPurchaseProject.setText(purchaseProject);
    	}
    	//sale_date_sql
    	Long purchaseDate = saleInfo.getSaleDateSql();
    	if (ObjectUtil.isNotEmpty(purchaseDate)) {
    		// The loaded timestamp seeds mCalendar, so the picker opens on it and a save without
    		// changes sends the same value back.
    		mCalendar.setTimeInMillis(purchaseDate);
    		String dateStr = DateUtil.get10sDateStr(purchaseDate.longValue()); 
    		txtPurchaseDate.setText(dateStr);
    	}
    	//room_name
    	String purchaseRoonNun = saleInfo.getRoomName();
    	if (ObjectUtil.isNotEmpty(purchaseRoonNun)) {
    		edtPurchaseRoomNum.setText(purchaseRoonNun);
    	}
    	//房主姓名
    	String purchaseName = saleInfo.getCName();
    	if (ObjectUtil.isNotEmpty(purchaseName)) {
    		edtPurchaseName.setText(purchaseName);
    	}
    }
    
    private void saveInfo() {
        // params is the inherited map, reused across saves from this screen.
        if(!ObjectUtil.isNotEmpty(params)) {
            params = new LinkedHashMap<String, String>();
        }
        showLoadingDialog();
        Long userId = App.userInfo.getUserid();
        String projectName = edtPurchaseProject.getText().toString().trim();//项目名称
        String roomName = edtPurchaseRoomNum.getText().toString().trim();//房间号
        String cName = edtPurchaseName.getText().toString().trim();//房主姓名
        params.put("projectName", projectName);
        params.put("roomName", roomName);
        params.put("cName", cName);
        //购房日期
        params.put("saleDate", new StringBuilder().append(mCalendar.getTime().getTime()).toString());
        if (ObjectUtil.isNotEmpty(mCusSaleInfo)) {
        	// Any cId already in the reused map is dropped and set again only from the current
        	// record's non-empty id.
        	params.remove("cId");
        	Long cId = mCusSaleInfo.getCId();
        	if (ObjectUtil.isNotEmpty(cId)) {
        		params.put("cId", cId+"");
        	}
        }
        params.put("createdBy", userId + "");
        ObjectUtil.startThreed(new ThreedRequest(
                handler, 0, params, "agency/agentInfo/insertOrUpdateBuyHouseInfo"));
    }
    
    /**
     * 显示日期对话框
     */
    private void showDateDialog() {
        // The picker opens on the date held in mCalendar.
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int month = mCalendar.get(Calendar.MONTH);
        int year = mCalendar.get(Calendar.YEAR);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day change; the hour, minute and second already in
                // mCalendar remain and are sent with the save.
                mCalendar.set(year, monthOfYear, dayOfMonth);
                String dateStr = DateUtil.get10sDateStr(mCalendar.getTime());
                txtPurchaseDate.setText(dateStr);
            }
        }, year, month, day);
        dialog.show();//显示DatePickerDialog组件
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btnSave:
            saveInfo();
            break;
        case R.id.linearPurchaseDate://购房时间
            showDateDialog();
            break;
        }
    }
}
