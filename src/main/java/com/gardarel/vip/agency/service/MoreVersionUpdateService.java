/*
 * Android service that downloads an update apk from the url in its start intent, reports progress,
 * then opens the system installer. onStartCommand chooses the target file, posts a starting
 * notification and a what=999 progress message to MoreActivity.handler, then runs updateRunnable
 * on a new thread. The worker streams the file through downloadUpdateFile, which refreshes the
 * shared notification and sends more 999 messages, and finally posts DOWNLOAD_COMPLETE or
 * DOWNLOAD_FAIL to updateHandler. That handler either builds the install intent through
 * downloadComplete or shows a failure notice and sends 1000 to MoreActivity. Every notification
 * uses id 0, so each one replaces the last.
 */
package com.gardarel.vip.agency.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.ui.activity.MoreActivity;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.widget.VersionFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 后台下载
 */
public class MoreVersionUpdateService extends Service {

	private final String TAG = "MoreVersionUpdateService";
	
	public Handler myhandler;
	
    /**
     * Only ever set to true and never reset, so once storage has been seen mounted hasSDCard keeps
     * returning true for this instance.
     */
    boolean sdCardFlag = false; // 记录是否存在SD卡

    /**
     * Result codes for updateHandler; any other what value falls to the default branch, which
     * stops the service and sends 1000.
     */
    private final static int DOWNLOAD_COMPLETE = 0;
    private final static int DOWNLOAD_FAIL = 1;
    private File updateFile = null;

    /**
     * Last path segment of the download url, used as the saved apk's name.
     */
    private String fileName = "";
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    
    private String downloadUrl="";

    // 判断SD卡是否存在
    private boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            sdCardFlag = true;
        }
        return sdCardFlag;
    }

    // 定义Handler对象
    private Handler updateHandler = new Handler() {

        // 当有消息发送出来的时候就执行Handler的这个方法
        @Override
        public void handleMessage(Message msg) {
            // 处理消息
            switch (msg.what) {
                // Reached after the worker finished without an exception; the notification gets
                // the completion text here and downloadComplete then attaches the install intent
                // and re-posts it.
                case DOWNLOAD_COMPLETE:
                	Log.e("下载完成11","===========");
                    // 点击安装PendingIntent
                    updateNotification.defaults = Notification.DEFAULT_SOUND;
                    // An ongoing notification cannot be swiped away by the user.
                    updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
                    updateNotification.setLatestEventInfo(MoreVersionUpdateService.this,
                    		MoreVersionUpdateService.this.getString(R.string.app_name),
                    		MoreVersionUpdateService.this.getString(R.string.download_complete), null);
                    downloadComplete();
                    Log.e("下载完成22","===========");
                    // Closes the notification panel after the installer activity has been started.
                    collapseStatusBar(MoreVersionUpdateService.this);
                    break;
                case DOWNLOAD_FAIL:
                    // 下载失败
                	showNotification(MoreVersionUpdateService.this.getString(R.string.app_name), "下载失败，请Clear并返回重新下载");
                	// MoreActivity receives 1000 both here and in the default branch.
                	MoreActivity.handler.sendEmptyMessage(1000);
                    break;
                default:
                    stopService(updateIntent);
                    MoreActivity.handler.sendEmptyMessage(1000);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Returning null means clients cannot bind; the service is driven only by start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the url fails the isNotEmpty check, fileName keeps its prior value, which is empty
        // on the first start.
        downloadUrl = intent.getStringExtra("url");
        if(ObjectUtil.isNotEmpty(downloadUrl)){
        	// Example: a url ending in "/files/app.apk" gives "app.apk"; a url with no slash is
        	// used whole, since lastIndexOf returns -1 and the substring starts at 0.
        	fileName=downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        }
        // From N on the installer reads the apk through the provider, so it stays in this app's cache,
        // where no other app can replace it before the install.
        if (hasSDCard() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Before N the apk goes to a Yunzg folder on shared external storage, created if
            // missing, and an older file with the same name is removed first.
            String filedir = Environment.getExternalStorageDirectory() + "/Yunzg/";
            File file = new File(filedir);
            if(!file.isDirectory()){
            	file.mkdirs();
            }
            File temp=new File(filedir, fileName);
            if(temp.exists()){
            	temp.delete();
            }
            updateFile = new File(filedir, fileName);

        } else {
        	// Also used before N when no storage is mounted. File.delete fails on a non-empty
        	// directory, so an earlier apk inside stays and is overwritten by the non-appending
        	// stream.
        	File temp=new File(getCacheDir() + "/Yunzg");
        	if(temp.exists()){
        		temp.delete();
        	}
            temp.mkdir();
            updateFile = new File(temp.getAbsolutePath(), fileName);
        }
        
        Log.e("apk路径",updateFile.getAbsolutePath());
        // These fields are shared with the worker thread and updateHandler, so they have to be set
        // before the thread starts below.
        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateNotification = new Notification();

        // 设置下载过程中，点击通知栏，回到主界面
        updateIntent = new Intent();
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        // 设置通知栏显示内容
        updateNotification.icon = R.drawable.icon_logo;
        updateNotification.tickerText = "开始下载";
        updateNotification.setLatestEventInfo(MoreVersionUpdateService.this, getString(R.string.app_name), "正在下载0%", updatePendingIntent);

        // what=999 carries the percent in arg1; this first one announces 0% before any bytes
        // arrive.
        Message msg=new Message();
        msg.what=999;
        msg.arg1=0;
        MoreActivity.handler.sendMessage(msg);
            	
        // 发出通知
        updateNotificationManager.notify(0, updateNotification);

        // Network work runs off the service's main thread; the outcome comes back only through
        // updateHandler.
        new Thread(new updateRunnable()).start();
        // Not sticky: a restart after the process is killed would come without the intent and its url.
        return START_NOT_STICKY;
    }

    /**
     * 下载完成后通过通知和安装界面打开apk
     */
    public void downloadComplete() {
        // The file uri is used only before N; from N the installer gets a content uri with a
        // temporary read grant, since file uris cannot be passed to other apps there.
        Uri uri = Uri.fromFile(updateFile);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Log.e("下载完成","=====Build.VERSION.SDK_INT======"+Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        	installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        	// The authority string must match the one under which the provider is declared.
        	Uri contentUri = VersionFileProvider.getUriForFile(this, getPackageName() + ".versionProvider", updateFile);
        	installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the activity is started from a service context rather
            // than an activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else{
        	installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The same intent is attached to the notification, so tapping it reopens the installer,
        // and it is also started directly.
        updatePendingIntent = PendingIntent.getActivity(this, 0, installIntent, 0);
        updateNotification.contentIntent = updatePendingIntent;
        updateNotificationManager.notify(0, updateNotification);
        startActivity(installIntent);
    }
    /**
     * Builds a separate notification with an empty tap intent and posts it under id 0, replacing
     * the progress one; it depends on updateNotificationManager already set by onStartCommand.
     */
    public void showNotification(CharSequence contentTitle,CharSequence contentText){
        Notification updateNotification = new Notification();

        // 设置下载过程中，点击通知栏，回到主界面
        Intent updateIntent = new Intent();
        PendingIntent updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        // 设置通知栏显示内容
        updateNotification.icon = R.drawable.icon_logo;
        updateNotification.tickerText = contentTitle;
        updateNotification.setLatestEventInfo(MoreVersionUpdateService.this, contentTitle, contentText, updatePendingIntent);

        // 发出通知
        updateNotificationManager.notify(0, updateNotification);

    }
    /**
     * 下载apk文件
     * 
     * @param downloadUrl apk下载路径
     * @param saveFile 保存apk文件路径
     * @return
     * @throws Exception
     */
    public long downloadUpdateFile(String downloadUrl, File saveFile)
                    throws Exception {
        Log.i("url路径", downloadUrl);
            /* 增加权限 <uses-permission android:name="android.permission.INTERNET" /> */
        int totalSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // Returns -1 when the server sends no length, which the percent calculation below
            // turns into 0.
            int updateTotalSize = httpConnection.getContentLength();
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = httpConnection.getInputStream();
                fos = new FileOutputStream(saveFile, false);
                byte[] buffer = new byte[4096];
                int readsize = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((readsize = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, readsize);
                    totalSize += readsize;
                    // 长度未知时进度按0计；用long计算避免大文件溢出
                    int per = updateTotalSize > 0 ? (int) (totalSize * 100L / updateTotalSize) : 0;
                	// Example with 5,000,000 total bytes: 500,000 read gives per 10 and refreshes,
                	// 530,000 still gives 10 and refreshes again, 550,000 gives 11 and is skipped;
                	// with unknown length per is 0, so every chunk refreshes.
                	if(per%10==0){//防止太频繁,每10%刷新一次
                		updateNotification.setLatestEventInfo(this, "正在下载", per + "%", updatePendingIntent);
                		updateNotificationManager.notify(0, updateNotification);
                	}
                	
                    // A progress message goes to MoreActivity after every chunk, whatever the
                    // notification check decided.
                    Message msg=new Message();
                    msg.what=999;
                    msg.arg1=per;
                    MoreActivity.handler.sendMessage(msg);
                }
            }else{
            	throw new Exception("fail!");
            }
        } finally {
            // Runs on success and on failure alike; a partly written file is left in place when a
            // read fails.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return totalSize;
    }

    /**
     * 下载apk线程
     */
    private class updateRunnable implements Runnable {
        /**
         * Obtained when the runnable is built in onStartCommand; what is set only inside run.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run() {
            // Assumes success first; the catch switches it to DOWNLOAD_FAIL, so any exception from
            // the download, including the non-200 case, ends in the failure branch.
            message.what = DOWNLOAD_COMPLETE;
            try {
                //下载http的文件
                downloadUpdateFile(downloadUrl, updateFile);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("updateRunnable",String.valueOf(e.getMessage()));
                message.what = DOWNLOAD_FAIL;
            }
            // Hands the result to updateHandler, so the notification updates and startActivity run
            // on the thread that created the service, not on this worker.
            updateHandler.sendMessage(message);
        }
    }
    
    /**
     * Reaches the status bar service by reflection: collapse up to Jelly Bean, collapsePanels
     * after. Any failure, such as a missing method or a denied permission, is only printed, so the
     * completion flow carries on.
     */
    public static void collapseStatusBar(Context context){
        try{
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN){
                collapse = statusBarManager.getClass().getMethod("collapse");
            }else{
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        }catch(Exception localException){
            localException.printStackTrace();
        }
    }
}
