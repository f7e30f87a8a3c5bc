// Stand-in for the IM service's YvLoginInit: keeps the application and app id it was given.
package com.yunva.im.sdk.lib;

import android.app.Application;

public class YvLoginInit {
    public static Application application;
    public static String appId;

    public static void initApplicationOnCreate(Application application, String appId) {
        YvLoginInit.application = application;
        YvLoginInit.appId = appId;
    }
}
