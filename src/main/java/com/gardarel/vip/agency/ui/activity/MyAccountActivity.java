/*
 * Edit form for a bank settlement account. Fields are prefilled from an AccountVo passed in the
 * intent extras, the bank is chosen in BankSelectActivity, and the save button validates the input
 * and posts the account to the server. The bank code comes only from the picker result, while the
 * bank name shown may come from the passed account. A reply code of 0 sets result 1000 and closes
 * the screen; any other code leaves it open with a failure toast.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.AccountVo;
import com.gardarel.vip.agency.model.Bank;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
	private EditText edtAccountName, edtBankCard;
	private TextView txtSelectBank;
	private LinearLayout linearSelectBank;
	private Button btnSave;
	private AccountVo mAccountVo;
	private String bankCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account_layout);
		initView();
		initHandler();
		bindEvent();
		
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, neither the title nor the prefill is applied and the form starts blank.
		if (ObjectUtil.isNotEmpty(bundle)) {
			setCustomerTitle(true, false, getString(R.string.bill_account), "");
			mAccountVo = (AccountVo) bundle.getSerializable("accountVo");
			if (ObjectUtil.isNotEmpty(mAccountVo)) {
				showAccountVo(mAccountVo);
			}

		}
	}

	private void initView() {
		edtAccountName = (EditText) findViewById(R.id.edtAccountName);
		linearSelectBank = (LinearLayout) findViewById(R.id.linearSelectBank);
		txtSelectBank = (TextView) findViewById(R.id.txtSelectBank);
		edtBankCard = (EditText) findViewById(R.id.edtBankCard);
		btnSave = (Button) findViewById(R.id.btnSave);
	}

	/*
	 * 初始化Handler
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// closeLoadingDialog after the switch runs for every message, including
					// unknown what values.
					int code = Tools.getJsonCode(msg);
					if (code == 0) {
						Tools.openToastShort(MyAccountActivity.this, "保存结算账户信息成功!");
						MyAccountActivity.this.setResult(1000);
						MyAccountActivity.this.finish();
					} else {
						Tools.openToastShort(MyAccountActivity.this, "保存失败!");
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
	
	/**
	 * Checks run in order: account name, bank, card. Each stops at the first failure with its own
	 * toast. The card must be 1 to 19 digits only, so "6222 0212" fails because of the inner
	 * space, and a 20-digit number also fails.
	 */
	private boolean validate(String accoutName,String bankName,String bankCard){
		boolean flag =false;
		if (!ObjectUtil.isNotEmpty(accoutName)) {
			Tools.openToastShort(this, "开户名不能为空!");
			return flag;
		}
		if (!ObjectUtil.isNotEmpty(bankName)) {
			Tools.openToastShort(this, "银行名称不能为空!");
			return flag;
		}
		if (!ObjectUtil.isNotEmpty(bankCard)) {
			Tools.openToastShort(this, "银行卡号不能为空!");
			return flag;
		}
		String numReg = "\\d{1,19}";
		boolean result = Pattern.matches(numReg, bankCard);
		if (!result) {
			Tools.openToastShort(this, "银行卡号只能输入数字!");
			return flag;
		}
		flag = true;
		return flag;
	}

	/*
	 * 保存操作
	 */
	private void saveAccount() {
		// params is inherited and reused across saves; each put below overwrites the previous
		// save's entry under the same key.
		if (!ObjectUtil.isNotEmpty(params)) {
			params = new LinkedHashMap<String, String>();
		}
		// The dialog opens before validation, so the failure path below must close it again.
		this.showLoadingDialog(); 
		String accoutName = edtAccountName.getText().toString().trim();
		String bankName = txtSelectBank.getText().toString().trim();
		String bankCard = edtBankCard.getText().toString().trim();
		boolean result = validate(accoutName, bankName, bankCard);
		if(!result){
			closeLoadingDialog();
			return;
		}
		

		// App.userInfo is read without a check, so a logged-in user is a precondition for saving.
		Long userId = App.userInfo.getUserid();
		params.put("sourceId", String.valueOf(userId));
		params.put("accountName", accoutName);
		params.put("bankName", bankName);
		params.put("bankCard", bankCard);
		// bankCode is set only in onActivityResult, so it stays null when the bank name came from
		// the passed account and no bank was picked.
		params.put("bankCode", bankCode);
		params.put("accountType", String.valueOf(3));
		// The id is sent only when editing an account that has one; a new account is sent without
		// it.
		if (ObjectUtil.isNotEmpty(mAccountVo)) {
			Long accountId = mAccountVo.getId();
			if (ObjectUtil.isNotEmpty(accountId)) {
				params.put("id", accountId+"");
			}
		}
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params,
				"agency/account/saveAccount"));
	}

	private void bindEvent() {
		linearSelectBank.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	private void showAccountVo(AccountVo account) {
		String accoutName = account.getAccountName();
		if (ObjectUtil.isNotEmpty(accoutName)) {
			edtAccountName.setText(accoutName);
		}
		String bankName = account.getBankName();
		if (ObjectUtil.isNotEmpty(bankName)) {
			txtSelectBank.setText(bankName);
		}
		String cardNum = account.getBankCard();
		if (ObjectUtil.isNotEmpty(cardNum)) {
			edtBankCard.setText(cardNum);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			saveAccount();
			break;
		case R.id.linearSelectBank:
			Intent intent = new Intent(this, BankSelectActivity.class);
			// onActivityResult matches on the result code, not on this request code 1000.
			startActivityForResult(intent, 1000);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Matches on resultCode BANK_RESULT_CODE whatever the requestCode. A non-null intent is assumed to
		// carry extras.
		if (resultCode == IConstant.BANK_RESULT_CODE) {
			if (intent != null) {
				Bundle extras = intent.getExtras();
				// The picker's branch name is shown as the bank name, and its branch code is kept
				// for the next save.
				Bank bank = (Bank) extras.getSerializable("bank");
				if (ObjectUtil.isNotEmpty(bank)) {
					txtSelectBank.setText(bank.getBranchName());
					bankCode = bank.getBranchCode();
				}
			}
		}
	}
}
