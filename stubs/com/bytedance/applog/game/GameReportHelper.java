/*
 * Stand-in for the ByteDance AppLog SDK's game event helper (the SDK ships as a vendor AAR that no
 * registry serves). Only the members this tree calls; each call is recorded in
 * standin.StandInCalls under its method name, with its arguments.
 */
package com.bytedance.applog.game;

import standin.StandInCalls;


public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        StandInCalls.record("GameReportHelper.onEventRegister", method, isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        StandInCalls.record("GameReportHelper.onEventPurchase", contentType, contentName, contentId, contentNumber,
                paymentChannel, currency, isSuccess, currencyAmount);
    }

    public static void onEventCreateGameRole(String roleId) {
        StandInCalls.record("GameReportHelper.onEventCreateGameRole", roleId);
    }

    public static void onEventUpdateLevel(int level) {
        StandInCalls.record("GameReportHelper.onEventUpdateLevel", level);
    }
}
