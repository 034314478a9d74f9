/*
 * Callback contract through which the SDK reports outcomes to its listener. onPayResult carries
 * pay codes together with the order, and onResult carries the other codes with a message. Codes
 * are plain ints grouped by range: payment 10–11, account 39–42, video 51–52 and share 61–62.
 */
package com.sdk.douyou.listen;

import com.sdk.drarotia.bean.OrderInfoBean;

public interface DraroTiaSDKListener {

    /**
     * 注册成功
     */
    int CODE_REGISTER_SUCCESS = 39;
    /**
     * 注册失败
     */
    int CODE_REGISTER_FAILED = 40;
    /**
     * SDK需要游戏扩数据,游戏只需要把DouYouDataCollection的样式UI，
     * 信息补充完整，在创建角色时或在游戏开始时调用单例补充信息
     */
    int CODE_EXTRA_DATA = 41;
    /**
     * 客户端提现成功
     */
    int CODE_CASH_OUT = 42;
    /**
     * 支付成功
     */
    int CODE_PAY_SUCCESS = 10;
    /**
     * 支付失败
     */
    int CODE_PAY_FAIL = 11;
    /**
     * 视频广告完成
     */
    int CODE_VIDEO_COMPLETE = 51;
    /**
     * 视频广告失败
     */
    int CODE_VIDEO_ERROR = 52;
    /**
     * 分享完成
     */
    int CODE_SHARE_COMPLETE = 61;
    /**
     * 分享失败
     */
    int CODE_SHARE_ERROR = 62;

    void onResult(int code, String msg);

    void onPayResult(int code, OrderInfoBean orderInfoBean);
}
