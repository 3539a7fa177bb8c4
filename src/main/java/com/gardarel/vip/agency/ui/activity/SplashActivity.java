/*
 * Shows a launch screen, asks the server for version information and then sends the user to the
 * next screen. onCreate clears cached data when the guide flag is false, paints the window from a
 * saved image or a bundled one, and sets up the handler before it starts the version request.
 * Every later step reports through one static handler: message 1 brings the version reply, 999 and
 * 1000 bring download progress and completion, and 0 does the routing. The update dialog's buttons
 * and the download messages all read the forced-update flag, which decides whether the app moves
 * on or the splash closes.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dialog.UpdateProgressDialog;
import com.gardarel.vip.agency.model.VersionVo;
import com.gardarel.vip.agency.service.VersionUpdateService;
import com.gardarel.vip.agency.util.DataCleanManager;
import com.gardarel.vip.agency.util.ExitManager;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.LogUtils;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.image.ImageLoading;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    // 延迟2秒
    private final int SPLASH_DISPLAY_TIME = 2000;
    /**
     * Public and static, so code outside this instance can post to it; each initHandler call
     * replaces it.
     */
    public static Handler myhandler;

    /**
     * Set in alertDialog from the VersionVo. The dialog buttons treat any value other than "Y" as
     * optional, but after a finished download only "N" moves on and any other value closes the
     * splash.
     */
    String isForecdUpdate;

    private Boolean isGuide;//引导页显示与否
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断是否显示引导页
        isGuide = isGuide();
		//如果不是显示引导页  表示之前已经字段安装了   重新安装每次都清空数据
        if (!isGuide) {
            // Runs only when the guide flag is false: it cleans the Yunzg folder on external
            // storage and blanks "appLodingId". A failure is printed and skipped, so startup
            // continues.
            try {
                LogUtils.s("第一次安装清除本地数据...");
                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/Yunzg");
                App.dataSharedPreferences.edit().putString("appLodingId", "").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //判断sdcard中是否存在该文件 有的话读取

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){


            // Uses a loading image saved earlier as the window background. A missing file or read
            // error falls back to the bundled splash_bg, the same image used when the card is not
            // mounted.
            try {

                byte[] b = ImageLoading.readFormSDCard(IConstant.LOADING_TEMP_DIR, "loadingjf.png");
                Bitmap bmp = BitmapFactory.decodeByteArray(b, 0,b.length);
                getWindow().setBackgroundDrawable(new BitmapDrawable(bmp));

                System.out.println("读取loading成功");
            } catch (Exception e) {
                getWindow().setBackgroundDrawableResource(R.drawable.splash_bg);
                System.out.println("读取loading失败");
                e.printStackTrace();
            }
        }else{
            getWindow().setBackgroundDrawableResource(R.drawable.splash_bg);
            System.out.println("此时SDcard不存在或者不能进行读写操作");
        }

        // Must run before defaultRequest, which hands myhandler to the request thread; otherwise
        // the reply would go to no handler or an old one.
        initHandler();
        // 请求网络加载版本信息
        defaultRequest();

        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;

        //保存屏幕的高与宽
        App.dataSharedPreferences.edit().putInt("screenWidth", screenWidth).commit();
        App.dataSharedPreferences.edit().putInt("screenHeigh", screenHeigh).commit();
    }

    // 判断是否显示完引导页面
    private boolean isGuide() {
        // True only when the stored "guide" value equals the running version name, e.g. "2.1"
        // stored and "2.1" running. On a mismatch, including the empty default on first run, it
        // returns false and writes nothing, so the write below only stores the value already
        // there.
        boolean isGuide = false;
        String versionName = Tools.getAppVersionName(getApplicationContext());// 获取App当前版本名称
        String oldVersionName = App.dataSharedPreferences.getString("guide", "");// 获取之前记录的版本名称
        if (versionName.equals(oldVersionName)) {
            isGuide = true;
            App.dataSharedPreferences.edit().putString("guide", versionName).commit();
        }
        return isGuide;
    }

    private void initHandler() {
        myhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Codes: 0 routes onward and finishes, 1 is the version reply, 999 is download
                // progress with the percent in arg1, 1000 is download end.
                switch (msg.what) {
                    case 0:
                        App.cityName = App.dataSharedPreferences.getString("cityName", "");
                        // Routing order: a false guide flag goes to GuideActivity; otherwise a
                        // saved city goes to MainActivity; with no city, CitySelectActivity opens
                        // with INTENT_SPLASH as its origin.
                        if (!isGuide) {
                            Tools.changeActivity(SplashActivity.this, GuideActivity.class, null);
                        } else if(ObjectUtil.isNotEmpty(App.cityName)){
                            Tools.changeActivity(SplashActivity.this, MainActivity.class, null);
                        }else {
                            bundle = new Bundle();
                            bundle.putInt(CitySelectActivity.INTENT_WHERE, CitySelectActivity.INTENT_SPLASH);
                            Tools.changeActivity(SplashActivity.this, CitySelectActivity.class, bundle);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        }
                        // Reached in every branch, so the splash does not stay on the back stack.
                        finish();
                        break;
                    case 1:
                        // 版本信息返回
                        JSONObject jsonObject = Tools.responseDataJsonObject(msg, getApplicationContext());
                        // Any non-empty reply that maps to a VersionVo opens the update dialog; no
                        // version comparison happens here. An empty reply or a failed mapping
                        // routes on after the 2-second delay.
                        if (ObjectUtil.isNotEmpty(jsonObject)) {
                            VersionVo vo = JsonTools.getObject(jsonObject.toString(), VersionVo.class);
                            if (ObjectUtil.isNotEmpty(vo)) {
                                String title = "版本更新" + "   " + vo.getVersionName();
                                // 加载数据成功
                                alertDialog(SplashActivity.this, title, vo.getDescribe(), vo);
                            } else {
                                // 加载版本信息失败 跳转到首页
                                myhandler.sendEmptyMessageDelayed(0, SPLASH_DISPLAY_TIME);
                            }
                        } else {
                            // 加载版本信息失败 跳转到首页
                            myhandler.sendEmptyMessageDelayed(0, SPLASH_DISPLAY_TIME);
                        }
                        break;
                    case 999:
                        //更新进度耗时消息
                        updateProgressDialog.setProgress(msg.arg1);
                        // At 100 percent an optional update schedules routing; any other flag
                        // leaves the progress dialog open.
                        if (msg.arg1 == 100) {
                            // 不强制更新
                            if ("N".equals(isForecdUpdate)) {
                                myhandler.sendEmptyMessageDelayed(0, SPLASH_DISPLAY_TIME);
                            }
                        }
                        break;
                    case 1000:
                        //表示更新完毕
                        updateProgressDialog.cancelDialog();
                        // Only a 100 result acts: "N" moves on after 2 seconds, any other value
                        // closes the splash.
                        if (msg.arg1 == 100) {
                            // 不强制更新则进入下一页，否则结束
                            if ("N".equals(isForecdUpdate)) {
                                myhandler.sendEmptyMessageDelayed(0, SPLASH_DISPLAY_TIME);
                            } else {
                                finish();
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


    UpdateProgressDialog updateProgressDialog;
    AlertDialog dialogC = null;

    /**
     * Builds a two-button update dialog from a custom layout and records the forced flag.
     * Back-press cancelling and outside touches are both turned off, so only a button closes it.
     */
    public void alertDialog(Context context, String title, String desc, final VersionVo vo) {
        isForecdUpdate = vo.getIsForecdUpdate();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtDialogTitle);
        txtTitle.setText(title);

        final TextView txtDialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);
        final TextView txtDialogCancel = (TextView) view.findViewById(R.id.txtDialogCancel);
        TextView txtDialogDesc = (TextView) view.findViewById(R.id.txtDialogDesc);

        txtDialogConfirm.setText(context.getString(R.string.download_update));
        txtDialogCancel.setText(context.getString(R.string.not_update));
        txtDialogDesc.setText(desc);
        txtDialogCancel.setVisibility(View.VISIBLE);

        txtDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialogC is set by show() below before any click can arrive. Declining a "Y"
                // update closes the splash; "N" or any other value routes on after 2 seconds.
                dialogC.dismiss();
                if ("N".equals(isForecdUpdate)) {
                    // 不强制更新
                    myhandler.sendEmptyMessageDelayed(0, SPLASH_DISPLAY_TIME);
                } else if ("Y".equals(isForecdUpdate)) {
                    // 强制更新
                    finish();
                } else {
                    //防止出现IsForecdUpdate为空的情况
                    myhandler.sendEmptyMessageDelayed(0, SPLASH_DISPLAY_TIME);
                }
            }
        });

        txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 启动Service，执行下载任务
                dialogC.dismiss();
                // The progress dialog is set here because the 999 and 1000 cases use it without a
                // null check. "N" and "Y" both start VersionUpdateService with the download URL;
                // any other value skips the download and routes on.
                updateProgressDialog = new UpdateProgressDialog();
                updateProgressDialog.init(SplashActivity.this);
                if ("N".equals(isForecdUpdate)) {
                    Intent intent = new Intent(getApplicationContext(), VersionUpdateService.class);
                    intent.putExtra("url", vo.getUpdateUrl());
                    startService(intent);
                } else if ("Y".equals(isForecdUpdate)) {
                    Intent intent = new Intent(getApplicationContext(), VersionUpdateService.class);
                    intent.putExtra("url", vo.getUpdateUrl());
                    startService(intent);
                } else {
                    myhandler.sendEmptyMessageDelayed(0, SPLASH_DISPLAY_TIME);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        dialogC = builder.show();

        dialogC.setCanceledOnTouchOutside(false);
    }


    // 默认请求服务器参数信息
    private void defaultRequest() {
        // 创建线程 请求服务器参数信息 = 版本信息 APK下载地址
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Sends the running version name, platform and app name in insertion order; the reply
        // returns as message 1 on myhandler.
        params.put("versionName", Tools.getAppVersionName(getApplicationContext()));
        params.put("appType", "Android");
        params.put("appName", IConstant.appName);
        ObjectUtil.startThreed(new ThreedRequest(myhandler, 1, params, "agency/appVersionVo/selectAppVersionVoList"));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A Back key press calls ExitManager's exit; the event still goes to super, so normal back
        // handling also runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 结束整个APP应用程序
            ExitManager.getInstance().exit();
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Closes both dialogs if they were created, so neither outlives the activity's window.
        if(updateProgressDialog != null){
            updateProgressDialog.cancelDialog();
        }
        if(dialogC != null){
            dialogC.dismiss();
        }

        super.onDestroy();
    }
}
