/*
 * Shows a single message in detail. The id passed in the starting intent's extras is requested
 * from the server, the JSON response is parsed into a MessageVo, and its title, content and
 * creation date are written into three text views. The request runs on a worker thread and reports
 * back through handler with what 0, whose callback also closes the loading dialog.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.MessageVo;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 消息详情
 */
public class MyMessageDetailActivity extends BaseActivity {
	
	private TextView txtMsgTitle;
	private TextView txtDate;
	private TextView txtContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_detail_layout);
		initView();
		setCustomerTitle(true, false, getString(R.string.my_message_detail),"");
		initHandler();
		Bundle bundle = getIntent().getExtras();
		// Without extras no request is made and the text views keep what the layout gives them.
		if(ObjectUtil.isNotEmpty(bundle)){
			String id = bundle.getString("id");
			defaultRequest(id);
		}
	}
	
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					JSONObject object = Tools.responseDataJsonObject(msg, MyMessageDetailActivity.this);
					if(ObjectUtil.isNotEmpty(object)){
						MessageVo message = JsonTools.getObject(object.toString(), MessageVo.class);
						if(ObjectUtil.isNotEmpty(message)){
							showDetail(message);
						}
					}
					break;
				}
				// Placed after the switch so the loading dialog closes for every message,
				// including empty or failed responses.
				closeLoadingDialog();
				return false;
			}
		});
	}

	private void initView() {
		txtMsgTitle = (TextView) findViewById(R.id.txtMsgTitle);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtContent = (TextView) findViewById(R.id.txtContent);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
	}
	
	/**
	 * 获取消息详情数据
	 */
	private void defaultRequest(String id){
		// Reuses the params map when one already exists, so any entries already in it are sent
		// along with id.
		if(!ObjectUtil.isNotEmpty(params)){
			params= new LinkedHashMap<String,String>();
		}
		showLoadingDialog();
		//消息ID
		params.put("id",id);
		ObjectUtil.startThreed(new ThreedRequest(handler,0,params,"agency/message/selectMessage"));
	}
	
	/**
	 * 显示消息详情
	 */
	private void showDetail(MessageVo message){
		String title = message.getTitle();
		// A missing or empty title or content is shown as empty text rather than leaving the view
		// untouched.
		if(ObjectUtil.isNotEmpty(title)){
			txtMsgTitle.setText(title);
		}else{
			txtMsgTitle.setText("");
		}
		String content = message.getContent();
		if(ObjectUtil.isNotEmpty(content)){
			txtContent.setText(content);
		}else{
			txtContent.setText("");
		}
		Long date = message.getCreationDate();
		// The creation timestamp is formatted by DateUtil.get16SFormatDate before it is shown.
		String dateStr = DateUtil.get16SFormatDate(date);
		txtDate.setText(dateStr);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeated back press sets result code 1001 for the caller and finishes;
		// every key returns false here without passing through the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(1001);
			finish();
		}
		return false;
	}
}
