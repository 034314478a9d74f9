/*
 * Stand-in for the Kwai monitor SDK entry point (the SDK ships as a vendor AAR that no registry
 * serves). Only the members this tree calls. Nothing is sent anywhere: every call, init with its
 * config included, is recorded in standin.StandInCalls with its arguments.
 */
package com.kwai.monitor.log;

import standin.StandInCalls;

public class TurboAgent {

    public static void init(TurboConfig config) {
        StandInCalls.record("TurboAgent.init", config);
    }

    public static void onAppActive() {
        StandInCalls.record("TurboAgent.onAppActive");
    }

    public static void onPageResume() {
        StandInCalls.record("TurboAgent.onPageResume");
    }

    public static void onPagePause() {
        StandInCalls.record("TurboAgent.onPagePause");
    }

    public static void onRegister() {
        StandInCalls.record("TurboAgent.onRegister");
    }

    public static void onPay(float money) {
        StandInCalls.record("TurboAgent.onPay", money);
    }

    public static void onGameCreateRole(String roleName) {
        StandInCalls.record("TurboAgent.onGameCreateRole", roleName);
    }

    public static void onGameUpgradeRole(int level) {
        StandInCalls.record("TurboAgent.onGameUpgradeRole", level);
    }
}
