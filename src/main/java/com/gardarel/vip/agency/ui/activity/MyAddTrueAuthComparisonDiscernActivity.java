/*
 * Shows a bank card's stored details next to the result of ID card recognition, and lets the user
 * continue only when the recognised name and ID number equal the ones stored with the card. The
 * four intent extras (the recognition bean, the card and two image URLs) are kept in fields and
 * forwarded unchanged to MyAddTrueAuthDiscernActivity. onCreate reads the extras and attaches the
 * button listener, then calls initView before initData, because initData writes into the views
 * that initView looks up.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.BankCardInfo;
import com.gardarel.vip.agency.model.TrueAuthResultBean;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.Tools;

/**
 * 身份证实名认证信息核对页
 */
public class MyAddTrueAuthComparisonDiscernActivity extends BaseActivity {
	private Button btnDone;

	EditText etCardNum, etName, etPhone, etPersonName, etIDNum, etBrithday, etSex, etNation, etAddress, etOffice, etValidityStart, etValidityEnd,
			etIDNum2, etPersonName2;

	private BankCardInfo bankCardInfo;
	private TrueAuthResultBean trueAuthResultBean;
	/**
	 * The two URLs are never displayed here; they are only passed on to the next screen.
	 */
	private String faceUrl;
	private String backUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_add_trueauth_comparison_discern_layout);
		setCustomerTitle(true, false, "实名认证", "");

		// Extras are read without null checks, so the caller must supply both serialized objects.
		Bundle b = getIntent().getExtras();
		trueAuthResultBean = (TrueAuthResultBean) b.getSerializable("trueAuthResultBean");
		bankCardInfo = (BankCardInfo) b.getSerializable("bankCardInfo");
		faceUrl = b.getString("faceUrl");
		backUrl = b.getString("backUrl");

		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the names and the ID numbers must match before moving on.
				if (bankCardInfo.openBankPersonName.equals(trueAuthResultBean.name)
						&& bankCardInfo.identityNumber.equals(trueAuthResultBean.cardNum)) {
					// Rebuilds a bundle with the same four keys so the next screen receives
					// exactly what this one got, then starts it with request code 5000 and
					// finishes this screen.
					Bundle b = new Bundle();
					b.putSerializable("trueAuthResultBean", trueAuthResultBean);
					b.putSerializable("bankCardInfo", bankCardInfo);
					b.putString("faceUrl", faceUrl);
					b.putString("backUrl", backUrl);
					Tools.changeActivityForResult(MyAddTrueAuthComparisonDiscernActivity.this, MyAddTrueAuthDiscernActivity.class, b,
							5000);
					finish();
				} else {
					// On a mismatch nothing is forwarded and the user stays on this screen.
					Tools.openToastShort(getApplicationContext(), "原证件姓名或证件号码和识别结果的原证件姓名或证件号码不一致");
				}
			}
		});

		initView();

		initData();
	}

	private void initData() {
		etCardNum.setText(bankCardInfo.bankCard);
		etName.setText(bankCardInfo.openBankName);
		etPhone.setText(bankCardInfo.bankMobile);
		etPersonName.setText(bankCardInfo.openBankPersonName);
		etIDNum.setText(bankCardInfo.identityNumber);

		etPersonName2.setText(trueAuthResultBean.name);
		etIDNum2.setText(trueAuthResultBean.cardNum);

		// Recognised birth and validity dates are reformatted through DateUtil with the pattern
		// yyyy-MM-dd.
		etBrithday.setText(DateUtil.getYearMonthDay(trueAuthResultBean.birth, "yyyy-MM-dd"));
		etSex.setText(trueAuthResultBean.sex);
		etNation.setText(trueAuthResultBean.nationality);
		etAddress.setText(trueAuthResultBean.address);
		etOffice.setText(trueAuthResultBean.issue);

		etValidityStart.setText(DateUtil.getYearMonthDay(trueAuthResultBean.startDate, "yyyy-MM-dd"));
		// An end date of "长期" is shown as-is instead of going through DateUtil; any other value is
		// formatted like the start date.
		etValidityEnd.setText("长期".equals(trueAuthResultBean.endDate) ? "长期" : DateUtil.getYearMonthDay(
				trueAuthResultBean.endDate, "yyyy-MM-dd"));
	}

	private void initView() {

		etCardNum = (EditText) findViewById(R.id.etCardNum);
		etName = (EditText) findViewById(R.id.etName);

		etPhone = (EditText) findViewById(R.id.etPhone);
		etPersonName = (EditText) findViewById(R.id.etPersonName);
		etIDNum = (EditText) findViewById(R.id.etIDNum);

		etBrithday = (EditText) findViewById(R.id.etBrithday);
		etSex = (EditText) findViewById(R.id.etSex);
		etNation = (EditText) findViewById(R.id.etNation);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etOffice = (EditText) findViewById(R.id.etOffice);
		etValidityStart = (EditText) findViewById(R.id.etValidityStart);
		etValidityEnd = (EditText) findViewById(R.id.etValidityEnd);

		etIDNum2 = (EditText) findViewById(R.id.etIDNum2);
		etPersonName2 = (EditText) findViewById(R.id.etPersonName2);

	}
}
