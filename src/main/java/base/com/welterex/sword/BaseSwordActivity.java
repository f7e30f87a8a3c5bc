/*
 * Hosts the Cocos2d-x game screen and sets up its shared process-wide state. onCreate records the
 * activity in the static instance and gives it to SdkManager. It caches system services in static
 * fields, creates a full wake lock and starts the crash-report, IM and push SDKs. onResume clears
 * notifications and may take the wake lock, while onPause always releases it. onDestroy ends by
 * calling the destroyGame hook that subclasses override. The helpers report whether the active
 * network is wifi or ethernet and format the wifi IPv4 address.
 */
package base.com.welterex.sword;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;

import com.welterex.sword.LJavaBridge;
import com.welterex.sword.sdk.SdkManager;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseSwordActivity extends Cocos2dxActivity {
    private static final String TAG = BaseSwordActivity.class.getSimpleName();
	/**
	 * These statics are set in onCreate only when the matching system service is non-null, so they
	 * stay null otherwise and hold whatever the most recently created activity stored.
	 */
	public static ConnectivityManager conMan;
	public static AlarmManager am;
	public static BaseSwordActivity instance;
	public static PowerManager.WakeLock wakeLock;
	/**
	 * While this is false, onResume never acquires the wake lock, but onPause still releases it.
	 */
	public static Boolean is_screen_unlock = false;
	protected static String hostIPAdress = "0.0.0.0";
	
	protected PowerManager powerManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        instance = this;
        SdkManager.setCurrentActivity(this);
        LJavaBridge.setLocalScreenBrightness(LJavaBridge.getScreenBrightness());
        if (getSystemService(Context.ALARM_SERVICE) != null) {
        	am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        }
        if (getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
        	conMan = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if(getSystemService(Context.POWER_SERVICE)!=null){
            powerManager=(PowerManager)this.getSystemService(Context.POWER_SERVICE);
            // A full wake lock keeps the screen and CPU on while it is held.
            wakeLock=powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
            if (null != wakeLock){
               // Without reference counting, one release() clears the lock however many times
               // acquire() ran, so repeated resume/pause cycles cannot leave it held.
               wakeLock.setReferenceCounted(false);
            }   
        }
        //初始化bugly
        CrashReport.initCrashReport(getContext(),"YOUR_BUGLY_APP_ID",false);

        // init IM sdk
        YvLoginInit.initApplicationOnCreate(this.getApplication(),"YOUR_YUNVA_APP_ID");

        // 注册个推
        PushManager.getInstance().initialize(this.getApplicationContext());
	}
	
    // true only when the active network is WIFI or ethernet
    protected boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if(cm != null)
        {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            List<Integer> networkTypes = new ArrayList<Integer>();
            networkTypes.add(ConnectivityManager.TYPE_WIFI);
            try {
                // TYPE_ETHERNET is read by reflection at run time; if the field is missing, only
                // wifi counts and a null active network also yields false.
                Field f = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
                networkTypes.add(f.getInt(null));
            } catch (NoSuchFieldException nsfe) {
            }
            catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
            if (networkInfo != null && networkTypes.contains(networkInfo.getType())) {
                connected = true;
            } else {
                connected = false;
            }
        }
        return connected;
    }
	public String getHostIpAddress() {
	        WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
	        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
	        int ip = wifiInfo.getIpAddress();
	        int ip0 = ip & 255;
	        // Each >>= shifts ip in place so the next line reads the next byte; the & 255 drops
	        // the sign bits an arithmetic shift brings in when the top octet is 128 or more.
	        int ip1 = (ip >>= 8) & 255;
	        int ip2 = (ip >>= 8) & 255;
	        int ip3 = (ip >>= 8) & 255;
		return ip0 + "." + ip1 + "." + ip2 + "." + ip3;
	}
	public static String getLocalIpAddress() {
		return hostIPAdress;
	 }
    /**
     * Empty hook, run as the last step of onDestroy; SwordActivity overrides it to tear down the
     * channel SDK and exit.
     */
    protected void destroyGame(){
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	destroyGame();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (getSystemService(Context.NOTIFICATION_SERVICE) != null) 
        {
        	 NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
        	 // Every return to the foreground clears all of the app's shown notifications.
        	 nm.cancelAll();
    	}
        if (is_screen_unlock && wakeLock != null) 
            wakeLock.acquire();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, whether or not the lock was acquired.
        if (wakeLock != null)
            wakeLock.release();	
    }
    
    public Window getSwordWinow (){
        return this.getWindow();
    }
    
}
