/*
 * Shows the details of one account transaction passed in as the serializable "customer" extra.
 * onCreate wires the views and the handler first, then deafultRequest sends the account id, deal
 * flow and detail id to agency/income/selectIncomeLetterDetailList. The handler takes the "rows"
 * array from the response, maps it to EarnAountDetail objects and passes the first one to
 * initData, which fills the labels. Without the extra no request is made and the labels keep their
 * layout text.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.AccountDetail;
import com.gardarel.vip.agency.model.EarnAountDetail;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentsDetailActivity extends BaseActivity {
	private TextView txtTitle;
	private TextView txtType;
	private TextView txtIncome;
	private TextView txtIncomeType;
	private TextView txtTime;
	private TextView txtBalance;
	private TextView txtNote;
	private ArrayList<EarnAountDetail> earnAountDetailList;
	private AccountDetail customer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentdetail_layout);
		setCustomerTitle(true, false, getString(R.string.pay_datail), "");
		initView();
		// The handler must be created before deafultRequest, because ThreedRequest receives the
		// handler value at construction and a later assignment would not reach it.
		initHandler();
		bindEvent();
		if (ObjectUtil.isNotEmpty(getIntent().getExtras())) {
			customer = (AccountDetail) getIntent().getExtras().getSerializable(
					"customer");
			deafultRequest(customer);
		}
	}

	private void deafultRequest(AccountDetail foreignCustomer) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Both numeric ids are turned into strings because the request map holds only strings.
		map.put("accountId", new StringBuilder().append(
				foreignCustomer.getAccountId()).toString());
		map.put("dealFlow", foreignCustomer.getDealFlow());
		map.put("dealDetailId", "" + foreignCustomer.getDealDetailId());

		ThreedRequest threedRequest = new ThreedRequest(handler, 0, map,
				"agency/income/selectIncomeLetterDetailList");
		ObjectUtil.startThreed(threedRequest);
	}

	
	private void bindEvent() {
		
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					JSONObject jsonObject = Tools.responseDataJsonObject(msg,
							PaymentsDetailActivity.this);
					if (ObjectUtil.isNotEmpty(jsonObject)) {

						String cusList = JsonTools.getString(
								jsonObject.toString(), "rows", "");
						earnAountDetailList = (ArrayList<EarnAountDetail>) JsonTools
								.getListObject(cusList, EarnAountDetail.class);

						if (earnAountDetailList != null
								&& !earnAountDetailList.isEmpty()) {
							// Only the first row is shown; any further rows are ignored.
							initData(earnAountDetailList.get(0));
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

	protected void initData(EarnAountDetail earnAountDetail) {
		txtTitle.setText(earnAountDetail.getTitle());
		// "0" shows income, "1" deduction, and any other non-empty value withdrawal; an empty or
		// null type leaves txtType unchanged.
		if (ObjectUtil.isNotEmpty(earnAountDetail.getDealType())
				&& earnAountDetail.getDealType().equals("0")) {
			txtType.setText("收益");
		} else if (ObjectUtil.isNotEmpty(earnAountDetail.getDealType())
				&& earnAountDetail.getDealType().equals("1")) {
			txtType.setText("扣款");
		} else if(ObjectUtil.isNotEmpty(earnAountDetail.getDealType())) {
			txtType.setText("提现");
		}

		// Unlike the deal type, the flow is compared without an emptiness check, so a row needs a
		// non-null dealFlow. Flow "1" also colors the amount with the title background color.
		if (earnAountDetail.getDealFlow().equals("0")) {
			txtIncomeType.setText("收入");
		} else if (earnAountDetail.getDealFlow().equals("1")) {
			txtIncome.setTextColor(getResources().getColor(R.color.title_bg));
			txtIncomeType.setText("支出");
		}
		// Zero amounts are written as the literal "0.00" instead of going through
		// VerifyUtil.FormatAmount.
		if (earnAountDetail.getDealBalance() == 0) {
			txtIncome.setText("0.00");
		} else {
			txtIncome.setText(VerifyUtil.FormatAmount(earnAountDetail
					.getDealBalance()));
		}
		txtTime.setText(DateUtil.get16SFormatDate(earnAountDetail.getDealDate()));

		if (earnAountDetail.getBalance().doubleValue() == 0.0) {
			txtBalance.setText("0.00");
		} else {
			txtBalance.setText(VerifyUtil.FormatAmount(
					earnAountDetail.getBalance().doubleValue()));
		}

		if (ObjectUtil.isNotEmpty(earnAountDetail.getDealRemark())) {
			txtNote.setText("备注 : " + earnAountDetail.getDealRemark());
			// line count is only known after layout, so check it in a posted runnable
			txtNote.post(new Runnable() {

				@Override
				public void run() {
					// A remark longer than one line switches to left alignment; a single line
					// keeps the gravity set by the layout.
					if (txtNote.getLineCount() > 1) {
						txtNote.setGravity(Gravity.LEFT);
					}
				}
			});
		}

	}

	private void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitleNow);
		txtType = (TextView) findViewById(R.id.txtType);
		txtIncome = (TextView) findViewById(R.id.txtIncome);
		txtIncomeType = (TextView) findViewById(R.id.txtIncomeType);
		txtTime = (TextView) findViewById(R.id.txtTime);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtNote = (TextView) findViewById(R.id.txtNote);
	}
}
