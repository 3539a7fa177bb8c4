/*
 * Lets the user change the account's mobile number in two steps. Tapping verify checks the typed
 * number and opens an image-captcha dialog. The captcha answer is posted with the number, and a
 * successful reply records the number and starts the countdown. Tapping done sends the number, the
 * SMS code and the current password. On success the new number is written into App.userInfo, saved
 * to preferences, and the screen closes.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dialog.VerificationDialog;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.TimeCount2;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改手机号
 */
public class  MyChangeAccount2Activity extends BaseActivity implements View.OnClickListener {

    EditText etPwd, etPhone, etVerifyCode;
    Button btVerify, btDone;


    /**
     * Created once per screen; both send paths start this same instance after a successful send,
     * and a failed image check calls setViewProperty on it.
     */
    private TimeCount2 mTimeCount;//计数器

    /**
     * Captured when verify is tapped and passed to the captcha dialog and the send requests;
     * editing the box afterwards does not change it.
     */
    private String newPhone;          //新手机号
    private String submittedPhone;    //提交修改的手机号
    /**
     * Stays null until a send succeeds in handler case 0 or 2, and the done button checks it
     * before submitting.
     */
    private String phone;           //发送验证码成功手机号

    /**
     * Recreated on each verify tap; handler case 2 dismisses or reloads it, so it must exist
     * before a case 2 reply arrives.
     */
    VerificationDialog verificationDialog;//图片验证码
    /**
     * Request type given to the captcha dialog and the image-code endpoint; getVolidateCode sends
     * the same value as a literal.
     */
    public static final String TYPE = "REPHONE";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_changeaccount2_layout);
        setCustomerTitle(true, false, "修改手机号", "");
        initView();
        // Must run before any request starts, since every request hands its reply to handler.
        initHandler();
    }

    private void initView() {
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btVerify = (Button) findViewById(R.id.bt_verify);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        btDone = (Button) findViewById(R.id.btn_done);
        btVerify.setOnClickListener(this);
        btDone.setOnClickListener(this);
        mTimeCount = new TimeCount2(60000, 1000, btVerify);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_verify:
                // A number that passes VerifyUtil.checkPhone only opens the captcha; the SMS is
                // requested after the user answers it in showVeriFication.
                if (VerifyUtil.checkPhone(etPhone.getText().toString())) {
                    newPhone = etPhone.getText().toString();
                    verificationDialog = new VerificationDialog();
                    verificationDialog.init(this,true,newPhone,TYPE);
                    showVeriFication();
                } else {
                    Tools.openToastShort(getApplicationContext(), "手机格式错误，请重新输入");
                }
                break;
            case R.id.btn_done:
                String code = etVerifyCode.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                String userPhone = etPhone.getText().toString().trim();
                // The isNotEmpty result is negated, so this fires when the box is empty.
                if (!ObjectUtil.isNotEmpty(userPhone)) {
                    Tools.openToastShort(getApplicationContext(), "手机号码不能为空");
                    break;
                }
                // phone is set only after a successful send, so this blocks submission until a
                // code has been sent; it is not compared with userPhone.
                if (!ObjectUtil.isNotEmpty(phone)) {
                    Tools.openToastShort(getApplicationContext(), "请先获取验证码");
                    break;
                }
                // code and pwd are trimmed, so whitespace-only input counts as empty and shows the
                // incomplete-information toast.
                if (!"".equals(code) && !"".equals(pwd) && !"".equals(userPhone)) {
                    changeAccount(userPhone, code, pwd);
                } else {
                    Tools.openToastShort(getApplicationContext(), "请输入完整信息");
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVolidateCode() {
        // Posts the phone, source flag A and the REPHONE type; handler case 0 handles the reply
        // the same way case 2 handles a success.
        showLoadingDialog();
        Map<String, String> mapV = new LinkedHashMap<String, String>();
        mapV.put("telephone", newPhone);
        mapV.put("dataSrc", "A");
        mapV.put("type", "REPHONE");

        ObjectUtil.startThreed(new ThreedRequest(handler, 0, mapV, "agency/agentInfo/sendPhoneValidate"));
    }

    /**
     * 修改手机号
     */
    private void changeAccount(String newPhone, String code, String pwd) {
        showLoadingDialog();
        Map<String, String> mapV = new LinkedHashMap<String, String>();
        // The parameter shadows the field, so this records the trimmed text from the phone box,
        // which case 1 later stores into App.userInfo.
        submittedPhone = newPhone;
        mapV.put("mobiletel", newPhone);
        mapV.put("oldpwd", pwd);
        mapV.put("mobiverificode", code);
        // App.userInfo must already be set, or these calls throw; its user type and id identify
        // the account being changed.
        mapV.put("userType", App.userInfo.getUserType());
        mapV.put("userid", Long.toString(App.userInfo.getUserid()));
        // userUUID is read from shared preferences under that key on every submission.
        mapV.put("userUUID", SharePreferenceUtil.getInstance().getStringValue(getApplicationContext(), "userUUID"));
        ObjectUtil.startThreed(new ThreedRequest(handler, 1, mapV, "agency/rePhone/updateMobileByPswd"));
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    //获取短信验证码
                    case 0:
                        closeLoadingDialog();
                        try {
                            // Any exception from parsing, or a missing desc field, ends in the
                            // parse-failure toast.
                            JSONObject jsonObject = Tools.responseOriginalJsonObject(
                                    msg,
                                    MyChangeAccount2Activity.this);
                            int code = Tools.getJsonCode(jsonObject);
                            if (code == 0) {
                                // Records the number the code was sent to, which unlocks the done
                                // button.
                                phone = newPhone;
                                mTimeCount.start();
                                Tools.openToastShort(getApplicationContext(), "验证码已发送，请稍后查看短信！");
                            } else {
                                Tools.openToastLong(MyChangeAccount2Activity.this,
                                        jsonObject.getString("desc"));
                            }
                        } catch (Exception e) {
                            Tools.openToastLong(MyChangeAccount2Activity.this, "解析数据失败");
                        }
                        break;
                    //更换手机号
                    case 1:
                        closeLoadingDialog();
                        try {
                            JSONObject jsonObject = Tools.responseOriginalJsonObject(
                                    msg,
                                    MyChangeAccount2Activity.this);
                            int code = Tools.getJsonCode(jsonObject);
                            if (code == 0) {
                                Toast.makeText(MyChangeAccount2Activity.this, "修改手机号码成功", Toast.LENGTH_LONG).show();
                                // Stores the number that was submitted with the change request.
                                App.userInfo.setMobiletel(submittedPhone);
                                // Saving the updated object under the userInfo key means later
                                // reads of that preference see the new number.
                                SharePreferenceUtil.getInstance().setObjectValue(getApplicationContext(), "userInfo", App.userInfo);
                                finish();
                            } else {
                                Tools.openToastLong(MyChangeAccount2Activity.this, jsonObject.getString("desc"));
                            }
                        } catch (Exception e) {
                            Tools.openToastLong(MyChangeAccount2Activity.this, "解析数据失败");
                        }

                        break;

                    case 2://图片验证
                        closeLoadingDialog();
                        // Unlike cases 0 and 1, this case reads the code and desc straight from
                        // the Message without a try/catch; a Message failing isNotEmpty is
                        // ignored, though the loading dialog is still closed.
                        if (ObjectUtil.isNotEmpty(msg)) {
                            int ret = Tools.getJsonCode(msg);
                            if (ret == 0) {
                                Tools.openToastShort(MyChangeAccount2Activity.this, "发送成功！");
                                phone = newPhone;
                                mTimeCount.start();
                                verificationDialog.dismiss();
                            } else {
                                String desc = Tools.getJsonDesc(msg);
                                if (ObjectUtil.isNotEmpty(desc)) {
                                    Tools.openToastShort(MyChangeAccount2Activity.this, desc);
                                } else {
                                    Tools.openToastShort(MyChangeAccount2Activity.this, "服务器错误");
                                }
                                // On failure the captcha is reloaded to give the user a new image.
                                verificationDialog.webviewReload();
                                mTimeCount.setViewProperty();
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Returning false lets the Handler's own handleMessage run after this callback, as
                // the Handler.Callback contract defines.
                return false;
            }
        });
    }

    /**
     * Needs verificationDialog to be initialised first; the captcha text the user enters goes to
     * getImagVerficatData.
     */
    public void showVeriFication() {
        verificationDialog.show(new VerificationDialog.IListener() {
            @Override
            public void sureVerification(String verifiStr) {
                getImagVerficatData(verifiStr);
            }
        });
    }
    /**
     * 图片验证码
     */
    public void getImagVerficatData(String imageVerifyCode) {
        showLoadingDialog();
        Map<String, String> mapV = new LinkedHashMap<String, String>();
        mapV.put("telephone", newPhone);
        mapV.put("type", TYPE);
        mapV.put("dataSrc", "A");
        mapV.put("imageVerifyCode", imageVerifyCode);
        // Handler case 2 handles the reply.
        ObjectUtil.startThreed(new ThreedRequest(handler, 2, mapV, "agency/agentInfo/sendPhoneVerifyCodeByImgCode"));
    }
}
