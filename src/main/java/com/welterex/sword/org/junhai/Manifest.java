/*
 * Holds the name of the push service permission for this package.
 */
package com.welterex.sword.org.junhai;

public final class Manifest {
    public static final class permission {
        public static final String junhai = "getui.permission.GetuiService.com.welterex.sword.org.junhai";
    }
}
