/*
 * A settings screen whose three switches mirror the App flags isReceiveNewMessage, isHintSound and
 * isShakeSond. Each change is persisted to App.dataSharedPreferences under ReceiveNewMessage,
 * HintSound and ShakeSond. The linearSound row is hidden whenever new messages are off, both on
 * opening and when that switch changes. A text row clears the Yunzg directory on external storage
 * and resets the appLodingId preference.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.DataCleanManager;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.SwitchButton;

public class MySyetenSettingActivity extends BaseActivity implements SwitchButton.OnChangedListener {
	private SwitchButton btnSysNewMessage;
	private SwitchButton btnSysHintSound;
	private SwitchButton btnSysShakeSond;
	private TextView layoutClearCache;
	private LinearLayout linearSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_system_setting_layout);
		setCustomerTitle(true, false, getResources().getString(R.string.system_setting), right);
		initView();
		// bindEvent must follow initView, since it calls methods on the views that initView looks
		// up.
		bindEvent();
		// Initial visibility and switch states come from the in-memory App flags; no preference is
		// read here.
		if(App.isReceiveNewMessage == false){
			linearSound.setVisibility(View.GONE);
		}
		btnSysNewMessage.setChecked(App.isReceiveNewMessage);
		btnSysHintSound.setChecked(App.isHintSound);
		btnSysShakeSond.setChecked(App.isShakeSond);
	}

	@Override
	public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {
		// One listener serves all three switches, and an identity comparison picks the flag and
		// key to update; commit writes synchronously before returning.
		if(wiperSwitch == btnSysNewMessage){
			App.isReceiveNewMessage = checkState;
			App.dataSharedPreferences.edit().putBoolean("ReceiveNewMessage", App.isReceiveNewMessage).commit();
			if(App.isReceiveNewMessage){
				linearSound.setVisibility(View.VISIBLE);
			}else{
				linearSound.setVisibility(View.GONE);
			}
		}else if(wiperSwitch == btnSysHintSound){
			App.isHintSound = checkState;
			App.dataSharedPreferences.edit().putBoolean("HintSound", App.isHintSound).commit();
		}else if(wiperSwitch == btnSysShakeSond){
			App.isShakeSond = checkState;
			App.dataSharedPreferences.edit().putBoolean("ShakeSond", App.isShakeSond).commit();
		}
		
		
	}
	
	private void bindEvent(){
		btnSysNewMessage.setOnChangedListener(this);
		btnSysHintSound.setOnChangedListener(this);
		btnSysShakeSond.setOnChangedListener(this);
		layoutClearCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// If either the directory clean or the preference reset throws, the failure
					// toast is shown instead of the success one.
					DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory()+"/Yunzg");
					App.dataSharedPreferences.edit().putString("appLodingId", "").commit();
					Tools.openToastShort(getApplicationContext(), "清除缓存成功！");
				} catch (Exception e) {
					Tools.openToastShort(getApplicationContext(), "清除缓存失败！");
					e.printStackTrace();
				}
			}
		});
	}
	
	private void initView(){
		btnSysNewMessage = (SwitchButton) findViewById(R.id.btnSysNewMessage);
		btnSysHintSound = (SwitchButton) findViewById(R.id.btnSysHintSound);
		btnSysShakeSond = (SwitchButton) findViewById(R.id.btnSysShakeSond);
		layoutClearCache = (TextView) findViewById(R.id.layoutClearCache);
		linearSound = (LinearLayout) findViewById(R.id.linearSound);
	}
}
