/*
 * pay receives a whole OrderInfoBean; isSupportMethod takes a method name as a string.
 */
package com.sdk.douyou.listen;

import com.sdk.drarotia.bean.OrderInfoBean;

/**
 * 第三方支付插件接口（插件类 com.sdk.douyou.gamesdk.ThirdPay）。
 */
public interface DYPay {

    boolean isSupportMethod(String funName);

    void pay(OrderInfoBean data);
}
