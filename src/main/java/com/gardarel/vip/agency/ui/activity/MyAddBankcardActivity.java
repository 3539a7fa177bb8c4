/*
 * An Android screen for adding a bank card. It loads the province list on open, optionally loads
 * and masks the user's verified identity, looks up the issuing bank from the card number, lets the
 * user pick a province and city from a list dialog, and submits the card. Each request goes
 * through ObjectUtil.startThreed with a ThreedRequest carrying the shared handler and a request
 * code, and the handler callback switches on that code (0, 1, 2, 3, 11, 1000) to update the views.
 * The cached province and city lists, the last chosen province, identityInfo and THREAD_STATUS are
 * shared between the click handlers, run() and the callback.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.BankSearchInfo;
import com.gardarel.vip.agency.model.IdentityInfo;
import com.gardarel.vip.agency.model.ProvincesInfo;
import com.gardarel.vip.agency.util.AlertDialogUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;
import com.gardarel.vip.agency.widget.CopyEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加银行卡
 */
public class MyAddBankcardActivity extends BaseActivity implements View.OnClickListener, Runnable {

    private LinearLayout llInfo;
    private TextView tvName;
    private TextView tvId;
    private TextView tvWarn;
    private LinearLayout llPhone;
    private EditText etPhone;
    private CopyEditText etBankCard;
    private TextView tvBankName;
    private TextView tvProvincesBank;
    private TextView tvCityBank;
    private EditText etBankName;
    private Button btnDone;
    private LinearLayout llProvincesBank;
    private LinearLayout llCityBank;
    /**
     * Read from the launching intent's extras. When true it shows the identity block and phone
     * field, chains the identity lookup after the startup province load, and is the only case in
     * which the done button sends the insert request.
     */
    private boolean identityStatus;
    /**
     * Starts as an empty object and is replaced by the code-1 response; its identityId is sent
     * with the insert request.
     */
    private IdentityInfo identityInfo = new IdentityInfo();
    private AlertDialogUtil dialog;
    /**
     * The picker dialog currently held by the helper; showCheckDialog returns early while it is
     * showing, so a second tap does not stack a second picker.
     */
    private AlertDialog dialogNow;
    /**
     * Province names cached by the startup load (code 1000) or a tap-triggered load (code 2);
     * while non-empty, a province tap opens the picker without a request.
     */
    private List<String> provincesList = new ArrayList<String>();
    /**
     * Rebuilt on every city response; it is not used as a cache, because a city tap always fetches
     * again.
     */
    private List<String> cityLists= new ArrayList<String>();
    /**
     * Selects what run() does; set by openThrad and by the city click.
     */
    private int THREAD_STATUS;
    /**
     * Last province written by the picker, compared against the new choice so the city is cleared
     * only when the province really changes.
     */
    private String txtProvincesBankData = "";
    
    private final int THREAD_PROVINCES = 2;
    private final int THREAD_CITY = 3;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_add_bankcard_layout);
        // Android returns null from getExtras when the intent has no extras, so callers must
        // always pass a bundle here.
        identityStatus = getIntent().getExtras().getBoolean("identityStatus",false);
        setCustomerTitle(true, false, "添加银行卡", "");
        initView();
        // The handler must exist before getProvinces, because its request posts the response to
        // this handler.
        initHandler();
        getProvinces();
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            
            @Override
            public boolean handleMessage(Message msg) {
                // msg.what is the request code given to ThreedRequest, which ties each response to
                // the call that sent it.
                switch (msg.what) {
                    case 0://查开户行
                        JSONObject jsonObject = Tools.responseDataJsonObject(msg, MyAddBankcardActivity.this);
                        if (ObjectUtil.isNotEmpty(jsonObject)) {
                            BankSearchInfo bankSearchInfo = JsonTools.getObject(jsonObject.toString(),BankSearchInfo.class);
                            // Cards whose type contains the credit marker are refused. Clearing
                            // the field drops its length below six, so the TextWatcher also
                            // empties the bank name.
                            if(bankSearchInfo.cardType.contains("信用"))
                            {
                                Tools.openToastShort(MyAddBankcardActivity.this, "系统暂不支持绑定信用卡，请更换银行卡重新绑定");
                                etBankCard.setText("");
                            }
                            else
                            {                         
                               tvBankName.setText(bankSearchInfo.bankName);
                            }
                        }else {
                            Tools.openToastShort(MyAddBankcardActivity.this, "查找开户行出错");
                            etBankCard.setText("");
                            tvBankName.setText("");
                        }
                        break;
                    // Case 0 closes no loading dialog because searchBankName never shows one; the
                    // identity lookup does show one.
                    case 1:
                        closeLoadingDialog();
                        JSONObject jsonObject1 = Tools.responseDataJsonObject(msg, MyAddBankcardActivity.this);
                        if (ObjectUtil.isNotEmpty(jsonObject1)) {
                            identityInfo = JsonTools.getObject(jsonObject1.toString(), IdentityInfo.class);
                            // Replaces every occurrence of the second character with "*", so "ABC"
                            // becomes "A*C". A name that repeats that character elsewhere is
                            // masked there too, and the name needs at least two characters.
                            String name = identityInfo.identityName.replace(new StringBuilder().append(identityInfo.identityName.charAt(1)).toString(), "*");
                            String card = identityInfo.identityNumber;
                            // Masks the last six characters wherever that substring occurs, for
                            // example "123456789012345678" becomes "123456789012******"; the
                            // number needs at least six characters.
                            String identitNumber = identityInfo.identityNumber.replace(card.substring(card.length()-6, card.length()), "******");
                            tvName.setText(new StringBuilder().append("持 卡 人：").append(name).toString());
                            tvId.setText(new StringBuilder().append("身份证号：").append(identitNumber).toString());
                        }else {
                            Tools.openToastShort(MyAddBankcardActivity.this, "没有数据");
                        }
                        break;
                    // Insert result. Code 0 returns RESULT_OK to the caller and closes the screen;
                    // any other code shows the server's "desc" text.
                    case 11:
                        closeLoadingDialog();
                        try {
                            JSONObject jsonObject2 = Tools.responseOriginalJsonObject(msg, MyAddBankcardActivity.this);
                            int code = Tools.getJsonCode(jsonObject2);
                            if (code == 0) {
                                Tools.openToastLong(MyAddBankcardActivity.this, "添加成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Tools.openToastLong(MyAddBankcardActivity.this, jsonObject2.getString("desc"));
                            }
                        } catch (Exception e) {
                            Tools.openToastLong(MyAddBankcardActivity.this, "解析数据失败");
                        }
                        break;
                    case 2:
                        /**
                         * 省份
                         */
                        closeLoadingDialog();
                        // Parse failures show a toast here and in the city case. The
                        // loading dialog is already closed above.
                        try {
                            JSONObject jsonPro = Tools.responseOriginalJsonObject(msg, MyAddBankcardActivity.this);
                            int code = Tools.getJsonCode(jsonPro);
                            if (code == 0) {
                                // Only a zero code fills the list; any other code leaves the old
                                // cache and opens no picker.
                                String data = Tools.getData(jsonPro);
                                List<ProvincesInfo> list = (ArrayList<ProvincesInfo>) JsonTools.getListObject(data, ProvincesInfo.class);
                                provincesList = new ArrayList<String>();
                                for (int i = 0; i<list.size(); i++) {
                                    provincesList.add(list.get(i).getBankProvince());
                                }
                                // This load comes from a province tap, so a non-empty result opens
                                // the picker at once.
                                if(provincesList.size()>0){
                                    showCheckDialog(getResources().getString(R.string.check_provinces),provincesList,tvProvincesBank);
                                }
                            }
                        } catch (Exception e) {
                            Tools.openToastLong(MyAddBankcardActivity.this, "解析数据失败");
                        }
                        break;
                    case 3:
                        /**
                         * 城市
                         */
                        closeLoadingDialog();
                        try {
                            JSONObject jsoncity = Tools.responseOriginalJsonObject(msg, MyAddBankcardActivity.this);
                            int code = Tools.getJsonCode(jsoncity);
                            if (code == 0) {
                                String data = Tools.getData(jsoncity);
                                List<ProvincesInfo> list = (ArrayList<ProvincesInfo>) JsonTools.getListObject(data, ProvincesInfo.class);
                                cityLists = new ArrayList<String>();
                                for (int i = 0; i<list.size(); i++) {
                                    cityLists.add(list.get(i).getCity());
                                }
                                if(cityLists.size()>0){
                                    showCheckDialog(getResources().getString(R.string.check_city),cityLists,tvCityBank);
                                }
                            }
                        } catch (Exception e) {
                            Tools.openToastLong(MyAddBankcardActivity.this, "解析数据失败");
                        }
                        break;
                    // Startup load: it fills the province cache without opening a picker. The
                    // identity lookup is sent only from here, after this response, even when the
                    // code is non-zero, but not when parsing throws.
                    case 1000:
                        try {
                            closeLoadingDialog();
                            JSONObject jsonPro = Tools.responseOriginalJsonObject(msg,MyAddBankcardActivity.this);
                            int code = Tools.getJsonCode(jsonPro);
                            if(code==0){
                                String data = Tools.getData(jsonPro);
                                List<ProvincesInfo> list = (ArrayList<ProvincesInfo>) JsonTools.getListObject(data, ProvincesInfo.class);
                                provincesList = new ArrayList<String>();
                                for(int i = 0; i<list.size();i++){
                                    provincesList.add(list.get(i).getBankProvince());
                                }
                            }
                            if(identityStatus){
                                selectIdentityInfo();
                                }
                        } catch (Exception e) {
                            Tools.openToastLong(MyAddBankcardActivity.this, "省解析数据失败");
                        }
                        break;
                }
                return false;
            }
        });
    }
    
    /**
     * An empty list only shows a toast. Otherwise it takes the helper instance, returns if a
     * picker is already showing, and then shows the list with a listener that writes the chosen
     * item into txtType.
     */
    protected void showCheckDialog(String checkType,final List<String> dataList, final TextView txtType) {
        if(!ObjectUtil.isNotEmpty(dataList)){
            Toast.makeText(this, "找不到数据！", Toast.LENGTH_SHORT).show();
            return;
        }else{
        dialog = AlertDialogUtil.getInstance(this);
        dialogNow = dialog.getAlertDialog(this);
        if(ObjectUtil.isNotEmpty(dialogNow)&&dialogNow.isShowing()){
            return;
        }
        }
        // The cast needs an ArrayList; provincesList and cityLists are only ever assigned
        // ArrayList instances.
        dialog.showAlertDialog(checkType, (ArrayList<String>) dataList,true);
        /**
         * 选择结果监听
         */
        dialog.setOnIntentSelectResult(new AlertDialogUtil.OnIntentSelectResult() {
            
            @Override
            public void onItemSelectResultClick(int position,String selectStr) {
                txtType.setText(dataList.get(position));
                // Choosing province A and then B clears the city and stores B; picking B again
                // leaves the city in place, so the city can't belong to another province.
                if(txtType.equals(tvProvincesBank) && !txtProvincesBankData.equals(txtType.getText().toString())){
                    tvCityBank.setText("");
                    txtProvincesBankData = txtType.getText().toString();
                    }
            }
        });
    }

    private void initView() {
        llInfo = (LinearLayout) findViewById(R.id.llInfo);
        tvName = (TextView) findViewById(R.id.tvName);
        tvId = (TextView) findViewById(R.id.tvId);
        tvWarn = (TextView) findViewById(R.id.tvWarn);
        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etBankCard = (CopyEditText) findViewById(R.id.etBankCard);
        tvBankName = (TextView) findViewById(R.id.tvBankName);
        llProvincesBank = (LinearLayout) findViewById(R.id.llProvincesBank);
        llCityBank = (LinearLayout) findViewById(R.id.llCityBank);
        tvProvincesBank = (TextView) findViewById(R.id.tvProvincesBank);
        tvCityBank = (TextView) findViewById(R.id.tvCityBank);
        etBankName = (EditText) findViewById(R.id.etBankName);
        btnDone = (Button) findViewById(R.id.btnDone);
        llProvincesBank.setOnClickListener(this);
        llCityBank.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        // Verified users see their masked identity and a phone field, and the button text changes
        // to match.
        if (identityStatus) {
           llInfo.setVisibility(View.VISIBLE);
           tvWarn.setVisibility(View.GONE);
           llPhone.setVisibility(View.VISIBLE);
           btnDone.setText("验证信息");
        }

        etBankCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs when the text reaches exactly six characters, which is enough to
                // identify the bank. Typing past six sends no new query, and deleting back to six
                // sends one again.
                if(s.toString().length()==6){
                    searchBankName(s.toString());
                }
                if(s.toString().length()<6){
                    tvBankName.setText("");
                }
            }
        });
        
        // Paste path. For a pasted 16-digit number the watcher sends no query because the length
        // is not six, so this listener looks the bank up from the trimmed text.
        etBankCard.setCopyListener(new CopyEditText.CopyListener() {
            @Override
            public void copyText(String txt) {
                etBankCard.setText(txt);
                String card = etBankCard.getText().toString().trim();
                if(card.length()<6){
                    tvBankName.setText("");
                }else{
                    searchBankName(card);
                }
            }
        });
    }

    // 查询实名制认证的信息
    private void selectIdentityInfo() {
        // The loading dialog opened here is closed by the code-1 branch.
        showLoadingDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("curUserId", String.valueOf(App.userInfo.getUserid()));
        ObjectUtil.startThreed(new ThreedRequest(handler, 1, map, "agency/bankAccount/selectIdentityInfo"));
    }

    // 查询开户行
    private void searchBankName(String card) {
        // Runs silently, without a loading dialog, because it fires while the user types.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("bankCard", card);
        ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/bankAccount/selectBankByCard"));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llProvincesBank:
                // Uses the cached list when one exists; otherwise it fetches the provinces with
                // code 2.
                openThrad(provincesList,"省份选择",tvProvincesBank,THREAD_PROVINCES);
                break;
            case R.id.llCityBank:
                // A city list is only requested once a province name is shown, because getCitys
                // sends that text as the province.
                if(!ObjectUtil.isNotEmpty(tvProvincesBank.getText().toString())){
                    Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
                }else{
                    getCitys();
                }
                // Set even when the toast is shown, so a later run() fetches cities.
                THREAD_STATUS = THREAD_CITY;
                break;
            case R.id.btnDone:
                    String bankCard = etBankCard.getText().toString();
                    String openBankName = tvBankName.getText().toString();
                    String bankProvince = tvProvincesBank.getText().toString();
                    String city = tvCityBank.getText().toString();
                    String bankName = etBankName.getText().toString();
                    // All five fields are required; the bank name is filled only by a successful
                    // card lookup, not by typing.
                    if (ObjectUtil.isNotEmpty(bankCard)
                            && ObjectUtil.isNotEmpty(openBankName)
                            && ObjectUtil.isNotEmpty(bankProvince)
                            && ObjectUtil.isNotEmpty(city)
                            && ObjectUtil.isNotEmpty(bankName)
                            ){
                        if (!VerifyUtil.isNumeric(bankCard)) {
                            Tools.openToastShort(MyAddBankcardActivity.this, "银行卡号格式错误！");
                            break;
                        }
                        // Card numbers must be 16 to 19 digits, so a 15-digit number is refused
                        // with the same message as a non-numeric one.
                        if (bankCard.length() > 19 || bankCard.length() < 16) {
                            Tools.openToastShort(MyAddBankcardActivity.this, "银行卡号格式错误！");
                            break;
                        }
                    // With identityStatus false, a form that passes these checks sends no request
                    // from this button.
                    if (identityStatus) {
                        String bankMobile = etPhone.getText().toString();
                        if(!ObjectUtil.isNotEmpty(bankMobile)){
                            Tools.openToastShort(this, "手机号码不能为空！");
                            break;
                        }else if(!com.gardarel.vip.agency.util.VerifyUtil.checkPhone(bankMobile)){
                            Tools.openToastShort(this, "手机号码的格式错误！");
                            break;
                        }
                        showLoadingDialog();
                        Map<String, String> map = new LinkedHashMap<String, String>();
                        map.put("curUserId", String.valueOf(App.userInfo.getUserid()));
                        map.put("openBankName", openBankName);
                        map.put("bankCard", bankCard);
                        // Taken from the code-1 response; if that has not arrived yet, the value
                        // of the default IdentityInfo is sent.
                        map.put("identityId", identityInfo.identityId);
                        map.put("bankMobile", bankMobile);
                        map.put("bankProvince", bankProvince);
                        map.put("city", city);
                        map.put("bankName", bankName);
                        ObjectUtil.startThreed(new ThreedRequest(handler, 11, map, "agency/bankAccount/insertBankCard"));
                    }                   
                } else {
                    Tools.openToastShort(MyAddBankcardActivity.this, "请完善页面内信息后再进行下一步操作");
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(RESULT_OK == resultCode){
            // A result for request code 5000 with RESULT_OK closes this screen as well.
            if(5000==requestCode){
                finish();
            }
        }
    }
    
    /**
     * A non-empty list opens the picker directly. Otherwise it records the wanted load in
     * THREAD_STATUS and calls run() on the current thread; the network work itself is started by
     * startThreed.
     */
    private void openThrad(List<String> dataList,String checkType,TextView txtType,int threadStatus) {
        if(ObjectUtil.isNotEmpty(dataList)){
            showCheckDialog(checkType,dataList,txtType);
        }else{
            THREAD_STATUS = threadStatus;
            run();
        }
        
    }

    @Override
    public void run() {
        // Dispatches on THREAD_STATUS; any value other than the two load constants does nothing.
        switch (THREAD_STATUS) {
            case THREAD_PROVINCES:
                showLoadingDialog();
                Map<String, String> map = new LinkedHashMap<String, String>();
                // Same endpoint as getProvinces but with code 2, so this response opens the picker
                // and does not chain the identity lookup.
                ObjectUtil.startThreed(new ThreedRequest(handler, 2, map, "agency/bankAccount/selectAllProvince"));
                break;
            case THREAD_CITY:
                getCitys();
                break;
            default:
                break;

        }
    }
    
    /**
     * Uses code 1000 so the response only fills the cache and then starts the identity lookup when
     * it is needed.
     */
    private void getProvinces() {
        showLoadingDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        ObjectUtil.startThreed(new ThreedRequest(handler, 1000, map, "agency/bankAccount/selectAllProvince"));
    }
    
    private void getCitys() {
        showLoadingDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        // The province is sent as the displayed name, so the cities match whatever the picker last
        // wrote.
        map.put("bankProvince", tvProvincesBank.getText().toString());
        ObjectUtil.startThreed(new ThreedRequest(handler, 3, map, "agency/bankAccount/selectAllCityByProvince"));
    }
}
