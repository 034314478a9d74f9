/*
 * Stand-in for a channel platform's pay plugin, com.sdk.douyou.gamesdk.ThirdPay (it ships with the channel's SDK,
 * a billing service that no registry serves), which DrarotiaPay loads by name in third-party mode; only the DYPay
 * members. The channel's cashier is not here: pay records the order that the SDK made (standin.StandInCalls) and
 * reports nothing, so the order stays unpaid.
 */
package com.sdk.douyou.gamesdk;

import com.sdk.douyou.listen.DYPay;
import com.sdk.drarotia.bean.OrderInfoBean;

import standin.StandInCalls;

public class ThirdPay implements DYPay {

    @Override
    public boolean isSupportMethod(String funName) {
        return true;
    }

    @Override
    public void pay(OrderInfoBean data) {
        StandInCalls.record("ThirdPay.pay", data.getXxx(), data.getTrue_money(), data.getProductName());
    }
}
