/*
 * Singleton facade that forwards account operations to a DYUser plugin loaded by class name,
 * falling back to DrarotiaUserAdapter when loading fails. Since init always installs one or the
 * other, the null checks in each forwarding method matter only for calls made before init. Role
 * data is the one path that goes through the server first, and it is forwarded only while a login
 * is active.
 */
package com.sdk.douyou.fun;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.adapter.DrarotiaUserAdapter;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.douyou.listen.DYUser;
import com.sdk.douyou.util.LogUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

public class DrarotiaUser {

    private static DrarotiaUser instance = null;
    private DYUser userPlugin;

    private DrarotiaUser() {

    }

    public static DrarotiaUser getInstance() {
        if (instance == null) {
            instance = new DrarotiaUser();
        }
        return instance;
    }

    //用户体系平台选择
    public void init() {
        userPlugin = (DYUser) DrarotiaPluginFactory.getInstance().initPlugin("com.sdk.douyou.gamesdk.ThirdUser");
        if (null == userPlugin) {

            // The fallback adapter lets every later call reach an object instead of being skipped.
            LogUtil.debug("第三方SDK初始化失败，走虚接口");
            userPlugin = new DrarotiaUserAdapter();
            return;

        }
    }

    public boolean isSupport(String functionName) {
        if (this.userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(functionName);
    }

    public void login() {
        if (this.userPlugin == null) {
            return;
        }
        userPlugin.login();
    }

    public void login(String customParams) {
        if (this.userPlugin == null) {
            return;
        }
        // The custom parameter string goes to loginCustom, not to login.
        userPlugin.loginCustom(customParams);
    }

    public void switchLogin() {
        if (this.userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }

    public void showAccountCenter() {
        if (this.userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }

    public void logout() {
        if (this.userPlugin == null) {
            return;
        }
        userPlugin.logout();
    }

    //角色信息提交接口
    public void submitExtraData(RoleInfoBean extraData) {

        if (userPlugin == null) {
            return;
        }
        // Submissions made before a successful login are dropped without contacting the server.
        if (Constant.isLogin && DraroTia.getInstance().loginSuccessBean != null) {

            BaLeApi.getInstance().upRoleInfo(extraData, new DraroTiaPostAsyncTask.HttpGetDataListener() {
                @Override
                public void getData(String data) {

                    // The plugin receives the role data only after the server accepts the upload.
                    // A failed upload is silently ignored.
                    userPlugin.submitExtraData(extraData);
                }

                @Override
                public void Fail(String msg) {

                }
            });
        }
    }

    public void exit() {
        if (this.userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }

    public void postGiftCode(String giftCode) {
        if (this.userPlugin == null) {
            return;
        }
        userPlugin.postGiftCode(giftCode);
    }

    public void queryProducts() {
        if (this.userPlugin == null) {
            return;
        }
        userPlugin.queryProducts();
    }

    public void queryAntiAddiction(){
        if (this.userPlugin == null) {
            return;
        }
        userPlugin.queryAntiAddiction();
    }

    public void realNameRegister(){
        if (this.userPlugin == null) {
            return;
        }
        userPlugin.realNameRegister();
    }

    public void bind(){
        if (this.userPlugin == null) {
            return;
        }
        userPlugin.bind();
    }
    public void showQuestionnaire(String type, RoleInfoBean dataBean){
        if (this.userPlugin == null) {
            return;
        }
        userPlugin.showQuestionnaire(type,dataBean);
    }
}
