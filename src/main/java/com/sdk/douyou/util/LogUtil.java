/*
 * A process-wide debug switch, plus a method that writes to logcat under one tag only while the
 * switch is on.
 */
package com.sdk.douyou.util;

import android.util.Log;

/**
 * SDK 日志。One flag for both package roots: DraroTia.init sets it from its isDebug argument, and
 * turns it on when drarotia.properties has a debug key (see GameCofigUtil.getIsDebug).
 */
public class LogUtil {
    private static final String TAG = "DraroTiaSDK";
    /**
     * The flag is static, so one setDebug call affects every caller.
     */
    private static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void debug(String msg) {
        if (isDebug) {
            Log.d(TAG, msg == null ? "null" : msg);
        }
    }
}
