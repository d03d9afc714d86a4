/*
 * Holds a Context, set by the constructor, so the static payPlatform can log the order details and
 * show a fixed toast.
 */
package com.jalnedex;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PlatformSDK {
    private static Context mContext;
	public PlatformSDK(Context context) {
		PlatformSDK.mContext = context;
	}
	
	public static void payPlatform(String orderId, String goodName, String param, int price,int payType) {
        Log.e("pay", "start toaston pay price:"+price+",orderId:"+orderId+",goodName:"+goodName+",param:"+param+",flag:"+payType);
        Toast.makeText(mContext, "支付功能还未开放...", Toast.LENGTH_SHORT).show();
    }
}
