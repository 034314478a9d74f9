package com.sdk.drarotia.listen;

/**
 * 支付宝支付回调类型（PaymentDialog.setZfbCallback）。
 */
public interface ZfbPaymentInterface {
}
