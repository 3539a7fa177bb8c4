/*
 * Lets the user change one personal-data field, chosen by the "modify" intent extra: name, ID
 * card, gender, or mobile, where a mobile change first needs an SMS code check. onCreate reads the
 * mode, and initView shows only that mode's widgets. Taps build a parameter map and pass it to
 * ObjectUtil.startThreed in a ThreedRequest that replies through handler. Message 0 carries the
 * update or code-check reply to ModifyResults, 2 carries the send-code reply, and 1 opens the
 * gender list once run has filled it. On success SaveModifyDate updates App.userInfo and stores
 * it, then the activity finishes with a result.
 */
package com.gardarel.vip.agency.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.util.AlertDialogUtil;
import com.gardarel.vip.agency.util.AutoGetSmsVerifyCode;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.TimeCount;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ModifyPersonDataActivity
 * @Description 个人信息修改
 *
 */
public class ModifyPersonDataActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, Runnable {

	private RelativeLayout relmodify, relmodify_genders;

	private EditText eitmodify, eitmodify_mobile;

	private Button btnSave_modify, btnMobile, btnNext;

	private LinearLayout linearModifyMobile;// 修改手机布局

	private TextView txtmodify_genders;

	/**
	 * These labels are matched against the "modify" extra and also build the title and hint texts,
	 * such as "修改" plus the label.
	 */
	private final String MODIFY_NICKNAME = "姓名", MODIFY_LEVEL = "等级",
			MODIFY_MOBILE = "手机", MODIFY_REGENDER = "性别", MODIFY_IDCARD = "身份证";

	/**
	 * Copied from the "modify" extra in onCreate and never reassigned, so the branches in
	 * initView, onClick and SaveModifyDate all see the same mode for the activity's life.
	 */
	private String MODIFY_STATE = null;// 修改状态

	// 性别
	private ArrayList<String> popGenderList = new ArrayList<String>();

	private PopupWindow pwGenderType;

	/**
	 * Gender label shown when the screen opened; onClick compares the current label with it to
	 * tell whether the user changed anything.
	 */
	private String gender = "";

	private Bundle bundle;

	private String modifyDate = "";

	private String mobile;

	/** 短信验证码 */
	private AutoGetSmsVerifyCode smsContent; // 观察短信内容变化以自动填入验证码

	private ListView lvgender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_persondata_layout);
		bundle = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			MODIFY_STATE = bundle.getString("modify");
		}
		initView();
		initHandler();
		bindEvent();
		smsContent = new AutoGetSmsVerifyCode(eitmodify_mobile, this);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsContent); // 观察内容变化
	}

	private void initView() {
		relmodify = (RelativeLayout) findViewById(R.id.relmodify);
		relmodify_genders = (RelativeLayout) findViewById(R.id.relmodify_genders);
		eitmodify = (EditText) findViewById(R.id.eitmodify);
		btnSave_modify = (Button) findViewById(R.id.btnSave_modify);
		linearModifyMobile = (LinearLayout) findViewById(R.id.linearModifyMobile);
		txtmodify_genders = (TextView) findViewById(R.id.txtmodify_genders);
		eitmodify_mobile = (EditText) findViewById(R.id.eitmodify_mobile);
		btnMobile = (Button) findViewById(R.id.btnMobile);
		btnNext = (Button) findViewById(R.id.btnNext);

		// Gender mode hides the text row and shows the gender row, translating the stored "M" or
		// "F" into its label; any other stored value leaves the layout's text.
		if (ObjectUtil.isNotEmpty(MODIFY_STATE)
				&& MODIFY_STATE.equals(MODIFY_REGENDER)) {
			relmodify_genders.setVisibility(View.VISIBLE);
			relmodify.setVisibility(View.GONE);
			if (ObjectUtil.isNotEmpty(App.userInfo.getGender())
					&& App.userInfo.getGender().equals("M")) {
				txtmodify_genders.setText("男");
			} else if (ObjectUtil.isNotEmpty(App.userInfo.getGender())
					&& App.userInfo.getGender().equals("F")) {
				txtmodify_genders.setText("女");
			}
			// Saved after the label is set so that an unchanged selection can be caught on save.
			gender = txtmodify_genders.getText().toString();
			setCustomerTitle(true, false, "修改" + MODIFY_STATE, "");
		} else if (ObjectUtil.isNotEmpty(bundle)
				&& MODIFY_STATE.equals(MODIFY_MOBILE)) {
			// 点此向手机138****0000发送验证码
			linearModifyMobile.setVisibility(View.VISIBLE);
			relmodify.setVisibility(View.GONE);
			// With begin 4 and count 4, an 11-digit number such as 13800000000 is shown as
			// 138****0000.
			btnMobile.setText("点此向手机"
					+ replace(App.userInfo.getMobiletel(), 4, 4, "*") + "发送验证码");
			setCustomerTitle(true, false, "修改" + MODIFY_STATE, "");
		} else if (ObjectUtil.isNotEmpty(bundle)) {
			setCustomerTitle(true, false, "修改" + MODIFY_STATE, "");
			if (ObjectUtil.isNotEmpty(bundle.getString("message"))) {
				eitmodify.setText(bundle.getString("message"));
			}
			eitmodify.setHint("请输入" + MODIFY_STATE);
			// A name is limited to 10 characters at input time; other text modes have no length
			// filter here.
			if (MODIFY_STATE.equals(MODIFY_NICKNAME)) {
				eitmodify
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								10) });
			}
			modifyDate = eitmodify.getText().toString();
		}
	}

	/**
	 * 将手机号中间的若干位字符替换成*
	 */
	private String replace(String str, int beginIndex, int endIndex,
			String replaceStr) {
		// Each pass replaces the character at index i-1, so the third argument acts as a count: i
		// runs 4 to 7 and indexes 3 to 6 become "*". The string must be at least
		// beginIndex+endIndex-1 characters long, or substring throws.
		for (int i = beginIndex; i < beginIndex + endIndex; i++) {
			String temp = str.substring(0, i - 1); // 前半部分
			String temp2 = str.substring(i, str.length()); // 后半部分
			str = temp + replaceStr + temp2;
		}

		return str;
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The what codes match those passed to ThreedRequest: 0 from updateMember and
				// checkPhoneCode, 2 from sendPhoneValidate, 1 from run.
				switch (msg.what) {
				case 0:
					// 返回修改结果
					ModifyResults(msg);
					break;
				case 1:
					showDialogGender();
					break;
				case 2:
					// 返回获取动态验证码结果
					getVerificationCodeRedult(msg);
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});
	}

	protected void showDialogGender() {
		AlertDialogUtil dialog = new AlertDialogUtil(ModifyPersonDataActivity.this);
		dialog.showAlertDialog(getResources().getString(R.string.gender_select), popGenderList);
		dialog.setOnIntentSelectResult(new AlertDialogUtil.OnIntentSelectResult(){
			@Override
			public void onItemSelectResultClick(int key, String value) {
				// The selected key is used as an index into popGenderList, so the dialog's order
				// must match the list.
				txtmodify_genders.setText(popGenderList.get(key));
			}
		});
	}
	

	/**
	 * @Title: getVerificationCodeRedult
	 * @Description: 返回获取动态验证码结果
	 */
	protected void getVerificationCodeRedult(Message msg) {
		closeLoadingDialog();
		if (ObjectUtil.isNotEmpty(msg)) {
			Bundle bundle = msg.getData();
			if (ObjectUtil.isNotEmpty(bundle)
					&& ObjectUtil.isNotEmpty(bundle.getString("response"))) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(bundle.getString("response"));
					ObjectUtil.writeLog(jsonObject.toString());
					if (ObjectUtil.isNotEmpty(jsonObject)) {
						String state = jsonObject.optString("code");
						// Only code "0" counts as sent; any other code shows the server's desc
						// text.
						if ("0".equals(state)) {
							// 验证码发送成功
							Tools.openToastShort(getApplicationContext(),
									"验证码已发送，请稍后查看短信！");
							// Starts the countdown built in getVerificationCode, which runs before
							// the request that leads here.
							timeCount.start();

						} else {
							Tools.openToastShort(getApplicationContext(),
									jsonObject.optString("desc"));
						}
					} else {
						Tools.openToastShort(getApplicationContext(),
								jsonObject.optString("desc"));
					}
				} catch (JSONException e) {
					Tools.openToastShort(getApplicationContext(), "发送失败");
					ObjectUtil.writeLog("responseDataJsonObject",
							"响应信息转换为json对象失败");
				}
			} else {
				Tools.openToastShort(getApplicationContext(), "发送失败");
				ObjectUtil.writeLog("responseDataJsonObject",
						"响应bundle对象中找不到reponse信息");
			}
		} else {
			ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
		}
	}

	/**
	 * Created anew on each send-code tap and started only after a successful reply.
	 */
	TimeCount timeCount = null;

	/**
	 * @Title: ModifyResults
	 * @Description: 返回修改结果
	 */
	protected void ModifyResults(Message msg) {
		closeLoadingDialog();
		if (ObjectUtil.isNotEmpty(msg)) {
			Bundle bundle = msg.getData();
			if (ObjectUtil.isNotEmpty(bundle)
					&& ObjectUtil.isNotEmpty(bundle.getString("response"))) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(bundle.getString("response"));
					ObjectUtil.writeLog(jsonObject.toString());
					if (ObjectUtil.isNotEmpty(jsonObject)) {
						String state = jsonObject.optString("code");
						// A code of "0" is success for every mode, the phone-code check included.
						if ("0".equals(state)) {
							// 返回验证成功的结果

							SaveModifyDate();
							// The same result path serves name, gender, ID card and the phone
							// check. In phone mode SaveModifyDate has already opened
							// SetNewMobileActivity before this activity finishes with code MESSAGE.
							setResult(MyPersonDataActivity.MESSAGE, getIntent());
							finish();
						} else {
							Tools.openToastShort(getApplicationContext(),
									jsonObject.optString("desc"));
						}
					} else {
						Tools.openToastShort(getApplicationContext(),
								jsonObject.optString("desc"));
					}
				} catch (JSONException e) {
					// Unlike the send-code reply, a parse failure here is only logged, with no
					// toast.
					ObjectUtil.writeLog("responseDataJsonObject",
							"响应信息转换为json对象失败");
				}
			} else {
				Tools.openToastShort(getApplicationContext(), "修改失败");
				ObjectUtil.writeLog("responseDataJsonObject",
						"响应bundle对象中找不到reponse信息");
			}
		} else {
			ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
		}
	}

	/**
	 * @Title: SaveModifyDate
	 * @Description: 修改成功后存储个人信息
	 */
	protected void SaveModifyDate() {
		// Runs only after the server accepted the change, so App.userInfo mirrors what was saved
		// remotely.
		if (MODIFY_STATE.equals(MODIFY_NICKNAME)) {
			// 修改姓名
			App.userInfo.setTruename(eitmodify.getText().toString());
			Tools.openToastShort(getApplicationContext(), "修改姓名成功");
		} else if (MODIFY_STATE.equals(MODIFY_MOBILE)) {
			// 修改手机
			Tools.changeActivity(ModifyPersonDataActivity.this,
					SetNewMobileActivity.class, null);
		} else if (MODIFY_STATE.equals(MODIFY_REGENDER)) {
			// 修改性别
			if (txtmodify_genders.getText().toString().equals("男")) {
				App.userInfo.setGender("M");
			} else {
				App.userInfo.setGender("F");
			}
			Tools.openToastShort(getApplicationContext(), "修改性别成功");
		} else if (MODIFY_STATE.equals(MODIFY_IDCARD)) {
			// 修改身份证
			Tools.openToastShort(getApplicationContext(), "修改身份证成功");
			App.userInfo.setIdCard(eitmodify.getText().toString());
		}
		// App.userInfo is persisted under "userInfo" in every mode, including mobile, where no
		// field changed.
		SharePreferenceUtil.getInstance().setObjectValue(
				getApplicationContext(), "userInfo", App.userInfo);
	}

	private void bindEvent() {
		btnSave_modify.setOnClickListener(this);
		relmodify_genders.setOnClickListener(this);
		btnMobile.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMobile:
			getVerificationCode();
			break;
		case R.id.btnNext:
			// The typed code goes with the current phone to checkPhoneCode; its reply arrives as
			// message 0, so success passes through ModifyResults and SaveModifyDate opens
			// SetNewMobileActivity.
			if (ObjectUtil.isNotEmpty(eitmodify_mobile.getText().toString())) {
				Map<String, String> map = new LinkedHashMap<String, String>();
				map.put("mobile", App.userInfo.getMobiletel());
				map.put("verfyType", "PHONE");
				map.put("verfyCode", eitmodify_mobile.getText().toString());
				ObjectUtil.startThreed(new ThreedRequest(handler,
						0, map,
						"agency/agentInfo/checkPhoneCode"));
			} else {
				Toast.makeText(this, "先获取验证码", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.relmodify_genders:
			// The list is loaded from the local store only while it is empty; later taps reuse it
			// and open the dialog directly.
			if (!ObjectUtil.isNotEmpty(popGenderList)) {
				Thread readGender = new Thread(this);
				// Calling run rather than start executes the lookup on the clicking thread before
				// message 1 is posted.
				readGender.run();
			} else {
				showDialogGender();
			}
			break;
		case R.id.btnSave_modify:
			// Branch order matters: unchanged-value checks come before the character and emptiness
			// checks, and the request branches come last, so a request is sent only after every
			// earlier check has passed.
			if (ObjectUtil.isNotEmpty(bundle)
					&& MODIFY_STATE.equals(MODIFY_REGENDER)
					&& !txtmodify_genders.getText().toString().equals(gender)) {
				sendModifyGender();
			} else if (txtmodify_genders.getText().toString().equals(gender)
					&& MODIFY_STATE.equals(MODIFY_REGENDER)) {
				Toast.makeText(this, "您还没有修改" + MODIFY_STATE, Toast.LENGTH_SHORT)
						.show();
			} else if (App.userInfo.getTruename().equals(eitmodify.getText().toString())&&MODIFY_STATE.equals(MODIFY_NICKNAME)) {
				Toast.makeText(this, "您还没有修改" + MODIFY_STATE, Toast.LENGTH_SHORT)
						.show();
			} else if(MODIFY_STATE.equals(MODIFY_NICKNAME)
					&&ObjectUtil.isNotEmpty(eitmodify.getText().toString())&&!VerifyUtil.goCheckUserName(eitmodify.getText().toString())){
				Tools.openToastShort(getApplicationContext(), "姓名只能输入字母,数字和中文,不能输入特殊符号");
			}else if (!ObjectUtil.isNotEmpty(eitmodify.getText().toString())) {
				Toast.makeText(this, "请输入" + MODIFY_STATE, Toast.LENGTH_SHORT)
						.show();
			} else if (ObjectUtil.isNotEmpty(bundle)
					&& bundle.getString("modify").equals(MODIFY_NICKNAME)) {
				ModifyPerSonData("truename", eitmodify.getText().toString());
			} else if (ObjectUtil.isNotEmpty(bundle)
					&& MODIFY_STATE.equals(MODIFY_IDCARD)) {
				// The ID number is checked by VerifyUtil.checkIdCard before sending; an invalid
				// one stops here with a toast.
				if (!VerifyUtil.checkIdCard(eitmodify.getText().toString())) {
					Tools.openToastShort(getApplicationContext(),
							"请输入正确的身份证号码");
					return;
				}
				ModifyPerSonData("idCard", eitmodify.getText().toString());
			}
			break;
		}
	}

	private void sendModifyGender() {
		if (!ObjectUtil.isNotEmpty(txtmodify_genders.getText().toString())) {
			Toast.makeText(this, "先填写性别", Toast.LENGTH_LONG).show();
		} else if (txtmodify_genders.getText().toString().equals("男")) {
			ModifyPerSonData("gender", "M");
		} else {
			ModifyPerSonData("gender", "F");
		}
	}

	private void getVerificationCode() {
		// Built with btnMobile, the label "重新验证" and the values 60000 and 1000 before the request,
		// so that the reply handler finds it set.
		timeCount = new TimeCount(60000, 1000, btnMobile, "重新验证");
		// 获取验证码
		showLoadingDialog();
		Map<String, String> mapV = new LinkedHashMap<String, String>();
		mapV.put("telephone", App.userInfo.getMobiletel());
		mapV.put("type", "PHONE");
		ObjectUtil.startThreed(new ThreedRequest(handler,
				2, mapV,
				"agency/agentInfo/sendPhoneValidate"));

	}

	private void showPopupWindow(View parent) {
		// 一个自定义的布局，作为显示的内容
		if (pwGenderType == null) {
			// The popup is built once and reused; its width is the display height divided by 8.5,
			// so a 1920-pixel display gives 225 after the int cast.
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.popupwindow_gender_item, popGenderList);
			View view = layoutInflater.inflate(R.layout.popup_window_dropdown,
					null);
			lvgender = (ListView) view.findViewById(R.id.lvgender);
			lvgender.setAdapter(adapter);

			// 创建一个PopupWindow
			// 参数1：contentView 指定PopupWindow的内容
			// 参数2：width 指定PopupWindow的width
			// 参数3：height 指定PopupWindow的height
			pwGenderType = new PopupWindow(view, (int) (getWindowManager()
					.getDefaultDisplay().getHeight() / 8.5),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The item listener is set on every show, though the list view itself is created only
		// once.
		lvgender.setOnItemClickListener(this);

		pwGenderType.setFocusable(true);// 取得焦点
		// 注意 要是点击外部空白处弹框消息
		// 那么必须给弹框设置一个背景色 不然是不起效果的
		pwGenderType.setOutsideTouchable(true);
		// An empty BitmapDrawable background is set so that touches outside the popup can close
		// it.
		pwGenderType.setBackgroundDrawable(new BitmapDrawable());
		pwGenderType.showAsDropDown(parent, Tools.dip2px(this, -3),
				Tools.dip2px(this, 10));

	}

	private void ModifyPerSonData(String jsonArry, String DateSource) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// LinkedHashMap keeps userid first and the single changed field second; one call updates
		// exactly one field.
		map.put("userid", String.valueOf(App.userInfo.getUserid()));
		map.put(jsonArry, DateSource);
		showLoadingDialog();
		// 接口调用
		ObjectUtil.startThreed(new ThreedRequest(handler,
				0, map,
				"agency/member/updateMember"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on a popup item only closes the popup; it does not change the gender label.
		pwGenderType.dismiss();
	}

	@Override
	public void run() {
		FlexValueDao flexValueDao = new FlexValueDao(
				ModifyPersonDataActivity.this);
		// Gender options come from the local flex-value store under type "Agent_gender" and the
		// "agency" argument, in the order the DAO returns them.
		List<FlexValue> flexValue = flexValueDao
				.queryOrFlexValueListByType(
						"Agent_gender",
						"agency");
		// Items are appended, not replaced, so the list relies on onClick running this only while
		// it is empty.
		for (int i = 0; i < flexValue.size(); i++) {
			popGenderList.add(flexValue.get(i).getFlexValueMeaning());
		}
		// Message 1 makes the handler open the selection dialog once the list is filled.
		handler.sendEmptyMessage(1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the observer stops receiving SMS changes
		// after the activity is gone.
		getContentResolver().unregisterContentObserver(smsContent); // 解除观察
	}

}
