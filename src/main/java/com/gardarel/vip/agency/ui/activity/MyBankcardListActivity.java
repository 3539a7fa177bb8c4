/*
 * Shows the user's bound bank card, or an empty page with a bind button, and lets the user unbind
 * the card. onCreate reads the "noCard" extra, sets up the views and the Handler, and requests
 * card info only when a card is expected. Requests run through ThreedRequest and report back to
 * the shared handler under what-code 0 (card info) or 1 (unbind). The 0 reply fills bankCardInfo,
 * which the view and the delete button then read. The delete button opens a confirmation dialog,
 * whose confirm button sends the unbind request with the stored card id.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.BankCardInfo;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ScreenUtils;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/** 我的银行卡列表页面
 * 有无银行卡
 */
public class MyBankcardListActivity extends BaseActivity implements View.OnClickListener {

    /** FLAG*/
    private  boolean noCard = false;

    /** 缺省页*/
    private LinearLayout llNoneCard;
    private Button btnAddCard;

    /** 银行卡*/
    private LinearLayout llCard;
    private TextView bankName;
    private TextView cardType;
    private TextView cardNum;
    private Button btnDelete;

    /** 银行卡信息*/
    private BankCardInfo bankCardInfo = new BankCardInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybankcard_list_layout);
        // Extras are optional: with no bundle, noCard stays false and the page treats the user as
        // having a card.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            noCard = bundle.getBoolean("noCard",false);
        }
        setCustomerTitle(true,false,"我的银行卡","");
        initView();
        initHandler();
        // In no-card mode no request is made, so bankCardInfo keeps its empty default and the
        // delete button's id check blocks any unbind.
        if(!noCard){
            deafultRequest();
        }
    }

    private void initView() {
        llNoneCard = (LinearLayout) findViewById(R.id.ll_none_card);    // 缺省页
        btnAddCard = (Button) findViewById(R.id.btn_add_card);      // 绑定银行卡
        btnAddCard.setOnClickListener(this);
        llCard = (LinearLayout) findViewById(R.id.ll_card); // 银行卡
        bankName = (TextView) findViewById(R.id.bank_name);
        cardType = (TextView) findViewById(R.id.card_type);
        cardNum = (TextView) findViewById(R.id.card_num);
        btnDelete = (Button) findViewById(R.id.btn_delete_card);
        btnDelete.setOnClickListener(this);

        // noCard decides which of the two layouts is visible. Only one is shown at a time, and the
        // choice is not revisited after a reply arrives.
        if(noCard){ // 无卡显示
            llNoneCard.setVisibility(View.VISIBLE);
            llCard.setVisibility(View.GONE);
        }else{ // 显示卡
            llNoneCard.setVisibility(View.GONE);
            llCard.setVisibility(View.VISIBLE);
        }
    }

    private void initHandler() {
        handler =  new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case 0: // 获取绑定银行卡信息 返回结果
                        closeLoadingDialog();
                        // responseDataJsonObject pulls the payload object from the reply. An empty
                        // result leaves bankCardInfo unchanged and only shows a toast.
                        JSONObject jsonObject = Tools.responseDataJsonObject(msg, MyBankcardListActivity.this);
                        if(ObjectUtil.isNotEmpty(jsonObject)){
                            // Replaces the field wholesale, so the id used later by unbind comes
                            // from this reply.
                            bankCardInfo = JsonTools.getObject(jsonObject.toString(), BankCardInfo.class);
                            initData();
                        }else{
                            Tools.openToastShort(MyBankcardListActivity.this,"没有数据");
                        }
                        break;
                    case 1: // 解绑银行卡 返回结果
                        closeLoadingDialog();
                        try {
                            JSONObject jsonPro = Tools.responseOriginalJsonObject(msg, MyBankcardListActivity.this);
                            int code = Tools.getJsonCode(jsonPro);
                            // Only code 0 counts as success. The page then closes instead of
                            // redrawing, since the card it showed is gone.
                            if (code == 0) {
                                Tools.openToastShort(MyBankcardListActivity.this, "解绑成功");
                                finish();
                            } else {
                                Tools.openToastLong(MyBankcardListActivity.this, jsonPro.getString("desc"));
                            }
                        } catch (Exception e) {
                            Tools.openToastShort(MyBankcardListActivity.this, "解绑失败");
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    /** 隐藏银行卡号除后4位外的数字*/
    protected void initData() {
        bankName.setText(bankCardInfo.openBankName);
        String card = bankCardInfo.bankCard;
        // Swaps everything before the last four characters for a fixed mask. For example,
        // "1111222233334444" has the prefix "111122223333", which gives "**** **** **** 4444". A
        // card string shorter than four characters makes substring throw.
        String num = bankCardInfo.bankCard.replace(card.substring(0,card.length() - 4),"**** **** **** ");
        cardNum.setText(num);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()){
            case R.id.btn_add_card: /*点击绑定银行卡 跳转到绑定银行卡页进行添加*/
                bundle = new Bundle();
                bundle.putBoolean("identityStatus",true);
                // Opens the bind page with identityStatus set to true, then closes this page.
                Tools.changeActivityForResult(this,MyAddBankcardActivity.class,bundle,5000);
                finish();
                break;
            case R.id.btn_delete_card: /*点击删除按钮 删除银行卡页面*/
                // TextUtils.isEmpty is true for both null and "", so the dialog opens only once a
                // card with an id has been loaded.
                if(!TextUtils.isEmpty(bankCardInfo.id)){
                    alertDialogUnbund(); //解绑
                }
                break;
        }
    }

    /**
     * Kept as a field so both dialog button listeners can dismiss the same dialog. It is set by
     * builder.show() before either button can be tapped.
     */
    AlertDialog dialogC = null;
    // 解绑银行卡
    private void alertDialogUnbund() {
        LayoutInflater inflater = LayoutInflater.from(MyBankcardListActivity.this);
        View view = inflater.inflate(R.layout.dialog_layout, null);
        ((TextView) view.findViewById(R.id.txtDialogTitle)).setText("温馨提示");
        TextView txtDialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);
        TextView txtDialogCancel = (TextView) view.findViewById(R.id.txtDialogCancel);
        TextView txtDialogDesc = (TextView) view.findViewById(R.id.txtDialogDesc);

        txtDialogConfirm.setText("确定");
        txtDialogCancel.setText("取消");
        txtDialogDesc.setText("是否解绑当前银行卡");

        txtDialogCancel.setVisibility(View.VISIBLE);
        txtDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogC.dismiss();
            }
        });

        txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogC.dismiss();
                unbindCard();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(MyBankcardListActivity.this);
        builder.setView(view);
        builder.create();
        // The window size can only be changed after show(), once the dialog's window exists.
        dialogC = builder.show();
        WindowManager.LayoutParams params = dialogC.getWindow().getAttributes();
        // Both width and height are based on screen width. On a 1080-pixel-wide screen the dialog
        // is 972 by 756 pixels.
        params.width = (int) (ScreenUtils.getScreenWidth(MyBankcardListActivity.this) * 0.9);
        params.height = (int) (ScreenUtils.getScreenWidth(MyBankcardListActivity.this) * 0.7);
        dialogC.getWindow().setAttributes(params);
        // Touching outside does not close it, so the user has to pick confirm or cancel.
        dialogC.setCanceledOnTouchOutside(false);
    }

    /** 获取绑定银行卡信息*/
    private void deafultRequest() {
        showLoadingDialog();
        Map<String, String> map = new LinkedHashMap<>();
        // The current user id from App.userInfo is the only parameter. The reply comes back as
        // what-code 0.
        map.put("curUserId", String.valueOf(App.userInfo.getUserid()));
        ThreedRequest request = new ThreedRequest(handler, 0, map, "agency/bankAccount/selectBankCardInfo");
        ObjectUtil.startThreed(request);
    }

    /** 解绑银行卡*/
    private void unbindCard() {
        showLoadingDialog();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("id",bankCardInfo.id);
        // The id comes from the loaded card info. The reply is handled under what-code 1.
        ThreedRequest request = new ThreedRequest(handler, 1, map, "agency/bankAccount/unbindBankCard");
        ObjectUtil.startThreed(request);
    }
}
