/*
 * Collects a complaint type and a free-text explanation of at most 140 characters, then posts them
 * with the order status and filing id taken from the launching intent. onCreate reads the extras,
 * finds the views, installs the handler and binds listeners before it starts a background thread
 * whose run method fills two parallel lists: display meanings and type codes from the local
 * FlexValueDao. Picking a dialog item sets the shown text and typeCd from the same position in
 * both lists. Submitting runs a ThreedRequest that reports back as message 0; a code of 0 sets
 * result 8000 and finishes the screen.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.util.AlertDialogUtil;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ComplaintActivity extends BaseActivity implements View.OnClickListener,Runnable{
	private Button btnComplaint;
	private EditText edtWhyComplaint;
	/**
	 * Set on every text change so afterTextChanged can read the current length without touching
	 * the Editable.
	 */
	private CharSequence content;// 编辑框中的内容
	private TextView txtZiNum, txtComplaintType, txtCheckComplaintType;
	private static final int maxSize = 140;
	/**
	 * Recomputed on each edit and checked again at submit time, so it always matches the latest
	 * text.
	 */
	private int size = 0;
	private String incomeLetterId;
	private String orderStatus = null,filingId = null,typeCd = null;
	private ArrayList<String> complaintTypeListTypeCd = new ArrayList<String>();
	/**
	 * Index-aligned with complaintTypeListTypeCd: the dialog position picked by the user is used
	 * to read both lists.
	 */
	private ArrayList<String> complaintTypeListtypeMeaning = new ArrayList<String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_layout);
		setCustomerTitle(true, false, getString(R.string.go_complaint), "");
		
		if (ObjectUtil.isNotEmpty(getIntent().getExtras())) {
			orderStatus = getIntent().getExtras().getString("orderStatus");
			filingId = getIntent().getExtras().getString("filingId");
			
		}
		initView();
		initHandler();
		bindEvent();
		
		// Started only after initHandler, because run ends by sending a message through handler.
		Thread t = new Thread(this);
		t.start();
	}
	
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();              //关闭得到数据加载框
					// Replies from the complaint request arrive here as what 0; a null object
					// counts as failure just like a non-zero code.
					JSONObject jsonObject = Tools.responseOriginalJsonObject(msg, ComplaintActivity.this);//得到返回数据对象
					if(ObjectUtil.isNotEmpty(jsonObject)){
						if(jsonObject.optInt("code")==0){
							Tools.openToastShort(ComplaintActivity.this, "申诉成功！");
							// Result code 8000 tells the calling screen that the complaint was
							// accepted.
							setResult(8000);    //返回结果码
							finish();
						}else{
							Tools.openToastShort(ComplaintActivity.this, "申诉失败！");
						}
					}else{
						Tools.openToastShort(ComplaintActivity.this, "申诉失败！");
					}
					break;

				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
	}
	
	TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			content = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@SuppressLint("ResourceAsColor")
		public void afterTextChanged(Editable s) {
			// Example: 150 characters makes size 150, which is over maxSize.
			size = content.length();// 获取edittext中文本中的字符数
			if (size > maxSize) {//当字数超过maxsize就提示超过了限制
				// For 150 characters this shows maxSize - size, that is "-10字", as the overflow.
				txtZiNum.setText(maxSize - size + "字");
				txtZiNum.setTextColor(-3007964);
			} else {
				txtZiNum.setText(size + "字");
				txtZiNum.setTextColor(-3092272);
			}
		}
	};
	
	private void bindEvent() {
		edtWhyComplaint.addTextChangedListener(mTextWatcher);
		btnComplaint.setOnClickListener(this);
		txtCheckComplaintType.setOnClickListener(this);

	}

	private void initView() {
		txtComplaintType = (TextView) findViewById(R.id.txtComplaintType);
		txtCheckComplaintType = (TextView) findViewById(R.id.txtCheckComplaintType);
		edtWhyComplaint = (EditText) findViewById(R.id.edtWhyComplaint);
		txtZiNum = (TextView) findViewById(R.id.txtZiNum);
		btnComplaint = (Button) findViewById(R.id.btnComplaint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtCheckComplaintType:
			AlertDialogUtil dialog = new AlertDialogUtil(ComplaintActivity.this);
			dialog.showAlertDialog(getResources().getString(R.string.check_complaint_type_now),
					complaintTypeListtypeMeaning);
			/**
			 * 选中列表事件
			 */
			dialog.setOnIntentSelectResult(new AlertDialogUtil.OnIntentSelectResult() {
				@Override
				public void onItemSelectResultClick(int position,String selectStr) {
					// The same position selects both the shown meaning and the code that is sent
					// as typeCd.
					txtCheckComplaintType.setText(complaintTypeListtypeMeaning.get(position));
					typeCd = complaintTypeListTypeCd.get(position);
				}
			});
			break;

		case R.id.btnComplaint:
			// Checks run in order: no type text, the placeholder still shown, text over 140
			// characters, and then an empty explanation. Only when all pass is the request sent.
			if (!ObjectUtil.isNotEmpty(txtCheckComplaintType.getText().toString())) {
				Tools.openToastShort(this, "申诉类型不能为空！");
			} else if (txtCheckComplaintType.getText().toString().equals("请选择")) {
				Tools.openToastShort(this, "请选择申诉类型！");
			} else if (size > maxSize) {
				Tools.openToastShort(this, "你输入的字数已经超过了限制！");
			} else if (size == 0) {
				Tools.openToastShort(this, "申诉说明不能为空!");
			} else {
				deafultRequest(edtWhyComplaint.getText().toString());
			}
			break;

		default:
			break;
		}

	}

	private void deafultRequest(String complainDesc) {
		showLoadingDialog();
		// A LinkedHashMap keeps the parameters in the order they are put.
		Map<String,String> map = new LinkedHashMap<String,String>();
		map.put("complainDesc", complainDesc);
		map.put("typeCd", typeCd);
		map.put("orderStatus", orderStatus);
		map.put("filingId", filingId);
		// createdBy is the id of the logged-in user held in App.userInfo.
		map.put("createdBy", String.valueOf(App.userInfo.getUserid()));
		// The request runs on its own thread and replies to handler with what 0, which the
		// handler's case 0 handles.
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/customer/insertVipComplain"));
	}

	@Override
	public void run() {
		FlexValueDao dao = new FlexValueDao(this);
		List<FlexValue> flexValue =dao.queryOrFlexValueListByType("Complain_typeCd","agency");
		// The first pass keeps meanings that contain neither excluded label.
		for (int i = 0; i < flexValue.size(); i++) {
			if (!flexValue.get(i).getFlexValueMeaning().contains("拒收申诉")
					&& !flexValue.get(i).getFlexValueMeaning().contains("认购申诉")) {
				complaintTypeListtypeMeaning.add(flexValue.get(i).getFlexValueMeaning());
			}
		}
		// The second pass keeps every code except JS and RG; the two lists line up only if these
		// filters drop the same entries.
		for (int i = 0; i < flexValue.size(); i++) {
			if (!flexValue.get(i).getFlexValue().equals("JS")
					&& !flexValue.get(i).getFlexValue().equals("RG")) {
				complaintTypeListTypeCd.add(flexValue.get(i).getFlexValue());
			}
		}
		// The handler has no case for 1, so this message reaches the default branch.
		handler.sendEmptyMessage(1);
	}
}
