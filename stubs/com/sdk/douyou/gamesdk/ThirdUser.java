/*
 * Stand-in for a channel platform's user plugin, com.sdk.douyou.gamesdk.ThirdUser (it ships with the channel's
 * SDK, a sign-in service that no registry serves), which DrarotiaUser loads by name in third-party mode
 * (DY_THIRD_PLATFORM_OPEN "1"); only the DYUser members. The channel SDK starts from the platform_param that the
 * SDK's init hands on (Constant.third_platform_sdk_config) and cannot start without it, so DrarotiaUser then falls
 * back to DrarotiaUserAdapter. Its sign-in knows this device's channel account (open_id "dev_" + android id) and
 * logs it into the SDK's backend through BaLeApi.thirdPartyLogin, then hands on to the SDK's post-login; logout
 * hands back to the SDK's logout. The channel's own screens (user centre, questionnaire, exit, role report and
 * the rest) are not here: each call is recorded in standin.StandInCalls.
 */
package com.sdk.douyou.gamesdk;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.douyou.bean.LoginSuccessBean;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.douyou.listen.DYUser;
import com.sdk.douyou.util.LogUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.StandInCalls;

public class ThirdUser implements DYUser {

    public ThirdUser(Activity activity) {
        if (TextUtils.isEmpty(Constant.third_platform_sdk_config)) {
            throw new IllegalStateException("渠道参数 platform_param 为空");
        }
        StandInCalls.record("ThirdUser.init", Constant.third_platform_sdk_config);
    }

    @Override
    public boolean isSupportMethod(String funName) {
        return true;
    }

    @Override
    public void login() {
        StandInCalls.record("ThirdUser.login");
        Map<String, String> map = new HashMap<>();
        map.put("ad_id", Constant.adId);
        map.put("open_id", "dev_" + Constant.androidId);
        BaLeApi.getInstance().thirdPartyLogin(BaLeApi.thirdFengTengLogin, map, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                try {
                    JSONObject memberInfo = new JSONObject(new JSONObject(data).optString("member_info"));
                    LoginSuccessBean bean = new LoginSuccessBean();
                    bean.setMembers_id(memberInfo.optInt("members_id"));
                    bean.setToken(memberInfo.optString("token"));
                    bean.setUser_name(memberInfo.optString("user_name"));
                    DraroTia.getInstance().loginSuccessBean = bean;
                    DraroTiaManage.getInstance().enterBefore();
                } catch (JSONException e) {
                    LogUtil.debug("渠道登录解析异常");
                }
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug("渠道登录失败:" + msg);
            }
        });
    }

    @Override
    public void loginCustom(String customParams) {
        StandInCalls.record("ThirdUser.loginCustom", customParams);
    }

    @Override
    public void switchLogin() {
        StandInCalls.record("ThirdUser.switchLogin");
    }

    @Override
    public void showAccountCenter() {
        StandInCalls.record("ThirdUser.showAccountCenter");
    }

    @Override
    public void logout() {
        StandInCalls.record("ThirdUser.logout");
        DraroTiaManage.getInstance().homeBefore();
    }

    @Override
    public void submitExtraData(RoleInfoBean extraData) {
        StandInCalls.record("ThirdUser.submitExtraData", extraData.getId(), extraData.getNickname());
    }

    @Override
    public void exit() {
        StandInCalls.record("ThirdUser.exit");
    }

    @Override
    public void postGiftCode(String giftCode) {
        StandInCalls.record("ThirdUser.postGiftCode", giftCode);
    }

    @Override
    public void queryProducts() {
        StandInCalls.record("ThirdUser.queryProducts");
    }

    @Override
    public void queryAntiAddiction() {
        StandInCalls.record("ThirdUser.queryAntiAddiction");
    }

    @Override
    public void realNameRegister() {
        StandInCalls.record("ThirdUser.realNameRegister");
    }

    @Override
    public void bind() {
        StandInCalls.record("ThirdUser.bind");
    }

    @Override
    public void showQuestionnaire(String type, RoleInfoBean dataBean) {
        StandInCalls.record("ThirdUser.showQuestionnaire", type, dataBean.getId());
    }
}
