/*
 * Both callbacks have empty bodies, so a subclass that overrides only one silently ignores the
 * other's results.
 */
package com.sdk.douyou.adapter;

import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.listen.DraroTiaSDKListener;

/**
 * DraroTiaSDKListener 的空实现，游戏按需重写回调。
 */
public class DraroTiaSDKListenerAdapter implements DraroTiaSDKListener {

    @Override
    public void onResult(int code, String msg) {
    }

    @Override
    public void onPayResult(int code, OrderInfoBean orderInfoBean) {
    }
}
