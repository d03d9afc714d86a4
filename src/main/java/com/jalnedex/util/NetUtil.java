/*
 * Posts forms over the Apache HTTP client and reports the state of the active network. Each post
 * builds its own client with a 3000 ms connect and read timeout and sends the pairs UTF-8
 * form-encoded. It reads the whole reply body as a UTF-8 string and shuts the client down whether
 * the request succeeds or throws. Both network checks read the active NetworkInfo, which is null
 * when no network is active.
 */
package com.jalnedex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求与网络状态
 */
public class NetUtil {
	// 连接与读取超时
	private static final int SOCKET_CONNECTION_TIMEOUT = 3000;

	/**
	 * 以UTF-8表单POST参数，返回应答内容
	 */
	public static String getHttpRespByPost(String url, List<NameValuePair> params) throws IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, SOCKET_CONNECTION_TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SOCKET_CONNECTION_TIMEOUT);
		HttpPost request = new HttpPost(url);
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		try {
			HttpResponse response = httpClient.execute(request);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// Runs after the body has been fully read or after a failure, so the client's
			// connections are released either way.
			httpClient.getConnectionManager().shutdown();
		}
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Connected mobile data gives false here, though isNetworkConnected gives true for it.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
