/*
 * Reads the system screen brightness and applies a brightness to the game's window, both through
 * the activity held in BaseSwordActivity.instance.
 */
package com.welterex.sword;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import base.com.welterex.sword.BaseSwordActivity;

/**
 * Static calls between the game and the current activity.
 */
public class LJavaBridge {

    /**
     * The system's screen brightness, 0 to 255, or -1 when the system has none.
     */
    public static int getScreenBrightness() {
        // Needs BaseSwordActivity.instance to be set before the call; the -1 default comes back
        // only when the setting is absent.
        return Settings.System.getInt(BaseSwordActivity.instance.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /**
     * Applies a brightness of 0 to 255 to the current activity's window; a negative value
     * leaves the window on the system's brightness.
     */
    public static void setLocalScreenBrightness(int brightness) {
        Window window = BaseSwordActivity.instance.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Scales 0 to 255 onto the window's 0 to 1 range, so 102 gives 0.4 and 255 gives 1.0; -1
        // gives a small negative value.
        params.screenBrightness = brightness / 255f;
        window.setAttributes(params);
    }
}
