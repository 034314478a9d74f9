/*
 * Stand-in for the ByteDance AppLog SDK entry point (the SDK ships as a vendor AAR that no registry
 * serves). Only the members this tree calls. Nothing is sent anywhere: every call is recorded
 * in standin.StandInCalls. The ids the real SDK gets from its server are made up
 * here at init (random, stable until the next init); before init they are null. No OAID source
 * exists here, so a set observer is never called.
 */
package com.bytedance.applog;

import standin.StandInCalls;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class AppLog {
    private static String ssid;
    private static String did;
    private static String iid;

    public static void setEncryptAndCompress(boolean encryptAndCompress) {
        StandInCalls.record("AppLog.setEncryptAndCompress", encryptAndCompress);
    }

    public static void init(Context context, InitConfig config) {
        StandInCalls.record("AppLog.init", context, config);
        synchronized (AppLog.class) {
            ssid = UUID.randomUUID().toString();
            did = UUID.randomUUID().toString();
            iid = UUID.randomUUID().toString();
        }
    }

    public static synchronized String getSsid() {
        return ssid;
    }

    public static synchronized String getDid() {
        return did;
    }

    public static synchronized String getIid() {
        return iid;
    }

    public static void setOaidObserver(IOaidObserver observer) {
        StandInCalls.record("AppLog.setOaidObserver", observer);
    }

    public static void onResume(Context context) {
        StandInCalls.record("AppLog.onResume", context);
    }

    public static void onPause(Context context) {
        StandInCalls.record("AppLog.onPause", context);
    }

    public static void onEventV3(String event, JSONObject params) {
        StandInCalls.record("AppLog.onEventV3", event, params);
    }
}
