/*
 * Lets an agent submit either a complaint or a follow-up note for a filed customer, chosen by the
 * type extra. The type sets the title and, on save, picks the endpoint and parameters. Both
 * requests carry the creator id and filing id and return through the shared handler, which
 * finishes with result code 1000 on success.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 客户举报 / 客户跟进
 */
public class CustomerReportActivity extends BaseActivity implements View.OnClickListener
{

	public static final String FORM_CUSTOMER_LIST = "from_customer_list";
	private EditText edtContent;
	private Button btnReportSave;
	private final String TAG = "CustomerReportActivity";
    private final String TYPE_FOLLOW_UP="2";// 客户跟进
    private final String TYPE_REPORT = "1";// 客户举报
    private Long filingId,customerId;
    /**
     * Stays empty when no extras arrive; on save, any value other than TYPE_REPORT takes the
     * follow-up path.
     */
    private String type= "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_report_layout);
		initView();
		initHandler();
		Bundle bundle = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle))
		{
			type = bundle.getString("type");
			String title = "";
			// Calling equals on type requires the extra to be present; a type that matches neither
			// constant leaves the title empty.
			if (type.equals(TYPE_FOLLOW_UP))
			{
				title = getString(R.string.follow_up_title);
			} else if (type.equals(TYPE_REPORT))
			{
				title = getString(R.string.report_title);
			}
			setCustomerTitle(true, false, title, "");
			filingId = bundle.getLong("filingId");
			customerId = bundle.getLong("customerId");
		}
		bindEvent();

	}

	private void initHandler()
	{
		handler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				switch (msg.what)
				{
					// Complaint reply: on failure the server's desc is shown when the raw JSON
					// could be read.
					case 0:
						closeLoadingDialog();
						int jsonCode = Tools.getJsonCode(msg);
						if (jsonCode == 0)
						{
							Tools.openToastShort(CustomerReportActivity.this, "举报成功");
							setResult(1000);
							finish();
						} else
						{
							JSONObject originalJsonObject = Tools.responseOriginalJsonObject(msg, CustomerReportActivity.this.getApplicationContext());
							if (ObjectUtil.isNotEmpty(originalJsonObject))
							{
								String desc = JsonTools.getString(originalJsonObject, "desc", "");
								Tools.openToastShort(CustomerReportActivity.this.getApplicationContext(), desc);
							}
						}
						break;
						
					// Follow-up reply: the screen closes with result 1000 only when the code is 0.
					case 1:
						closeLoadingDialog();
						int code = Tools.getJsonCode(msg);
						if(code==0){
							Tools.openToastShort(CustomerReportActivity.this, "客户跟进成功！");
							setResult(1000);
							finish();
						}
						break;
				}
				return false;
			}
		});

	}

	/**
	 * 初始化视图
	 */
	private void initView()
	{
		edtContent = (EditText) findViewById(R.id.content);
		btnReportSave = (Button) findViewById(R.id.btnReportSave);

	}

	private void bindEvent()
	{
		btnReportSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
			// No view id check is needed because btnReportSave is the only view bound to this
			// listener; content that is blank after trimming is rejected.
			String content = edtContent.getText().toString().trim();
			if (ObjectUtil.isNotEmpty(content))
			{
				if (!ObjectUtil.isNotEmpty(params))
				{
					params = new LinkedHashMap<String, String>();
				}
				showLoadingDialog();
				params.put("createdBy",new StringBuilder().append(App.userInfo.getUserid()).toString());
				if(type.equals(TYPE_REPORT))//客户举报，内容 + filingId
				{
					params.put("filingId", String.valueOf(filingId));
					params.put("complainDesc", content);
					// what 0 routes the reply to the complaint branch of the handler.
					ObjectUtil.startThreed(new ThreedRequest(handler, 0, params,"agency/customer/insertComplain"));
				}else  //客户跟进，内容 + filingId + createdBy + customerId
				{
					params.put("filingId", String.valueOf(filingId));
					params.put("customerId", ""+customerId);
					params.put("cContent", content);
					// what 1 routes the reply to the follow-up branch of the handler.
					ObjectUtil.startThreed(new ThreedRequest(handler, 1, params,"agency/customer/insterFollowUp"));
				}
			} else
			{
				Tools.openToastShort(this, "请输入内容!");
			}
	}
}
