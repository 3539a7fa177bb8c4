/*
 * Shows a project's commission rules in two modes switched by radio buttons: the current rules
 * rendered as HTML in a WebView, or a list of past rule versions. onCreate reads the project id,
 * name, hotline, filing flag and service list from the launching intent and then requests the
 * current rules. Both network requests post back to one Handler, which tells them apart by message
 * code: 1 for current rules, 0 for history. Tapping a history row opens HouseCommissionActivity
 * for that version, and the bottom bar offers dialing the hotline, recommending a customer and
 * opening an IM chat, the last two only after login.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.HistoryHouseCommissionAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HistoryHouseCommission;
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.model.ProjectInfo;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName HistoryHouseCommissionActivity
 * @Description 房源佣金
 */
public class HistoryHouseCommissionActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private MyListView ltHistoryHouseCommision;
    private HistoryHouseCommissionAdapter historyHouseCommissionAdapter;
    /**
     * Replaced as a whole by each non-empty history response rather than appended to.
     */
    private ArrayList<HistoryHouseCommission> historyList = new ArrayList<>();
    private String projectName;
    private TextView txtHouseCall,txtHouseRec,txtImChat;
    private WebView wvHouseCom = null;
    private String hotLine;
    /**
     * Only the value 1 lets the user recommend a customer; any other value shows a toast instead.
     */
    private int canFiling;
    private long projectId;
    private RadioButton radio_left,radio_right;
    /**
     * Taken from the launching intent and forwarded to HouseCommissionActivity; its first entry
     * supplies the fallback IM contact when no saved customer-service name exists.
     */
    List<HouseService> mHouseServiceList=new ArrayList<HouseService>();

    /**
     * initView and initHandler must run before any request, because ThreedRequest posts its result
     * to the handler field and the WebView must exist before showCommission uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_house_commission_layout);
        setCustomerTitle(true, false, getString(R.string.history_commission_rule), "");
        Bundle bundle = getIntent().getExtras();
        initView();
        initHandler();
        bindEvent();
        // Without extras no request is made, so the screen stays empty and projectId, hotLine and
        // canFiling keep their defaults.
        if (ObjectUtil.isNotEmpty(bundle)) {
            hotLine = bundle.getString("telPhoneNo");
            canFiling = bundle.getInt("canFiling");
            projectId=bundle.getLong("projectId");
            projectName=bundle.getString("projectName");
            mHouseServiceList=(List<HouseService>)bundle.getSerializable("houseServiceList");
            defaultRequestNow();
        }
    }

    private void bindEvent() {
        ltHistoryHouseCommision.setOnItemClickListener(this);
        txtHouseCall.setOnClickListener(this);
        txtHouseRec.setOnClickListener(this);
        radio_left.setOnClickListener(this);
        radio_right.setOnClickListener(this);
        txtImChat.setOnClickListener(this);
    }

    /**
     * Loads the version history: shows the loading dialog and starts a background request tagged 0
     * with the project id as a decimal string; case 0 of the handler closes the dialog and fills
     * the list.
     */
    private void defaultRequest() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        showLoadingDialog();
        params.put("projectId", String.valueOf(projectId));
        ObjectUtil.startThreed(new ThreedRequest(handler,
                0, params,
                "agency/filingProject/selectVipCoRulesForVersionHistory"));
    }

    private void initHandler() {
        // The Handler is built on the thread running onCreate, so both responses are handled on
        // the UI thread and can touch views directly.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0://佣金历史
                        closeLoadingDialog();
                        // An empty or missing array only shows a toast, leaving the list as it
                        // was.
                        JSONArray jsonArray = Tools.responseDataJSONArray(msg, HistoryHouseCommissionActivity.this);
                        if (ObjectUtil.isNotEmpty(jsonArray)) {
                            ltHistoryHouseCommision.setVisibility(View.VISIBLE);
                            historyList = (ArrayList<HistoryHouseCommission>) JsonTools
                                    .getListObject(jsonArray.toString(), HistoryHouseCommission.class);
                            // A fresh adapter is built for every response, so switching to history
                            // again rebuilds the list instead of adding rows to it.
                            historyHouseCommissionAdapter = new HistoryHouseCommissionAdapter(HistoryHouseCommissionActivity.this);
                            ltHistoryHouseCommision.setAdapter(historyHouseCommissionAdapter);
                            historyHouseCommissionAdapter.setList(historyList);
                        } else {
                            Tools.openToastShort(HistoryHouseCommissionActivity.this, "没有数据");
                        }
                        break;
                    case 1://当前
                        closeLoadingDialog();
                        // The current-rules response is one object mapped to ProjectInfo, whose
                        // vipCoRules field holds the HTML shown in the WebView.
                        JSONObject jsonObject = Tools.responseDataJsonObject(msg, HistoryHouseCommissionActivity.this);
                        if (ObjectUtil.isNotEmpty(jsonObject)) {
                            ProjectInfo project = JsonTools.getObject(jsonObject.toString(), ProjectInfo.class);
                            if (ObjectUtil.isNotEmpty(project)) {
                                showCommission(project);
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

    /**
     * Renders the rules as UTF-8 text/html with no base URL; an empty rules string shows a toast
     * and leaves the WebView hidden or as it was.
     */
    private void showCommission(ProjectInfo project) {
        String commission = project.getVipCoRules();
        if (ObjectUtil.isNotEmpty(commission)) {
            wvHouseCom.setVisibility(View.VISIBLE);
            wvHouseCom.loadDataWithBaseURL(null, commission, "text/html", "utf-8", null);
        } else {
            Tools.openToastShort(HistoryHouseCommissionActivity.this, "没有数据");
        }
    }

    private void initView() {
        wvHouseCom = (WebView) findViewById(R.id.wvHouseCom);
        radio_left= (RadioButton) findViewById(R.id.radio_left);
        radio_right= (RadioButton) findViewById(R.id.radio_right);
        txtHouseCall= (TextView) findViewById(R.id.txtHouseCall);
        txtHouseRec= (TextView) findViewById(R.id.txtHouseRec);
        txtImChat= (TextView) findViewById(R.id.txtImChat);
        ltHistoryHouseCommision = (MyListView) findViewById(R.id.ltHistoryHouseCommision);
        WebSettings webSettings = wvHouseCom.getSettings();
        // Lets scripts in the rules HTML run and use DOM storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        wvHouseCom.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Tools.changeActivity(HistoryHouseCommissionActivity.this,RecommendeDrulesActivity.class,null);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeLoadingDialog();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String id1 = (String) view.getTag(R.id.linearHistory);
        HistoryHouseCommission historyHouseCommissionNow=new HistoryHouseCommission();
        historyHouseCommissionNow.setVipVersionId(Long.valueOf(id1));
        historyHouseCommissionNow.setProjectName(projectName);
        historyHouseCommissionNow.setCanFiling(canFiling);
        historyHouseCommissionNow.setHotLine(hotLine);
        historyHouseCommissionNow.setProjectId(projectId);
        Bundle bundle=new Bundle();
        bundle.putSerializable("historyHouseCommissionNow",historyHouseCommissionNow);
        // Forwarded so the next screen can offer the same IM fallback contact.
        bundle.putSerializable("houseServiceList",(Serializable) mHouseServiceList);
        Tools.changeActivity(HistoryHouseCommissionActivity.this, HouseCommissionActivity.class, bundle);
    }


    @Override
    public void onClick(View v) {
        // The radio buttons re-fetch on every tap: left hides the history list and loads the
        // current rules, right hides the WebView and loads the history.
        switch (v.getId()) {
            case R.id.radio_left:
                ltHistoryHouseCommision.setVisibility(View.GONE);
                defaultRequestNow();
                break;
            case R.id.radio_right://历史
                wvHouseCom.setVisibility(View.GONE);
                defaultRequest();
                break;
            case R.id.txtImChat:
                if (App.isLogin()) {
                    // The saved name is looked up under the user id followed directly by the
                    // project id, so user 42 viewing project 7 uses the key "427".
                    String cusServiceName= SharePreferenceUtil.getInstance().getStringValue(this, String.valueOf(App.userInfo.getUserid())+projectId);
                    if(ObjectUtil.isNotEmpty(cusServiceName)){
                        ApkplusUtil.openGardarelIM(this,cusServiceName);
                    }
                    else {
                        if(ObjectUtil.isNotEmpty(mHouseServiceList)) {
                            // Fallback contact: the first service entry's personName is split on
                            // commas and the first name is used, so "amy,bob" opens a chat with
                            // "amy".
                            HouseService mHouseService=mHouseServiceList.get(0);
                            String[] nameList = mHouseService.getPersonName().split(",");
                            if (ObjectUtil.isNotEmpty(nameList)) {
                                ApkplusUtil.openGardarelIM(this,nameList[0]);
                            }
                        }else {
                            Tools.openToastShort(this,getResources().getString(R.string.house_no_service));
                        }
                    }
                } else {//未登陆
                    Tools.openToastShort(this, getResources().getString(R.string.login_dialog_desc));
                    Tools.changeActivity(this, LoginActivity.class, bundle);
                }
                break;
            case R.id.txtHouseCall:
                if (ObjectUtil.isNotEmpty(hotLine)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Uri uri = Uri.parse("tel:" + hotLine);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else {
                    Tools.openToastShort(this, "暂无楼盘热线!");
                }
                break;
            case R.id.txtHouseRec:
                if (App.isLogin()) {
                    if (canFiling == 1) {
                        bundle = new Bundle();
                        bundle.putString("projectName",projectName);
                        bundle.putLong("projectId",projectId);
                        Tools.changeActivity(this, CustomerAddActivity.class,bundle);
                    } else {
                        Tools.openToastShort(getApplicationContext(), "该楼盘不在合作有效期内");
                    }
                } else {//未登陆
                    Tools.openToastShort(this, getResources().getString(R.string.login_dialog_desc));
                    Tools.changeActivity(this, LoginActivity.class, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the current rules: same parameters as defaultRequest, but tagged 1 and sent to the
     * project endpoint, so case 1 of the handler renders the result.
     */
    private void defaultRequestNow() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        showLoadingDialog();
        params.put("projectId", String.valueOf(projectId));
        ObjectUtil.startThreed(new ThreedRequest(handler,
                1, params,
                "projectmanage/project/selectProjectCooperationRulesAndMap"));
    }
}
