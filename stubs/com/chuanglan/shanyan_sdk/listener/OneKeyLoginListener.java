/*
 * Stand-in for the ShanYan one-key login SDK's one-key-login callback (the SDK ships as a vendor
 * AAR that no registry serves); the one member this tree implements.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
