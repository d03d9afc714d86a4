/*
 * Performs the platform login as a form POST of device details, then applies the server's reply to
 * shared settings in Common. login sends the request from a background thread through loginCheck.
 * The outcome goes as a Message to a handler on the main looper, which parses the JSON in
 * startGame and passes the result object to initGameData. Only an HTTP 2xx reply with resultCode
 * 1001 changes any setting; every other outcome is only logged.
 */
package com.jalnedex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalnedex.util.AppData;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformLoginUtil {

	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static final PlatformLoginUtil instance = new PlatformLoginUtil();

	// connection timeout
	private static final int SOCKET_CONNECTION_TIMEOUT = 3000;

	/**
	 * Made on the first login call and reused afterwards; it delivers results on the main thread,
	 * so Common is updated there.
	 */
	private Handler mHandler = null;

	private PlatformLoginUtil() {
	}

	public static PlatformLoginUtil getInstance() {
		return instance;
	}
	public void login() {
		Log.d("login","start login");
		if (mHandler == null) {
			mHandler = new MyHandler();
		}
		
		// Token and ssoid are always sent as empty strings from this path.
		this.loginCheck("","",mHandler);
	}

    
    private void startGame(String data) {
        if (data != null && data.length() > 0) {
    		try {
    			Log.i("login","login data = "+data);
    			// The expected reply has the shape {"resultCode":1001,"resultMsg":{...}}.
    			// Malformed JSON or a missing key throws and falls into the catch below, which
    			// only logs.
    			JSONObject obj = new JSONObject(data);
    			int type = obj.getInt("resultCode");
    			if (type == 1001) {
    				JSONObject obj1 = obj.getJSONObject("resultMsg");
    				
    				this.initGameData(obj1);
    				Log.e("login", "goToGame success ...");
    			} else {
    				Log.e("login", "goToGame failed ...json result code = "+obj.getInt("resultCode"));
    			}
    		} catch (Exception e) {
    			Log.e("login", "goToGame exception ...");
    			e.printStackTrace();
    		}
        } else {
            Log.e("login", "login data is null");
        }
    }
    
    /**
     * Bound to the main looper in its constructor, so messages from the network thread are handled
     * on the UI thread. In these messages, what 0 carries the response body under the "data" key
     * and what -1 marks a failed request.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {

        public MyHandler(){
            super(Looper.getMainLooper());
        }
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle data = msg.getData();
                    // A what-0 message whose bundle lacks the body string still reaches startGame,
                    // which then only logs.
                    if (data != null) {
                        String temp = data.getString("data");
                        startGame(temp);
                        Log.e("login", "Login  success ...");
                    }
                    break;

                case -1:
                	Log.e("login", "Login  failed ...");
                    break;

                default:
                    break;
            }
        }
    }
	public void initGameData(JSONObject objData) {
		if (objData == null) {
			return;
		}
		try {
			Log.i("login obj",objData + "");
			// required fields, unused here; a missing one aborts the whole update
			objData.getInt("ac");
			objData.getInt("wp");
			objData.getInt("dp");
			int switchAd = objData.getInt("ad");
    		int moduleflag = objData.getInt("md");
    		// Zero or negative values leave the current settings untouched. For example, with
    		// MODULE_FLAG 2, md 3 sets needSetLocal and then MODULE_FLAG to 3; md 2 changes
    		// nothing; md 0 is ignored.
    		if(switchAd>0) {
    			Common.AD_FLAG=switchAd;
    		}
    		if(moduleflag>0) {
    			if(moduleflag!=Common.MODULE_FLAG) {
    				AppHandler.needSetLocal=true;
    			}
    			Common.MODULE_FLAG=moduleflag;
    		}
    		// Each ad id is replaced only when its key is present and non-empty, so the server can
    		// override any subset. Because the login runs alongside the splash setup, a new sid
    		// may arrive after the splash ad was already requested with the earlier value.
    		if(objData.has("bid")) {
    			String bannerid = objData.getString("bid");
    			if(bannerid!=null && bannerid.length()>0) {
    				Common.BANNER_ID = objData.getString("bid");	
    			}
    			
    		}
    		if(objData.has("iid")) {
    			String interstitialid = objData.getString("iid");
    			if(interstitialid!=null && interstitialid.length()>0) {
    				Common.INTERSTITIAL_ID = objData.getString("iid");	
    			}
    			
    		}
    		if(objData.has("sid")) {
    			String splashid = objData.getString("sid");
    			if(splashid!=null && splashid.length()>0) {
    				Common.SPLASH_ID = objData.getString("sid");	
    			}
    			
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each request gets a new client. The connect timeout and the read timeout are both 3000 ms,
	 * so a silent server fails the login after about 3 seconds in either phase.
	 */
	private DefaultHttpClient createHttpClient() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, SOCKET_CONNECTION_TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SOCKET_CONNECTION_TIMEOUT);
		return httpClient;
	}
	/**
	 * Returns at once; the request runs on a new thread and reports only through the handler
	 * passed in.
	 */
	public void loginCheck(final String token, final String ssoid, final Handler mHandler) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DefaultHttpClient httpClient = createHttpClient();
				HttpPost request = new HttpPost();

				try {
					// The token is masked in this log; the other identifiers are printed as they
					// are.
					Log.e("login", "login request params: tn=***, sd="+ssoid+", ver="+AppData.getInstance().getVer()+", did="+AppData.getInstance().getDid());
					request.setURI(new URI(Common.getLoginAddr()));
					List<NameValuePair> paramList = new ArrayList<NameValuePair>();
					paramList.add(new BasicNameValuePair("tn", token));
					paramList.add(new BasicNameValuePair("sd", ssoid));
					paramList.add(new BasicNameValuePair("did", AppData.getInstance().getDid()));
					paramList.add(new BasicNameValuePair("ver", AppData.getInstance().getVer()+""));
					paramList.add(new BasicNameValuePair("ch", AppData.getInstance().getCh()+""));
					paramList.add(new BasicNameValuePair("aid", AppData.getInstance().getAid()+""));
					paramList.add(new BasicNameValuePair("md", AppData.getInstance().getModel()));
					paramList.add(new BasicNameValuePair("mc", AppData.getInstance().getMac()));
					paramList.add(new BasicNameValuePair("ii", AppData.getInstance().getImsi()));
					paramList.add(new BasicNameValuePair("bd", AppData.getInstance().getBrand()));
					paramList.add(new BasicNameValuePair("avc", AppData.getInstance().getAver()+""));
					paramList.add(new BasicNameValuePair("avn", AppData.getInstance().getAvername()));

					// Form-encoded as UTF-8; numeric AppData values are turned into strings by
					// concatenating "".
					request.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
					HttpResponse response;

					response = httpClient.execute(request);
					int status = response.getStatusLine().getStatusCode();
					Log.e("login", "login status = "+status);
					// Any 2xx status counts as success and forwards the body; other statuses send
					// what -1 with no body.
					if (status >= 200 && status < 300) {
						HttpEntity entity = response.getEntity();
						String data = EntityUtils.toString(entity);
						Bundle tempData = new Bundle();
						tempData.putString("data", data);
						Message msg = new Message();
						msg.setData(tempData);
						msg.what = 0;
						mHandler.sendMessage(msg);
						Log.e("login", "login resp success: " + data);
					}
					else {
						Message msg = new Message();
						msg.what = -1;
						mHandler.sendMessage(msg);
						Log.e("login", "login  resp failed");
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    } else {
                        Log.e("debug", "mhandler is null ..");
                    }
					Log.e("login", "login  resp failed 2"+e.toString());
				} finally {
					// Releases this request's connections whether or not it succeeded; the client
					// is not reused.
					httpClient.getConnectionManager().shutdown();
				}
			}
		});
		thread.start();
	}
}
