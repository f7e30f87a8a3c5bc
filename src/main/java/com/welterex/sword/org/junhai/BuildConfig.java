package com.welterex.sword.org.junhai;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
