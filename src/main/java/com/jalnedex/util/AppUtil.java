/*
 * Thin wrappers over system services for the clipboard, dialer, vibration and device identifiers.
 * The identifier and version getters catch any exception, log it, and return an empty string or 0.
 * They also turn a null from the system into an empty string, so callers get a value even without
 * permission. copyStr, dial and doVibrate catch nothing.
 */
package com.jalnedex.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 系统功能与设备信息；设备拒绝给出的值（未授权、新版系统）返回空串
 */
public class AppUtil {
	private static final String TAG = "AppUtil";

	/**
	 * Selectors for getPhoneValue; any value other than PHONE_IMEI or PHONE_IMSI reads the SIM
	 * operator name.
	 */
	private static final int PHONE_IMEI = 0;
	private static final int PHONE_IMSI = 1;
	private static final int PHONE_SIM = 2;

	/**
	 * 复制文本到剪贴板
	 */
	public static void copyStr(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * 打开拨号界面
	 */
	public static void dial(Context context, String number) {
		// The number is joined unescaped, so 12345 becomes tel:12345; ACTION_DIAL fills in the
		// dialer without placing the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	public static String getMAC(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return "";
		}
	}

	public static String getSIMInfo(Context context) {
		return getPhoneValue(context, PHONE_SIM);
	}

	public static String getImsi(Context context) {
		return getPhoneValue(context, PHONE_IMSI);
	}

	public static String getImei(Context context) {
		return getPhoneValue(context, PHONE_IMEI);
	}

	private static String getPhoneValue(Context context, int type) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String value = type == PHONE_IMEI ? tm.getDeviceId()
					: type == PHONE_IMSI ? tm.getSubscriberId() : tm.getSimOperatorName();
			// A null, as with no SIM, becomes empty; a SecurityException from a missing
			// phone-state permission ends in the catch below.
			return value == null ? "" : value;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return "";
		}
	}

	/**
	 * 手机震动
	 */
	public static void doVibrate(Context context, int ms) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(ms);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return 0;
		}
	}
}
