/*
 * Launches the separate IM activity with the signed-in user's name and stored password, and stores
 * those credentials in shared preferences encrypted with TripleDESEncrypt. The four openGardarelIM
 * overloads build the same intent and differ only in one extra: none, a friend's user name, a
 * group id, or a friend-request flag. The password they pass on is read back through
 * getDecryptString, so saveAccount must have stored it under "passwd" first. startBundle and
 * stopBundle walk the plugin framework's bundles and start the inactive ones or stop the active
 * ones.
 */
package com.gardarel.vip.agency.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardarel.vip.agency.app.App;

import org.apkplug.app.FrameworkInstance;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

/**
 *	与Apkplus结合
 * 
 */

public class ApkplusUtil {
	
	/**
	 * saveAccount and getDecryptString use the same key and iv, so anything stored with one pair
	 * can only be read back with that same pair.
	 */
	private static String keyString = "YOUR_24_BYTE_3DES_KEY___";
    private static String iv = "12345678";
	
	/**
	 * 打开IM应用
	 * 
	 * @param context
	 */
	public static void openGardarelIM(Context context) {
		// Without user info no intent is sent; a toast asks the user to log in instead.
		if(ObjectUtil.isNotEmpty(App.userInfo)){
			
			Intent intent = new Intent();  
            // setClassName with a Context resolves the class name in this app's own package.
            intent.setClassName(context, "com.gardarel.im.ui.activity.SplashActivity");
            // 行为flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            // 传递用户名和密码
            Bundle bundle = new Bundle();  
            bundle.putString("username", App.userInfo.getUsername());
            // The password is decrypted from preferences at every launch rather than taken from
            // userInfo.
            bundle.putString("password", getDecryptString("passwd"));
            intent.putExtras(bundle);  
            // 启动IM
            context.startActivity(intent);
		}else{
			
			Tools.openToastLong(context, "请先登录");
		}
		
	}
	
	/**
	 * 打开指定好友聊天界面
	 * 
	 * @param context
	 * @param friUsername
	 */
	public static void openGardarelIM(Context context,String friUsername) {

		if(ObjectUtil.isNotEmpty(App.userInfo)){
			
			Intent intent = new Intent();  
            intent.setClassName(context, "com.gardarel.im.ui.activity.SplashActivity");
            // 行为flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            // 传递用户名和密码
            Bundle bundle = new Bundle();  
            bundle.putString("username", App.userInfo.getUsername());
            bundle.putString("password", getDecryptString("passwd"));
            // The friend's user name is added on top of the same credentials the plain overload
            // sends.
            bundle.putString("friUserName", friUsername);
            intent.putExtras(bundle);  
            // 启动IM
            context.startActivity(intent);
		}else{
			
			Tools.openToastLong(context, "请先登录");
		}
		
	}
	
	/**
	 * 打开指定讨论组聊天界面
	 * 
	 * @param context
	 * @param clusterId
	 */
	public static void openGardarelIM(Context context,Long clusterId) {
		
		if(ObjectUtil.isNotEmpty(App.userInfo)){
			Intent intent = new Intent();  
            intent.setClassName(context, "com.gardarel.im.ui.activity.SplashActivity");
            // 行为flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            // 传递用户名和密码
            Bundle bundle = new Bundle();  
            bundle.putString("username", App.userInfo.getUsername());
            bundle.putString("password", getDecryptString("passwd"));
            // putLong unboxes clusterId, so a null value throws before the IM activity is started.
            bundle.putLong("clusterId", clusterId);
            intent.putExtras(bundle);  
            // 启动IM
            context.startActivity(intent);
		}else{
			
			Tools.openToastLong(context, "请先登录");
		}
			
		
	}
	
	/**
	 * 打开指定好友之间的申请列表界面
	 * 
	 * @param context
	 * @param isFriApply
	 */
	public static void openGardarelIM(Context context,Boolean isFriApply) {

		if(ObjectUtil.isNotEmpty(App.userInfo)){
			
			Intent intent = new Intent();  
            intent.setClassName(context, "com.gardarel.im.ui.activity.SplashActivity");
            // 行为flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            // 传递用户名和密码
            Bundle bundle = new Bundle();  
            bundle.putString("username", App.userInfo.getUsername());
            bundle.putString("password", getDecryptString("passwd"));
            // putBoolean unboxes isFriApply, so a null value throws before the IM activity is
            // started.
            bundle.putBoolean("isFriApply", isFriApply);
            intent.putExtras(bundle);  
            // 启动IM
            context.startActivity(intent);
		}else{
			
			Tools.openToastLong(context, "请先登录");
		}
	}
	
	/**
	 * 保存用户名和密码
	 * 
	 * @param username
	 * @param passwd
	 */
	public static void saveAccount(String username,String passwd){
		
		// 加密存储用户名
    	String usernameTrp = TripleDESEncrypt.getInstance().encryptMode(keyString,
                String.valueOf(username), iv);
    	
    	// 加密存储密码
    	String passwdTrp = TripleDESEncrypt.getInstance().encryptMode(keyString,
                String.valueOf(passwd), iv);
    	// Each value is committed separately and synchronously; String.valueOf above turns a null
    	// argument into the text "null" before it is encrypted.
    	App.dataSharedPreferences.edit().putString("username", usernameTrp).commit();
    	App.dataSharedPreferences.edit().putString("passwd", passwdTrp).commit();
	}
	
	/**
	 * 存储解密
	 * 
     * @return
     */
    public static String getDecryptString(String key) {
    	
    	// Reads the encrypted text written by saveAccount; a key never saved reads as the default
    	// empty string.
    	String encrypted = App.dataSharedPreferences.getString(key, "");
    	
        String decrypted = TripleDESEncrypt.getInstance().decryptMode(
                keyString, encrypted, iv);
        return decrypted;
    }
	
	
	/**
	 * 停止插件运行
	 * 
	 * @param frame
	 */
	public static void stopBundle(FrameworkInstance frame)
    {
        BundleContext context = null;
        // A null framework is only logged; no bundle is touched.
        if (frame == null)
        {
        	LogUtils.i(ApkplusUtil.class, "插件实例为"+frame);
        }
        else
        {
            // 安卓插件控制类
            context = frame.getSystemBundleContext();
            // 1.得到系统的所有Bundles
            org.osgi.framework.Bundle[] bundles = context.getBundles();

            // 2.遍历所有Bundles，找到对应的已安装的实例
            for (int i = 1; i < bundles.length; i++)
            {
                // Indexing starts at 1, so the first bundle in the array is never stopped.
                org.osgi.framework.Bundle bundle = bundles[i];
                try
                {
                    // Only ACTIVE bundles get a stop call; every other state is skipped.
                    if (bundle.getState() == org.osgi.framework.Bundle.ACTIVE)
                     {
                         // 停止插件
                         bundle.stop();
                     }
                }
                catch (BundleException e)
                {
                    // A bundle that fails to stop is logged and the loop goes on with the rest.
                    e.printStackTrace();
                }
            }
        }
    }
	
	/**
	 * 开启插件运行
	 * 
	 * @param frame
	 */
	public static void startBundle(FrameworkInstance frame)
    {
        BundleContext context = null;
        if (frame == null)
        {
            // A null framework is only logged; no bundle is touched.
            LogUtils.i(ApkplusUtil.class, "插件实例为"+frame);
        }
        else
        {
            // 安卓插件控制类
            context = frame.getSystemBundleContext();
            // 1.得到系统的所有Bundles
            org.osgi.framework.Bundle[] bundles = context.getBundles();

            // 2.遍历所有Bundles，找到对应的已安装的实例
            for (int i = 1; i < bundles.length; i++)
            {
                // Indexing starts at 1, so the first bundle in the array is never started.
                org.osgi.framework.Bundle bundle = bundles[i];
                try
                {
                    // Every state other than ACTIVE gets a start call, including bundles that are
                    // already starting or only resolved.
                    if (bundle.getState() != org.osgi.framework.Bundle.ACTIVE)
                     {
                         // 启动插件
                         bundle.start();
                     }
                }
                catch (BundleException e)
                {
                    // A bundle that fails to start is logged and the loop goes on with the rest.
                    e.printStackTrace();
                }
            }
        }
    }	

}
