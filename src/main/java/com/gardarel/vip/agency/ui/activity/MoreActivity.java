/*
 * Settings screen that shows and edits three notification switches, clears a cache folder, checks
 * for a newer app version and opens the about, help, recommendation-rule and feedback screens.
 * onCreate binds the views and listeners and installs the handler before posting the version
 * request, so the handler exists when the background reply arrives. Each switch change updates a
 * shared flag on App and writes it to two preference stores. The version reply fills versionVo,
 * which the update row's click reads later to offer a download. Download progress and completion
 * arrive on the same handler as messages 999 and 1000.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dialog.UpdateProgressDialog;
import com.gardarel.vip.agency.model.VersionVo;
import com.gardarel.vip.agency.service.MoreVersionUpdateService;
import com.gardarel.vip.agency.util.AlertDialogUtil;
import com.gardarel.vip.agency.util.DataCleanManager;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.SwitchButton;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements SwitchButton.OnChangedListener, View.OnClickListener {
	private SwitchButton btnSysNewMessage;
  	private SwitchButton btnSysHintSound;
   	private SwitchButton btnSysShakeSond;
	private TextView layoutMyAbout,layoutMyVersionUpdate,layoutClearCache;
	private RelativeLayout layoutRecommendedrules,layoutHelp,layoutMyAdvise;
	private LinearLayout linearSound;
	/**
	 * Public and static, so code outside this activity can post to it; each new instance replaces
	 * it in initHander.
	 */
	public static Handler handler;
	/**
	 * Stays null until a version reply parses; while null, the update row's click only reports
	 * that the app is current.
	 */
	private VersionVo versionVo = null;
	private boolean isLogin = false;
	private UpdateProgressDialog updateProgressDialog;//更新进度显示

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
      	setContentView(R.layout.more_layout);
	    setCustomerTitle(true, false,  getResources().getString(R.string.more), right);
      	initView();
      	bindEvent();
      	initHander();
      	defaultRequest();
      	// Initial login state; onClick refreshes this flag from App.userInfo before using it.
      	if(ObjectUtil.isNotEmpty(App.userInfo)) {
      		isLogin = true;
        } else {
          	isLogin = false;
        }
      	// With new-message alerts off, the sound and vibration switches in linearSound are hidden;
      	// OnChanged shows or hides the same row when the first switch changes.
      	if(!App.isReceiveNewMessage) {
          	linearSound.setVisibility(View.GONE);
        }
      	btnSysNewMessage.setChecked(App.isReceiveNewMessage);
      	btnSysHintSound.setChecked(App.isHintSound);
      	btnSysShakeSond.setChecked(App.isShakeSond);
    }
	
	/**
	 * Sends the installed version name, the platform and the app name to the version endpoint; the
	 * reply comes back to handler as message what 1.
	 */
	private void defaultRequest(){
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("versionName", Tools.getAppVersionName(this));
		params.put("appType", "Android");
		params.put("appName", IConstant.appName);
		ObjectUtil.startThreed(new ThreedRequest(handler,1,params,"agency/appVersionVo/selectAppVersionVoList"));
	}
	/**
	 * 初始化handler
	 */
	private void initHander(){
    	// The callback runs on the thread that created the handler, the main thread here, so it
    	// can touch views directly; returning false also lets Handler's own handleMessage run,
    	// which does nothing for a plain Handler.
    	handler = new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1://version
					closeLoadingDialog();
					// If the response object is null or malformed, the lines below throw; the
					// exception is only printed and versionVo keeps its previous value, which is
					// null on the first reply.
					JSONObject jsonVersion = Tools.responseDataJsonObject(msg, MoreActivity.this);
					try {
						versionVo = JsonTools.getObject(jsonVersion.toString(),VersionVo.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A parsed object with an empty version name leaves the row text as it was.
					if(ObjectUtil.isNotEmpty(versionVo)){
						String versionName = versionVo.getVersionName(); 
						if(ObjectUtil.isNotEmpty(versionName)){
							layoutMyVersionUpdate.setText("有新版本更新 ("+versionName+")");
						}
					}else{
						layoutMyVersionUpdate.setText("已是最新版本");
					}
					break;
				case 999:
					// arg1 carries the progress value; updateProgressDialog is created in
					// onConfirm, which must happen before these messages arrive.
					updateProgressDialog.setProgress(msg.arg1);
					int progress = msg.arg1;
					break;
				case 1000:
					updateProgressDialog.cancelDialog();
					break;
				}
				return false;
			}
    	});
   } 
	/**
   	* 按钮监听
   	*/
 	@Override
    public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {
        // Every switch follows the same steps: set the App flag, store it under a key suffixed
        // with the user id when logged in (user 42 gives "HintSound42"), otherwise under the bare
        // key, then copy it into a second private preferences file under an "is"-prefixed key.
        if(wiperSwitch == btnSysNewMessage) {
        	App.isReceiveNewMessage = checkState;
            if(ObjectUtil.isNotEmpty(App.userInfo)) {
            	App.dataSharedPreferences.edit().putBoolean("ReceiveNewMessage"+App.userInfo.getUserid(), App.isReceiveNewMessage).commit();
            } else {
            	App.dataSharedPreferences.edit().putBoolean("ReceiveNewMessage", App.isReceiveNewMessage).commit();
            }
            if(App.isReceiveNewMessage) {
              	linearSound.setVisibility(View.VISIBLE);
            } else {
              	linearSound.setVisibility(View.GONE);
            }
            this.getApplication().getSharedPreferences("BerchanaIM", MODE_PRIVATE).edit().putBoolean("isReceiveNewMessage", App.isReceiveNewMessage).commit();
        } else if(wiperSwitch == btnSysHintSound) {
          	App.isHintSound = checkState;
          	if(ObjectUtil.isNotEmpty(App.userInfo)) {
              	App.dataSharedPreferences.edit().putBoolean("HintSound"+App.userInfo.getUserid(), App.isHintSound).commit();
            } else {
            	App.dataSharedPreferences.edit().putBoolean("HintSound", App.isHintSound).commit();
            }
          	this.getApplication().getSharedPreferences("BerchanaIM", MODE_PRIVATE).edit().putBoolean("isHintSound", App.isHintSound).commit();
        } else if(wiperSwitch == btnSysShakeSond) {
          	App.isShakeSond = checkState;
          	if(ObjectUtil.isNotEmpty(App.userInfo)) {
              	App.dataSharedPreferences.edit().putBoolean("ShakeSond"+App.userInfo.getUserid(), App.isShakeSond).commit();
            } else {
              	App.dataSharedPreferences.edit().putBoolean("ShakeSond", App.isShakeSond).commit();
            }
          	this.getApplication().getSharedPreferences("BerchanaIM", MODE_PRIVATE).edit().putBoolean("isShakeSond", App.isShakeSond).commit();
        } 
    }
    private void bindEvent() {
    	btnSysNewMessage.setOnChangedListener(this);
       	btnSysHintSound.setOnChangedListener(this);
       	btnSysShakeSond.setOnChangedListener(this);

       	layoutClearCache.setOnClickListener(this);
      	layoutMyVersionUpdate.setOnClickListener(this);
      	layoutMyAbout.setOnClickListener(this);
      	layoutRecommendedrules.setOnClickListener(this);
      	layoutHelp.setOnClickListener(this);
      	layoutMyAdvise.setOnClickListener(this);
    }
    private void initView() {
    	btnSysNewMessage = (SwitchButton) findViewById(R.id.btnSysNewMessage);
       	btnSysHintSound = (SwitchButton) findViewById(R.id.btnSysHintSound);
       	btnSysShakeSond = (SwitchButton) findViewById(R.id.btnSysShakeSond);

       	layoutClearCache = (TextView) findViewById(R.id.layoutClearCache);
       	linearSound = (LinearLayout) findViewById(R.id.linearSound);
       	layoutMyVersionUpdate = (TextView) findViewById(R.id.layoutMyVersionUpdate);
       	layoutMyAbout = (TextView) findViewById(R.id.layoutMyAbout);
       	layoutRecommendedrules = (RelativeLayout) findViewById(R.id.layoutRecommendedrules);
       	layoutHelp = (RelativeLayout) findViewById(R.id.layoutHelp);
       	layoutMyAdvise = (RelativeLayout) findViewById(R.id.layoutMyAdvise);
    }
 	@Override
    public void onClick(View v) {
      	
      	switch (v.getId()) {
      	case R.id.layoutClearCache:
     		try {
     			// Deletes the cache folder under external storage and blanks the stored
     			// "appLodingId"; an exception from either step shows the failure toast instead of
     			// the success one.
     			DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/Yunzg");
     			App.dataSharedPreferences.edit().putString("appLodingId", "").commit();
     			Tools.openToastShort(getApplicationContext(), "清除缓存成功！");
     		} catch (Exception e) {
     			Tools.openToastShort(getApplicationContext(), "清除缓存失败！");
     			e.printStackTrace();
     		}
      		break;
      	case R.id.layoutMyVersionUpdate:
      		// Only a non-forced update, flag "N" with a version name, opens the download dialog;
      		// any other flag value does nothing on click, and a null versionVo shows the
      		// up-to-date toast.
      		if(ObjectUtil.isNotEmpty(versionVo)){
       			if("N".equals(versionVo.getIsForecdUpdate()) && ObjectUtil.isNotEmpty(versionVo.getVersionName())) {
       				String title = "版本更新 V"+versionVo.getVersionName();
       				String confirmText = getString(R.string.download_update);
       				String cancelText = getString(R.string.not_update);
       				AlertDialogUtil.alertDialog(this, title , versionVo.getDescribe(), confirmText, cancelText, true, true);
       				// The confirm listener is registered through a static setter after the dialog
       				// is shown.
       				AlertDialogUtil.setConfirmListener(new AlertDialogUtil.OnConfirmListener() {
						
						@Override
						public void onConfirm() {
							// Created before the service starts so that messages 999 and 1000 find
							// a dialog to update or close.
							updateProgressDialog = new UpdateProgressDialog();//更新进度显示
							updateProgressDialog.init(MoreActivity.this);
							//初始化下载服务
			   				Intent intent = new Intent(MoreActivity.this, MoreVersionUpdateService.class);
			   				intent.putExtra("url",versionVo.getUpdateUrl());
			   				startService(intent);
						}
					});
				}
       			
        	}else{
        		Tools.openToastShort(this, "当前已是最新版本");
        	}
      		break;
   		case R.id.layoutRecommendedrules:
   			Tools.changeActivity(this, RecommendeDrulesActivity.class, null);
      		break;
      	case R.id.layoutHelp:
      		Tools.changeActivity(this, HelpActivity.class, null);//进入帮助中
      		break;
      	case R.id.layoutMyAdvise:
      		// Login is read again on each click, so signing in after onCreate is taken into
      		// account.
      		isLogin = ObjectUtil.isNotEmpty(App.userInfo);
      		if(isLogin){
      			Tools.changeActivity(this, MyUseBackActivity.class, null);//进入意见反馈
      		}else{
      			Tools.changeActivity(this, LoginActivity.class, null);
      		}
      		break;
      	case R.id.layoutMyAbout:
           	Tools.changeActivity(this, MyAboutActivity.class, null);//进入关于我们中
      		break;
      	default:
      		break;
      	}
    }
    @Override
	protected void onDestroy() {
		// A download may still be reporting progress; closing the dialog here keeps its window
		// from outliving the activity.
		if(updateProgressDialog != null){
			updateProgressDialog.cancelDialog();
		}
		super.onDestroy();
	}
}
