/*
 * Shows a splash screen that loads a splash ad while the platform login runs in the background. On
 * Android 6.0 and above the ad is requested only after the runtime permission check passes, and a
 * dialog that cannot be dismissed keeps asking until phone-state and storage access are granted.
 * The ad callbacks on this activity end the screen: a dismissed ad and a failed load both open
 * AppActivity and finish. A static reference lets other code close the splash through
 * finishActivity.
 */
package com.jalnedex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.plugin.protocol;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.jalnedex.util.AppData;

import java.util.ArrayList;
import java.util.List;

import utils.gamebox.req.ProtocolBase;

public class LoginActivity extends Activity implements SplashADListener {

	private ViewGroup container;
	private ImageView splashHolder;
	private SplashAD splashAD;
	private TextView text;   
	private static String TAG = "LoginActivity";
	/**
	 * Set at the end of onCreate and cleared by finishActivity, so the static close call acts at
	 * most once for each splash created.
	 */
	private static Activity login;
	public static void finishActivity(){
		if (login!=null){
			login.finish();
			login = null;
		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	protocol.r(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        container = findViewById(R.id.splash_container);
        splashHolder = findViewById(R.id.splashBg);
        text = findViewById(R.id.text_desc);
    	text.setText(Common.SPLASH_AD_DESC);
        // Runtime permissions exist from API 23 (M); below that, permissions are granted at
        // install, so the ad can be requested at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        }else{
        	fetchSplashAD(this, container, "YOUR_GDT_APP_ID", Common.SPLASH_ID,this);
        }
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    	// The login starts its own network thread, so this outer thread only wraps the call and
    	// logs any exception it throws.
    	new Thread() {
            public void run() {
                try {
        			PlatformLoginUtil.getInstance().login();
                } catch (Exception e) {
                     Log.e(TAG, e.toString());
                }  
            }  
        }.start(); 
    	login = this;
    }
    private static final int REQUEST_PERMISSIONS_CODE = 95;
    /**
     * Collects the permissions not yet granted. When none are missing, the ad is fetched here;
     * otherwise the system prompt is shown and onRequestPermissionsResult continues the flow.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (lackedPermission.size() == 0) {
        	fetchSplashAD(this, container, "YOUR_GDT_APP_ID", Common.SPLASH_ID,this);
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            ActivityCompat.requestPermissions(this, requestPermissions, REQUEST_PERMISSIONS_CODE);
        }
    }
    /**
     * Location is not part of this test, so denying it still lets the ad load as long as phone
     * state and storage are granted.
     */
    private boolean hasNecessaryPMSGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
			if (hasNecessaryPMSGranted()) {
				fetchSplashAD(this, container, "YOUR_GDT_APP_ID", Common.SPLASH_ID, this);
			} else {
				// Without the two required grants the user gets a dialog that back and outside
				// touches cannot dismiss. Tapping its description line closes it and asks again,
				// so the flow loops until the grants are given.
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				View view = LayoutInflater.from(this).inflate(R.layout.pms_layout, null);
				int height = getWindowManager().getDefaultDisplay().getHeight();
				// Height is 20 percent of the display height in pixels; for example, a
				// 1920-pixel-tall display gives 384.
				dialog.setContentView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, height * 20 / 100));
				TextView tv = dialog.findViewById(R.id.text_name);
				tv.setText(Common.Permission_STR1 + AppData.getInstance().getAppName() + Common.Permission_STR2 + AppData.getInstance().getAppName());

				tv = dialog.findViewById(R.id.text_desc);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
						checkAndRequestPermission();
					}
				});
				dialog.show();
			}
        }
    }
    
    /**
     * Creating the SplashAD with this activity as listener is the only ad request made; its
     * outcome arrives through the callbacks below.
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String appId, String posId, SplashADListener adListener) {
        splashAD = new SplashAD(activity, adContainer, appId, posId, adListener);
    }
    
    @Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

    @Override
	protected void onStart() {
		// Issued before super.onStart, on every start of the activity and not only the first.
		ProtocolBase.postRequest(this);
		super.onStart();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * Consuming back (and home, when it is delivered) keeps the user on the splash until the ad
	 * flow moves on.
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        //按键code=4表示返回键，code=3表示home键  
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {     
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }
	@Override
	public void onADDismissed() {
		Log.i(TAG, "SplashADDismissed");
		// Ends the same way as onNoAD: open AppActivity and finish, so the splash is not left on
		// the back stack.
		next();
	}
	private void next() {
		Intent intent = new Intent(this, AppActivity.class);
		startActivity(intent);     
		finish();
	}
	@Override
	public void onNoAD(AdError error) {
		Log.i( TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()) );
		Intent intent = new Intent(this, AppActivity.class);
		startActivity(intent);     
		finish();
	}
	@Override
	public void onADPresent() {
		Log.i(TAG, "SplashADPresent");
		// The background image stays until an ad is actually shown, and is then hidden so the ad
		// in the container is visible.
		splashHolder.setVisibility(View.INVISIBLE); 
	}

	@Override
	public void onADClicked() {
		Log.i(TAG, "SplashADClicked");
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		Log.i(TAG, "SplashADTick " + millisUntilFinished + "ms");
	}
	@Override
	public void onADExposure() {
		Log.i(TAG, "SplashADExposure");
	}
}
