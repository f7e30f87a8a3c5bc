// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: a plain Activity that keeps the
// context the engine hands out. No GL view, no renderer.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only records the context, where the engine's onCreate also loads the game's native
        // library.
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
