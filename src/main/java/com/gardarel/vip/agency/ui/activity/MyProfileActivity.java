/*
 * Shows and edits the logged-in agent's profile. When the launching intent carries extras,
 * onCreate posts a request to agency/agentInfo/selectAgentInfo. The handler's what-0 branch parses
 * adminVo, accountVo and customerSaleInfo from the reply, and showDetail copies the admin fields
 * into the form. The save button runs validate. Only if that passes and adminVo has loaded does it
 * post the form to insertOrUpdateAgentInfo, whose reply arrives as what 1. The account and
 * purchase screens are opened with the loaded objects, and a child result code of 1000 triggers a
 * reload.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.AccountVo;
import com.gardarel.vip.agency.model.AdminVo;
import com.gardarel.vip.agency.model.CustomerSaleInfo;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.IdcardValidator;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的资料
 */
public class MyProfileActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Pattern shared by birthday parsing on save and birthday formatting in showDetail.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private TextView txtMobile;
    private EditText edtWeixin;
    private EditText edtMail;
    private TextView txtBirthday;
    private EditText edtPersonSign;
    private TextView txtHousePurchase;
    private TextView txtBillAccount;
    private Button btnSave;
    private EditText edtIdcard;
    private EditText edtTruename;
    
    private AdminVo adminVo;
    private AccountVo accountVo;
    private CustomerSaleInfo saleInfo;
    
    /**
     * Dialog id handed to showDialog and matched in onCreateDialog.
     */
    private static final int DATA_PICKER_ID = 1;
    
    /**
     * These starting values are overwritten with today's date at the end of onCreate, so the first
     * time the birthday picker is built it opens on the current date.
     */
    private int year = 2013;
    
    private int month = 6;
    
    private int day = 30;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_layout);
        initView();
        initHandler();
        // The profile request is sent only when extras are present; without them the title is not
        // set and the form stays empty.
        Bundle bundle = getIntent().getExtras();
        if(ObjectUtil.isNotEmpty(bundle)) {
            setCustomerTitle(true, false, getString(R.string.my_profile_title), "");
            defaultRequest();
        }
        bindEvent();
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }
    
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what) {
                case 0:
                        // Each of the three objects is replaced only when its key holds a
                        // non-empty string, so a partial reply keeps whatever was loaded before.
                        JSONObject object = Tools.responseDataJsonObject(msg, MyProfileActivity.this);
                        String adminStr = JsonTools.getString(object, "adminVo", "");
                        String accountStr = JsonTools.getString(object, "accountVo", "");
                        String customerSaleInfoStr = JsonTools.getString(object, "customerSaleInfo", "");
                        //个人信息
                        if (ObjectUtil.isNotEmpty(adminStr)) {
                            adminVo = JsonTools.getObject(adminStr, AdminVo.class);
                        }
                        //账户信息
                        if (ObjectUtil.isNotEmpty(accountStr)) {
                            accountVo = JsonTools.getObject(accountStr, AccountVo.class);
                        }
                        //购房资料
                        if (ObjectUtil.isNotEmpty(customerSaleInfoStr)) {
                            saleInfo = JsonTools.getObject(customerSaleInfoStr, CustomerSaleInfo.class);
                        }
                        showDetail();
                    break;
                // Save reply: code 0 means success; any other code shows the server's desc text,
                // which may be empty.
                case 1:
                    int code = Tools.getJsonCode(msg);
                    if(code == 0) {
                        Tools.openToastShort(MyProfileActivity.this, "我的资料保存成功!");
                    } else {
                        JSONObject obj = Tools.responseOriginalJsonObject(msg, MyProfileActivity.this);
                        String desc = JsonTools.getString(obj, "desc", "");
                        Tools.openToastShort(MyProfileActivity.this, desc);
                    }
                    break;
                }
                // Runs for every message, closing the dialog opened by defaultRequest or
                // saveProfile.
                closeLoadingDialog();
                return false;
            }
        });
    }
    
    private void initView() {
        txtMobile = (TextView)findViewById(R.id.txtMobile);
        edtWeixin = (EditText)findViewById(R.id.edtWeixin);
        edtMail = (EditText)findViewById(R.id.edtMail);
        txtBirthday = (TextView)findViewById(R.id.txtBirthday);
        edtPersonSign = (EditText)findViewById(R.id.edtPersonSign);
        txtHousePurchase = (TextView)findViewById(R.id.txtHousePurchase);
        txtBillAccount = (TextView)findViewById(R.id.txtBillAccount);
        btnSave = (Button)findViewById(R.id.btnSave);
        edtIdcard = (EditText)findViewById(R.id.edtIdcard);
        edtTruename = (EditText)findViewById(R.id.edtTruename);
        // Fills the birthday from an ID card number, but only while the birthday field is still
        // empty, so a birthday that was entered or loaded is never overwritten by later edits.
        edtIdcard.addTextChangedListener(new TextWatcher() {
        	String strBirthday = "";
        	String idcard = "";
        	IdcardValidator idcardValidator = new IdcardValidator();
			String birth = "";
			CharSequence content = "";
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the latest text so afterTextChanged can read it.
				content = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				strBirthday = txtBirthday.getText().toString();
	        	idcard = content.toString();
	        	if (!ObjectUtil.isNotEmpty(strBirthday)) {
	        		// A 15-digit number is first converted to 18 digits, and the birthday is taken
	        		// only if both forms validate.
	        		if (idcard.length() == 15) {
		        		if (idcardValidator.isValidate15Idcard(idcard)) {
		        			String idcard18 = idcardValidator.convertIdcarBy15bit(idcard);
		        			if (idcardValidator.isValidate18Idcard(idcard18)) {
		        				// Characters 6 to 9 are the year, 10 to 11 the month and 12 to 13
		        				// the day, so the digits 19900307 at those places give 1990-03-07.
		        				birth = idcard18.substring(6, 10) + "-" + idcard18.substring(10, 12) + "-" + idcard18.substring(12, 14);
		        				txtBirthday.setText(birth);
		        			}
		        		}
		        	} else if (idcard.length() == 18) {
		        		if (idcardValidator.isValidate18Idcard(idcard)) {
		        			birth = idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14);
		        			txtBirthday.setText(birth);
		        		}
		        	}
	        	}
	        }
		});
    }
    
    private void bindEvent() {
        txtHousePurchase.setOnClickListener(this);
        txtBillAccount.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        txtBirthday.setOnClickListener(this);
    }
    
    /**
     * 进入页面时默认请求
     */
    private void defaultRequest() {
        // The inherited params map is reused across requests and is created on first use; userid
        // is overwritten each time.
        if(!ObjectUtil.isNotEmpty(params)) {
            params = new LinkedHashMap<String, String>();
        }
        showLoadingDialog();
        Long userId = App.userInfo.getUserid();
        params.put("userid", userId+"");
        ObjectUtil.startThreed(new ThreedRequest(
                handler, 0, params, "agency/agentInfo/selectAgentInfo"));
    }
    
    /**
     * Checks run in order and stop at the first failure, which is reported by a toast; true is
     * returned only when every check passes.
     */
    private boolean validate(String weixin,String mail, String signature, 
    		String idcard, String truename) {
    	boolean result = false;
		// Input for which VerifyUtil.checkUserName returns true is rejected with the message that
		// the WeChat ID cannot be Chinese.
		if(VerifyUtil.checkUserName(weixin)) {
			Tools.openToastShort(getApplicationContext(), "微信号不能是中文");
		} else if(weixin.length() > 20) {
			Tools.openToastShort(getApplicationContext(), "微信号不能超过20个字符");
		} else if (!ObjectUtil.isNotEmpty(mail)) {
            Tools.openToastShort(this, "邮箱不能为空");
        } else if (!Tools.isEmail(mail)) {
            Tools.openToastShort(this, "邮箱格式不正确");
        } else {
        	//身份证验证
        	if (ObjectUtil.isNotEmpty(idcard)) {
        		IdcardValidator iv = new IdcardValidator();
        		if(idcard.length() == 15) {
        			if (!iv.isValidate15Idcard(idcard)) {
        				Tools.openToastShort(this, "请输入正确的身份证号");
        				return result;
        			}
        			String idcard18 = iv.convertIdcarBy15bit(idcard);
        			if (!iv.isValidate18Idcard(idcard18)) {
        				Tools.openToastShort(this, "请输入正确的身份证号");
        				return result;
        			}
        		} else if(idcard.length() == 18) {
        			if(!iv.isValidate18Idcard(idcard)) {
        				Tools.openToastShort(this, "请输入正确的身份证号");
        				return result;
        			}
        		} else {
        			Tools.openToastShort(this, "身份证号只能是15位或18位");
        			return result;
        		}
        	}
        	// The signature may be empty but may not be longer than 100 characters; exactly 100
        	// passes.
        	if (ObjectUtil.isNotEmpty(signature) && signature.length() > 100) {
        		Tools.openToastShort(this, "个性签名长度不能超过100个字符");
        	} else {
        		result = true;
        	}
            
        }
		return result;
	}
    
    private void saveProfile() {
        // A fresh local map is used here, so the userid entry that defaultRequest put in the
        // inherited map is not sent.
        Map<String, String> params = new LinkedHashMap<String, String>();
        // The loading dialog opens before validation, so each failure path below must close it.
        showLoadingDialog();
        Long userId = App.userInfo.getUserid();
        String weixin = edtWeixin.getText().toString().trim();
        String email = edtMail.getText().toString().trim();
        // ID card and real name are sent untrimmed, unlike the WeChat ID, email and signature.
        String idcard = edtIdcard.getText().toString();
        String truename = edtTruename.getText().toString();
        Long dateBirthday = null;
        String birthday = txtBirthday.getText().toString();
        if (ObjectUtil.isNotEmpty(birthday)) {
        	// The birthday is sent only when the text is non-empty and this parse yields a
        	// non-null value.
        	dateBirthday = DateUtil.dateStrToLong(birthday, DATE_FORMAT);
        }
        String personalitySignature = edtPersonSign.getText().toString().trim();
        boolean result = validate(weixin, email, personalitySignature, idcard, truename);
        // Nothing is sent until the profile has loaded, because the telephone value comes from
        // adminVo.
        if (!result || !ObjectUtil.isNotEmpty(adminVo)) {
        	closeLoadingDialog();
        } else {
        	params.put("weixin", weixin);
        	params.put("email", email);
        	if (ObjectUtil.isNotEmpty(dateBirthday)) {
        		params.put("birthday", String.valueOf(dateBirthday));
        	}
        	params.put("telephone", adminVo.getMobiletel());
        	params.put("personalitySignature", personalitySignature);
        	// Both createdBy and userId carry the logged-in user's id.
        	params.put("createdBy", String.valueOf(userId));
        	params.put("userId", String.valueOf(userId));
        	params.put("idCard", idcard);
        	params.put("truename", truename);
        	ObjectUtil.startThreed(new ThreedRequest(
        			handler, 1, params, "agency/agentInfo/insertOrUpdateAgentInfo"));
        }
    }
    
    /**
     * 格式化手机号
     */
    private String getFormatMobile(String mobile) {
    	// Keeps the first three and last two characters and puts an asterisk for each one between
    	// them, so an 11-character number becomes 3 characters, 6 asterisks and 2 characters.
    	// Input shorter than three characters throws in substring.
    	String start = mobile.substring(0, 3);
    	String end = mobile.substring(mobile.length() - 2, mobile.length());
    	int midLen = mobile.length() - 3 - 2;
    	String mid = "";
    	for (int i = 0; i < midLen; i++) {
    		mid += "*";
    	}
    	return start + mid + end;
    }
    
    /**
     * 显示数据
     */
    @SuppressLint("DefaultLocale")
	private void showDetail() {
        //显示个人数据
        if (ObjectUtil.isNotEmpty(adminVo)) {
        	String mobile = adminVo.getMobiletel();
        	if (ObjectUtil.isNotEmpty(mobile)) {
        		mobile = getFormatMobile(mobile);
        		txtMobile.setText(mobile);
        	}
        	String weixin = adminVo.getWeixin();
        	if (ObjectUtil.isNotEmpty(weixin)) {
        		edtWeixin.setText(weixin);
        	}
        	String email = adminVo.getEmail();
        	if (ObjectUtil.isNotEmpty(email)) {
        		edtMail.setText(email);
        	}
        	Long birthday = adminVo.getDateOfBirthSql();
        	if (ObjectUtil.isNotEmpty(birthday)) {
        		// Set before the ID card, so the watcher fired by edtIdcard.setText below sees a
        		// filled birthday and leaves it alone; when no birthday is stored, that watcher
        		// derives one from the ID card.
        		txtBirthday.setText(DateUtil.getYearMonthDay(birthday, DATE_FORMAT));
        	}
        	String idcard = adminVo.getIdCard();
        	if (ObjectUtil.isNotEmpty(idcard)) {
        		edtIdcard.setText(idcard);
        	}
        	String truename = adminVo.getTruename();
        	if (ObjectUtil.isNotEmpty(truename)) {
        		edtTruename.setText(truename);
        	}
        	String personRemark = adminVo.getRemark();
        	if (ObjectUtil.isNotEmpty(personRemark)) {
        		edtPersonSign.setText(personRemark);
        	}
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btnSave://保存
            saveProfile();
            break;
        case R.id.txtBirthday://出生日期
            // Uses the managed dialog API, so onCreateDialog builds the picker once and later
            // clicks reuse it.
            showDialog(DATA_PICKER_ID);
            break;
        case R.id.txtHousePurchase://购房资料
            Intent intent1 = new Intent(this, MyPurchaseHouseActivity.class);
            bundle = new Bundle();
            // The loaded object may still be null if the profile request has not answered yet.
            bundle.putSerializable("customerSaleInfo", saleInfo);
            intent1.putExtras(bundle);
            // The request codes 1000 and 1001 are not checked in onActivityResult.
            startActivityForResult(intent1, 1000);
            break;
        case R.id.txtBillAccount://分账资料
            Intent intent2 = new Intent(this, MyAccountActivity.class);
            bundle = new Bundle();
            bundle.putSerializable("accountVo", accountVo);
            intent2.putExtras(bundle);
            startActivityForResult(intent2, 1001);
            break;
        }
    }

    
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATA_PICKER_ID:
			dialog = new DatePickerDialog(
					this, onDateSetListener, year, month, day);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
    
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, hence the +1. The parts are not zero-padded, so 7 March
			// 1990 shows as 1990-3-7.
			txtBirthday.setText(new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth));
			
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// the purchase info screen reports a successful save with result code 1000
		if (resultCode == 1000) {
			defaultRequest();
		}
	}
}
