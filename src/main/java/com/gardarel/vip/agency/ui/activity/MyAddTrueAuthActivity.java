/*
 * Collects a cardholder's name, ID number and phone, validates them, and posts them to one of two
 * server endpoints chosen by the boolean "bankStatus" extra. When it is false, the card number,
 * bank name and location come from the intent extras, and the button binds that card. When true,
 * the screen first queries the user's saved card and shows it, and the button then submits
 * identity details against that card. Each request goes through ObjectUtil.startThreed with a
 * ThreedRequest carrying the handler and a message code (0 bind, 1 query, 2 identity), and the
 * handler built in initHandler shows the outcome.
 */
package com.gardarel.vip.agency.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.BankCardInfo;
import com.gardarel.vip.agency.model.IdentityInfo;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyAddTrueAuthActivity extends BaseActivity {

	private EditText etName, etId, etPhone;
	private TextView tvWarn, tvCardNum, tvCardName;
	private Button btnDone;
	/**
	 * bankCardInfo starts as a fresh instance and is replaced only by a non-empty query reply
	 * (code 1); insertIndentity reads its bankCard and id.
	 */
	private IdentityInfo identityInfo = new IdentityInfo();
	private BankCardInfo bankCardInfo = new BankCardInfo();

	/**
	 * Card fields below are set only from the extras when bankStatus is false, and are sent
	 * unchanged in the bind request.
	 */
	private String bankCard;
	private String openBankName;
	private boolean bankStatus;

	private String bankProvince;
	private String city;
	private String bankName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_add_trueauth_layout);

		// getExtras is used without a null check, so this screen expects an extras bundle; a
		// missing "bankStatus" defaults to false, which selects the bind-card mode.
		Bundle b = getIntent().getExtras();
		bankStatus = b.getBoolean("bankStatus", false);
		if (bankStatus) {
			setCustomerTitle(true, false, "实名认证", "");
		} else {
			bankCard = b.getString("bankCard");
			openBankName = b.getString("openBankName");
			bankProvince = b.getString("bankProvince");
			city = b.getString("city");
			bankName = b.getString("bankName");
			setCustomerTitle(true, false, "添加银行卡", "");
		}
		// initView reads bankStatus to pick the button listener, so the extras must be read first;
		// initHandler must run before the query below because ThreedRequest receives the handler
		// when it is built.
		initView();
		initHandler();

		// Only the authentication mode loads the existing card, and its reply arrives as message
		// code 1.
		if (bankStatus) {
			showLoadingDialog();
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("curUserId", String.valueOf(App.userInfo.getUserid()));
			ObjectUtil.startThreed(new ThreedRequest(handler, 1, params, "agency/bankAccount/selectBankCardInfo"));
		}
	}

	private void initView() {

		tvCardNum = (TextView) findViewById(R.id.tvCardNum);
		tvCardName = (TextView) findViewById(R.id.tvCardName);

		etName = (EditText) findViewById(R.id.etName);
		etId = (EditText) findViewById(R.id.etId);
		etPhone = (EditText) findViewById(R.id.etPhone);
		tvWarn = (TextView) findViewById(R.id.tvWarn);
		btnDone = (Button) findViewById(R.id.btnDone);

		if (bankStatus) {
			SpannableString ss = new SpannableString("如银行卡信息不对，请先解绑银行卡后再重新绑定");
			// The end index is exclusive, so 11 to 16 colours the five characters "解绑银行卡" of the
			// prompt red and leaves the rest unstyled.
			ss.setSpan(new ForegroundColorSpan(Color.RED), 11, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvWarn.setText(ss);
			tvWarn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the card list with request code 5000 and then finishes this screen
					// straight away.
					Tools.changeActivityForResult(MyAddTrueAuthActivity.this, MyBankcardListActivity.class, null,
							5000);
					finish();
				}
			});

			btnDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					insertIndentity();
				}
			});

		} else {
			tvCardNum.setText(bankCard);
			tvCardName.setText(openBankName);
			btnDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					insertBankAccount();
				}
			});
		}

	}

	private void initHandler() {

		// Message codes match the second argument of each ThreedRequest: 0 from insertBankAccount,
		// 1 from the query in onCreate, 2 from insertIndentity. Each branch closes the loading
		// dialog opened before its request. Returning false leaves the message to the Handler's
		// own handleMessage as well.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				case 0:// 绑卡
					closeLoadingDialog();
					try {
						JSONObject jsonObject = Tools.responseOriginalJsonObject(msg, MyAddTrueAuthActivity.this);
						int status = Tools.getJsonCode(jsonObject);

						// A status of 0 means success; only this bind path sets RESULT_OK for the
						// caller, while the identity path below just finishes.
						if (0 == status) {
							Tools.openToastLong(MyAddTrueAuthActivity.this, "添加成功");
							setResult(RESULT_OK);
							finish();
						} else {
							Tools.openToastLong(MyAddTrueAuthActivity.this, jsonObject.getString("desc"));
						}

					} catch (Exception e) {
						// Any exception during parsing, such as a reply without a "desc" field,
						// ends in this generic toast instead of a crash.
						Tools.openToastLong(MyAddTrueAuthActivity.this, "绑卡解析数据失败");
					}

					break;
				case 1:// 查询
					closeLoadingDialog();

					JSONObject jsonObject1 = Tools.responseDataJsonObject(msg, MyAddTrueAuthActivity.this);
					// An empty data object keeps the previous bankCardInfo and only shows a short
					// toast.
					if (ObjectUtil.isNotEmpty(jsonObject1)) {
						bankCardInfo = JsonTools.getObject(jsonObject1.toString(), BankCardInfo.class);
						tvCardNum.setText(bankCardInfo.bankCard);
						tvCardName.setText(bankCardInfo.openBankName);
					} else {
						Tools.openToastShort(MyAddTrueAuthActivity.this, "没有数据");
					}
					break;
				case 2:// 认证
					closeLoadingDialog();
					try {
						JSONObject jsonObject2 = Tools.responseOriginalJsonObject(msg, MyAddTrueAuthActivity.this);
						int status = Tools.getJsonCode(jsonObject2);

						if (0 == status) {
							Tools.openToastLong(MyAddTrueAuthActivity.this, "认证成功");
							finish();
						} else {
							Tools.openToastLong(MyAddTrueAuthActivity.this, jsonObject2.getString("desc"));
						}

					} catch (Exception e) {
						Tools.openToastLong(MyAddTrueAuthActivity.this, "认证解析数据失败");
					}

					break;
				default:
					break;
				}

				return false;
			}
		});
	}

	/**
	 * 绑卡
	 */
	private void insertBankAccount() {
		// Input is trimmed, so whitespace-only entries count as empty. Checks stop at the first
		// failure with a single toast, in this order: name empty, ID empty, ID format, phone
		// empty, phone format.
		String identityName = etName.getText().toString().trim();
		String identityNumber = etId.getText().toString().trim();
		String bankMobile = etPhone.getText().toString().trim();

		if (!ObjectUtil.isNotEmpty(identityName)) {
			Tools.openToastShort(this, "持卡人姓名不能为空！");
			return;
		}

		if (!ObjectUtil.isNotEmpty(identityNumber)) {
			Tools.openToastShort(this, "身份证号码不能为空！");
			return;
		}
		if (!VerifyUtil.checkIdCard(identityNumber)) {
			Tools.openToastShort(this, "身份证号码的格式错误！");
			return;
		}
		if (!ObjectUtil.isNotEmpty(bankMobile)) {
			Tools.openToastShort(this, "手机号码不能为空！");
			return;
		}
		if (!VerifyUtil.checkPhone(bankMobile)) {
			Tools.openToastShort(this, "手机号码的格式错误！");
			return;
		}

		// The dialog appears only once validation has passed; the code 0 branch of the handler
		// closes it.
		showLoadingDialog();
		// LinkedHashMap keeps the parameters in insertion order. Card number, bank name and
		// location come from the intent extras, not from the form.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("curUserId", String.valueOf(App.userInfo.getUserid()));
		params.put("openBankName", openBankName);
		params.put("bankCard", bankCard);
		params.put("identityName", identityName);
		params.put("identityNumber", identityNumber);
		params.put("bankMobile", bankMobile);

		params.put("bankProvince", bankProvince);
		params.put("city", city);
		params.put("bankName", bankName);

		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "agency/bankAccount/insertBankAccount"));
	}

	/**
	 * 认证
	 */
	private void insertIndentity() {

		// Validation runs in the same order and with the same messages as insertBankAccount; keep
		// the two in step when changing a rule.
		String identityName = etName.getText().toString().trim();
		String identityNumber = etId.getText().toString().trim();
		String bankMobile = etPhone.getText().toString().trim();

		if (!ObjectUtil.isNotEmpty(identityName)) {
			Tools.openToastShort(this, "持卡人姓名不能为空！");
			return;
		}

		if (!ObjectUtil.isNotEmpty(identityNumber)) {
			Tools.openToastShort(this, "身份证号码不能为空！");
			return;
		}

		if (!VerifyUtil.checkIdCard(identityNumber)) {
			Tools.openToastShort(this, "身份证号码的格式错误！");
			return;
		}
		if (!ObjectUtil.isNotEmpty(bankMobile)) {
			Tools.openToastShort(this, "手机号码不能为空！");
			return;
		}
		if (!VerifyUtil.checkPhone(bankMobile)) {
			Tools.openToastShort(this, "手机号码的格式错误！");
			return;
		}

		showLoadingDialog();
		Map<String, String> params = new LinkedHashMap<String, String>();

		// Unlike the bind request, no curUserId is sent; the card is identified by the bankCard
		// and id taken from the queried bankCardInfo.
		params.put("identityName", identityName);
		params.put("identityNumber", identityNumber);
		params.put("bankMobile", bankMobile);
		params.put("bankCard", bankCardInfo.bankCard);
		params.put("id", bankCardInfo.id);

		ObjectUtil.startThreed(new ThreedRequest(handler, 2, params, "agency/bankAccount/insertIdentity"));
	}

}
