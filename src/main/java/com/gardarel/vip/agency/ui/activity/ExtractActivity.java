/*
 * Withdrawal entry screen. It reads the income account passed in the launching intent, shows that
 * account's balance as the amount hint, then starts two background requests: one for the default
 * bank card and one for this month's withdrawn total. Every request goes through
 * ObjectUtil.startThreed with a ThreedRequest that carries the shared handler and a what-code (0
 * card, 1 SMS code, 2 monthly total, 3 preview), so every reply arrives in the one Handler
 * callback, which switches on that code. The user can swap the card through MyBankcardActivity,
 * request an SMS code and then submit; a successful preview opens ExtractConfrimActivity with the
 * returned confirmation info and the chosen card. validMoney gates both the SMS request and the
 * submit.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.AccountConfirmInfo;
import com.gardarel.vip.agency.model.IncomeAccount;
import com.gardarel.vip.agency.model.MyBankCard;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.TimeCount;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtractActivity extends BaseActivity {

	/**
	 * Static handle to the live screen, set in onCreate, so the confirmation screen can finish
	 * this one after a successful withdrawal.
	 */
	public static ExtractActivity _instance = null;

	private Button btnMobileNumber, btnRegDone;
	private EditText edtMobileNumber, money;
	// 计时器
	private TimeCount timeCount = null;

	/**
	 * Taken from the passed IncomeAccount; it stays 0 if none was passed and is sent as-is to the
	 * monthly-total and preview requests.
	 */
	private long accountId;
	// 选择银行卡
	private RelativeLayout rl_card;
	private TextView card_name, card_num;

	/**
	 * Null when the intent carried no account; validMoney then rejects every amount with the
	 * insufficient-balance toast.
	 */
	private IncomeAccount incomeAccount;

	/**
	 * Filled from the card reply (what 0) or created in onActivityResult, and forwarded unchanged
	 * to the confirmation screen.
	 */
	private MyBankCard myBankCard;

	private TextView txtCashTotalAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.extract_layout);

		setCustomerTitle(true, false, "提现", "");
		// The handler must exist before initEvent and the two requests below, because every
		// ThreedRequest is built with it.
		initHandler();
		_instance = this;

		btnMobileNumber = (Button) findViewById(R.id.btnMobileNumber);

		btnRegDone = (Button) findViewById(R.id.btnRegDone);

		rl_card = (RelativeLayout) findViewById(R.id.rl_card);
		card_name = (TextView) findViewById(R.id.card_name);
		card_num = (TextView) findViewById(R.id.card_num);
		txtCashTotalAmount = (TextView) findViewById(R.id.txtCashTotalAmount);

		edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);

		money = (EditText) findViewById(R.id.money);
		// Any failure while reading the extra is swallowed, which leaves incomeAccount null and
		// accountId at 0.
		if (ObjectUtil.isNotEmpty(getIntent().getExtras())) {
			try {
				incomeAccount = (IncomeAccount) getIntent().getExtras().getSerializable("incomeAccount");
				if (incomeAccount != null) {
					accountId = incomeAccount.getAccountId();
					if (incomeAccount.getBalance().doubleValue() == 0) {
						money.setHint("最多0元");
					} else {
						money.setHint("最多" + VerifyUtil.FormatAmount(incomeAccount.getBalance().doubleValue()) + "元");
					}

				}
			} catch (Exception e) {
			}
		}
		initEvent();
		// Both startup requests show the loading dialog; the callback closes it on any reply.
		getCardRequest();
		getCashTotalAmount();
	}

	private void initHandler() {

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Closing the dialog before the switch means a reply of any code dismisses it,
				// including codes the switch ignores.
				closeLoadingDialog();
				switch (msg.what) {

				case 0:

					// Reply to the default-card request; the card fields are shown only when a
					// non-empty data object comes back.
					JSONObject jsonObjectData = Tools.responseDataJsonObject(msg, ExtractActivity.this);
					if (ObjectUtil.isNotEmpty(jsonObjectData)) {
						myBankCard = JsonTools.getObject(jsonObjectData.toString(), MyBankCard.class);

						initData();

					}

					break;

				case 1:
					closeLoadingDialog();
					
					
					// A code of "0" starts the countdown on the button; every other outcome (other
					// code, bad JSON, no response string) calls setViewProperty on the timer and
					// shows the server's desc or a failure toast.
					if (ObjectUtil.isNotEmpty(msg)) {
						Bundle bundle = msg.getData();
						if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(bundle.getString("response"));
								ObjectUtil.writeLog(jsonObject.toString());
								if (ObjectUtil.isNotEmpty(jsonObject)) {
									String code = jsonObject.optString("code");
									if ("0".equals(code)) {
										// timeCount is always set here, because the click handler
										// creates it before sending the what-1 request.
										timeCount.start();
										Tools.openToastShort(getApplicationContext(), "验证码已发送，请稍后查看短信！");
										break;
									} else {
										timeCount.setViewProperty();
										Tools.openToastShort(getApplicationContext(), jsonObject.optString("desc"));
										break;
									}
								} else {
									timeCount.setViewProperty();
									Tools.openToastShort(getApplicationContext(), jsonObject.optString("desc"));
									break;
								}
							} catch (JSONException e) {
								timeCount.setViewProperty();
								Tools.openToastShort(getApplicationContext(), "发送失败");
								ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
								break;
							}
						} else {
							timeCount.setViewProperty();
							Tools.openToastShort(getApplicationContext(), "发送失败");
							ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
							break;
						}
					} else {
						ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
						break;
					}
					
				case 2:

					// The monthly total line is written only when the parsed value is above zero;
					// a missing or non-numeric value makes the callback return false without
					// touching the view.
					if (ObjectUtil.isNotEmpty(msg)) {
						Bundle bundle = msg.getData();
						if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(bundle.getString("response"));
								String total = Tools.getData(jsonObject).toString();
								double dt = Double.parseDouble(total);
								if (dt > 0) {
									txtCashTotalAmount.setText("您本月已累计提现" + dt + "元,每月累计最多提现97000元");
								}
							} catch (Exception e) {
								return false;
							}
						}
					}

					break;
				case 3:
					closeLoadingDialog();
					if (ObjectUtil.isNotEmpty(msg)) {
						Bundle bundle = msg.getData();
						if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(bundle.getString("response"));
								ObjectUtil.writeLog(jsonObject.toString());
								if (ObjectUtil.isNotEmpty(jsonObject)) {
									String code = jsonObject.optString("code");
									// On code "0" the preview data is parsed into
									// AccountConfirmInfo and handed on together with the current
									// card; any other code only shows the server's desc.
									if ("0".equals(code)) {

										AccountConfirmInfo info = JsonTools.getObject(jsonObject.optString("data"),
												AccountConfirmInfo.class);
										Bundle b = new Bundle();
										b.putSerializable("info", info);
										b.putSerializable("card", myBankCard);
										Tools.changeActivity(ExtractActivity.this, ExtractConfrimActivity.class, b);
										break;
									} else {
										Tools.openToastShort(getApplicationContext(), jsonObject.optString("desc"));
										break;
									}
								}
							} catch (JSONException e) {
								break;
							}
						}
					} else {
						ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
						break;
					}
					break;
				default:
					break;
				}

				return false;
			}
		});
	}

	private void initData() {

		// 开户行
		card_name.setText(myBankCard.getOpenBankName());
		// 银行卡号
		card_num.setText(myBankCard.getBankCard());

	}

	private void initEvent() {
		// 获取验证码
		btnMobileNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String mobile = App.userInfo.getMobiletel();
				if (!VerifyUtil.checkPhone(mobile)) {

					Tools.openToastShort(getApplicationContext(), R.string.verify_mobile);
					return;
				}
				if (!validMoney()) {
					return;
				}
				// A new timer is created on each click, 60000 ms in total with 1000 ms ticks, and
				// the what-1 reply uses the one from the latest click.
				timeCount = new TimeCount(60000, 1000, btnMobileNumber, "重新获取", true);
				showLoadingDialog();

				Map<String, String> mapV = new LinkedHashMap<String, String>();
				mapV.put("telephone", mobile);
				mapV.put("type", "EX_CASH");
				ObjectUtil.startThreed(new ThreedRequest(handler, 1, mapV, "agency/agentInfo/sendPhoneValidate"));

			}
		});

		btnRegDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addExtractCashRequest();
			}
		});

		rl_card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putString("status", "tixian");
				// Request code 5000 is the one matched in onActivityResult; the status extra is
				// passed to the card list.
				Tools.changeActivityForResult(ExtractActivity.this, MyBankcardActivity.class, b, 5000);
			}
		});

	}

	// 接收返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 5000:
			try {
				// If no result intent comes back, the exception is caught here and the previously
				// shown card stays in place.
				String bankname = data.getStringExtra("bankname");
				String card = data.getStringExtra("card");

				card_name.setText(bankname);
				card_num.setText(card);

				// A card is created when the default-card reply has not filled one, so the
				// confirmation screen still receives a card object.
				if (myBankCard == null) {
					myBankCard = new MyBankCard();
				}
				myBankCard.setOpenBankName(bankname);
				myBankCard.setBankCard(card);
			} catch (Exception e) {
				return;
			}
			break;
		}

	}

	/**
	 * 获取用户默认银行卡 agency/bankAccount/selectUserBankCardByUserId
	 */
	private void getCardRequest() {

		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("sourceId", String.valueOf(App.userInfo.getAgentId()));
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/bankAccount/selectUserBankCardByUserId"));

	}

	// 获取本月累计提现
	private void getCashTotalAmount() {

		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("accountId", String.valueOf(accountId));
		ObjectUtil
				.startThreed(new ThreedRequest(handler, 2, map, "agency/extractcash/calculationMonthExtractCashTotalAmount"));

	}

	// 提现
	private void addExtractCashRequest() {

		// The amount is parsed only after validMoney passes, and is sent as
		// String.valueOf(double): "12.5" goes out as "12.5", "12" as "12.0".
		if (!validMoney())
			return;

		String mStr = money.getText().toString().trim();
		double m = Double.parseDouble(mStr);

		String code = edtMobileNumber.getText().toString().trim();
		// An empty verification code stops the submit before any request is made.
		if ("".equals(code)) {

			Tools.openToastShort(this, "请输入验证码");
			return;

		}

		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("accountId", String.valueOf(accountId));
		map.put("preTaxBalance", String.valueOf(m));
		map.put("mobiletel", App.userInfo.getMobiletel());
		map.put("verfyCode", code);
		ObjectUtil.startThreed(new ThreedRequest(handler, 3, map, "agency/extractcash/previewExtractCash"));

	}

	/**
	 * Checks run in order (empty, leading dot, leading zero, decimal places, balance) and each
	 * failure shows its own toast and returns false.
	 */
	private boolean validMoney() {
		String mStr = money.getText().toString().trim();
		if ("".equals(mStr)) {
			Tools.openToastShort(this, "请输入提现金额");
			return false;
		}

		if (mStr.startsWith(".", 0)) {
			Tools.openToastShort(this, "请输入正确的提现金额");
			return false;
		}

		// A leading zero is allowed only when a dot follows, so "0.5" passes while "05" and "0"
		// are rejected.
		if (mStr.startsWith("0", 0) && !mStr.startsWith(".", 1)) {
			Tools.openToastShort(this, "请输入正确的提现金额");
			return false;
		}

		try {
			if (mStr.indexOf(".") >= 0) {
				// The slice keeps the dot and drops the last character, so its length equals the
				// number of decimal digits: "1.234" gives ".23" (3, rejected) and "1.23" gives
				// ".2" (2, accepted).
				String decimal = mStr.substring(mStr.lastIndexOf("."), mStr.length() - 1);
				if (decimal.length() > 2) {
					Tools.openToastShort(this, "提现金额只允许输入两位小数");
					return false;
				}
			}
		} catch (Exception e) {

		}

		double m = Double.parseDouble(mStr);

		if (incomeAccount == null || incomeAccount.getBalance() == null) {

			Tools.openToastShort(this, "余额不足");

			return false;

		} else {
			// A zero balance always fails, and an amount equal to the balance passes.
			if (incomeAccount.getBalance().doubleValue() == 0 || m > incomeAccount.getBalance().doubleValue()) {
				Tools.openToastShort(this, "余额不足");
				return false;
			}

		}

		return true;
	}

}
