/*
 * Holds app-wide configuration as static fields: ids, ad slot ids, flags and server addresses.
 * Each address getter indexes a two-entry table with RUN_MODE, where index 0 is the test server
 * and 1 the release server. The ad and module flags fall back to their defaults of 1 while the
 * stored value is not positive, and GameApplication may overwrite MODULE_FLAG at startup from
 * saved preferences.
 */
package com.jalnedex;

/**
 * 公共参数
 */
public class Common {
	public static int APP_ID = 210;
	public static int PLAFORM_ID = 10;

	// banner广告
	public static String BANNER_ID = "YOUR_BANNER_POS_ID";
	// 插屏广告
	public static String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_POS_ID";
	// 开屏广告位
	public static String SPLASH_ID = "YOUR_SPLASH_POS_ID";


	/**
	 * -1 means no value set, so getModuleFlag and getAdFlag use their defaults.
	 */
	public static int MODULE_FLAG = -1;
	public static int AD_FLAG = -1;

	//私有参数，运行模式(1正式，0测试)
	public static int RUN_MODE = 1;

	//私有参数，调试模式
	public static int DEBUG_MODE = 0;

	public static final String PLATFORM_AD_ID = "YOUR_AD_APP_ID";
	
	public static int DEFAULT_MODULE_FLAG = 1;
	public static int DEFAULT_AD_FLAG = 1;
	public static int EXIT_TYPE = 1;
	public static int STORE_TYPE = 2;
	public static final String SPLASH_AD_DESC = "休闲游戏首选";

	public static final String Permission_STR1 = "为了保证您正常，安全的使用";
	public static final String Permission_STR2 = "，请允许我们获取您的电话权限，存储空间权限。拒绝授权将无法使用";
	
	/**
	 * These tables refer to constants declared further down. That works because those are
	 * compile-time String constants inlined here, so no array element is null. Each array is
	 * ordered {test, release} to match RUN_MODE 0 and 1.
	 */
	private static final String[] LOGIN_ADDR = { Common.LOGIN_ADDRESS_TEST, Common.LOGIN_ADDRESS_RELEASE, };
	private static final String[] NOTICE_ADDR = { Common.NOTICE_ADDRESS_TEST, Common.NOTICE_ADDRESS_RELEASE, };
	private static final String[] EXCEPTION_ADDR = { Common.EXCEPTION_HANDLE_ADDRESS_TEST, Common.EXCEPTION_HANDLE_ADDRESS_RELEASE, };
	private static final String[] CALLBACK_ADDR = { Common.PAY_CALLBACK_ADDRESS_TEST, Common.PAY_CALLBACK_ADDRESS_RELEASE, };

	/**
	 * 获取当前的运行模式
	 * 
	 * @return 1为正式，0为测试
	 */
	public static int getCodeMode() {
		return RUN_MODE;
	}

	/**
	 * 获取调试模式
	 */
	public static int getDebugMode() {
		return DEBUG_MODE;
	}

	public static String getLoginAddr() {
		// RUN_MODE must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException in every
		// address getter.
		return LOGIN_ADDR[getCodeMode()];
	}

	public static String getNoticeAddr() {
		return NOTICE_ADDR[getCodeMode()];
	}

	public static String getExceptionAddr() {
		return EXCEPTION_ADDR[getCodeMode()];
	}

	/**
	 * A single global string; every setTextException call overwrites the previous value.
	 */
	public static String textException = "";

	public static void setTextException(String content) {
		textException = content;
	}

	public static String getTextException() {
		return textException;
	}

	private static final String LOGIN_ADDRESS_TEST = "https://test.gamestudio.example/yf/get_tp_user_info";
	private static final String LOGIN_ADDRESS_RELEASE = "https://game.gamestudio.example/yf/get_tp_user_info";
	private static final String NOTICE_ADDRESS_TEST = "https://test.gamestudio.example/yf/get_notice";
	private static final String NOTICE_ADDRESS_RELEASE = "https://game.gamestudio.example/yf/get_notice";
	private static final String EXCEPTION_HANDLE_ADDRESS_TEST = "https://test.gamestudio.example/yf/event";
	private static final String EXCEPTION_HANDLE_ADDRESS_RELEASE = "https://game.gamestudio.example/yf/event";
	private static final String PAY_CALLBACK_ADDRESS_TEST = "https://test.gamestudio.example/yf/pay_tp_cb";
	private static final String PAY_CALLBACK_ADDRESS_RELEASE = "https://game.gamestudio.example/yf/pay_tp_cb";


	public static String getCallBackUrl() {
		return CALLBACK_ADDR[getCodeMode()];
	}
	
	/**
	 * 广告标识
	 */
	public static int getAdFlag() {

		// With AD_FLAG at -1 this returns DEFAULT_AD_FLAG, which is 1, and with AD_FLAG at 3 it
		// returns 3.
		if (Common.AD_FLAG > 0) {
			return Common.AD_FLAG;
		}
		return Common.DEFAULT_AD_FLAG;
	}
	
	/**
	 * 模块标识
	 */
	public static int getModuleFlag() {

		if (Common.MODULE_FLAG > 0) {
			return Common.MODULE_FLAG;
		}
		return Common.DEFAULT_MODULE_FLAG;
	}
}
