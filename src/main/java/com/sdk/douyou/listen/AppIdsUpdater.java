/*
 * Two callbacks, one carrying the OAID string and one an error text.
 */
package com.sdk.douyou.listen;

/**
 * OAID 获取结果回调（com.sdk.douyou.util.MiitHelper 的构造参数）。
 */
public interface AppIdsUpdater {

    void OnIdsAvalid(String oaid);

    void onFailed(String error);
}
