// Stand-in for the channel (sign-in) SDK: a channel with no UI of its own. Each call that takes
// a callback is answered at once (0 is success), every call is recorded in `calls`, and `exit`
// answers 26 (no exit UI) unless `exitCode` and `exitContent` say otherwise.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChannelInterface {
    public static final List<String> calls = new ArrayList<String>();
    public static Activity activity;
    public static int exitCode = 26;
    public static Integer exitContent;
    public static String subChannel;
    public static boolean supportSwitchAccount;

    private static void answer(String call, Activity from, IDispatcherCb cb, int retCode, JSONObject data) {
        calls.add(call);
        activity = from;
        if (cb != null) {
            cb.onFinished(retCode, data);
        }
    }

    public static void init(Activity activity, IDispatcherCb cb) {
        answer("init", activity, cb, 0, new JSONObject());
    }

    public static void realNameRegister(Activity activity, IDispatcherCb cb) {
        answer("realNameRegister", activity, cb, 0, new JSONObject());
    }

    public static void antiAddiction(Activity activity, IDispatcherCb cb) {
        answer("antiAddiction", activity, cb, 0, new JSONObject());
    }

    public static void switchAccount(Activity activity, IDispatcherCb cb) {
        answer("switchAccount", activity, cb, 0, new JSONObject());
    }

    public static void logout(Activity activity, IDispatcherCb cb) {
        answer("logout", activity, cb, 0, new JSONObject());
    }

    public static boolean isSupportSwitchAccount() {
        calls.add("isSupportSwitchAccount");
        return supportSwitchAccount;
    }

    public static String getSubChannel(Activity activity) {
        return subChannel;
    }

    public static void openUserCenter(Activity activity, IDispatcherCb cb) {
        answer("openUserCenter", activity, cb, 0, new JSONObject());
    }

    public static void exit(Activity activity, IDispatcherCb cb) {
        answer("exit", activity, cb, exitCode, new JSONObject(exitContent == null
                ? Collections.emptyMap() : Collections.singletonMap("content", exitContent)));
    }

    public static void onStart(Activity activity) {
        answer("onStart", activity, null, 0, null);
    }

    public static void onResume(Activity activity, IDispatcherCb cb) {
        answer("onResume", activity, cb, 0, new JSONObject());
    }

    public static void onPause(Activity activity) {
        answer("onPause", activity, null, 0, null);
    }

    public static void onStop(Activity activity) {
        answer("onStop", activity, null, 0, null);
    }

    public static void onRestart(Activity activity) {
        answer("onRestart", activity, null, 0, null);
    }

    public static void onDestroy(Activity activity) {
        answer("onDestroy", activity, null, 0, null);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        answer("onNewIntent", activity, null, 0, null);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        answer("onActivityResult", activity, null, 0, null);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus, IDispatcherCb cb) {
        answer("onWindowFocusChanged", activity, cb, 0, new JSONObject());
    }
}
