/*
 * Stand-in for the Tencent GDT action SDK's event helper (the SDK ships as a vendor AAR that no
 * registry serves). Only the members this tree calls; each call is recorded in standin.StandInCalls under its
 * method name, with its arguments.
 */
package com.qq.gdt.action;

import standin.StandInCalls;

public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
        StandInCalls.record("ActionUtils.onRegister", method, isSuccess);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency,
                                  int value, boolean isSuccess) {
        StandInCalls.record("ActionUtils.onPurchase", type, name, id, num, channel, currency, value, isSuccess);
    }

    public static void onCreateRole(String roleName) {
        StandInCalls.record("ActionUtils.onCreateRole", roleName);
    }

    public static void onUpdateLevel(int level) {
        StandInCalls.record("ActionUtils.onUpdateLevel", level);
    }
}
