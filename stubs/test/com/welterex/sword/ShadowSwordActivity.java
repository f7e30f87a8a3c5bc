// Stand-in for the game's native library: answers SwordActivity's native calls.
// Landscape, not a debug build, unless a test sets otherwise.
package com.welterex.sword;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(SwordActivity.class)
public class ShadowSwordActivity extends ShadowActivity {
    public static boolean landScape = true;
    public static boolean debug = false;

    @Implementation
    protected static boolean nativeIsLandScape() {
        return landScape;
    }

    @Implementation
    protected static boolean nativeIsDebug() {
        return debug;
    }
}
