/*
 * Stand-in for the Baidu action (conversion) SDK entry point (the SDK ships as a vendor AAR that no
 * registry serves). Only the members this tree calls. Nothing is sent anywhere: init and the switches
 * are recorded in standin.StandInCalls, and each logged action is recorded there (name, and extras when given).
 */
package com.baidu.mobads.action;

import standin.StandInCalls;

import android.content.Context;

import org.json.JSONObject;

public class BaiduAction {

    public static void setPrintLog(boolean printLog) {
        StandInCalls.record("BaiduAction.setPrintLog", printLog);
    }

    public static void enableClip(boolean enable) {
        StandInCalls.record("BaiduAction.enableClip", enable);
    }

    public static void disenableMiit(boolean disable) {
        StandInCalls.record("BaiduAction.disenableMiit", disable);
    }

    public static void init(Context context, int appId, String appName) {
        StandInCalls.record("BaiduAction.init", context, appId, appName);
    }

    public static void setActivateInterval(Context context, int days) {
        StandInCalls.record("BaiduAction.setActivateInterval", context, days);
    }

    public static void setPrivacyStatus(int status) {
        StandInCalls.record("BaiduAction.setPrivacyStatus", status);
    }

    public static void logAction(String action) {
        StandInCalls.record("BaiduAction.logAction", action);
    }

    public static void logAction(String action, JSONObject extras) {
        StandInCalls.record("BaiduAction.logAction", action, extras);
    }
}
