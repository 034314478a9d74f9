/*
 * Every DYUser call is answered only by logging a fixed Chinese success line at error level under
 * the tag "DraroTia". No login, account or role action takes place, and nothing is called back.
 */
package com.sdk.douyou.adapter;

import android.util.Log;

import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.douyou.listen.DYUser;

/**
 * 第三方用户插件不存在时使用的虚接口。
 */
public class DrarotiaUserAdapter implements DYUser {

    /**
     * Returns true for any name, null included, so a caller that checks support first will always
     * go on to the no-op method.
     */
    @Override
    public boolean isSupportMethod(String funName) {
        return true;
    }

    @Override
    public void login() {
        // Nothing logs in and no result is delivered; a caller waiting for a login callback gets
        // none from this class.
        Log.e("DraroTia", "调用登录接口成功");
    }

    @Override
    public void loginCustom(String customParams) {
        Log.e("DraroTia", "调用自定义登录接口成功");
    }

    @Override
    public void switchLogin() {
        Log.e("DraroTia", "调用切换账号接口成功");
    }

    @Override
    public void showAccountCenter() {
        Log.e("DraroTia", "调用用户中心接口成功");
    }

    @Override
    public void logout() {
        Log.e("DraroTia", "调用退出登录接口成功");
    }

    @Override
    public void submitExtraData(RoleInfoBean extraData) {
        // extraData is ignored, null included.
        Log.e("DraroTia", "调用角色信息提交接口成功");
    }

    @Override
    public void exit() {
        Log.e("DraroTia", "调用退出游戏接口成功");
    }

    @Override
    public void postGiftCode(String giftCode) {
        Log.e("DraroTia", "调用礼包码接口成功");
    }

    @Override
    public void queryProducts() {
        Log.e("DraroTia", "调用查询商品接口成功");
    }

    @Override
    public void queryAntiAddiction() {
        Log.e("DraroTia", "调用防沉迷查询接口成功");
    }

    @Override
    public void realNameRegister() {
        Log.e("DraroTia", "调用实名认证接口成功");
    }

    @Override
    public void bind() {
        Log.e("DraroTia", "调用绑定接口成功");
    }

    @Override
    public void showQuestionnaire(String type, RoleInfoBean dataBean) {
        // Both arguments are ignored.
        Log.e("DraroTia", "调用问卷接口成功");
    }
}
