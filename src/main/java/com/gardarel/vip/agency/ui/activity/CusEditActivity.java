/*
 * Edits a customer's name and remark. The CustomerVo passed as "customer" in the intent fills the
 * two fields. save validates the text and posts customerId, cName and remark. On response code 0
 * the handler copies the trimmed field text into the same CustomerVo, returns it under result code
 * 1000 and finishes. The handler reads the fields again instead of reusing the sent values, so it
 * stores whatever the fields hold when the reply arrives.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.CustomerVo;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.ClearEditText;

import java.util.LinkedHashMap;

public class CusEditActivity extends BaseActivity implements View.OnClickListener 
{
	private ClearEditText edtName;
	private ClearEditText edtRemark;
	private Button btnSave;
	private CustomerVo customer;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cus_edit__layout);
		
		initView(); //初始化组件
		
		setCustomerTitle(true, false, getString(R.string.cus_edit_title), "");
		
		initHandler();
		bindEvent();

		Bundle bundle = this.getIntent().getExtras(); //获取意图数据
		if (ObjectUtil.isNotEmpty(bundle)) {
			customer = (CustomerVo) bundle.getSerializable("customer"); //获取客户数据
			// Fields are filled only when a customer object came with the intent.
			if(ObjectUtil.isNotEmpty(customer))
			{
				showInfo(customer); //展示客户信息
			}
		}
	}

	private void initView() 
	{
		edtName = (ClearEditText) findViewById(R.id.edtName);
		edtRemark = (ClearEditText) findViewById(R.id.edtRemark);
		btnSave = (Button) findViewById(R.id.btnSave);
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() 
		{
			@Override
			public boolean handleMessage(Message msg) 
			{
				switch (msg.what) {
				case 0:
					closeLoadingDialog(); //关闭加载对话框
					// A non-zero code shows the failure toast and keeps the screen open so the
					// user can retry.
					if(ObjectUtil.isNotEmpty(msg)){
						int code = Tools.getJsonCode(msg); //获取响应码
						if(0 == code)
						{
							Tools.openToastShort(CusEditActivity.this,"客户信息保存成功!");
							String name = edtName.getText().toString().trim(); //获取名字
							String remark = edtRemark.getText().toString().trim(); //获取备注
							customer.setCName(name);
							customer.setRemark(remark);
							Bundle bundle = new Bundle();
							bundle.putSerializable("customer", customer); //存储数据对象
							Intent intent = new Intent();
							intent.putExtras(bundle); //存储数据到意图
							// Result code 1000 with the updated customer in the extras lets the
							// caller refresh its copy.
							setResult(1000,intent); //设置响应结果与意图数据
							finish();
						}else{
							Tools.openToastShort(CusEditActivity.this,"客户信息保存失败!");
						}
					}
					break;
			  }
			  return false;
			}
		});
	}

	/**
	 * 验证
	 * @param name
	 * @param remark
	 * @return
	 */
	private boolean validate(String name,String remark)
	{
		// Checks run in order: empty name, name over 20 characters, non-empty remark over 100. A
		// 21-character name fails at the second check; an empty remark is allowed.
		boolean p = false;
		if(!ObjectUtil.isNotEmpty(name)){  //非空
			Tools.openToastShort(this,R.string.cus_name_not_empty);
		}else if(name.length() > 20){  //长度，不能超过20
			Tools.openToastShort(this,R.string.cus_name_greaterthan_20);
		}else if(ObjectUtil.isNotEmpty(remark) && remark.length() > 100){
			Tools.openToastShort(this,R.string.cus_remark_greaterthan_100);
		}
		else{
			p =  true;
		}
		return p;
	}
	
	/**
	 * 展示信息
	 * @param cus
	 */
	private void showInfo(CustomerVo cus)
	{
		// Name comes from the customerName field directly, remark from its getter.
		String name = cus.customerName;
		String remark = cus.getRemark();
		if(ObjectUtil.isNotEmpty(name)){
			edtName.setText(name);
		}
		if(ObjectUtil.isNotEmpty(remark)){
			edtRemark.setText(remark);
		}
	}
	
	private void save()
	{
		// params is not declared here; it is created only when it is empty, then reused and
		// overwritten key by key.
		if(!ObjectUtil.isNotEmpty(params)){
			params = new LinkedHashMap<String,String>();
		}
		String name = edtName.getText().toString().trim(); //获取名字
		String remark = edtRemark.getText().toString().trim(); //获取备注
		// The trimmed values are both validated and sent, so leading and trailing spaces never
		// reach the server.
		boolean result = validate(name,remark); //验证
		if(result){
			showLoadingDialog(); //显示加载对话框
			params.put("customerId", String.valueOf(customer.getCustomerId())); //客户ID
			params.put("cName", name);
			params.put("remark", remark);
			// The reply arrives on handler as what 0.
			ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "agency/customer/editCustomers")); //发送请求
		}
	}
	
	private void bindEvent() 
	{
		btnSave.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// The save button is the only view routed here.
			case R.id.btnSave:
			     save(); //保存
			break;
		}
	}
	

}
