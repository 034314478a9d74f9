/*
 * Plugin contract for showing and closing an ad; isSupportMethod takes a method name as a string.
 */
package com.sdk.douyou.listen;

/**
 * 广告插件接口（插件类 com.sdk.douyou.gromoresdk.TaKuAdSdk，缺省 DraroTiaGroMoreAdapter）。
 */
public interface DYGroMore {

    void showGroMoreAD(String userID, String placementID, String game_callback_info);

    void closeGroMoreAD();

    boolean isSupportMethod(String funName);
}
