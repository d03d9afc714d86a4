/*
 * Robolectric tests of the game screen and of the static calls the game makes through AppHandler,
 * AdManager and PlatformSDK. setUp clears AD_FLAG to -1 and runs a fresh AppActivity through its
 * start-up. The tests check clipboard, dialer and vibrator effects, the exit dialog, event
 * posting, device and app info, network state, ad visibility by flag, and the payment toast.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import java.security.Permission;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The game screen and the bridge calls that the game makes on it. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private ActivityController<AppActivity> controller;
    private AppActivity game;

    @Before
    public void setUp() {
        // Common is static, so -1 puts the ad flag back to unset before the screen reads it.
        Common.AD_FLAG = -1;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The ad manager's container is the first view under android.R.id.content.
     */
    private ViewGroup bannerContainer() {
        ViewGroup content = game.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(0);
    }

    /**
     * Counts the banner ads held by the container's first child: 1 after a banner is shown, 0
     * after the screen is destroyed.
     */
    private int bannerAds() {
        return ((ViewGroup) bannerContainer().getChildAt(0)).getChildCount();
    }

    @Test
    public void gameScreenSetsUpAndTearsDown() {
        assertSame(game, AppActivity.sharedInstance);
        AdManager.showBannerStatic();
        idle();
        assertEquals(1, bannerAds());
        // Destroying the screen runs AdManager.onDestroy, which must leave no banner ad behind.
        controller.destroy();
        assertEquals(0, bannerAds());
    }

    @Test
    public void copyDialVibrate() {
        AppHandler.copyToClipboard("邀请码 42");
        AppHandler.dial("10086");
        // The calls may be queued on the main looper, so it is drained before checking.
        idle();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        AppHandler.doVibrate(300);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void exitAsksThenEndsEverything() {
        // First round: Back opens the confirmation dialog, and the negative button only dismisses
        // it.
        AppHandler.onPressBack();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        AppHandler.onPressBack();
        idle();
        SecurityManager previous = System.getSecurityManager();
        // System.exit would end the test JVM, so a security manager turns the exit into an
        // exception that carries the status; checkPermission is emptied so every other check still
        // passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            fail("the process did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so the blocking manager does not carry into later tests.
            System.setSecurityManager(previous);
        }
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void eventIsPostedToTheNoticeAddress() throws Exception {
        // Started here because this class's setUp starts no server.
        GameServer server = GameServer.start();
        AppHandler.sendEvent("level=3");
        idle();
        Map<String, String> form = server.nextForm("/yf/get_notice", 5000);
        assertNotNull(form);
        assertEquals("210", form.get("aid"));
        assertEquals("10", form.get("ch"));
        assertEquals("146", form.get("ver"));
        assertEquals(android.os.Build.MODEL, form.get("model"));
        // Game events post with dataType 1, while the crash report in AppStartTest uses 2.
        assertEquals("1", form.get("dataType"));
        assertEquals("level=3", form.get("data"));
    }

    @Test
    public void infoForTheGameComesFromDeviceAndApp() {
        TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSubscriberId("460001234567890");
        shadowOf(phone).setSimOperatorName("CMCC");
        shadowOf(phone).setDeviceId("864000000000001");
        // The permission is granted and the application's onCreate runs again so app data re-reads
        // device values; the IMEI is only checked after that.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        game.getApplication().onCreate();
        assertEquals("864000000000001", AppHandler.getImei());
        // The MAC is set after onCreate and is still returned, so getMAC reads the Wi-Fi service
        // at call time.
        WifiManager wifi = (WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf(wifi).setConnectionInfo(connection);
        assertEquals("460001234567890", AppHandler.getImsi());
        assertEquals("CMCC", AppHandler.getSIMInfo());
        assertEquals("0a:1b:2c:3d:4e:5f", AppHandler.getMAC());
        assertEquals(146, AppHandler.getGameVerCode());
        assertEquals("3.8.8", AppHandler.getGameVer());
        assertEquals(210, AppHandler.getGameId());
        // Store type 2 and exit type 1 are the expected answers; getJsModuleFlag(0) passes the
        // current module flag back.
        assertEquals(2, AppHandler.getGameStoreType());
        assertEquals(1, AppHandler.getExitType());
        assertEquals(Common.getModuleFlag(), AppHandler.getJsModuleFlag(0));
    }

    @Test
    public void networkStateFollowsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi active and connected, both checks are true; mobile makes only the Wi-Fi check
        // false; no active network makes the app offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppHandler.isNetWorkOK());
        assertTrue(AppHandler.isWifiNetWork());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(AppHandler.isWifiNetWork());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppHandler.isNetWorkOK());
    }

    @Test
    public void adsShowAndHideOnlyWhileTheAdFlagIsOne() {
        // With AD_FLAG unset, ads show: closing the banner hides its container, and the
        // interstitial opens a dialog.
        AdManager.showBannerStatic();
        idle();
        AdManager.closeBannerStatic();
        idle();
        assertEquals(View.INVISIBLE, bannerContainer().getVisibility());
        AdManager.showInsertStatic();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();

        // With flag 2 nothing shows; reset clears the latest dialog so the null check sees only
        // dialogs opened after the change.
        Common.AD_FLAG = 2;
        ShadowDialog.reset();
        AdManager.showBannerStatic();
        AdManager.showInsertStatic();
        idle();
        // The container stays hidden from the earlier close, which shows the banner call did
        // nothing.
        assertEquals(View.INVISIBLE, bannerContainer().getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // Video under flag 2 also opens no dialog.
        AdManager.showVideoStatic();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void payShowsNotOpenToast() {
        // Payment is not offered: the call only shows a toast saying that payment is not yet open.
        PlatformSDK.payPlatform("order-1", "金币", "", 600, 1);
        assertEquals("支付功能还未开放...", ShadowToast.getTextOfLatestToast());
    }
}
