/*
 * Keeps one process-wide record of app and device details, filled by initData and read through
 * plain getters. getInstance creates the record lazily with no locking. Before initData runs,
 * numbers read 0 and strings read empty. initData stores the ids it is given and takes version
 * code, device id, MAC and IMSI from AppUtil, which yields 0 or empty text on failure. It reads
 * the rest from the package manager and Build.
 */
package com.jalnedex.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * 应用与设备信息，启动时收集一次
 */
public class AppData {
	private static AppData instance;

	private int aid;
	private int ch;
	private int ver;
	private String verName = "";
	private String did = "";
	private String appName = "";
	private String model = "";
	private String brand = "";
	private String mac = "";
	private String imsi = "";
	private int aver;
	private String avername = "";

	public static AppData getInstance() {
		if (instance == null) {
			instance = new AppData();
		}
		return instance;
	}

	public void initData(int aid, int ch, Context context) {
		this.aid = aid;
		this.ch = ch;
		this.ver = AppUtil.getVersionCode(context);
		// A failed lookup is logged and leaves verName as it was, which is empty on a first call.
		try {
			this.verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e("AppData", e.toString());
		}
		this.did = AppUtil.getImei(context);
		this.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		this.model = Build.MODEL;
		this.brand = Build.BRAND;
		this.mac = AppUtil.getMAC(context);
		this.imsi = AppUtil.getImsi(context);
		this.aver = Build.VERSION.SDK_INT;
		this.avername = Build.VERSION.RELEASE;
	}

	public int getAid() {
		return aid;
	}

	public int getCh() {
		return ch;
	}

	public int getVer() {
		return ver;
	}

	public String getVerName() {
		return verName;
	}

	public String getDid() {
		return did;
	}

	public String getAppName() {
		return appName;
	}

	public String getModel() {
		return model;
	}

	public String getBrand() {
		return brand;
	}

	public String getMac() {
		return mac;
	}

	public String getImsi() {
		return imsi;
	}

	public int getAver() {
		return aver;
	}

	public String getAvername() {
		return avername;
	}
}
