/*
 * Confirmation step of a withdrawal. It receives the AccountConfirmInfo and MyBankCard that
 * ExtractActivity put in the intent, then shows the tax amount, the card number and the pre-tax
 * total with two red spans. On the button press it posts the fields of both objects plus the user
 * id and ID card to the add-cash endpoint. The reply comes back to the handler as what 1: on code
 * 0 it finishes both this screen and the entry screen through ExtractActivity._instance, and
 * otherwise it toasts the server's desc.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.AccountConfirmInfo;
import com.gardarel.vip.agency.model.MyBankCard;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExtractConfrimActivity extends BaseActivity {

	private Button btnDone;
	private TextView preTaxBalance;// 总金额
	private TextView taexsBalance;
	private TextView card;

	/**
	 * Stays null if the extras lack it; the button's click then throws inside its try and shows
	 * the data-error toast.
	 */
	private AccountConfirmInfo info;

	private MyBankCard myBankCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.extract_confrim_layout);

		setCustomerTitle(true, false, "提现确认", "");

		initHandler();

		btnDone = (Button) findViewById(R.id.btnDone);
		preTaxBalance = (TextView) findViewById(R.id.preTaxBalance);
		taexsBalance = (TextView) findViewById(R.id.taexsBalance);
		card = (TextView) findViewById(R.id.card);

		// Events are bound before the extras are read, so the button is live even when the display
		// code below throws.
		initEvent();

		// Any exception while reading extras or building the text ends onCreate early, leaving the
		// remaining views with their layout text.
		try {

			info = (AccountConfirmInfo) getIntent().getExtras().getSerializable("info");
			myBankCard = (MyBankCard) getIntent().getExtras().getSerializable("card");
			if (info != null) {

				taexsBalance.setText(VerifyUtil.FormatAmount(info.getTaexsBalance()).toString());

				// 银行卡号
				String card_name = myBankCard.getBankCard();
				card.setText(card_name);
				// 金额(包含税金)，两处数字标红
				String value = VerifyUtil.FormatAmount(info.getPreTaxBalance());
				String value2 = VerifyUtil.FormatAmount(info.getTaexsRate());
				String str = value + "元(包含" + value2 + "元税金)";
				SpannableStringBuilder style = new SpannableStringBuilder(str);

				style.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.red)), 0, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// The second span starts after the four characters following value and ends before
				// the four at the end, so it covers only value2: for "100.00" and "6.00" the
				// string is 18 chars long, and red covers 0–6 and 10–14.
				style.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.red)), value.length() + 4, str.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				preTaxBalance.setText(style);

			}
		} catch (Exception e) {
			return;
		}

	}

	private void initHandler() {

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				closeLoadingDialog();
				switch (msg.what) {

				case 1:

					if (ObjectUtil.isNotEmpty(msg)) {

						// Tools.getJsonCode reduces the reply to an int, where 0 means the
						// withdrawal was accepted.
						int ret = Tools.getJsonCode(msg);
						if (ret == 0) {
							Tools.openToastShort(getApplicationContext(), "提现成功");
							ExtractActivity._instance.finish();
							finish();
						} else {

							String desc = Tools.getJsonDesc(msg);

							if (ObjectUtil.isNotEmpty(desc)) {
								Tools.openToastShort(getApplicationContext(), desc);
							} else {
								Tools.openToastShort(getApplicationContext(), "服务器错误");
							}

						}

					}
					break;

				default:
					break;
				}

				return false;
			}
		});
	}

	private void initEvent() {

		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The dialog is closed either by the handler on reply or by the catch below when
				// building the map fails.
				showLoadingDialog();

				Map<String, String> map = new LinkedHashMap<String, String>();
				try {
					map.put("vipId", String.valueOf(App.userInfo.getUserid()));
					map.put("accountId", String.valueOf(info.getAccountId()));
					map.put("preTaxBalance", String.valueOf(info.getPreTaxBalance()));
					map.put("taexsRate", String.valueOf(info.getTaexsRate()));
					map.put("taexsBalance", String.valueOf(info.getTaexsBalance()));
					map.put("bankAccountCard", myBankCard.getBankCard());
					map.put("openBankName", myBankCard.getOpenBankName());
					map.put("bankCity", myBankCard.getCity());
					map.put("bankProvince", myBankCard.getBankProvince());
					map.put("bankName", myBankCard.getBankName());
					map.put("openBankPersonName", myBankCard.getOpenBankPersonName());
					map.put("identityCard", App.userInfo.getIdCard());
					ObjectUtil.startThreed(new ThreedRequest(handler, 1, map, "agency/extractcash/addExtractCash"));
				} catch (Exception e) {
					closeLoadingDialog();
					Tools.openToastShort(getApplicationContext(), "数据出错");
				}
			}
		});

	}

	/**
	 * Opens HelpActivity with a rules title; no code shown here calls it.
	 */
	public void taexsRateClick(View v) {
		Bundle b = new Bundle();
		b.putString("title", "提现规则");
		Tools.changeActivity(ExtractConfrimActivity.this, HelpActivity.class, b);
	}
}
