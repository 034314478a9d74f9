/*
 * Contract every user plugin meets, covering login, account centre, role reporting, gift codes,
 * products, anti-addiction, binding and questionnaires. isSupportMethod takes a method name, and
 * the fallback DrarotiaUserAdapter answers true for all of them.
 */
package com.sdk.douyou.listen;

import com.sdk.douyou.bean.RoleInfoBean;

/**
 * 第三方用户插件接口（插件类 com.sdk.douyou.gamesdk.ThirdUser，缺省 DrarotiaUserAdapter）。
 */
public interface DYUser {

    boolean isSupportMethod(String funName);

    void login();

    void loginCustom(String customParams);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(RoleInfoBean extraData);

    void exit();

    void postGiftCode(String giftCode);

    void queryProducts();

    void queryAntiAddiction();

    void realNameRegister();

    void bind();

    void showQuestionnaire(String type, RoleInfoBean dataBean);
}
