/*
 * Downloads an APK from the url extra, checks that it carries the same signing certificates as the
 * running app, and opens the system installer on it. onStartCommand picks the target file and
 * starts updateRunnable on a new thread, which streams the file through downloadUpdateFile,
 * reporting progress to the notification and to SplashActivity.myhandler (code 999, percent in
 * arg1), then posts success or failure to updateHandler on the main thread. Success runs
 * downloadComplete; failure, like any other code, sends 1000 to the splash handler. The
 * notification fields set in onStartCommand are reused by every later step.
 */
package com.gardarel.vip.agency.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.ui.activity.SplashActivity;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.widget.VersionFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * apk版本更新服务
 */
public class VersionUpdateService extends Service {

    private final String TAG = "VersionUpdateService";

    /**
     * Result codes that updateRunnable posts to updateHandler.
     */
    private static final int DOWNLOAD_COMPLETE = 0;

    private static final int DOWNLOAD_FAIL = 1;

    boolean sdCardFlag = false;

    /**
     * Target file chosen in onStartCommand, then written by the download thread and read by the
     * signature check and the installer.
     */
    private File updateFile = null;
    private String fileName = "";

    public Handler myhandler;

    // 构建通知
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;

    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;

    private String downloadUrl = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private boolean hasSDCard() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdCardFlag = true;
        }
        return sdCardFlag;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must carry "url"; the file name is the text after its last slash, e.g.
        // ".../pkg/app-2.apk" gives "app-2.apk", and it stays empty when url is missing.
        downloadUrl = intent.getStringExtra("url");
        if (ObjectUtil.isNotEmpty(downloadUrl)) {
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        }
        // From N on the installer reads the apk through the provider, so it stays in this app's cache,
        // where no other app can replace it between the signature check and the install.
        if (hasSDCard() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            String filedir = Environment.getExternalStorageDirectory() + "/Yunzg/";
            File fileDir = new File(filedir);
            if (!fileDir.isDirectory()) {
                fileDir.mkdirs();
            }
            File temp = new File(filedir, fileName);
            // An earlier download of the same name is deleted, so the new file starts empty.
            if (temp.exists()) {
                temp.delete();
            }
            updateFile = new File(filedir, fileName);
        } else {
            // The Yunzg entry under the cache directory is removed if present and made again as a
            // directory before the file is placed in it.
            File temp = new File(getCacheDir() + "/Yunzg");
            if (temp.exists()) {
                temp.delete();
            }
            temp.mkdir();
            updateFile = new File(temp.getAbsolutePath(), fileName);
        }
        Log.e("apk路径", updateFile.getAbsolutePath());
        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateNotification = new Notification();
        // 设置点击通知后处理的Intent--暂时没作任何处理
        updateIntent = new Intent();
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

        updateNotification.icon = R.drawable.icon_logo;
        updateNotification.tickerText = "开始下载";
        updateNotification
                .setLatestEventInfo(this, getString(R.string.app_name), "正在下载0%", updatePendingIntent);

        // Progress 0 goes to the splash screen before the download begins;
        // SplashActivity.myhandler must already be set, since every progress and end message goes
        // there.
        Message msg = new Message();
        msg.what = 999;
        msg.arg1 = 0;
        SplashActivity.myhandler.sendMessage(msg);

        updateNotificationManager.notify(0, updateNotification);

        // 在子线程中下载apk
        new Thread(new updateRunnable()).start();

        // Not sticky: a restart after the process is killed would come without the intent and its url.
        return START_NOT_STICKY;
    }

    /**
     * Created along with the service on the main thread, so the download thread's results are
     * handled there, where the notification and the installer are started.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    // 点击安装PendingIntent
                    Log.e("下载完成11", "===========");
                    updateNotification.defaults = Notification.DEFAULT_SOUND;// 设置为默认的声音
                    updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
                    updateNotification.setLatestEventInfo(VersionUpdateService.this, getString(R.string.app_name),
                            getString(R.string.download_complete), null);
                    downloadComplete();
                    Log.e("下载完成22", "===========");
                    collapseStatusBar(VersionUpdateService.this);
                    break;
                case DOWNLOAD_FAIL:
                    // 下载失败
                    showNotification(getString(R.string.app_name), "下载失败，请Clear并返回重新下载");
                    SplashActivity.myhandler.sendEmptyMessage(1000);
                    break;
                default:
                    // Any other code is handled like an end: it calls stopService with
                    // updateIntent and sends 1000 to the splash handler, as a failure does.
                    stopService(updateIntent);
                    SplashActivity.myhandler.sendEmptyMessage(1000);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    // 下载完毕，后启动intent，安装apk
    public void downloadComplete() {
        Uri uri = Uri.fromFile(updateFile);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Log.e("下载完成", "=====Build.VERSION.SDK_INT======" + Build.VERSION.SDK_INT);
        // From Android N a file URI passed to another app throws, so the installer gets a content
        // URI from VersionFileProvider under the authority packageName + ".versionProvider"
        // together with read permission. The same intent becomes the notification's tap action and
        // is also started at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = VersionFileProvider.getUriForFile(this, getPackageName() + ".versionProvider", updateFile);

            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        updatePendingIntent = PendingIntent.getActivity(this, 0, installIntent, 0);
        updateNotification.contentIntent = updatePendingIntent;
        updateNotificationManager.notify(0, updateNotification);
        this.startActivity(installIntent);
    }

    private class updateRunnable implements Runnable {
        /**
         * One message per runnable, obtained when it is built; run fills in what and sends it
         * exactly once.
         */
        Message message = updateHandler.obtainMessage();

        public updateRunnable() {
        }

        // 在子线程中下载文件，并把结果发给updateHandler
        @Override
        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                downloadUpdateFile(downloadUrl, updateFile);
                // A file that fails the signature check is deleted and reported as a download
                // failure.
                if (!isSignedLikeThisApp(updateFile)) {
                    updateFile.delete();
                    throw new Exception("apk signature mismatch");
                }
            } catch (Exception e) {

                e.printStackTrace();
                Log.e("updateRunnable", String.valueOf(e.getMessage()));
                message.what = DOWNLOAD_FAIL;
            }
            updateHandler.sendMessage(message);
        }
    }

    /**
     * Compares the signing certificates of the downloaded archive with those of the installed app;
     * Arrays.equals needs the same certificates in the same order. An archive without signatures,
     * an unreadable file or any exception gives false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return ownInfo.signatures != null && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts under the same id 0 as the progress notification, so it replaces it.
     */
    public void showNotification(CharSequence contentTitle, CharSequence contentText) {
        Notification notification = new Notification();
        Intent updateIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        notification.icon = R.drawable.icon_logo;
        notification.tickerText = contentTitle;
        notification.setLatestEventInfo(this, contentTitle, contentText, pendingIntent);
        updateNotificationManager.notify(0, notification);
    }

    // 下载文件
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {

        Log.i("url路径", downloadUrl);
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
            // The size in bytes from the response header; it is the divisor for the percentage.
            int updateTotalSize = httpConnection.getContentLength();
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = httpConnection.getInputStream();
                fos = new FileOutputStream(saveFile, false);
                byte[] buffer = new byte[4096];
                int readsize = 0;
                while ((readsize = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, readsize);
                    totalSize += readsize;
                    // 为了防止频繁的通知导致应用吃紧，百分比为10的倍数时才通知
                    int per = (int) (totalSize * 100L / updateTotalSize);
                    if (per % 10 == 0) {
                        updateNotification.setLatestEventInfo(this, "正在下载", per + "%", updatePendingIntent);
                        updateNotificationManager.notify(0, updateNotification);
                    }
                    // The splash screen gets every chunk's percent, not only multiples of ten.
                    Message msg = new Message();
                    msg.what = 999;
                    msg.arg1 = per;
                    SplashActivity.myhandler.sendMessage(msg);
                }
            } else {
                // Any status other than 200 fails the download; the caller turns the exception
                // into DOWNLOAD_FAIL.
                throw new Exception("fail!");
            }
        } finally {
            // Runs on success and failure alike, so the connection is dropped and the streams
            // closed even after a partial write.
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
     * Collapses the notification shade by reflection on the "statusbar" system service: the method
     * is named collapse up to Jelly Bean and collapsePanels after it. Any failure is only printed.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
