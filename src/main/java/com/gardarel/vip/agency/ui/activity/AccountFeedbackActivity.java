/*
 * Collects a feedback type and free text for one cash extraction, posts them to the server and, on
 * success, returns the text to the caller. onCreate reads the cash and account ids from the intent
 * extras and wires the views. The type row opens a single-choice dialog that sets mark, the text
 * watcher shows the submit button only while the input is non-empty, and submit builds the request
 * parameters. The request reports back through handler with what 1. A response whose code is "0"
 * ends the activity with RESULT_OK and the typed text under "data".
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountFeedbackActivity extends BaseActivity {
	    private Button btnSub;
	    private EditText et;
	    private Long extractCashId;
	    private Long accountId;
	    public static final String PARAMS_CASHID = "CashId";
		public static final String PARAMSS_ACCOUNTID = "accountId";
		private TextView feed_type;
	    
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        this.setContentView(R.layout.account_confirm_feedback_layout);
	        setCustomerTitle(true, false, getString(R.string.account_confrim_feedback), "");
	        btnSub = (Button) findViewById(R.id.btnSub);
	        et = (EditText) findViewById(R.id.edit_et);
	        rl_type=(RelativeLayout) findViewById(R.id.rl_type);
	        feed_type=(TextView) findViewById(R.id.feed_type);
			
	        initEvent();
	        initHandler();
	        // Without extras both ids stay null. With extras, Bundle.getLong gives 0 for a missing
	        // key, so an absent id arrives as 0 rather than null.
	        Bundle bundle = getIntent().getExtras();
			if (ObjectUtil.isNotEmpty(bundle)) {
	        	extractCashId = bundle.getLong(PARAMS_CASHID);
	        	accountId = bundle.getLong(PARAMSS_ACCOUNTID);
	        }
	    }
	    
	    
	    private void initEvent(){
	    	btnSub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					deafultRequest();
				}
			});
	    	et.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Counts raw characters, so input of only spaces still shows the button even
					// though the remark later trims it to empty.
					int number=s.length();
					
					if(number>0){
						btnSub.setVisibility(View.VISIBLE);
					}else{
						btnSub.setVisibility(View.GONE);
					}
				}
			});
	    	
	    	rl_type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeFeedBackType();
				}
			});
	    }
	    
	    private void initHandler(){
	    	// Returning false from this callback lets the Handler's own handleMessage run as well.
	    	// Every message closes the loading dialog, and only what 1, the code that
	    	// deafultRequest passes to ThreedRequest, is parsed.
	    	handler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					closeLoadingDialog();
		        	switch (msg.what) {
						case 1:
							closeLoadingDialog();
							if (ObjectUtil.isNotEmpty(msg)) {
								Bundle bundle = msg.getData();
								if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
									try {
										JSONObject jsonObject = new JSONObject(bundle.getString("response"));
										System.out.println("返回的数据是："+jsonObject.toString());
										ObjectUtil.writeLog(jsonObject.toString());
										// Success needs the JSON "code" field to equal the string
										// "0". optString gives an empty string when the field is
										// missing, which falls to the failure toast.
										if (ObjectUtil.isNotEmpty(jsonObject) && jsonObject.optString("code").equals("0")) {
											Tools.openToastShort(getApplicationContext(), R.string.feed_back_successful);
										
											// The returned text joins mark and the trimmed input
											// with a single space; for example, type "没收到钱" and
											// input "abc" give "没收到钱 abc".
											String content=mark+" "+et.getText().toString().trim();
											Intent intent = new Intent();  
									        intent.putExtra("data", content);  
									        setResult(RESULT_OK, intent); 
									        finish();
										} else {
											Tools.openToastShort(getApplicationContext(), R.string.feed_back_failure);
										}
									} catch (Exception e) {
										Tools.openToastShort(getApplicationContext(), R.string.feed_back_failure);
									}
								} else {
									Tools.openToastShort(getApplicationContext(), R.string.feed_back_failure);		
								}
							}
							break;
					}
					return false;
				}
			});
	    	
	    }
	    
	    private void deafultRequest(){
	    	// Nothing is sent until a type is chosen, and mark is set only by the dialog's confirm
	    	// button.
	    	if(mark== null){
	    		Tools.openToastShort(getApplicationContext(), "请选择反馈类型");
	    	}else{
	    		 showLoadingDialog();
	 	        // The server remark is mark, a space, a full-width stop, then the trimmed text;
	 	        // for example, "没收到钱 。abc".
	 	        String content=mark+" 。"+ et.getText().toString().trim();
	 	        Map<String, String> params = new LinkedHashMap<String, String>();
	 			// String.valueOf turns a null id into the text "null".
	 			params.put("accountId", String.valueOf(accountId));
	 			params.put("extractCashId", String.valueOf(extractCashId));
	 			params.put("remark", content);
	 			
	 			ObjectUtil.startThreed(new ThreedRequest(handler, 1, params, "agency/extractcash/updateFxtractCashFeedBack"));
	    	}
	       
	    }

	    private RelativeLayout rl_type;
	    /**
	     * Index of the dialog's checked item. It starts at 0 and survives between dialog openings.
	     */
	    private int stateIndex=0;
	    private final String[] arrayType={
	    		"没收到钱",
	    		"金额不对，少付款"
	    };
	    private String mark;
	    private void changeFeedBackType()
	    {
	        
	        new AlertDialog.Builder(this)
	            .setTitle("反馈类型选择")
	            .setSingleChoiceItems(arrayType, stateIndex, new DialogInterface.OnClickListener()  
        {  
  
            @Override  
            public void onClick(DialogInterface dialog, int which)  
            {  
             
                // Tapping an item only moves stateIndex; mark and the label change on confirm.
                // After a cancel, the old mark stays but the new index is checked on the next
                // opening.
                stateIndex = which;
            }  
        })
        
	            .setPositiveButton("确认", new DialogInterface.OnClickListener()  
        {  
            @Override  
            public void onClick(DialogInterface dialog, int which)  
            {  
            	// Confirming without tapping takes the current stateIndex, so on a first opening
            	// the first type is chosen.
            	mark=arrayType[stateIndex];
            	feed_type.setText(mark);
            }  
        })  
        .setNegativeButton("取消", null)  
        .show();  
	    }
	    
}
