/*
 * Offers two ways to change the mobile number. One row opens MyChangeAccount1Activity and the
 * other opens MyChangeAccount2Activity. Either tap also closes this chooser.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.util.Tools;

/**
 * 修改手机号
 */
public class  MyChangeAccountActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout llOldAccount, llNewAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_changeaccount_layout);
        setCustomerTitle(true,false,"修改手机号","");
        initView();
    }

    private void initView() {
        llOldAccount = (LinearLayout) findViewById(R.id.ll_old_account);
        llNewAccount = (LinearLayout) findViewById(R.id.ll_new_account);
        llOldAccount.setOnClickListener(this);
        llNewAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_old_account://原手机号修改手机号
                Tools.changeActivity(this,MyChangeAccount1Activity.class, null);
                // Calling finish after the launch removes this chooser from the back stack, so
                // Back from the next screen skips it.
                finish();
                break;
            case R.id.ll_new_account://新手机号验证
                Tools.changeActivity(this,MyChangeAccount2Activity.class, null);
                finish();
                break;
        }
    }
}
