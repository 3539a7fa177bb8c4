/*
 * Hosts four bottom tabs, swapping one cached fragment at a time into R.id.tabContent whenever the
 * radio group selection changes. onCreate requests the listed runtime permissions where needed,
 * registers a receiver that refreshes the home fragment's unread count, then picks the first tab
 * from intent extras; because showDefault runs after the listener is bound, its check call is what
 * puts the first fragment on screen. The customer tab requires App.userInfo and otherwise sends
 * the user to LoginActivity. Back closes an open house filter, pops the fragment back stack, or
 * exits after a second press within two seconds.
 */
package com.gardarel.vip.agency.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.fragment.CustomerFragment;
import com.gardarel.vip.agency.ui.fragment.HomeFragment;
import com.gardarel.vip.agency.ui.fragment.HouseFragment;
import com.gardarel.vip.agency.ui.fragment.MyFragment;
import com.gardarel.vip.agency.util.ExitManager;
import com.gardarel.vip.agency.util.LogUtils;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.Tools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Extra key read by showDefault; value 2 selects the houses tab and FORM_GOTO_MY selects the
     * My tab.
     */
    public static final String FORM_TYPE = "form_id";    // 判断来自于哪个界面
    public static final int FORM_GOTO_MY = 10;    //是否从登录页面切换过来，如果是，则默认到我的Fragment
    private RadioGroup radioGroup;
    private FragmentManager manager;

    private Fragment fragmentHome;
    /**
     * Kept with its concrete type because dispatchKeyEvent needs its getExpandTabView.
     */
    private HouseFragment fragmentHourse;
    private Fragment fragmentCustomer;
    private Fragment fragmentMy;
    private int fromId = 0;
    private RadioButton radio_home,radio_houses,radio_customer,radio_my;
    /**
     * Customer type taken from the "orderStatus" extra; it is handed to CustomerFragment only when
     * that fragment is first created.
     */
    private String orderStatus="";
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * 需要进行检测的权限数组
     */
    protected String[] needPermissions = {
    	Manifest.permission.ACCESS_COARSE_LOCATION,
    	Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA
    };

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * 判断是否需要检测，防止不停的弹框
     */
    private boolean isNeedCheck = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);
        // 获取上次出乎意料退出的程序时意外错误的信息
        String hasEnteredError = getIntent().getStringExtra("crashFlag");
        if (ObjectUtil.isNotEmpty(hasEnteredError) && hasEnteredError.equals("Y")) {
            Tools.openToastShort(this, "程序出错，返回主页!");
        }

        // Permissions are requested only on Android 6.0 (API 23) and later when the app also
        // targets 23 or higher; below that they are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion>=Build.VERSION_CODES.M && isNeedCheck) {
            checkPermissions(needPermissions);
        }

        // The receiver is registered before the views exist; it only touches fragmentHome, which
        // stays null until the home tab is first shown, and it checks for that.
        registerBroadcast();
        initView();
        bindEvent();
        // Must follow bindEvent: showDefault's radioGroup.check call fires onCheckedChanged, which
        // commits the first fragment.
        showDefault();
    }

    
    /**
     * 注册并过滤广播
     */
    private void registerBroadcast(){
    	// 注册广播以及过滤广播
    	IntentFilter intentFilter = new IntentFilter();
    	// The action carries the package name as prefix, so only broadcasts built the same way
    	// match; onDestroy unregisters this receiver.
    	intentFilter.addAction(getPackageName() + ".IM_NEW_SESSION");
    	registerReceiver(broadCastReciever, intentFilter);
    }
    
    /**
     * 广播接收
     */
    private BroadcastReceiver broadCastReciever=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取广播的动作
			String action = intent.getAction();
			if (action != null) {
				LogUtils.i(MainActivity.class,"消息广播"+action);
				// 1.消息广播刷新首页消息未读数
				 if ((getPackageName() + ".IM_NEW_SESSION").equals(action)) {
				    	// fragmentHome is declared as Fragment but only ever assigned a
				    	// HomeFragment in onCheckedChanged, so the cast holds; unread counts
				    	// refresh only while it is visible.
				    	HomeFragment homeFragment1=(HomeFragment) fragmentHome;
				    	//是否存在
				    	if (ObjectUtil.isNotEmpty(homeFragment1)&&homeFragment1.isVisible()) {
				    		//消息模块
				    		homeFragment1.setUnReadNums();
						}
					 
				 }
				      
			 }
		}
	};
	
	/**
	 * 检查权限
	 *
	 * @param permissions
	 */
	private void checkPermissions(String... permissions) {
		// requestPermissions is looked up by reflection on the runtime class and invoked with the
		// denied permissions; any Throwable is swallowed, so on failure nothing is requested and
		// no result callback arrives.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
				List<String> needRequestPermissonList = findDeniedPermissions(permissions);
				if (null != needRequestPermissonList
						&& needRequestPermissonList.size() > 0) {
					String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
					Method method = getClass().getMethod("requestPermissions",
							new Class[]{String[].class, int.class});

					method.invoke(this, array, PERMISSON_REQUESTCODE);
				}
			}
		} catch (Throwable e) {

		}
	}
	 /**
	  * 获取权限集中需要申请权限的列表
	  *
	  * @param permissions
	  * @return
	  */
	 private List<String> findDeniedPermissions(String[] permissions) {
	  // Stays empty on devices before API 23 or apps targeting below 23; if reflection fails, the
	  // permissions collected before the failure are returned.
	  List<String> needRequestPermissonList = new ArrayList<String>();
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  ) {
		  int targetSdkVersion=getApplicationInfo().targetSdkVersion;
		  try {
			  if (targetSdkVersion >= Build.VERSION_CODES.M) {
				  for (String perm : permissions) {
					  Method checkSelfMethod = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
					  Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale",
							  new Class[]{String.class});
					  // A permission is listed when checkSelfPermission does not report it
					  // granted; a true shouldShowRequestPermissionRationale also lists it.
					  if ((Integer) checkSelfMethod.invoke(this, new Object[]{perm}) != PackageManager.PERMISSION_GRANTED
							  || (Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, new Object[]{perm})) {
						  needRequestPermissonList.add(perm);
					  }
				  }
			  }
		  } catch (Throwable e) {
		   // 找不到该方法，不关它
		  }
	  }
	  return needRequestPermissonList;
	 }
	
	
	 /**
	  * 系统请求权限回调
	  */
	 @TargetApi(23)
	 @Override
	 public void onRequestPermissionsResult(int requestCode, String[] permissions,
	   int[] grantResults) {
	  // Only the request started by checkPermissions is handled; a single denied permission out of
	  // the six shows the dialog and clears isNeedCheck.
	  if (requestCode == PERMISSON_REQUESTCODE) {
	   if (!verifyPermissions(grantResults)) {
	    showMissingPermissionDialog();
	    isNeedCheck = false;
	   }
	  }
	 }
	 
	 /**
	    * 确认是否所有权限被授权
	    * 
	    * @param grantResults
	    * @return
	    */
	  private boolean verifyPermissions(int[] grantResults) {
	   // An empty result array, as delivered when the request is interrupted, passes as all
	   // granted, so no dialog appears.
	   for (int result : grantResults) {
	    if (result != PackageManager.PERMISSION_GRANTED) {
	     return false;
	    }
	   }
	   return true;
	  }

	    /**
	     * 弹出自定义对话框
	     * 显示缺失权限提示
	     */
	    private void showMissingPermissionDialog() {
	       AlertDialog.Builder builder = new AlertDialog.Builder(this);
	       builder.setTitle("提示"+"title");
	       builder.setMessage("提示信息");
	       // 拒绝，退出应用
	       builder.setNegativeButton(R.string.cancel,
	         new DialogInterface.OnClickListener() {

	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	           finish();
	          }
	         });
	       builder.setPositiveButton("设置",
	         new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	           startAppSettings();
	          }
	         });
	       // Not cancellable, so the user must choose: cancel finishes this activity, 设置 opens the
	       // app's system settings page.
	       builder.setCancelable(false);
	       builder.show();
	   }

	   /**
	    * 启动应用当前包的设置页面
	    */
	   private void startAppSettings() {
	    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	    // The "package:" URI selects this app's own details page in system settings.
	    intent.setData(Uri.parse("package:" + getPackageName()));
	    startActivity(intent);
	   }
	
    /**
     * Only looks up views; tab fragments are created lazily in onCheckedChanged.
     */
    private void initView() {
        // fragment管理器
        manager = getSupportFragmentManager();
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        //主页
        radio_home= (RadioButton)findViewById(R.id.radio_home);
        //房源
        radio_houses= (RadioButton)findViewById(R.id.radio_houses);
        //我的客户
        radio_customer= (RadioButton)findViewById(R.id.radio_customer);
        //我的
        radio_my= (RadioButton)findViewById(R.id.radio_my);

    }

    private void showDefault() {
        // Each extra is read in its own try, so a missing extras bundle (null from getExtras) only
        // prints a stack trace and leaves that value at its default: 0 for fromId and formula, ""
        // for orderStatus.
        try {
            fromId = getIntent().getExtras().getInt(FORM_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**从房源切换进来*/
        int formula=0;
        try {
        	formula = getIntent().getExtras().getInt("fromMy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**从个人界面切换进来带上客户类型*/
        try {
        	orderStatus = getIntent().getExtras().getString("orderStatus");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Priority: FORM_TYPE 2 gives houses and FORM_TYPE 10 gives My, then "fromMy" 1 gives
        // customer and 2 gives houses, else home; e.g. LoginActivity's bundle with FORM_TYPE 10
        // opens My, and its no-extras case reaches home.
        if (fromId == 2) {
            radioGroup.check(R.id.radio_houses);
        } else if (fromId == FORM_GOTO_MY) {
            radioGroup.check(R.id.radio_my);
        //从房源进来并且带过来的是客户
        } else if(formula==1){
        	radioGroup.check(R.id.radio_customer);
        }else if(formula==2){
        	radioGroup.check(R.id.radio_houses);
        }else {
            radioGroup.check(R.id.radio_home);
        }
    }

    private void bindEvent() {
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 滑划内容
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each selection replaces the container content with a lazily created fragment that is
        // kept and reused on later selections.
        FragmentTransaction trans = manager.beginTransaction();
        switch (checkedId) {
            case R.id.radio_home:// 主页
                if (fragmentHome == null) {
                    fragmentHome = new HomeFragment();
                }
                trans.replace(R.id.tabContent, fragmentHome);
                break;
            case R.id.radio_houses:// 房源
                if (fragmentHourse == null) {
                    fragmentHourse = new HouseFragment();
                }
                trans.replace(R.id.tabContent, fragmentHourse);
                break;
            case R.id.radio_customer:// 我的客户
                // Without a logged-in user nothing is replaced, so the previous fragment stays on
                // screen while LoginActivity opens; the empty transaction is still committed.
                if (ObjectUtil.isNotEmpty(App.userInfo)) {
                    if (fragmentCustomer == null) {
                    	if (ObjectUtil.isNotEmpty(orderStatus)) {
                    		Bundle bundle = new Bundle();
                    		bundle.putString("orderStatus", orderStatus);
                    		fragmentCustomer=new CustomerFragment();
                    		fragmentCustomer.setArguments(bundle);
						}else {
						    fragmentCustomer = new CustomerFragment();
						}
                       
                    }
                    trans.replace(R.id.tabContent, fragmentCustomer);
                } else {
                    Tools.openToastShort(MainActivity.this, getResources().getString(R.string.login_dialog_desc));
                    Tools.changeActivity(MainActivity.this, LoginActivity.class, null);
                }
                break;
            case R.id.radio_my:// 我的
                if (fragmentMy == null) {
                    fragmentMy = new MyFragment();
                }
                trans.replace(R.id.tabContent, fragmentMy);
                break;
        }
        trans.commit();
    }

    //用户两次按返回键退出（两次按键应在规定时间内按下）
    long firstTime = 0;

    /**
     * 按两次按返回键退出应用
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is handled here; every other event and the key-up go straight
        // to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 显示添加到位置弹出框状态
            if (fragmentHourse != null && fragmentHourse.isVisible()
                   && fragmentHourse.getExpandTabView() != null
                   && fragmentHourse.getExpandTabView().isVisible()) {
               //设置上下筛选的数据
            	fragmentHourse.getExpandTabView().onPressBack();
            	// Returning false without calling super means this Back press only closes the
            	// filter panel.
            	return false;
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int count = fragmentManager.getBackStackEntryCount();
                // Fragments on the back stack are popped by the default handling before the exit
                // logic applies.
                if (count > 0) {
                    return super.dispatchKeyEvent(event);
                } else {
                    long secondTime = System.currentTimeMillis();
                    // Two presses exit only if they come within 2000 ms: e.g. the first at t=10000
                    // ms (firstTime 0) shows the toast and stores 10000, and a second at 11500 has
                    // a gap of 1500 and calls ExitManager's exit.
                    if (secondTime - firstTime > 2000) {
                        Toast.makeText(MainActivity.this, R.string.press_again, Toast.LENGTH_SHORT).show();
                        firstTime = secondTime;
                        return true;
                    } else {
                        ExitManager.getInstance().exit();
                    }
                }
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取请主页选项
     *
     * @return
     */
    public RadioButton getRadio_home() {
        return radio_home;
    }

    @Override
    public void onResume() {
        // Re-checks the radio button of whichever fragment is visible so the selection matches the
        // content, e.g. after the customer tab opened login without replacing it; the customer tab
        // has no such check.
        if (ObjectUtil.isNotEmpty(fragmentHome) && fragmentHome.isVisible())
            radio_home.setChecked(true);
        if (ObjectUtil.isNotEmpty(fragmentHourse) && fragmentHourse.isVisible())
            radio_houses.setChecked(true);
        if (ObjectUtil.isNotEmpty(fragmentMy) && fragmentMy.isVisible())
            radio_my.setChecked(true);
        super.onResume();

    }


	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		super.onDestroy();
		//注销广播
		unregisterReceiver(broadCastReciever);
	}
    
    

}
