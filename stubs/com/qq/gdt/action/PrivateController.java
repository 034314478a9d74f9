/*
 * Stand-in for the Tencent GDT action SDK's privacy controller (the SDK ships as a vendor AAR that
 * no registry serves). The callers subclass it anonymously and override both members.
 */
package com.qq.gdt.action;

public abstract class PrivateController {

    public PrivateController() {
    }

    /** The id to use in place of the device IMEI. */
    public abstract String getDevImei();

    /** Whether the SDK may read phone state. */
    public abstract boolean isCanUsePhoneState();
}
