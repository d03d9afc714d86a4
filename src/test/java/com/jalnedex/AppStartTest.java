/*
 * Robolectric tests of app start-up, login and crash reporting against a local game server. setUp
 * resets the static Common fields and AppHandler.needSetLocal because they outlive a test. Login
 * tests queue a reply, call login(), and check both the form the app posted and what landed in
 * Common. The crash test reads the form posted to the event path, and the last test checks address
 * choice by run mode and the flag defaults.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnedex.util.AppData;

import gameserver.GameServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** App start, login, the kept module flag, crash reports and the server addresses. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        // A flag of -1 counts as unset: runModeAndFlagDefaults shows the getters then return the
        // DEFAULT constants.
        Common.RUN_MODE = 1;
        Common.AD_FLAG = -1;
        Common.MODULE_FLAG = -1;
        Common.BANNER_ID = "YOUR_BANNER_POS_ID";
        AppHandler.needSetLocal = false;
        // Runs any work that app start queued on the main looper, so it does not fire during a
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the account part of a login reply: ac, wp, dp and iid are fixed, while ad, md and bid
     * are what the tests vary.
     */
    private static Map<String, Object> account(int ad, int md, String bid) {
        Map<String, Object> msg = new LinkedHashMap<String, Object>();
        msg.put("ac", 1);
        msg.put("wp", 0);
        msg.put("dp", 0);
        msg.put("ad", ad);
        msg.put("md", md);
        msg.put("bid", bid);
        msg.put("iid", "");
        return msg;
    }

    /**
     * Starts a login, waits up to 5000 ms for its form to reach the server, then waits for the
     * reply's handler to queue work on the main looper and runs that work.
     */
    private Map<String, String> login() throws Exception {
        PlatformLoginUtil.getInstance().login();
        Map<String, String> form = server.nextForm(GameServer.LOGIN, 5000);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The reply comes back on another thread; polling stops once the looper has a queued
        // message, or after 500 rounds of 10 ms.
        for (int i = 0; i < 500 && looper.isIdle(); i++) {
            Thread.sleep(10);
        }
        looper.idle();
        return form;
    }

    @Test
    public void appStartFillsAppData() {
        AppData data = AppData.getInstance();
        assertEquals(210, data.getAid());
        assertEquals(10, data.getCh());
        assertEquals(146, data.getVer());
        assertEquals("3.8.8", data.getVerName());
        assertEquals("休闲游戏", data.getAppName());
        assertEquals(android.os.Build.MODEL, data.getModel());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof GameApplication);
    }

    @Test
    public void loginReplyLandsInCommon() throws Exception {
        server.answerLogin(200, 1001, account(2, 3, "banner-9"));
        Map<String, String> form = login();
        assertEquals("210", form.get("aid"));
        assertEquals("10", form.get("ch"));
        assertEquals("146", form.get("ver"));
        assertEquals(android.os.Build.BRAND, form.get("bd"));
        assertEquals(2, Common.getAdFlag());
        assertEquals(3, Common.getModuleFlag());
        assertEquals("banner-9", Common.BANNER_ID);
        // INTERSTITIAL_ID keeps its initial value, though BANNER_ID was replaced from bid.
        assertEquals("YOUR_INTERSTITIAL_POS_ID", Common.INTERSTITIAL_ID);
    }

    @Test
    public void loginFailuresChangeNothing() throws Exception {
        // Three rejected replies in turn: HTTP 500, status code 1002 instead of 1001, and a reply
        // missing dp; none of them may change Common.
        server.answerLogin(500, 1001, account(2, 3, "banner-9"));
        login();
        server.answerLogin(200, 1002, account(2, 3, "banner-9"));
        login();
        Map<String, Object> missing = account(2, 3, "banner-9");
        missing.remove("dp");
        server.answerLogin(200, 1001, missing);
        login();
        assertEquals(-1, Common.AD_FLAG);
        assertEquals(-1, Common.MODULE_FLAG);
        assertEquals("YOUR_BANNER_POS_ID", Common.BANNER_ID);
    }

    @Test
    public void newModuleFlagIsKeptAcrossRestart() throws Exception {
        server.answerLogin(200, 1001, account(1, 4, ""));
        login();
        // A new module flag marks it for saving; the test expects the game screen's start to store
        // it and the application's onCreate to load it back.
        assertTrue(AppHandler.needSetLocal);
        Robolectric.buildActivity(AppActivity.class).setup();
        Common.MODULE_FLAG = -1;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(4, Common.MODULE_FLAG);
    }

    @Test
    public void crashIsReportedAndEndsTheProcess() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // Called directly, so the exception is never thrown into the test thread.
        app.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Map<String, String> form = server.nextForm("/yf/event", 5000);
        assertNotNull(form);
        assertEquals("10", form.get("platform"));
        assertEquals("146", form.get("ver"));
        assertEquals("2", form.get("dataType"));
        assertEquals("java.lang.IllegalStateException: boom", form.get("data"));
        // After reporting, the handler kills its own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void runModeAndFlagDefaults() {
        assertEquals("https://game.gamestudio.example/yf/get_tp_user_info", Common.getLoginAddr());
        // Run mode 0 switches the notice and event addresses to the test server.
        Common.RUN_MODE = 0;
        assertEquals("https://test.gamestudio.example/yf/get_notice", Common.getNoticeAddr());
        assertEquals("https://test.gamestudio.example/yf/event", Common.getExceptionAddr());
        assertEquals(Common.DEFAULT_AD_FLAG, Common.getAdFlag());
        assertEquals(Common.DEFAULT_MODULE_FLAG, Common.getModuleFlag());
        // No login ran in this test, so nothing asked for the module flag to be saved.
        assertFalse(AppHandler.needSetLocal);
    }
}
