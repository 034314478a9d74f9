/*
 * One-method hook that is called when the current account is logged out.
 */
package com.sdk.douyou.listen;

/**
 * 退出登录/切换账号回调，游戏回到登录前的界面。
 */
public interface SwitchAccountInterface {

    void home();
}
