/*
 * Forwards the game's start-up and account calls to the channel SDK's ChannelInterface, each made
 * against the activity stored by setCurrentActivity. setCurrentActivity must come first, because
 * every call that takes an activity passes that stored one. The calls that take a callback get one
 * that only logs the return code and JSON, so their outcome never reaches the game.
 */
package com.welterex.sword.sdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IDispatcherCb;

/**
 * The game's one way to the channel SDK, for the activity given by setCurrentActivity.
 */
public class SdkManager {
    private static final String TAG = SdkManager.class.getSimpleName();
    /**
     * Null until setCurrentActivity runs; shared by every call below, and replaced on each later
     * set.
     */
    private static Activity currentActivity;

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    // Logs the channel SDK's answer to a call.
    private static IDispatcherCb logAnswer(final String call) {
        // A new callback per call, tagged with the call's name so the log line shows which request
        // answered.
        return new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                Log.i(TAG, call + ", retCode: " + retCode + ", json: " + data);
            }
        };
    }

    public static void initSdk() {
        ChannelInterface.init(currentActivity, logAnswer("init"));
    }

    public static String getSubChannelID() {
        return ChannelInterface.getSubChannel(currentActivity);
    }

    public static void realNameRegist() {
        ChannelInterface.realNameRegister(currentActivity, logAnswer("realNameRegist"));
    }

    public static void antiAddition() {
        ChannelInterface.antiAddiction(currentActivity, logAnswer("antiAddition"));
    }

    public static void switchAccount() {
        ChannelInterface.switchAccount(currentActivity, logAnswer("switchAccount"));
    }

    public static void logout() {
        ChannelInterface.logout(currentActivity, logAnswer("logout"));
    }

    public static boolean isSupportSwitchAccount() {
        return ChannelInterface.isSupportSwitchAccount();
    }
}
