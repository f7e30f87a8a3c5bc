// Stand-in for the push service's PushManager: keeps the context it was initialized with.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    public Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the context, where the real PushManager starts its push service.
     */
    public void initialize(Context context) {
        this.context = context;
    }
}
