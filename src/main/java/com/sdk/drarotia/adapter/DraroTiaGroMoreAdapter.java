/*
 * Implements DYGroMore as a stub: showing and closing an ad only write an error-level log line,
 * and isSupportMethod reports every name as supported.
 */
package com.sdk.drarotia.adapter;

import android.util.Log;

import com.sdk.douyou.listen.DYGroMore;

public class DraroTiaGroMoreAdapter implements DYGroMore {

    @Override
    public void showGroMoreAD(String userID, String placementID, String game_callback_info) {
        Log.e("DraroTia", "调用拉起广告接口成功");
    }

    @Override
    public void closeGroMoreAD() {
        Log.e("DraroTia", "调用关闭广告接口成功");
    }

    @Override
    public boolean isSupportMethod(String funName) {
        return true;
    }
}
