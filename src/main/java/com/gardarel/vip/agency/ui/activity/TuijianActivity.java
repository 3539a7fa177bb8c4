/*
 * Lets the current user enter a recommendation code and saves it as the inviter name when the
 * server accepts it. A click checks that the field is not empty, shows a loading dialog and posts
 * the code with the user id on a request thread. The reply comes back as message 0 on the
 * inherited handler, which closes the loading dialog and then either updates and stores
 * App.userInfo and closes the screen, or shows a failure toast.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.ClearEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class TuijianActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText eitTuijianma;
    /**
     * Keeps the text that was sent, so the success path stores exactly that code even if the field
     * changes while the request is running.
     */
    private String tuijianma;
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitername_layout);
        setCustomerTitle(true, false, getString(R.string.tuijianma_title), "");
        initView();
        // Runs before bindEvent, so the handler exists before any click can send a request that
        // reports to it.
        initHandler();
        bindEvent();
        bundle = new Bundle();
    }

    private void bindEvent() {
        btnSave.setOnClickListener(this);
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        closeLoadingDialog();
                        JSONObject jsonObject = Tools.responseOriginalJsonObject(msg, TuijianActivity.this);
                        if (ObjectUtil.isNotEmpty(jsonObject)) {
                            // Success means a reply whose "code" is 0. The inviter name is then
                            // set on App.userInfo, and the whole object is saved under "userInfo"
                            // before the screen closes.
                            if (jsonObject.optInt("code") == 0) {
                                Tools.openToastShort(TuijianActivity.this, "保存成功！");
                                App.userInfo.setInviterName(tuijianma);
                                SharePreferenceUtil.getInstance().setObjectValue(getApplicationContext(), "userInfo", App.userInfo);
                                finish();
                            } else {
                                Tools.openToastShort(TuijianActivity.this, "保存失败！");
                            }
                        } else {
                            Tools.openToastShort(TuijianActivity.this, "保存失败！");
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initView() {
        eitTuijianma = (ClearEditText) findViewById(R.id.eitTuijianma);
        btnSave = (Button) findViewById(R.id.btnSave);
    }

    @Override
    public void onClick(View view) {
        // Empty input gets a toast and sends no request.
        if (!ObjectUtil.isNotEmpty(eitTuijianma.getText().toString())) {
            Tools.openToastShort(TuijianActivity.this, "请输入推荐码!");
            return;
        }
        tuijianma = eitTuijianma.getText().toString();
        showLoadingDialog();
        Map<String, String> mapV = new LinkedHashMap<String, String>();
        mapV.put("inviteCode", tuijianma);
        // The user id is turned into a string by concatenation, because the params map holds only
        // String values.
        mapV.put("userid", App.userInfo.getUserid() + "");
        ObjectUtil.startThreed(new ThreedRequest(handler, 0, mapV, "agency/member/updateBdspecialist"));
    }
}
