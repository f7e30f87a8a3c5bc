/*
 * Robolectric tests that launch the manifest's launcher activity, a SwordActivity, and check its
 * start, back button, account calls and lifecycle. They do this by reading the calls recorded in
 * the ChannelInterface stub and the static fields of the other stubs. ShadowSwordActivity's two
 * flags stand in for the native build answers. A security manager installed for the class turns
 * System.exit into a SecurityException, so a test can see that the game quit. Every test starts
 * from reset, because the stubs keep their state in static fields that outlive each test.
 */
package com.welterex.sword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.WindowManager;

import base.com.welterex.sword.BaseSwordActivity;

import com.igexin.sdk.PushManager;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.net.InetAddress;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import prj.chameleon.channelapi.ChannelInterface;

@RunWith(RobolectricTestRunner.class)
public class SwordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void trapExit() {
        // Installed once for the class; checkExit throws so a System.exit inside the activity
        // unwinds back to exits() instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Left empty so every other permission check passes; without this override the
            // manager's default checks would apply to everything the tests and Robolectric do.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    @AfterClass
    public static void releaseExit() {
        // Removes the manager so classes run after this one can exit normally.
        System.setSecurityManager(null);
    }

    @Before
    public void reset() {
        // The stubs' statics survive between tests; exitCode 26 makes a plain back press fall to
        // the game's own dialog.
        ChannelInterface.calls.clear();
        ChannelInterface.exitCode = 26;
        ChannelInterface.exitContent = null;
        ChannelInterface.subChannel = null;
        ShadowSwordActivity.landScape = true;
        ShadowSwordActivity.debug = false;
        BaseSwordActivity.is_screen_unlock = false;
    }

    /** The activity of the manifest's MAIN/LAUNCHER entry, built from the launcher intent. */
    private ActivityController<? extends SwordActivity> launcher() throws Exception {
        // Goes through the manifest, so it builds whatever class is declared as launcher; a
        // missing launcher entry gives a null intent and fails here, and a class that is not a
        // SwordActivity fails in asSubclass.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(SwordActivity.class), intent);
    }

    /**
     * True only when the action, or work it posted to the main looper, reached System.exit; idling
     * the looper runs posted work such as click handlers. Any other SecurityException also counts
     * as an exit.
     */
    private static boolean exits(Runnable action) {
        try {
            action.run();
            shadowOf(Looper.getMainLooper()).idle();
            return false;
        } catch (SecurityException e) {
            return true;
        }
    }

    private static boolean click(AlertDialog dialog, int button) {
        return exits(() -> dialog.getButton(button).performClick());
    }

    private static String lastCall() {
        // Throws IndexOutOfBoundsException when nothing was recorded.
        return ChannelInterface.calls.get(ChannelInterface.calls.size() - 1);
    }

    @Test
    public void startInitializesTheGameAndItsSdks() throws Exception {
        // Expected back on the window as 102 / 255f, about 0.4.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        SwordActivity activity = launcher().setup().get();

        assertSame(activity, BaseSwordActivity.instance);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(102 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        // init must be the first recorded call, made with the launched activity.
        assertEquals("init", ChannelInterface.calls.get(0));
        assertSame(activity, ChannelInterface.activity);
        assertSame(activity.getApplicationContext(), PushManager.getInstance().context);
        assertSame(activity.getApplication(), YvLoginInit.application);
        // is_screen_unlock is false from reset, so the wake lock is expected not held after setup.
        assertFalse(BaseSwordActivity.wakeLock.isHeld());
        // Not a debug build, so no network warning dialog is expected.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second launch with the native flag flipped must request sensor portrait.
        ShadowSwordActivity.landScape = false;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                launcher().setup().get().getRequestedOrientation());
    }

    @Test
    public void accountCallsReachTheChannelSdk() throws Exception {
        SwordActivity activity = launcher().setup().get();
        // Drops init and the lifecycle calls from setup so only the five account calls remain.
        ChannelInterface.calls.clear();
        ChannelInterface.supportSwitchAccount = true;

        SwordActivity.realNameRegist();
        SwordActivity.antiAddition();
        SwordActivity.switchAccount();
        SwordActivity.logout();
        assertTrue(SwordActivity.isSupportSwitchAccount());

        assertEquals(Arrays.asList("realNameRegister", "antiAddiction", "switchAccount", "logout",
                "isSupportSwitchAccount"), ChannelInterface.calls);
        // The stub keeps the activity of the last call, so this shows the account calls used the
        // launched activity.
        assertSame(activity, ChannelInterface.activity);
    }

    @Test
    public void debugStartOnWifiKeepsScreenOnAndHandsOnTheAddress() throws Exception {
        launcher().setup();
        // Before any Wi-Fi info is set, the address reads as 0.0.0.0.
        assertEquals("0.0.0.0", BaseSwordActivity.getLocalIpAddress());

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        ShadowSwordActivity.debug = true;
        SwordActivity activity = launcher().setup().get();

        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // On Wi-Fi a debug start shows no warning.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("192.168.1.23", BaseSwordActivity.getLocalIpAddress());
    }

    @Test
    public void debugStartOnMobileDataWarns() throws Exception {
        // Debug build on the default, non-Wi-Fi network, so the launch shows the warning dialog.
        ShadowSwordActivity.debug = true;
        SwordActivity stays = launcher().setup().get();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning", shadowOf(warning).getTitle());
        // The negative button only dismisses: no exit, and the activity keeps running.
        assertFalse(click(warning, DialogInterface.BUTTON_NEGATIVE));
        assertFalse(warning.isShowing());
        assertFalse(stays.isFinishing());

        // A fresh launch shows a new warning; its positive button opens Wi-Fi settings, finishes
        // the activity and reaches System.exit.
        SwordActivity leaves = launcher().setup().get();
        assertTrue(click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(leaves).getNextStartedActivity().getAction());
        assertTrue(leaves.isFinishing());
    }

    @Test
    public void backButtonFollowsTheChannelsAnswer() throws Exception {
        SwordActivity activity = launcher().setup().get();

        // 25: the channel's own exit UI; no content or 33 continues, any other content quits
        ChannelInterface.exitCode = 25;
        // exitContent is null from reset, so the stub answers an empty JSON object and the game
        // keeps running.
        assertFalse(exits(activity::onBackPressed));
        ChannelInterface.exitContent = 33;
        assertFalse(exits(activity::onBackPressed));
        // The exit request still reached the SDK even though the game stayed.
        assertEquals("exit", lastCall());
        ChannelInterface.exitContent = 34;
        // Content 34 quits; with sub-channel 83 the process is killed rather than the activity
        // finished.
        ChannelInterface.subChannel = "83";
        assertTrue(exits(activity::onBackPressed));
        assertEquals("onDestroy", lastCall());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(activity.isFinishing());

        // any other answer quits; other sub-channels finish instead of killing
        ChannelInterface.exitCode = 0;
        ChannelInterface.subChannel = "12";
        SwordActivity other = launcher().setup().get();
        assertTrue(exits(other::onBackPressed));
        assertEquals("onDestroy", lastCall());
        assertTrue(other.isFinishing());

        // 26: no exit UI, so the game asks
        ChannelInterface.exitCode = 26;
        // A fresh launch for the 26 case.
        activity = launcher().setup().get();
        assertFalse(exits(activity::onBackPressed));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Here the buttons are the reverse of the Wi-Fi warning: positive keeps playing and
        // negative quits.
        assertFalse(click(ask, DialogInterface.BUTTON_POSITIVE));
        assertFalse(ask.isShowing());
        assertFalse(exits(activity::onBackPressed));
        assertTrue(click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE));
        assertEquals("onDestroy", lastCall());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheChannelSdkAndHoldsTheWakeLock() throws Exception {
        ActivityController<? extends SwordActivity> controller = launcher().setup();
        SwordActivity activity = controller.get();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.notify(1, new Notification());
        // Set so that resume takes the wake lock.
        BaseSwordActivity.is_screen_unlock = true;
        // Leaves only the calls made by the steps below.
        ChannelInterface.calls.clear();

        // The second resume records onResume again; onRestart comes before onStart, as Android
        // orders them.
        controller.pause().stop().restart().resume().resume();
        assertTrue(BaseSwordActivity.wakeLock.isHeld());
        // Resume cleared the notification posted above.
        assertEquals(0, shadowOf(notifications).size());
        controller.pause();
        assertFalse(BaseSwordActivity.wakeLock.isHeld());
        controller.newIntent(new Intent()).windowFocusChanged(true);
        // receiveResult delivers a result for the pending request, which reaches the SDK as
        // onActivityResult.
        activity.startActivityForResult(new Intent("pick"), 7);
        shadowOf(activity).receiveResult(new Intent("pick"), 0, null);
        // Destroy reports onDestroy to the SDK and then reaches System.exit.
        assertTrue(exits(controller::destroy));

        List<String> expected = Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume",
                "onResume", "onPause", "onNewIntent", "onWindowFocusChanged", "onActivityResult", "onDestroy");
        assertEquals(expected, ChannelInterface.calls);
    }
}
