/*
 * Stand-in for the Tencent GDT action SDK entry point (the SDK ships as a vendor AAR that no
 * registry serves). Only the members this tree calls. Nothing is sent anywhere: init and the privacy
 * controller are recorded in standin.StandInCalls, and each logged action is recorded there.
 */
package com.qq.gdt.action;

import standin.StandInCalls;

import android.content.Context;

public class GDTAction {

    public static void init(Context context, String appId, String appName, String channel) {
        StandInCalls.record("GDTAction.init", context, appId, appName, channel);
    }

    public static void setPrivateController(PrivateController controller) {
        StandInCalls.record("GDTAction.setPrivateController", controller);
    }

    public static void logAction(String action) {
        StandInCalls.record("GDTAction.logAction", action);
    }
}
