/*
 * Sets up the app process. It records the Application as a static context, and only in the process
 * whose name equals the package name does it install a crash handler, initialise the UMConfigure
 * SDK and AppData, and restore the saved module flag. The crash handler posts the exception text
 * to the exception server on a new thread, waits two seconds, then kills the process.
 */
package com.jalnedex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.jalnedex.util.AppData;
import com.jalnedex.util.AppUtil;
import com.jalnedex.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameApplication extends Application implements Thread.UncaughtExceptionHandler{

	private static Application sInstance;  
	private static Context cxt;
    public static Application getContext() {  
          
        return sInstance;  
    } 
    
    /**
     * Matches the current pid against the running processes and returns true only when that
     * entry's name equals the package name, ignoring case, so a secondary process with a suffixed
     * name gets false.
     */
    private boolean isProcessExsit(Context context) {

		String packName = context.getPackageName();// 取包名;
		int pid = android.os.Process.myPid();// 取当前进程号;

		boolean isExists = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infolist = am
				.getRunningAppProcesses(); // 取得正在运行的进程列表;
		for (ActivityManager.RunningAppProcessInfo appinfo : infolist) {
			Log.i("isProcessExsit", "GameApplication onCreate pid:" + appinfo.pid + " process:" + appinfo.processName);
			if (appinfo.pid == pid
					&& appinfo.processName.equalsIgnoreCase(packName)) {
				isExists = true;
				break;
			}
		}

		return isExists;
	}
    
	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		cxt = this;
		boolean isPrimaryProcess = isProcessExsit(this);
		
		if(isPrimaryProcess){
			// Installed first, so a failure in the init steps below is already reported.
			Thread.setDefaultUncaughtExceptionHandler(this);
			UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
			AppData.getInstance().initData(Common.APP_ID, Common.PLAFORM_ID, this);
			// Only a positive saved flag replaces MODULE_FLAG; -1, meaning none saved or a failed
			// read, keeps the default path.
			int localModuleFlag = AppHandler.getLocalModuleFlag(this);
			if(localModuleFlag > 0){
				Log.d("GameApplication", "getLocalModuleFlag:" + localModuleFlag);
				Common.MODULE_FLAG = localModuleFlag;
			}
			
			Log.e("GameApplication", "##GameApplication init");
		}
	}
	
	/**
	 * The report is sent from a new thread while this thread sleeps 2000 ms to give it time to
	 * finish. The process is then killed whether or not the POST completed.
	 */
	public void uncaughtException(final Thread thread, final Throwable ex) {
		new Thread(new Runnable() {
			public void run() {
				Log.e("EXCEPITON_HANDLER", "currentThread:" + Thread.currentThread() + "---thread:"
						+ thread.getId() + "---ex:" + ex.toString());
				try {
					int platform = Common.PLAFORM_ID;
					int ver = AppUtil.getVersionCode(cxt);
					String imei = AppUtil.getImei(cxt);
					String model = Build.MODEL;

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("platform", platform + ""));
					params.add(new BasicNameValuePair("ver", ver + ""));
					params.add(new BasicNameValuePair("imei", imei));
					params.add(new BasicNameValuePair("model", model));
					// dataType "2" marks a crash report, whereas AppHandler's events use "1".
					params.add(new BasicNameValuePair("dataType", "2"));
					params.add(new BasicNameValuePair("data", ex.toString()));

					String httpAddr = Common.getExceptionAddr();
					NetUtil.getHttpRespByPost(httpAddr, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// 给上报线程留出时间后结束进程
		SystemClock.sleep(2000);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
