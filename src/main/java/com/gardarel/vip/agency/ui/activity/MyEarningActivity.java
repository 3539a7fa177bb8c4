/*
 * Drives the agent's earnings screen. Each resume fetches the income account and fills the
 * balance, pending, settled and withdrawable amounts. That response, even an empty one, then
 * triggers a second request for the bank-card, identity and agreement status, which recolours
 * those rows, sets the withdraw button's look and toggles the error hint. Clicks lead to the
 * detail, confirmation, authentication, bank card, agreement, help and withdrawal screens, gated
 * by those status flags and the user type. The fields incomeAccount and accountStatus are written
 * by the handler and read by onClick; until a response arrives they hold freshly constructed
 * objects.
 */
package com.gardarel.vip.agency.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.AccountStatus;
import com.gardarel.vip.agency.model.IncomeAccount;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的收益Activity
 *
 */
public class MyEarningActivity extends BaseActivity implements View.OnClickListener {

	private TextView txtMyBankCard, txtTrueAuth, txtAmount;
	private TextView txtStayEarn, txtAlEarn, txtRetrue;
	private LinearLayout linearStayEarn, linearAlEarn, linearHead,linearAmount;
	private Button btnMention;
	private TextView tvError;
	private ImageView imgMyincome;
	private RelativeLayout relMyBankCard, relTrueAuth,relRetrue;
	private PopupWindow popupWindow;
	private String value;
	private SpannableStringBuilder style;
	private IncomeAccount incomeAccount = new IncomeAccount();
	private TextView taxes_tv;
	private TextView txtService;
	private RelativeLayout relService;
	private AccountStatus accountStatus = new AccountStatus();
	/**
	 * Shared bundle for the pending and settled screens; its "status" key is overwritten on each
	 * of those clicks rather than rebuilt.
	 */
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myearnings_layout);
		setCustomerTitle(true, false, getString(R.string.my_earn_title), "");
		// Views must be bound before bindEvent attaches listeners to them, including linearAmount,
		// which only exists inside the header inflated by initView.
		initView();
		initHandler();
		bindEvent();
		bundle= new Bundle();

	}

	private void deafultRequest() {
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("vipId", String.valueOf(App.userInfo.getUserid()));
		// Tagged with 0, the value the handler's case 0 reads, so the income response is processed
		// there.
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/income/selectIncomeAccountDetal"));
	}

	private void selectAccountStatus() {
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("curUserId", String.valueOf(App.userInfo.getUserid()));
		// Tagged with 1 for the handler's status branch; it is only started from case 0, so the
		// two requests run one after the other.
		ObjectUtil.startThreed(new ThreedRequest(handler, 1, map, "agency/bankAccount/selectAccountStatus"));
	}

	private void bindEvent() {
		btnMention.setOnClickListener(this);
		relMyBankCard.setOnClickListener(this);
		relTrueAuth.setOnClickListener(this);
		relRetrue.setOnClickListener(this);
		linearAmount.setOnClickListener(this);
		linearStayEarn.setOnClickListener(this);
		linearAlEarn.setOnClickListener(this);
		taxes_tv.setOnClickListener(this);
		relService.setOnClickListener(this);
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					JSONObject jsonObject = Tools
							.responseDataJsonObject(msg, MyEarningActivity.this);
					if (ObjectUtil.isNotEmpty(jsonObject)) {
						incomeAccount = JsonTools.getObject(jsonObject.toString(), IncomeAccount.class);
						initData(incomeAccount);
					} else{
						Tools.openToastShort(MyEarningActivity.this,"没有数据");
					}
					// Runs whether or not income data came back, so the status rows are refreshed
					// even when the income fetch fails.
					selectAccountStatus();
					break;
				case 1:
					closeLoadingDialog();
					JSONObject jsonObject1 = Tools
							.responseDataJsonObject(msg, MyEarningActivity.this);
					if (ObjectUtil.isNotEmpty(jsonObject1)) {
						accountStatus = JsonTools.getObject(jsonObject1.toString(), AccountStatus.class);
						// Overwrites whatever initData put in txtMyBankCard, because this status
						// response always arrives after the income response.
						txtMyBankCard.setText(accountStatus.bankStatus ? "已绑定" : "未绑定");
						txtMyBankCard.setTextColor(accountStatus.bankStatus ? getResources().getColor(R.color.gray) : getResources().getColor(R.color.red));
						txtTrueAuth.setText(accountStatus.identityStatus ? "已认证" : "未认证");
						txtTrueAuth.setTextColor(accountStatus.identityStatus ? getResources().getColor(R.color.gray) : getResources().getColor(R.color.red));
						txtService.setText(accountStatus.agreementSignStatus ? "已签署" : "未签署");
						txtService.setTextColor(accountStatus.agreementSignStatus ? getResources().getColor(R.color.gray) : getResources().getColor(R.color.red));
						//非内部员工
						if(!App.userInfo.getUserType().equals("1") && accountStatus.bankStatus && accountStatus.identityStatus && accountStatus.agreementSignStatus){
							// The orange background appears only for users whose type is not "1"
							// and who have all three flags; it only changes the look, and onClick
							// repeats the checks itself.
							btnMention.setBackgroundResource(R.drawable.bg_orang_btn);
						}else {
							btnMention.setBackgroundResource(R.drawable.bg_grid_round);
						}
						// The error hint ignores the user type and hides only when the identity,
						// bank-card and agreement flags are all true.
						if(accountStatus.identityStatus && accountStatus.bankStatus && accountStatus.agreementSignStatus){
							tvError.setVisibility(View.GONE);
						}else {
							tvError.setVisibility(View.VISIBLE);
						}
					} else{
						Tools.openToastShort(MyEarningActivity.this,"没有数据");
					}
					break;
				}
				return false;
			}
		});
	}

	protected void initData(IncomeAccount incomeAccountNum) {
		//账户余额
		if (ObjectUtil.isNotEmpty(incomeAccountNum.getBalance())
				&& incomeAccountNum.getBalance() != 0) {
			// Long amounts shrink the text (sp): more than 12 characters gives 35 and more than 14
			// gives 30, so a 15-character string passes both checks and ends at 30.
			String inCome = VerifyUtil.FormatAmount(incomeAccountNum.getBalance());
			txtAmount.setText(inCome);
			if (inCome.length() > 12) {
				txtAmount.setTextSize(35);
			}
			if (inCome.length() > 14) {
				txtAmount.setTextSize(30);
			}
		} else {
			txtAmount.setText("0.00");
		}
		//保留两位小数
		if (ObjectUtil.isNotEmpty(incomeAccountNum.getNoSureTotal())
				&& incomeAccountNum.getNoSureTotal() != 0) {
			// Zero and empty values both fall to the literal "0.00" instead of going through the
			// formatter.
			txtStayEarn.setText(VerifyUtil.FormatAmount(incomeAccountNum.getNoSureTotal().doubleValue()));
		} else {
			txtStayEarn.setText("0.00");
		}
		if (ObjectUtil.isNotEmpty(incomeAccountNum.getSureTotal())
				&& incomeAccountNum.getSureTotal() != 0) {
			txtAlEarn.setText(VerifyUtil.FormatAmount(incomeAccountNum.getSureTotal().doubleValue()));
		} else {
			txtAlEarn.setText("0.00");
		}
		if(ObjectUtil.isNotEmpty(App.userInfo.getModelBankCard())){
			// This text is temporary, since the status response that follows replaces it with the
			// bound or unbound label.
			txtMyBankCard.setText(App.userInfo.getModelBankCard());
		}else{
			txtMyBankCard.setText("");
		}
		//可提现金额
		if(!App.userInfo.getUserType().equals("1")) {
			// Withdrawable amount is only refreshed for users whose type is not "1"; those users
			// keep the "0.00 元" placeholder set in initView.
			if (ObjectUtil.isNotEmpty(incomeAccountNum.getExtractTotal())
					&& incomeAccountNum.getExtractTotal() != 0) {
				String value = VerifyUtil.FormatAmount(incomeAccountNum.getExtractTotal().doubleValue()) + " 元";
				style = new SpannableStringBuilder(value);
				// The span covers the last two characters, the space and the currency sign; for
				// "0.00 元" (length 6) that is range 4 to 6, so only the unit turns grey.
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), value.length() - 2, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				txtRetrue.setText(style);
				imgMyincome.setVisibility(View.VISIBLE);
			} else {
				value = "0.00 元";
				style = new SpannableStringBuilder(value);
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), value.length() - 2, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				txtRetrue.setText(style);
				// The arrow icon is hidden when nothing can be withdrawn.
				imgMyincome.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		// Screen size sets the inflated header's size to full width and one quarter of the height,
		// e.g. 1080×1920 gives 1080×480.
		WindowManager manage = getWindowManager();
		Display display = manage.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		linearHead = (LinearLayout) findViewById(R.id.linearHead);
		txtStayEarn = (TextView) findViewById(R.id.txtStayEarn);
		txtAlEarn = (TextView) findViewById(R.id.txtAlEarn);
		txtRetrue = (TextView) findViewById(R.id.txtRetrue);
		txtMyBankCard = (TextView) findViewById(R.id.txtMyBankCard);
		txtTrueAuth = (TextView) findViewById(R.id.txtTrueAuth);
		btnMention = (Button) findViewById(R.id.btnMention);
		tvError = (TextView) findViewById(R.id.tvError);
		// 三个布局
		relMyBankCard = (RelativeLayout) findViewById(R.id.relMyBankCard);
		relTrueAuth = (RelativeLayout) findViewById(R.id.relTrueAuth);
		relRetrue = (RelativeLayout) findViewById(R.id.relRetrue);
		linearStayEarn = (LinearLayout) findViewById(R.id.linearStayEarn);
		linearAlEarn = (LinearLayout) findViewById(R.id.linearAlEarn);
		imgMyincome = (ImageView) findViewById(R.id.imgMyincome);
		taxes_tv = (TextView) findViewById(R.id.taxes_tv);
		txtService = (TextView) findViewById(R.id.txtService);
		relService = (RelativeLayout) findViewById(R.id.relService);

		// Inflated with no parent, so layout params are set by hand before addView, and its
		// children must be looked up on this view rather than on the activity.
		View view = LayoutInflater.from(this).inflate(
				R.layout.myearn_head_view_layou, null);
		// 账户总金额
		txtAmount = (TextView) view.findViewById(R.id.txtAmount);
		//账户明细
		linearAmount = (LinearLayout) view.findViewById(R.id.linearAmount);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				dm.widthPixels, dm.heightPixels * 1 / 4));
		linearHead.addView(view);
		// Placeholder values shown until the first income response arrives.
		txtAmount.setText(VerifyUtil.FormatAmount(0.00));
		value = "0.00 元";
		style = new SpannableStringBuilder(value);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.gray)), value.length() - 2, value.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		txtRetrue.setText(style);

		taxes_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linearAmount://账户余额明细
				// Local bundle distinct from the shared field; accountId is only added when the
				// account has one, so the detail screen may receive an empty bundle.
				Bundle bundle = new Bundle();
				if (ObjectUtil.isNotEmpty(incomeAccount.getAccountId())) {
					bundle.putString("accountId", String.valueOf(incomeAccount.getAccountId()));
				}
				Tools.changeActivity(this, AccountDetailsActivity.class, bundle);
				break;
			case R.id.linearStayEarn://待收益
				this.bundle.putInt("status", 0);
				// Every child screen opened for a result uses request code 5000.
				Tools.changeActivityForResult(this, EarnaountConfirmActivity.class, this.bundle, 5000);
				break;
			case R.id.linearAlEarn://已收益
				this.bundle.putInt("status", 1);
				Tools.changeActivityForResult(this, EarnaountConfirmActivity.class, this.bundle, 5000);
				break;
			case R.id.relRetrue://可提现金额
				Bundle bundle1 = new Bundle();
				bundle1.putString("accountId", String.valueOf(incomeAccount.getAccountId()));
				// An account id of zero means no income response has been applied yet, so the
				// click shows a toast and starts the income fetch again.
				long accountId = incomeAccount.getAccountId();
				Log.e("297", "accountId===>" + incomeAccount.getAccountId());
				if (ObjectUtil.isNotEmpty(accountId) && accountId != 0) {
					Tools.changeActivity(this, AccountConfrimActivity.class, bundle1);
				} else {
					Toast.makeText(MyEarningActivity.this, "网络请求失败，请重新请求", Toast.LENGTH_SHORT).show();
					deafultRequest();
				}
				break;
			case R.id.relTrueAuth://实名认证
				if (accountStatus != null) {
					// Unverified users go to the add-authentication screen along with their
					// current bank flag; verified users see their existing authentication.
					if (!accountStatus.identityStatus) {
						if (accountStatus.bankStatus) {
							Bundle bundleTH = new Bundle();
							bundleTH.putBoolean("bankStatus", true);
							Tools.changeActivityForResult(MyEarningActivity.this, MyAddTrueAuthNewActivity.class, bundleTH, 5000);
						} else {
							Bundle bundleTH = new Bundle();
							bundleTH.putBoolean("bankStatus", false);
							Tools.changeActivityForResult(MyEarningActivity.this, MyAddTrueAuthNewActivity.class, bundleTH, 5000);
						}
					} else {
						Tools.changeActivityForResult(MyEarningActivity.this, MyTrueAuthActivity.class, null, 5000);
					}
				}
				break;
			case R.id.relMyBankCard://我的银行卡
				// Identity must be verified before any bank-card screen opens; with a card bound
				// the list opens plainly, and without one it opens with "noCard" set to true.
				if (accountStatus.identityStatus) {
					if (accountStatus != null) {
						if (accountStatus.bankStatus) {
							Tools.changeActivityForResult(this, MyBankcardListActivity.class, null, 5000);
						} else {
							if (accountStatus.identityStatus) {
								Bundle bundle2 = new Bundle();
								bundle2.putBoolean("noCard", true);
								Tools.changeActivityForResult(MyEarningActivity.this, MyBankcardListActivity.class, bundle2, 5000);
							} else {
								Bundle bundle2 = new Bundle();
								bundle2.putBoolean("identityStatus", accountStatus.identityStatus);
								Tools.changeActivityForResult(MyEarningActivity.this, MyAddBankcardActivity.class, bundle2, 5000);
							}
						}
					}
				} else {
					Tools.openToastShort(MyEarningActivity.this, "请先实名认证后才能绑定");
				}
				break;
			case R.id.relService:
				Bundle serviceB = new Bundle();
				serviceB.putString("title", "服务合作协议");
				// Passes the current agreement flag so the agreement screen knows whether the user
				// has already signed.
				serviceB.putBoolean("agreementSignStatus",accountStatus.agreementSignStatus);
				Tools.changeActivityForResult(MyEarningActivity.this,ServiceAgreementActivity.class,serviceB,5000);
				break;
			case R.id.taxes_tv://查看金额计算公式
				Bundle b = new Bundle();
				b.putString("title", "提现规则");
				Tools.changeActivity(this,HelpActivity.class,b);
				break;
			case R.id.btnMention://提现
				//判断是否有金额可提现
				try {
					// The balance check reads the displayed text. Zero or a negative amount stops
					// here with a toast; if the text does not parse, the exception is swallowed
					// and the status checks below still run.
					if (Double.parseDouble(txtAmount.getText().toString()) <= 0) {
						Tools.openToastShort(MyEarningActivity.this, "没有足够的提现金额!");
						break;
					}
				} catch (Exception e) {
				}
				// Checks run in this order: identity and bank card, then user type "1" (internal
				// staff cannot withdraw), then the agreement. The whole income account is passed
				// on to the withdrawal screen.
				if (accountStatus.identityStatus && accountStatus.bankStatus) {//有绑定银行卡和实名认证
					if (App.userInfo.getUserType().equals("1")) {//判断是否内部员工
						Tools.openToastShort(MyEarningActivity.this, "内部员工不能提现!");
					} else {
						if(accountStatus.identityStatus && accountStatus.bankStatus && accountStatus.agreementSignStatus){
							Bundle bundle3 = new Bundle();
							bundle3.putSerializable("incomeAccount",incomeAccount);
							Tools.changeActivity(MyEarningActivity.this,ExtractActivity.class,bundle3);
						}else{
							Tools.openToastShort(MyEarningActivity.this, "请绑定银行卡并实名认证且签署服务协议后再提现");
						}
					}
				} else {
					Tools.openToastShort(MyEarningActivity.this, "请先添加银行卡信息或者实名认证");
				}
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetching on every resume keeps the amounts and status flags current after returning
		// from any child screen.
		deafultRequest();
	}
}
