/*
 * Shows a project's selling points as HTML text, with the same call, customer-report and chat
 * buttons as the photo screen. onCreate reads the project id, name, hotline, report flag and
 * service list from the launch extras and sends one request. The reply arrives on the handler as
 * what 0 and is parsed into a ProjectInfo, whose selling point fills the text view. The buttons
 * work only from the fields read in onCreate and from the login state.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.model.ProjectInfo;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 楼盘特色
 */
public class HouseSalePointActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtHouseSalePoint;
    private Long projectId;
    private TextView txtHouseCall;
    private TextView txtHouseRec;
    private TextView txtImChat;
    private String projectName;
    /**
     * Service staff from the extras; chat falls back to the first entry when no name is stored for
     * the user and project.
     */
    List<HouseService> mHouseServiceList = new ArrayList<HouseService>();
    private String hotLine;
    /**
     * Report is allowed only when this is 1; a missing extra reads as 0.
     */
    private int canFiling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_salepoinit_layout);
        initView();
        initHandler();
        // A local variable, so the inherited bundle field is not filled from the extras here.
        Bundle bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            projectId = bundle.getLong("projectId");
            projectName = bundle.getString("projectName");
            hotLine = bundle.getString("telPhoneNo");
            canFiling = bundle.getInt("canFiling");

            mHouseServiceList = (List<HouseService>) bundle.getSerializable("houseServiceList");
            // The title is the fixed features string, not projectName.
            setCustomerTitle(true, false, getString(R.string.house_features), "");
            defaultRequest(projectId);
        }
        bindEvent();
    }


    private void initHandler() {
        // The dialog is closed on every reply, twice for what 0. No message other than 0 changes
        // the screen.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        closeLoadingDialog();
                        JSONObject mObject = Tools.responseDataJsonObject(msg, HouseSalePointActivity.this);
                        // An empty reply leaves the text view unchanged.
                        if (ObjectUtil.isNotEmpty(mObject)) {
                            ProjectInfo vo = JsonTools.getObject(mObject.toString(), ProjectInfo.class);
                            showSalePoint(vo);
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

    private void initView() {
        txtHouseSalePoint = (TextView) findViewById(R.id.txtHouseSalePoint);
        txtHouseCall = (TextView) findViewById(R.id.txtHouseCall);
        txtHouseRec = (TextView) findViewById(R.id.txtHouseRec);
        txtImChat = (TextView) findViewById(R.id.txtImChat);
    }


    private void bindEvent() {
        txtHouseCall.setOnClickListener(this);
        txtHouseRec.setOnClickListener(this);
        txtImChat.setOnClickListener(this);
    }

    private void defaultRequest(Long projectId) {
        // params is inherited and reused without clearing; only projectId is set here.
        if (!ObjectUtil.isNotEmpty(params)) {
            params = new LinkedHashMap<String, String>();
        }
        showLoadingDialog();
        params.put("projectId", String.valueOf(projectId));
        ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "projectmanage/project/selectSaleInfo"));
    }

    private void showSalePoint(ProjectInfo vo) {
        String startPoint = vo.getSellingPoint();
        if (ObjectUtil.isNotEmpty(startPoint)) {
            // The selling point is stored as HTML markup, so its tags are rendered rather than
            // shown as text.
            txtHouseSalePoint.setText(Html.fromHtml(startPoint));
        } else {
            // Cleared so that no earlier text remains when the field is empty.
            txtHouseSalePoint.setText("");
            Tools.openToastShort(this, "暂无楼盘卖点");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtImChat:// IM
                if (App.isLogin()) {
                     // The key is the user id and project id joined as text; for example, user 12
                     // and project 345 give 12345. A name stored there is used before the service
                     // list.
                     String cusServiceName = SharePreferenceUtil.getInstance().getStringValue(this, String.valueOf(App.userInfo.getUserid()) + projectId);
                        if (ObjectUtil.isNotEmpty(cusServiceName)) {
                            ApkplusUtil.openGardarelIM(HouseSalePointActivity.this,cusServiceName);
                         } else {
                            if (ObjectUtil.isNotEmpty(mHouseServiceList)) {
                                HouseService service = mHouseServiceList.get(0);
                                String staffService = service.getPersonName();
                                // Only the first comma-separated name is used, so "a,b" gives "a".
                                String[] services = staffService.split(",");
                                if (ObjectUtil.isNotEmpty(services)) {
                                    ApkplusUtil.openGardarelIM(HouseSalePointActivity.this,services[0]);
                                }
                            } else {
                                Tools.openToastShort(HouseSalePointActivity.this, getResources().getString(R.string.house_no_service));
                            }
                        }
                } else {
                    Tools.openToastShort(this, getResources().getString(R.string.login_dialog_desc));
                    // Passes the inherited bundle field, which onCreate does not set here. It
                    // holds only what BaseActivity or an earlier report tap stored.
                    Tools.changeActivity(HouseSalePointActivity.this, LoginActivity.class, bundle);
                }
                break;
            case R.id.txtHouseCall:
            	if(ObjectUtil.isNotEmpty(hotLine)){
                    Uri uri = Uri.parse("tel:" + hotLine);
                    // ACTION_DIAL fills in the dialer without placing the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
            	}else{
            		Tools.openToastShort(this, "暂无楼盘热线!");
            	}
                break;
            case R.id.txtHouseRec:
                if (App.isLogin()) {
                    if(canFiling == 1){
                        // Replaces the inherited bundle field, which the chat login redirect also
                        // passes.
                        bundle = new Bundle();
                        bundle.putString("projectName", projectName);
                        bundle.putLong("projectId", projectId);
                        Tools.changeActivity(this, CustomerAddActivity.class, bundle);
                    }else{
                        Tools.openToastShort(getApplicationContext(), "该楼盘不在合作有效期内");
                    }
                } else {
                    Tools.openToastShort(HouseSalePointActivity.this, getResources().getString(R.string.login_dialog_desc));
                    Tools.changeActivity(HouseSalePointActivity.this, LoginActivity.class, null);
                }
                break;
        }
    }

}
