/*
 * Starts the app the way the launcher does and follows the splash screen. setUp resolves the
 * launcher activity from the manifest's launch intent and runs it as the LoginActivity, and the
 * tests then answer its permission request. Granting leads, after timed splash steps, to the game
 * screen, whose view tree is printed. Refusing shows a dialog whose text view asks again.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone does: the application from the manifest, then its launcher activity,
 * with the game server stand-in up; the splash runs to the game screen, which is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;
    private LoginActivity splash;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        app = RuntimeEnvironment.getApplication();
        // Taken from the manifest, so a change of launcher activity shows up here as a failed
        // cast.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = (LoginActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /**
     * Replies to the splash's last permission request with request code 95 and three copies of one
     * result, one for each permission the splash is expected to ask for.
     */
    private void answerPermissions(int result) {
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        splash.onRequestPermissionsResult(95, asked, new int[] {result, result, result});
    }

    @Test
    public void splashRunsToTheGameScreen() {
        assertEquals("休闲游戏首选", ((TextView) splash.findViewById(R.id.text_desc)).getText().toString());
        // Back is consumed while the splash is up.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Also granted in the shadow, so later permission checks agree with the answer below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // Advances the main looper clock by 5 seconds so delayed splash steps run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the game screen.
        assertTrue(splash.isFinishing());
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        AdManager.showBannerStatic();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("On screen: " + describe(game.getWindow().getDecorView()));
    }

    @Test
    public void refusalShowsDialogThatAsksAgain() {
        answerPermissions(PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.text_name)).getText().toString();
        assertTrue(text, text.contains("休闲游戏") && text.contains("电话权限"));
        Object firstRequest = shadowOf(splash).getLastRequestedPermission();
        // Clicking the dialog's text view closes it and makes a new permission request, a
        // different object from the first.
        dialog.findViewById(R.id.text_desc).performClick();
        assertFalse(dialog.isShowing());
        assertNotSame(firstRequest, shadowOf(splash).getLastRequestedPermission());
    }

    /**
     * Renders a view tree as one line: the class's simple name, a TextView's text in quotes, and a
     * group's children in brackets, comma-separated. For example, a LinearLayout holding a
     * TextView showing Hi and an empty FrameLayout gives LinearLayout[TextView"Hi",
     * FrameLayout[]].
     */
    private static String describe(View view) {
        String text = view.getClass().getSimpleName();
        if (view instanceof TextView) {
            text += "\"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            text += "[";
            for (int i = 0; i < group.getChildCount(); i++) {
                text += (i > 0 ? ", " : "") + describe(group.getChildAt(i));
            }
            text += "]";
        }
        return text;
    }
}
