package com.kukan.advertsdk.utils;

/**
 * Stand-in for the splash-ad SDK's log switch (see KkAdManager).
 */
public class KKLog {

    public static boolean debug;

    public static void setDebug(boolean debug) {
        KKLog.debug = debug;
    }
}
