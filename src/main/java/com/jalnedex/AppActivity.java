/*
 * Game screen: onCreate publishes the activity in sharedInstance, builds the handler and platform
 * helpers, then sets up banner and interstitial ads; onDestroy releases the ads first.
 */
package com.jalnedex;

import android.app.Activity;
import android.os.Bundle;

/**
 * 游戏界面：游戏引擎不在本工程内，界面上只有广告管理类加入的banner容器
 */
public class AppActivity extends Activity {
	public static AppActivity sharedInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedInstance = this;
		new AppHandler(this);
		new PlatformSDK(this);
		AdManager.getInstance().initBannerAndInterstitial(this);
	}

	@Override
	protected void onDestroy() {
		AdManager.getInstance().onDestroy();
		super.onDestroy();
	}
}
