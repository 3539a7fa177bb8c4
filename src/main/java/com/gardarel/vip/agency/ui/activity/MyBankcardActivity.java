/*
 * Lets an agent view, fill in and save the bank card they withdraw money to, then hands control
 * back to or on to the withdrawal screen. Network requests run through ThreedRequest and post back
 * to one Handler, and the message's what code picks the branch that parses the reply. On start the
 * saved card (code 4) and the province list (code 1000) are fetched. The bank type, province and
 * city rows open a pick-list dialog; a chosen province that differs from the last one clears the
 * city. The submit button checks every field in order and then sends either an update or an
 * insert.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.CityAddressDao;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.model.IncomeAccount;
import com.gardarel.vip.agency.model.MyBankCard;
import com.gardarel.vip.agency.model.ProvincesInfo;
import com.gardarel.vip.agency.util.AlertDialogUtil;
import com.gardarel.vip.agency.util.CitySpellComparator;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;
import com.gardarel.vip.agency.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankcardActivity extends BaseActivity implements View.OnClickListener, Runnable {
    private EditText edtAccountName;//开户人姓名
    private ClearEditText edtIdCard;//身份证号码
    private RelativeLayout relAccountBank;//开户行类型
    private TextView txtAccountBank;
    private RelativeLayout relProvincesBank;//银行所在省份
    private TextView txtProvincesBank;
    private RelativeLayout relCityBank;//银行所在城市
    private TextView txtCityBank;
    private EditText edtBankName;//支行名称
    private EditText edtBankCardNum;//银行卡号
    private Button btnRetrue;//提交

    private String accountName;//开户人姓名
    private String idCard;//身份证号码
    private String accountBank;//开户行类型
    private String provincesBank;//银行所在省份
    private String cityBank;//银行所在城市
    private String bankName;//支行名称
    private String bankCardNum;//银行卡号

    /**
     * Card returned by the saved-card request; initData reads it to fill the form, so it is only
     * set when that reply has data.
     */
    private MyBankCard myBankCard;
    private String idCard_replace;
    private String bankCardNum_replace;

    private CityAddressDao addressDao = null;
    private CitySpellComparator pinyinComparator;


    /**
     * Pick-list sources. Each is replaced or cleared by a reply handler before reuse, so a dialog
     * always shows the latest reply rather than appending to the old one.
     */
    private List<String> bankList = new ArrayList<String>();//开户行类型
    private List<String> provincesList = new ArrayList<String>();//省份
    private List<String> cityLists = new ArrayList<String>();//选择的城市列表

    /**
     * Last province picked in the dialog. It starts empty and initData sets it to the saved province.
     */
    private String txtProvincesBankData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybankcard_layout);
        setCustomerTitle(true, false, getString(R.string.mybank_name), "");

        // The caller may pass status ("tixian" or "totixian") and an IncomeAccount; the save
        // branch reads both to decide where to go after a successful save.
        if(ObjectUtil.isNotEmpty(getIntent().getExtras())){
            status = getIntent().getExtras().getString("status");
            incomeAccount = (IncomeAccount) getIntent().getExtras().getSerializable("incomeAccount");
        }

        addressDao = CityAddressDao
                .getInstance(this);
        pinyinComparator = new CitySpellComparator();
        // The thread is never started here. openThrad calls its run(), which invokes this
        // activity's run() on the calling thread.
        t = new Thread(this);
        initView();
        // The Handler must exist before the two requests below, because each ThreedRequest gets
        // the handler field at construction and posts its reply to it.
        initHandler();
        bindEvent();//绑定事件
        deafultRequest();//请求默认数据
        getProvinces();//查询省份
    }

    /**
     * Loads the bank type list from the server; the reply arrives as code 5, which fills bankList
     * and opens the dialog.
     */
    private void deafultRequestOpeningBank() {//请求默认开户行类型数据
        showLoadingDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("inputType", "Bank_bankName");
        ObjectUtil.startThreed(new ThreedRequest(handler, 5, map,
                "agency/flxValSet/selectFlexValueInfo"));
    }

    /**
     * Handler事件处理
     */
    private void initHandler() {
        // One callback handles every request reply, keyed by the code passed to ThreedRequest. It
        // returns false in every case, so the message is left unmarked as handled.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // An empty reply means no card is on file. The flag stays false and the later
                    // submit goes to the insert endpoint instead of update.
                    case 4://查询绑定银行卡
                        closeLoadingDialog();
                        org.json.JSONObject jsonObjectData = Tools.responseDataJsonObject(msg, MyBankcardActivity.this);
                        if (ObjectUtil.isNotEmpty(jsonObjectData)) {
                            myBankCard = JsonTools.getObject(jsonObjectData.toString(), MyBankCard.class);
                            initData();
                            hasBankCardInfo = true;
                        } else {
                            hasBankCardInfo = false;
                        }
                        break;
                    // Puts the text carried in msg.obj into the ID card field.
                    case 999:
                        edtIdCard.setText((msg.obj.toString()));
                        break;
                    // Posted by run() after bankList is loaded from the local store, so the dialog
                    // opens on the Handler's thread.
                    case 1:
                        showCheckDialog(getResources().getString(R.string.check_bank), bankList, txtAccountBank, relAccountBank);
                        break;
                    // Reply to submit. On code 0 the local user profile is updated before leaving
                    // the screen; otherwise only the server's desc text is shown and the form
                    // stays open.
                    case 0://保存银行卡信息
                        closeLoadingDialog();
                        org.json.JSONObject jsonObject = Tools.responseOriginalJsonObject(msg, MyBankcardActivity.this);

                        if (jsonObject.optInt("code") == 0) {
                            try {
                                String desc = jsonObject.getString("desc");
                                Tools.openToastShort(MyBankcardActivity.this, desc);
                                App.userInfo.setIdCard(idCard);
                                // Stores only the last four digits behind the "尾号" label. The
                                // submit checks guarantee at least 16 digits, so substring cannot
                                // go out of range; for example "6222020200112233445" gives
                                // "尾号3445".
                                App.userInfo.setModelBankCard("尾号" + bankCardNum.substring(bankCardNum.length() - 4, bankCardNum.length()));
                                // Saves the updated profile so it survives a restart, not just in
                                // the in-memory App.userInfo.
                                SharePreferenceUtil.getInstance().setObjectValue(getApplicationContext(), "userInfo", App.userInfo);
                                //提现
                                if (ObjectUtil.isNotEmpty(status) && status.equals("tixian")) {
                                    Intent intent;
                                    intent = new Intent(MyBankcardActivity.this, ExtractActivity.class);
                                    intent.putExtra("bankname", txtAccountBank.getText().toString());
                                    intent.putExtra("card", edtBankCardNum.getText().toString());
                                    setResult(RESULT_OK, intent);
                                }
                                //去提现
                                if (ObjectUtil.isNotEmpty(status) && status.equals("totixian")) {
                                    Bundle bun = new Bundle();
                                    bun.putSerializable("incomeAccount", incomeAccount);
                                    Tools.changeActivity(MyBankcardActivity.this, ExtractActivity.class, bun);
                                }
                                // Runs after a code 0 reply for any status, so this screen always
                                // closes once the save succeeds.
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                String desc = jsonObject.getString("desc");
                                Tools.openToastShort(MyBankcardActivity.this, desc);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    // Reply to the province request issued from run(). The list is rebuilt from
                    // scratch and the dialog opens only when it has entries. Parse errors are
                    // caught and ignored, which leaves the previous list in place and opens no
                    // dialog.
                    case 2:
                        closeLoadingDialog();
                        try {
                            org.json.JSONObject jsonPro = Tools.responseOriginalJsonObject(msg,
                                    MyBankcardActivity.this);
                            int code = Tools.getJsonCode(jsonPro);
                            if (code == 0) {
                                String data = Tools.getData(jsonPro);
                                List<ProvincesInfo> list = (ArrayList<ProvincesInfo>) JsonTools
                                        .getListObject(data, ProvincesInfo.class);
                                provincesList = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    provincesList.add(list.get(i).getBankProvince());
                                }
                                if (provincesList.size() > 0) {
                                    showCheckDialog(getResources().getString(R.string.check_provinces), provincesList, txtProvincesBank, relProvincesBank);
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    // City reply for the province in txtProvincesBank. Like the province case it
                    // rebuilds the list before showing it, so cities of an earlier province never
                    // remain.
                    case 3:
                        closeLoadingDialog();
                        try {
                            org.json.JSONObject jsoncity = Tools.responseOriginalJsonObject(msg,
                                    MyBankcardActivity.this);
                            int code = Tools.getJsonCode(jsoncity);
                            if (code == 0) {
                                String data = Tools.getData(jsoncity);
                                List<ProvincesInfo> list = (ArrayList<ProvincesInfo>) JsonTools
                                        .getListObject(data, ProvincesInfo.class);
                                cityLists = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    cityLists.add(list.get(i).getCity());
                                }
                                if (cityLists.size() > 0) {
                                    showCheckDialog(getResources().getString(R.string.check_city), cityLists, txtCityBank, relCityBank);
                                }
                            }

                        } catch (Exception e) {
                        }
                        break;
                    // Server bank types. Each element's AccountType string is added. An element
                    // that fails to parse is skipped, and the rest still load.
                    case 5:
                        closeLoadingDialog();
                        JSONArray jsonArray = Tools.responseDataJSONArray(msg, MyBankcardActivity.this);

                        if (ObjectUtil.isNotEmpty(jsonArray)) {
                            // Clearing first keeps a repeat request from doubling the entries.
                            if (ObjectUtil.isNotEmpty(bankList)) {
                                bankList.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject temp = jsonArray.getJSONObject(i);
                                    bankList.add(temp.getString("AccountType"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            showCheckDialog(getResources().getString(R.string.check_bank), bankList, txtAccountBank, relAccountBank);
                        }
                        break;
                    // Province prefetch from onCreate. It fills provincesList without a dialog, so
                    // the first tap on the province row can open the list at once through
                    // openThrad.
                    case 1000:
                        try {
                            org.json.JSONObject jsonPro = Tools.responseOriginalJsonObject(msg,
                                    MyBankcardActivity.this);
                            int code = Tools.getJsonCode(jsonPro);
                            if (code == 0) {
                                String data = Tools.getData(jsonPro);
                                List<ProvincesInfo> list = (ArrayList<ProvincesInfo>) JsonTools
                                        .getListObject(data, ProvincesInfo.class);
                                provincesList = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    provincesList.add(list.get(i).getBankProvince());
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shared dialog helper and the dialog it currently holds. showCheckDialog checks dialogNow so
     * that it never stacks a second pick list on one already showing.
     */
    AlertDialogUtil dialog;
    public AlertDialog dialogNow;

    /**
     * 点击按钮查询数据
     *
     * @param checkType(对应的文字)
     * @param dataList（数据列表）
     */
    protected void showCheckDialog(String checkType, final List<String> dataList, final TextView txtType, RelativeLayout relAll) {
        // An empty or missing list only shows the "找不到数据！" toast. Otherwise the list is shown in
        // the shared dialog and the chosen entry is written into txtType.
        if (ObjectUtil.isNotEmpty(dataList)) {
            dialog = AlertDialogUtil.getInstance(this);
            dialogNow = dialog.getAlertDialog(this);
            // Returning here drops the request when a dialog is already open, for example after a
            // double tap or a late network reply.
            if (ObjectUtil.isNotEmpty(dialogNow) && dialogNow.isShowing()) {
                return;
            }
            dialog.showAlertDialog(checkType, (ArrayList<String>) dataList, true);
            dialog.setOnIntentSelectResult(new AlertDialogUtil.OnIntentSelectResult() {

                @Override
                public void onItemSelectResultClick(int position, String selectStr) {
                    txtType.setText(dataList.get(position));
                    // A city only makes sense for its province. If the saved province is A and the
                    // user picks B, the city is cleared and txtProvincesBankData becomes B.
                    // Picking B again leaves the city alone.
                    if (txtType.equals(txtProvincesBank) && !txtProvincesBankData.equals
                            (txtType.getText().toString())) {
                        txtCityBank.setText("");
                        txtProvincesBankData = txtType.getText().toString();
                    }

                }
            });
        } else {
            Toast.makeText(this, "找不到数据！", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 初始化view控件
     */
    private void initView() {
        edtAccountName = (EditText) findViewById(R.id.edtAccountName);
        edtIdCard = (ClearEditText) findViewById(R.id.edtIdCard);

        relAccountBank = (RelativeLayout) findViewById(R.id.relAccountBank);
        txtAccountBank = (TextView) findViewById(R.id.txtAccountBank);

        relProvincesBank = (RelativeLayout) findViewById(R.id.relProvincesBank);
        txtProvincesBank = (TextView) findViewById(R.id.txtProvincesBank);

        relCityBank = (RelativeLayout) findViewById(R.id.relCityBank);
        txtCityBank = (TextView) findViewById(R.id.txtCityBank);

        edtBankName = (EditText) findViewById(R.id.edtBankName);
        edtBankCardNum = (EditText) findViewById(R.id.edtBankCardNum);

        btnRetrue = (Button) findViewById(R.id.btnRetrue);
    }

    /**
     * 添加网络请求数据
     */
    private void initData() {
        // Fills the form from myBankCard and skips empty values so the layout defaults stay. The
        // ID card comes from App.userInfo rather than from the card reply.
        if (ObjectUtil.isNotEmpty(myBankCard.getOpenBankPersonName())) {
            //开户人姓名
            edtAccountName.setText(myBankCard.getOpenBankPersonName());
        }
        if (ObjectUtil.isNotEmpty(App.userInfo.getIdCard())) {//身份证号码
            // Masks the last four characters into idCard_replace, while the field itself shows the
            // full number.
            idCard_replace = replace(App.userInfo.getIdCard(), App.userInfo.getIdCard().length() - 3, 4, "*");
            edtIdCard.setText(App.userInfo.getIdCard());
        }

        if (ObjectUtil.isNotEmpty(myBankCard.getOpenBankName())) {
            txtAccountBank.setText(myBankCard.getOpenBankName());//开户行类型
        }

        if (ObjectUtil.isNotEmpty(myBankCard.getBankProvince())) {
            txtProvincesBank.setText(myBankCard.getBankProvince());
            // Records the saved province so a later pick of the same one does not clear the saved
            // city.
            txtProvincesBankData = myBankCard.getBankProvince();
        }

        if (ObjectUtil.isNotEmpty(myBankCard.getCity())) {
            txtCityBank.setText(myBankCard.getCity());
        }

        if (ObjectUtil.isNotEmpty(myBankCard.getBankName())) {//支行名称
            edtBankName.setText(myBankCard.getBankName());
        }

        if (ObjectUtil.isNotEmpty(myBankCard.getBankCard())) {
            bankCardNum_replace = replace(myBankCard.getBankCard(), myBankCard.getBankCard().length() - 3, 4, "*");
            edtBankCardNum.setText(myBankCard.getBankCard());
        }

    }

    /**
     * Each loop step takes index i and puts newChar in place of the character at i - 1. For
     * "1234567890" with start 7 and length 4, the steps for i = 7 to 10 replace indexes 6 to 9,
     * giving "123456****". Callers pass start = length - 3, so the string needs at least four
     * characters, or substring gets a negative end.
     */
    private String replace(String str, int start, int length, String newChar) {
        String s3 = str;
        String s1;
        String s2;
        for (int i = start; i < start + length; i++) {
            s1 = s3.substring(0, i - 1);
            s2 = s3.substring(i, s3.length());
            s3 = s1 + newChar + s2;
        }
        return s3;
    }

    /**
     * 绑定事件
     */
    private void bindEvent() {
        // The three pick rows and the submit button share onClick, which tells them apart by view
        // id.
        relAccountBank.setOnClickListener(this);
        relProvincesBank.setOnClickListener(this);
        relCityBank.setOnClickListener(this);

        btnRetrue.setOnClickListener(this);
    }

    private String status;
    private IncomeAccount incomeAccount;

    /**
     * Set by the saved-card reply (code 4). Submit reads it to choose between the update and
     * insert endpoints.
     */
    private Boolean hasBankCardInfo = false;

    /**
     * 默认显示数据
     */
    private void deafultRequest() {
        showLoadingDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        // The agent id is sent as sourceId; the same key identifies the owner when the card is
        // saved.
        map.put("sourceId", String.valueOf(App.userInfo.getAgentId()));
        ObjectUtil.startThreed(new ThreedRequest(handler, 4, map,
                "agency/bankAccount/selectUserBankCardByUserId"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRetrue:
                accountName = edtAccountName.getText().toString();//开户人姓名
                // Checks run in form order, and each failure shows one toast and breaks out of the
                // switch, so no request is sent and only the first problem is reported.
                if (!ObjectUtil.isNotEmpty(accountName)) {
                    Tools.openToastShort(this, "开户人姓名不能为空！");
                    break;
                }
                idCard = edtIdCard.getText().toString().trim();//身份证号码
                if (!ObjectUtil.isNotEmpty(idCard)) {
                    Tools.openToastShort(this, "身份证号码不能为空！");
                    break;
                }
                if (!VerifyUtil.checkIdCard(idCard)) {
                    Tools.openToastShort(this, "身份证号码的格式错误！");
                    break;
                }
                accountBank = txtAccountBank.getText().toString();//开户行类型
                if (!ObjectUtil.isNotEmpty(accountBank)) {
                    Tools.openToastShort(this, "开户行不能为空！");
                    break;
                }
                provincesBank = txtProvincesBank.getText().toString();//银行所在省份
                if (!ObjectUtil.isNotEmpty(provincesBank)) {
                    Tools.openToastShort(this, "银行所在的省份不能为空！");
                    break;
                }
                cityBank = txtCityBank.getText().toString();//银行所在城市
                if (!ObjectUtil.isNotEmpty(cityBank)) {
                    Tools.openToastShort(this, "银行所在的城市不能为空！");
                    break;
                }
                bankName = edtBankName.getText().toString();//支行名称
                if (!ObjectUtil.isNotEmpty(bankName)) {
                    Tools.openToastShort(this, "支行名称不能为空！");
                    break;
                }

                bankCardNum = edtBankCardNum.getText().toString();//银行卡号
                if (!ObjectUtil.isNotEmpty(bankCardNum)) {
                    Tools.openToastShort(this, "银行卡号不能为空！");
                    break;
                }
                if (!VerifyUtil.isNumeric(bankCardNum)) {
                    Tools.openToastShort(this, "银行卡号格式错误！");
                    break;
                }
                // The card number must be all digits and 16 to 19 long. For example, 15 digits is
                // rejected, and 16 or 19 digits pass.
                if (bankCardNum.length() > 19 || bankCardNum.length() < 16) {
                    Tools.openToastShort(this, "银行卡号格式错误！");
                    break;
                }
                showLoadingDialog();
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("sourceId", String.valueOf(App.userInfo.getAgentId()));
                map.put("bankCard", bankCardNum);
                map.put("bankProvince", provincesBank);
                map.put("city", cityBank);
                map.put("openBankPersonName", accountName);
                map.put("openBankName", accountBank);
                map.put("bankName", bankName);
                map.put("idCard", idCard);
                // The same field map goes to either endpoint, and both replies come back as code
                // 0.
                if (hasBankCardInfo) {
                    ObjectUtil.startThreed(new ThreedRequest(handler, 0, map,
                            "agency/bankAccount/updateBankAccountInfo"));
                } else {
                    ObjectUtil.startThreed(new ThreedRequest(handler, 0, map,
                            "agency/bankAccount/insetBankAccountInfo"));
                }

                break;

            case R.id.relAccountBank://开户行类型
                // Reuses the list already loaded; only an empty list triggers the server request,
                // whose reply opens the dialog.
                if (ObjectUtil.isNotEmpty(bankList)) {
                    showCheckDialog(getResources().getString(R.string.check_bank), bankList, txtAccountBank, relAccountBank);
                } else {
                    deafultRequestOpeningBank();
                }
                break;

            case R.id.relProvincesBank://银行所在省份
                // Usually the province list is already filled by the prefetch from onCreate. If
                // not, openThrad sets the status and runs the province request.
                openThrad(provincesList, getResources().getString(R.string.check_provinces), txtProvincesBank, THREAD_PROVINCES, relProvincesBank);
                break;
            case R.id.relCityBank://银行所在城市
                // The city request is keyed by the province text, so it is blocked until a
                // province is chosen.
                if (!ObjectUtil.isNotEmpty(txtProvincesBank.getText().toString())) {
                    Toast.makeText(MyBankcardActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
                } else {
                    getCitys();
                }
                // This is set even when no province is chosen, so a later run() call issues the
                // city request.
                THREAD_STATUS = THREAD_CITY;
                break;
            default:
                break;
        }
    }

    /**
     * Shows the dialog when data is loaded. Otherwise it stores threadStatus first, because run()
     * reads THREAD_STATUS to decide which load to perform.
     */
    private void openThrad(List<String> dataList, String checkType, TextView txtType, int threadStatus, RelativeLayout relaAll) {
        if (ObjectUtil.isNotEmpty(dataList)) {
            showCheckDialog(checkType, dataList, txtType, relaAll);
        } else {
            THREAD_STATUS = threadStatus;
            // run() on a Thread object runs the Runnable in the current thread, so the code in
            // run() executes on the UI thread here.
            t.run();
        }
    }

    /**
     * Values for THREAD_STATUS; each selects one branch of run().
     */
    private final int THREAD_BANK = 1;
    private final int THREAD_PROVINCES = 2;
    private final int THREAD_CITY = 3;
    private Thread t;
    private int THREAD_STATUS;

    @Override
    public void run() {
        // Dispatches on THREAD_STATUS, which must be set before the call; if it matches no case,
        // nothing happens.
        switch (THREAD_STATUS) {
            case THREAD_BANK:// 开户行
                List<FlexValue> flexValue = new FlexValueDao(MyBankcardActivity.this)
                        .queryOrFlexValueListByType("Account_type",
                                "agency");
                for (int i = 0; i < flexValue.size(); i++) {
                    bankList.add(flexValue.get(i).getFlexValueMeaning());
                }

                // Removes duplicate bank names, which may change the order of the list. The dialog
                // is then opened through message 1.
                HashSet h = new HashSet(bankList);
                bankList.clear();
                bankList.addAll(h);
                handler.sendEmptyMessage(1);
                break;

            case THREAD_PROVINCES:// 省份
                // Same endpoint as getProvinces, but the reply code 2 opens the dialog once the
                // list arrives.
                showLoadingDialog();
                Map<String, String> map = new LinkedHashMap<String, String>();
                ObjectUtil.startThreed(new ThreedRequest(handler, 2, map,
                        "agency/bankAccount/selectAllProvince"));
                break;

            case THREAD_CITY:// 城市
                getCitys();
                break;

        }
    }

    /**
     * Prefetch started from onCreate. Its code 1000 reply only stores the list.
     */
    private void getProvinces() {
        showLoadingDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        ObjectUtil.startThreed(new ThreedRequest(handler, 1000, map,
                "agency/bankAccount/selectAllProvince"));
    }

    private void getCitys() {// 查询城市
        showLoadingDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        // The province is read from the screen at call time, so the cities match whatever province
        // the field shows now.
        map.put("bankProvince", txtProvincesBank.getText().toString());
        ObjectUtil.startThreed(new ThreedRequest(handler, 3, map,
                "agency/bankAccount/selectAllCityByProvince"));
    }


    /**
     * Orders strings by the Hanyu Pinyin of their first character only. Both arguments must be
     * non-empty Strings, or the cast or charAt(0) throws.
     */
    public class PinyinComparator implements Comparator<Object> {

        @Override
        public int compare(Object obj1, Object obj2) {
            String str1 = (String) obj1;
            char one = str1.charAt(0);
            String str2 = (String) obj2;
            char two = str2.charAt(0);
            // For a character with several readings, all readings are joined into one key. A
            // character pinyin4j cannot convert yields null, which becomes an empty key and so
            // sorts first.
            String s1 = concatPinyinStringArray(PinyinHelper.toHanyuPinyinStringArray(one));
            String s2 = concatPinyinStringArray(PinyinHelper.toHanyuPinyinStringArray(two));
            return s1.compareTo(s2);
        }

        private String concatPinyinStringArray(String[] pinyinArray) {
            StringBuffer pinyinSbf = new StringBuffer();
            // A null or empty reading array gives the empty string, so compare always receives a
            // String to compare.
            if ((pinyinArray != null) && (pinyinArray.length > 0)) {
                for (int i = 0; i < pinyinArray.length; i++) {
                    pinyinSbf.append(pinyinArray[i]);
                }
            }
            return pinyinSbf.toString();
        }
    }

}
