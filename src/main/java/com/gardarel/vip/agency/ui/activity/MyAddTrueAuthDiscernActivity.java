/*
 * Shows the identity-card and bank-card details gathered earlier so the user can review and edit
 * them, then submits them as a bank-account record. onCreate reads two serialized models and two
 * photo URLs from the intent extras, binds the form views, fills them, and installs the handler.
 * Pressing the done button checks the fields in a fixed order and, if all pass, sends them with
 * the photo URLs through a background ThreedRequest. The handler's case 0 closes the loading
 * dialog, parses the JSON reply and closes the screen when its code is "0".
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.BankCardInfo;
import com.gardarel.vip.agency.model.TrueAuthResultBean;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证 -- 认证成功
 */
public class MyAddTrueAuthDiscernActivity extends BaseActivity {

    private Button btnDone; // 完成
    /**
     * These EditText fields are bound in initView; both initData and insertBankAccount depend on
     * that binding having run.
     */
    EditText etCardNum;
    EditText etName;
    EditText etPhone;
    EditText etPersonName;
    EditText etIDNum;
    EditText etBrithday;
    EditText etSex;
    EditText etNation;
    EditText etAddress;
    EditText etOffice;
    EditText etValidityStart;
    EditText etValidityEnd;

    /**
     * Recognition result from the extras; initData copies its name, ID number, dates, nationality,
     * address and issuing office into the form.
     */
    private TrueAuthResultBean trueAuthResultBean;
    private BankCardInfo bankCardInfo;
    /**
     * URLs of the front and back ID photos; they are never displayed, only forwarded as
     * idCardFrontPhotoUrl and idCardBackPhotoUrl.
     */
    private String faceUrl;
    private String backUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_add_trueauth_discern_layout);
        setCustomerTitle(true, false, "实名认证", "");
        // The extras are expected to carry all four keys; the two models are read with
        // getSerializable and cast to their types.
        Bundle bundle = getIntent().getExtras();
        trueAuthResultBean = (TrueAuthResultBean) bundle.getSerializable("trueAuthResultBean");
        bankCardInfo = (BankCardInfo) bundle.getSerializable("bankCardInfo");
        faceUrl = bundle.getString("faceUrl");
        backUrl = bundle.getString("backUrl");
        // initView must run before initData, because initData writes into the EditText fields that
        // initView looks up.
        initView();
        initData();
        initHandler();
    }

    /**
     * Fills the form from the two models; birth and startDate are reformatted by
     * DateUtil.getYearMonthDay with the pattern yyyy-MM-dd.
     */
    private void initData() {
        etCardNum.setText(bankCardInfo.bankCard);
        etName.setText(bankCardInfo.openBankName);
        etPhone.setText(bankCardInfo.bankMobile);
        etPersonName.setText(trueAuthResultBean.name);
        etIDNum.setText(trueAuthResultBean.cardNum);
        etBrithday.setText(DateUtil.getYearMonthDay(trueAuthResultBean.birth, "yyyy-MM-dd"));
        etSex.setText(trueAuthResultBean.sex);
        etNation.setText(trueAuthResultBean.nationality);
        etAddress.setText(trueAuthResultBean.address);
        etOffice.setText(trueAuthResultBean.issue);
        etValidityStart.setText(DateUtil.getYearMonthDay(trueAuthResultBean.startDate, "yyyy-MM-dd"));
        // The end date may be the literal 长期 (long-term) instead of a date; it is shown as is,
        // since it cannot be formatted, and insertBankAccount turns it back into a fixed date.
        etValidityEnd.setText("长期".equals(trueAuthResultBean.endDate) ? "长期" : DateUtil.getYearMonthDay(trueAuthResultBean.endDate, "yyyy-MM-dd"));
    }

    private void initView() {
        btnDone = (Button) findViewById(R.id.btnDone);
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
        // This button is the only caller of insertBankAccount in this class.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertBankAccount();
            }
        });
    }

    /**
     * Assigns the handler field that insertBankAccount passes to the request together with
     * what-code 0, the only case handled here.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // 响应关闭等待对话框
                        closeLoadingDialog();
                        // 判断 msg非空
                        if (ObjectUtil.isNotEmpty(msg)) {
                            Bundle bundle = msg.getData();
                            // The server reply is expected as a string under the key response in
                            // the message bundle; a missing or empty value shows the failure toast
                            // instead.
                            if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
                                try {
                                    // 解析响应字符转为json对象
                                    JSONObject jsonAvatar = new JSONObject(bundle.getString("response"));
                                    ObjectUtil.writeLog(jsonAvatar.toString());
                                    if (ObjectUtil.isNotEmpty(jsonAvatar)) {
                                        if (ObjectUtil.isNotEmpty(jsonAvatar)) {
                                            // A code of "0" means success: a long toast is shown
                                            // and finish() leaves the screen; any other code shows
                                            // the server's desc text and keeps the form open for
                                            // edits.
                                            if (jsonAvatar.optString("code").equals("0")) {
                                                Tools.openToastLong(MyAddTrueAuthDiscernActivity.this, "认证成功");
                                                finish();
                                            } else {
                                                Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, jsonAvatar.optString("desc"));
                                            }
                                        } else {
                                            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, jsonAvatar.optString("desc"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON lands here and shows the same failure toast
                                    // as a missing response.
                                    Tools.openToastShort(MyAddTrueAuthDiscernActivity.this.getApplicationContext(), "修改失败");
                                    ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
                                }
                            } else {
                                Tools.openToastShort(MyAddTrueAuthDiscernActivity.this.getApplicationContext(), "修改失败");
                                ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
                            }
                        } else {
                            ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
                        }
                        break;
                }
                // Returning false leaves the message unconsumed, so the Handler's own
                // handleMessage also receives it.
                return false;
            }
        });
    }

    /**
     * Reads every field trimmed, validates them, and posts the account record to
     * agency/bankAccount/insertBankAccount.
     */
    private void insertBankAccount() {
        String bankNum = etCardNum.getText().toString().trim();
        String bankName = etName.getText().toString().trim();
        String bankMobile = etPhone.getText().toString().trim();
        String identityName = etPersonName.getText().toString().trim();
        String identityNumber = etIDNum.getText().toString().trim();
        String birth = etBrithday.getText().toString().trim();
        String sex = etSex.getText().toString().trim();
        String nationality = etNation.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String idCardIssue = etOffice.getText().toString().trim();
        String validityStart = etValidityStart.getText().toString().trim();
        String validityEnd = etValidityEnd.getText().toString().trim();
        // Validity dates are converted to longs before validation; each stays null while its text
        // is empty.
        Long validityStartl = null;
        Long validityEndl = null;
        if (ObjectUtil.isNotEmpty(validityStart)) {
            validityStartl = DateUtil.dateStrToLong(validityStart, "yyyy-MM-dd");
        }
        if (ObjectUtil.isNotEmpty(validityEnd)) {
            // Example: an end date of 长期 is converted as dateStrToLong("2099-01-01",
            // "yyyy-MM-dd"), so a number is sent rather than the text.
            if ("长期".equals(validityEnd)) {
                validityEndl = DateUtil.dateStrToLong("2099-01-01", "yyyy-MM-dd");
            } else {
                validityEndl = DateUtil.dateStrToLong(validityEnd, "yyyy-MM-dd");
            }
        }

        // Checks run top to bottom and stop at the first failure, so one toast is shown per press;
        // the phone and ID number are also format-checked by VerifyUtil after their emptiness
        // checks.
        if (!ObjectUtil.isNotEmpty(bankNum)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "银行卡号不能为空！");
        } else if (!ObjectUtil.isNotEmpty(bankName)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "开户银行不能为空！");
        } else if (!ObjectUtil.isNotEmpty(bankMobile)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "手机号码不能为空！");
        } else if (!VerifyUtil.checkPhone(bankMobile)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "手机号码的格式错误！");
        } else if (!ObjectUtil.isNotEmpty(identityName)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "持卡人姓名不能为空！");
        } else if (!ObjectUtil.isNotEmpty(identityNumber)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "身份证号码不能为空！");
        } else if (!VerifyUtil.checkIdCard(identityNumber)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "身份证号码的格式错误！");
        } else if (!ObjectUtil.isNotEmpty(birth)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "出生日期不能为空！");
        } else if (!ObjectUtil.isNotEmpty(sex)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "性别不能为空！");
        } else if (!ObjectUtil.isNotEmpty(nationality)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "名族不能为空！");
        } else if (!ObjectUtil.isNotEmpty(address)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "户籍地址不能为空！");
        } else if (!ObjectUtil.isNotEmpty(idCardIssue)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "发证机关不能为空！");
        } else if (!ObjectUtil.isNotEmpty(validityStart)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "证件起始日期不能为空！");
        } else if (!ObjectUtil.isNotEmpty(validityEnd)) {
            Tools.openToastShort(MyAddTrueAuthDiscernActivity.this, "证件截止日期不能为空！");
        } else {
            // 显示等待对话框
            showLoadingDialog();
            // 请求参数
            Map<String, String> map = new LinkedHashMap<String, String>();
            // This branch is reached only when both validity strings are non-empty, so both dates
            // have passed through dateStrToLong before String.valueOf turns them into text; the
            // LinkedHashMap keeps parameters in insertion order.
            map.put("curUserId", String.valueOf(App.userInfo.getUserid()));
            map.put("openBankName", bankName);
            map.put("bankCard", bankNum);
            map.put("identityName", identityName);
            map.put("identityNumber", identityNumber);
            map.put("bankMobile", bankMobile);
            map.put("sex", sex);
            // birth is sent as the yyyy-MM-dd text from the form, unlike the two validity dates,
            // which go out as converted numbers.
            map.put("birth", birth);
            map.put("nationality", nationality);
            map.put("address", address);
            map.put("idCardIssue", idCardIssue);
            map.put("idCardFrontPhotoUrl", faceUrl);
            map.put("idCardBackPhotoUrl", backUrl);
            map.put("idCardStartDate", String.valueOf(validityStartl));
            map.put("idCardEndDate", String.valueOf(validityEndl));
            // 开启线程请求连接
            ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/bankAccount/insertBankAccount"));
        }
    }

}
