/*
 * Bridges static calls from game code on any thread to Android work run through a Handler, and
 * answers device, network and config queries. Constructing an instance stores the Context and the
 * Handler in static fields, so it must happen before any static method that uses them, and the
 * latest instance replaces earlier ones. Copy, dial, back-press and event requests are packed into
 * a Message carrying a "content" string and dispatched by AppCmdHandler. It can also save the
 * module flag to SharedPreferences, which GameApplication reads back at startup.
 */
package com.jalnedex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalnedex.util.AppData;
import com.jalnedex.util.AppUtil;
import com.jalnedex.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppHandler {
    private static Context mContext;
    private static Handler mHandler;

    private static final int COMMAND_COPY_TO_CLIPBOARD = 1003;
    private static final int COMMAND_DIAL = 1004;
    private static final int COMMAND_PRESS_BACK = 1005;
    private static final int COMMAND_SEND_EVENT = 1008;

    public AppHandler(Context context) {
        mContext = context;
        // The Handler binds to the Looper of the constructing thread, so all queued commands run
        // on that thread.
        mHandler = new AppCmdHandler();

        // needSetLocal is false by default, so nothing is written unless it is set to true before
        // construction.
        if (needSetLocal) {
            setLocalModuleFlag();
        }
    }

    private class AppCmdHandler extends Handler {
        public void handleMessage(Message msg) {
            // Each case that carries data reads the string stored under "content" by dial,
            // copyToClipboard or sendEvent; unknown ids are ignored.
            switch (msg.what) {
                //复制到剪贴板
                case COMMAND_COPY_TO_CLIPBOARD:
                    Bundle copyBundle = msg.getData();
                    String copyContent = copyBundle.getString("content");
                    AppUtil.copyStr(mContext, copyContent);

                    break;
                //调用拨号
                case COMMAND_DIAL:
                    Bundle dialBundle = msg.getData();
                    String dialContent = dialBundle.getString("content");
                    AppUtil.dial(mContext, dialContent);

                    break;
                case COMMAND_PRESS_BACK:
                    pressBack(mContext);

                    break;
                case COMMAND_SEND_EVENT:
                    Bundle bundle = msg.getData();
                    String content = bundle.getString("content");
                    sendEventToServer(content);

                    break;
            }
        }
    }

    /**
     * Runs on the handler's thread. The POST goes to Common.getNoticeAddr, which is chosen by the
     * run mode, with dataType "1" marking a game event, while GameApplication's crash report uses
     * "2". Any exception, network failures included, is logged and swallowed so the handler keeps
     * running.
     */
    private void sendEventToServer(String content) {
        try {
            int aid = AppData.getInstance().getAid();
            int ch = AppData.getInstance().getCh();
            int ver = AppData.getInstance().getVer();
            String imei = AppData.getInstance().getDid();
            String model = Build.MODEL;

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The int fields are sent as decimal strings through + "".
            params.add(new BasicNameValuePair("aid", aid + ""));
            params.add(new BasicNameValuePair("ch", ch + ""));
            params.add(new BasicNameValuePair("ver", ver + ""));
            params.add(new BasicNameValuePair("imei", imei));
            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair("dataType", "1"));
            params.add(new BasicNameValuePair("data", content));

            String httpAddr = Common.getNoticeAddr();
            NetUtil.getHttpRespByPost(httpAddr, params);

        } catch (Exception e) {
            Log.e("sendEventToServer", e.toString());
        }
    }

    /**
     * 退出游戏
     */
    public boolean pressBack(Context context) {
        // Shows a confirm dialog and returns false at once, before the user chooses. Exit happens
        // only in the positive-button callback, and the cancel button has a null listener, so it
        // just closes the dialog.
        new AlertDialog.Builder(context).setTitle("退出")
                .setMessage("确定退出游戏？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both activities are finished before the process is killed.
                        LoginActivity.finishActivity();
                        AppActivity.sharedInstance.finish();

                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }).setNegativeButton("取消", null).show();

        return false;
    }

    /**
     * 拨号
     */
    public static void dial(String receiver) {
        // Needs an AppHandler to have been constructed, because mHandler is only set there.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("content", receiver);
        msg.setData(bundle);
        msg.what = COMMAND_DIAL;
        mHandler.sendMessage(msg);
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyToClipboard(String content) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        msg.setData(bundle);
        msg.what = COMMAND_COPY_TO_CLIPBOARD;
        mHandler.sendMessage(msg);
    }

    public static void onPressBack() {
        Message msg = new Message();
        msg.what = COMMAND_PRESS_BACK;
        mHandler.sendMessage(msg);
    }

    /**
     * 获取设备标识
     */
    public static String getImei() {
        return AppData.getInstance().getDid();
    }

    /**
     * 获取游戏版本号
     */
    public static int getGameVerCode() {

        return AppData.getInstance().getVer();
    }

    /**
     * 模块标识
     */
    public static int getModuleFlag() {

        return Common.getModuleFlag();
    }

    /**
     * Returns the same flag as getModuleFlag.
     */
    public static int getJsModuleFlag(int type) {

        return Common.getModuleFlag();
    }

    /**
     * 获取商店类型
     */
    public static int getGameStoreType() {

        return Common.STORE_TYPE;
    }

    /**
     * 获取Game ID
     */
    public static int getGameId() {

        return Common.APP_ID;
    }

    public static int getExitType() {

        return Common.EXIT_TYPE;
    }

    /**
     * 获取游戏版本名
     */
    public static String getGameVer() {

        return AppData.getInstance().getVerName();
    }

    public static String getMAC() {

        return AppUtil.getMAC(mContext);
    }

    public static String getSIMInfo() {

        return AppUtil.getSIMInfo(mContext);
    }

    public static String getImsi() {

        return AppUtil.getImsi(mContext);
    }

    /**
     * 发送到服务端
     */
    public static void sendEvent(String content) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        msg.setData(bundle);
        msg.what = COMMAND_SEND_EVENT;
        mHandler.sendMessage(msg);
    }

    public static boolean isNetWorkOK() {
        return NetUtil.isNetworkConnected(mContext);
    }

    /**
     * 检测是否为WiFi网络
     */
    public static boolean isWifiNetWork() {

        return NetUtil.isWifiConnected(mContext);
    }

    /**
     * 手机震动
     */
    public static void doVibrate(int time) {

        AppUtil.doVibrate(mContext, time);
    }

    /**
     * 取出本地模块标识
     */
    public static int getLocalModuleFlag(Context context) {
        try {
            // The preference file name is built from the platform and app ids, which gives
            // game_10_210 with the current values. setLocalModuleFlag uses the same name and key,
            // so the two must stay in sync. -1 is returned when the key is absent or the read
            // fails, and GameApplication treats that as no saved flag.
            SharedPreferences sp = context.getSharedPreferences("game_" + Common.PLAFORM_ID + "_" + Common.APP_ID, Context.MODE_WORLD_READABLE);
            int outFlag = sp.getInt(AppHandler.MODULE_FLAG_KEY, -1);
            Log.d("AppHandler", "getLocalFlag:" + outFlag);
            return outFlag;
        } catch (Exception ex) {
            Log.e("AppHandler", ex.toString());
            return -1;
        }
    }

    /**
     * 保存模块标识到本地
     */
    public static void setLocalModuleFlag() {
        try {
            SharedPreferences sp = mContext.getSharedPreferences("game_" + Common.PLAFORM_ID + "_" + Common.APP_ID, Context.MODE_WORLD_READABLE);
            // Stores Common.MODULE_FLAG as it is, not getModuleFlag, so -1 can be saved; the
            // startup reader ignores values of 0 or less.
            int intFlag = Common.MODULE_FLAG;
            Log.d("AppHandler", "setLocalAdFlag intFlag:" + intFlag);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(AppHandler.MODULE_FLAG_KEY, intFlag);
            // commit writes synchronously and its boolean result is ignored.
            editor.commit();
        } catch (Exception ex) {
            Log.e("AppHandler", ex.toString());
        }
    }

    private static final String MODULE_FLAG_KEY = "mdf";
    /**
     * Read only in the constructor.
     */
    public static boolean needSetLocal = false;


    public static int getVideoPicType() {

        return 1;
    }
}
