/*
 * Game activity that picks its screen orientation and debug behaviour from native calls and routes
 * every lifecycle event to the channel SDK through ChannelInterface. In debug mode onCreate keeps
 * the screen on, warns when neither wifi nor ethernet is active and stores the wifi IP for
 * getLocalIpAddress. SdkManager.initSdk then runs in every mode. A back press goes through the
 * channel's exit flow, which can end in destroyGame, and destroyGame finishes the activity and
 * exits the process. The static methods let callers without an instance forward account and
 * compliance actions to SdkManager.
 */
package com.welterex.sword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import base.com.welterex.sword.BaseSwordActivity;

import com.welterex.sword.sdk.SdkManager;

import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IDispatcherCb;

public class SwordActivity extends BaseSwordActivity {
    private static final String TAG = SwordActivity.class.getSimpleName();

    static { System.loadLibrary("YvImSdk"); }

    // 显示是横盘还是竖屏
    private static native boolean nativeIsLandScape();
    // 是否为debug 模式
    private static native boolean nativeIsDebug();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sensor variants let the screen flip between the two landscape, or two portrait,
        // directions while keeping that orientation.
        if (nativeIsLandScape()) {
            // landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            // portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        if (nativeIsDebug()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Mobile data also fails this check, so a debug build shows the warning on anything
            // but wifi or ethernet; OK opens the wifi settings and exits the process, while Cancel
            // keeps running.
            if (!isNetworkConnected()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SwordActivity.this);
                builder.setTitle("Warning");
                builder.setMessage("Please open WIFI for debuging...");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        finish();
                        System.exit(0);
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.setCancelable(true);
                builder.show();
            }

            // show() does not block, so this and initSdk run while the warning is still on screen.
            hostIPAdress = getHostIpAddress();
        }
        SdkManager.initSdk();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity only closes if the channel callback
        // reaches destroyGame.
        ChannelInterface.exit(this, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                Log.i(TAG, "exit, retCode: " + retCode + ", json: " + jsonObject);
                switch (retCode){
                    // 渠道有退出UI
                    case 25:
                    	Log.d(TAG, "渠道有退出UI，游戏根据 content 的判断用户的选择");
                        // A missing content field defaults to 33 and keeps the game running; any
                        // other value, for example 34, calls destroyGame.
                        int content = jsonObject.optInt("content", 33);
                        if(33 == content){
                            Log.i(TAG, "continue game");
                            //在这里继续游戏
                        }else{
                            Log.i(TAG,"quit game");
                            destroyGame();
                        }
                        break;

                    // 渠道没有退出UI
                    case 26:
                    	Log.d(TAG, "渠道没有退出UI，游戏需要提供退出界面");

                        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(SwordActivity.this);

                        // Case 26 means the channel showed no exit UI, so the game shows its own
                        // continue/quit dialog here.
                        mAlertDialog.setPositiveButton("继续游戏",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //继续游戏
                                dialog.dismiss();
                            }
                        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //退出游戏
                                dialog.dismiss();
                                destroyGame();
                            }
                        }).setMessage("确定要退出游戏吗?").create().show();

                        break;

                    // 没有对接exit接口的渠道
                    default:
                        // Any other return code quits at once without asking the user.
                        destroyGame();
                }

            }
        });
    }

    // onActivity动作回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d(TAG, "swordActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode,data);
        // Passes results on so the channel SDK can handle activities it started itself.
        ChannelInterface.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void destroyGame(){
        super.destroyGame();
        Log.d(TAG, "destroyGame");
        ChannelInterface.onDestroy(this);
        // For sub-channel "83" the process is killed by its own pid instead of calling finish();
        // both paths then call System.exit(0).
        if ("83".equals(SdkManager.getSubChannelID())){
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    	Log.d(TAG, "swordActivity onDestroy");
        ChannelInterface.onDestroy(this);
        if( SdkManager.getSubChannelID() == "83"){

        }
    }

    @Override
    protected void onRestart() {
    	Log.d(TAG, "swordActivity onRestart");
        super.onRestart();
        ChannelInterface.onRestart(this);
    }

    @Override
    protected void onPause() {
    	Log.d(TAG, "swordActivity onPause");
        // The channel SDK is told about the pause before the base class releases the wake lock.
        ChannelInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
    	Log.d(TAG, "swordActivity onResume");
        super.onResume();
        ChannelInterface.onResume(this, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                // 不需要对接
            }
       });
    }

    @Override
    protected void onStop() {
    	Log.d(TAG, "swordActivity onStop");
        // As with onPause, the channel is notified before the superclass handles the stop.
        ChannelInterface.onStop(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelInterface.onStart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelInterface.onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	ChannelInterface.onWindowFocusChanged(this, hasFocus, new IDispatcherCb() {
    		@Override
    		public void onFinished(int resultCode, JSONObject data) {
    			Log.e(TAG, "MainActivity returned");
    		}
    	});
    }

    /*
  * 打开渠道原生用户中心
  */
    private void openUserCenter() {
        // A retCode of 0 counts as success; any other value is logged as a failure.
        ChannelInterface.openUserCenter(this, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                if (retCode == 0)
                    Log.i(TAG, "open user center success");
                else
                    Log.w(TAG, "open user center fail");
            }
        });
    }

    /**
     * These static entry points need no activity instance and pass each call straight to
     * SdkManager.
     */
    public static void realNameRegist() {
        SdkManager.realNameRegist();
    }

    public static void antiAddition() {
        SdkManager.antiAddition();
    }

	public static void switchAccount() {
        SdkManager.switchAccount();

	}

	public static void logout() {
        SdkManager.logout();
    }

    /**
     * Returns SdkManager's answer unchanged, so callers can check it before calling switchAccount.
     */
    public static boolean isSupportSwitchAccount() {
        return  SdkManager.isSupportSwitchAccount();
    }
}
