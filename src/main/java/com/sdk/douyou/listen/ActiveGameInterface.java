/*
 * One no-argument callback; implementers receive no details of the activation.
 */
package com.sdk.douyou.listen;

/**
 * 激活成功回调（DraroTia.setActivesuccessCallBack）。
 */
public interface ActiveGameInterface {

    void Activesuccess();
}
