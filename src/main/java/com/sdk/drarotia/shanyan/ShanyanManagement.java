/*
 * Runs a phone-number one-key login through OneKeyLoginManager. ShanYanInit shows a loading dialog
 * and initializes the SDK; an init code of 1022 sets Constant.isInitShanYan and leads to a
 * phone-info prefetch, and a prefetch code of 1022 leads to ShanYanLogin, which opens the
 * authorization page. When the login code is 1000, the returned token is posted through BaLeApi,
 * and the member data is stored on DraroTia as a LoginSuccessBean before moving on to real-name
 * auth or enterBefore. The failure paths fall back to DraroTia's account login. The progressDialog
 * field is created only in ShanYanInit and is dismissed later by the callbacks, so ShanYanInit has
 * to run before them.
 */
package com.sdk.drarotia.shanyan;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.douyou.bean.LoginSuccessBean;
import com.sdk.drarotia.util.DraroTiaNetWorkUtils;
import com.sdk.douyou.util.GameCofigUtil;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanyanManagement {
    /**
     * Lazily created singleton, shared by every caller of getInstance.
     */
    private static volatile ShanyanManagement shanyanManagement;
    /**
     * Loading dialog shared by all the callbacks; it is dismissed on init failure, on prefetch
     * failure, when the auth page reports back, and when the login result cannot be parsed.
     */
    private Dialog progressDialog;

    private ShanyanManagement() {

    }

    /**
     * The null check and the creation both happen inside the class lock, so concurrent first calls
     * still produce a single instance.
     */
    public static ShanyanManagement getInstance() {
        synchronized (ShanyanManagement.class) {
            if (shanyanManagement == null) {
                shanyanManagement = new ShanyanManagement();
            }
        }
        return shanyanManagement;
    }

    public void ShanYanInit(String shanYanAppId, Context context) {
        // A new dialog is built on every call and replaces the field; because ShanYanLogin calls
        // back into here when the SDK is not initialized, the field always holds the most recently
        // shown dialog.
        progressDialog = new Dialog(context, ResourceUtil.getStyleId(context, "drarotia_progress_dialog"));
        progressDialog.setContentView(ResourceUtil.getLayoutId(context,"drarotia_load_dialog"));
        progressDialog.getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(context, "transparent")); //背景透明
        TextView textView = (TextView)progressDialog.findViewById(ResourceUtil.getId(context, "dy_dialog_tv_loadingmsg"));
        textView.setText("游戏加载中");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Shown before init starts, so it stays visible through init, prefetch and the opening of
        // the auth page until one of those callbacks dismisses it.
        progressDialog.show();

        //先拿到AppId，再去初始化，方便后续登陆接口的调用
        //初始化接口
        LogUtil.debug("shanyan appid : " + shanYanAppId);
        OneKeyLoginManager.getInstance().setDebug(true);
        OneKeyLoginManager.getInstance().init(context, shanYanAppId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                LogUtil.debug("闪验初始化code:" + code);
                LogUtil.debug("闪验初始化result:" + result);
                if (code == 1022) {//状态码为1022即初始化成功
                    Constant.isInitShanYan = true;
                    LogUtil.debug("闪验初始化成功");
                    // A successful init chains straight into the prefetch; login is only attempted
                    // after the prefetch also succeeds.
                    ShanYanPrefetchNumber(context);
                }
                else {//初始化失败不进行登录
                    // Dismissed before falling back, so the account-login screen is not covered by
                    // the loading dialog.
                    progressDialog.dismiss();
                    LogUtil.debug("闪验初始化失败");
                    Constant.isInitShanYan = false;
                    // The toast and the fallback use DraroTia's stored context rather than the
                    // context passed to ShanYanInit.
                    Toast.makeText(DraroTia.getInstance().context, "闪验初始化失败", Toast.LENGTH_SHORT).show();
                    DraroTia.getInstance().showAccountLogin(DraroTia.getInstance().context);
                }
            }
        });
    }

    /**
     * Prefetches the phone info. A code of 1022 leads on to the auth page; any other code shows a
     * hint to enable mobile data and switches to account login.
     */
    private void ShanYanPrefetchNumber(Context context) {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                LogUtil.debug("预取号： code==" + code + "   result==" + result);
                //有运营商信息 调起一键登录
                if (code == 1022) {
                    // Passes the context held by DraroTia, not the one handed to this method.
                    ShanYanLogin(DraroTia.getInstance().context);
                }
                else {
                    Toast.makeText(context, "数据网络未开启,请打开手机移动数据后重启下游戏或进行账号登录", Toast.LENGTH_SHORT).show();
                    DraroTia.getInstance().showAccountLogin(context);
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Opens the one-key auth page when the SDK is already initialized. Otherwise it restarts the
     * whole chain through ShanYanInit, which comes back here once init and prefetch succeed.
     */
    public void ShanYanLogin(Context context) {
        if (Constant.isInitShanYan) {
            // The config from ShanYanConfigUtils.getAConfig is built twice and passed as both
            // theme arguments, so both orientations get the same look.
            OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanConfigUtils.getAConfig(context), ShanYanConfigUtils.getAConfig(context));
            // The first listener reports whether the auth page opened; the second reports the
            // user's login result on that page.
            OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    LogUtil.debug("日志:" + "code=" + code + "result=" + result);
                    // The dialog is dismissed for every result, because at this point the auth
                    // page has either opened or failed.
                    progressDialog.dismiss();
                    if (code != 1000) {
                        DraroTia.getInstance().showAccountLogin(context);
                    }
                }
            }, new OneKeyLoginListener() {

                @Override
                public void getOneKeyLoginStatus(int code, String result) {
                    // getIPAddress runs before getPhoneIp is read, both for the log and for the
                    // request below.
                    DraroTiaNetWorkUtils.getIPAddress(context);
                    LogUtil.debug("phoneIp : " + DraroTiaNetWorkUtils.getPhoneIp() + "shanYanAppId : " + GameCofigUtil.getShanYanAppId(context));
                    LogUtil.debug("日志:" + "code=" + code + "result=" + result);
                    //一键登录成功
                    if (code == 1000) {
                        // try to transform json
                        try {
                            // The result must be JSON with a "token" key; a missing key makes
                            // getString throw, which lands in the outer catch and dismisses the
                            // dialog.
                            JSONObject jsonObject = new JSONObject(result);
                            // Sends the token, the phone IP, the configured app id, an empty
                            // string and Constant.adId; the server answer arrives in getData or
                            // Fail.
                            BaLeApi.getInstance().shanYanLogin(context, jsonObject.getString("token"), DraroTiaNetWorkUtils.getPhoneIp(),
                                    GameCofigUtil.getShanYanAppId(context), "", Constant.adId, new DraroTiaPostAsyncTask.HttpGetDataListener() {
                                @Override
                                public void getData(String data) {
                                    try {
                                        JSONObject obj = new JSONObject(data);
                                        // member_info is read as a string and parsed a second
                                        // time; if it is absent, optString gives "", the
                                        // JSONObject constructor throws, and the catch only prints
                                        // the stack trace.
                                        JSONObject mjson = new JSONObject(obj.optString("member_info"));
                                        LoginSuccessBean loginSuccessBean = new LoginSuccessBean();
                                        loginSuccessBean.setMembers_id(mjson.optInt("members_id"));
                                        loginSuccessBean.setIndulge_switch(mjson.optInt("indulge_switch"));
                                        loginSuccessBean.setIs_bind_phone(mjson.optInt("phone_switch"));
                                        loginSuccessBean.setToken(mjson.optString("token"));
                                        loginSuccessBean.setUser_name(mjson.optString("user_name"));
                                        DraroTia.getInstance().loginSuccessBean = loginSuccessBean;
                                        // An is_register value of 1 fires the register call before
                                        // the next screen is chosen.
                                        if (obj.optInt("is_register") == 1) {
                                            DraroTiaManage.getInstance().register();
                                        }
                                        // Real-name auth is shown only when indulge_switch is 1
                                        // and DraroTia.authStatus is positive; every other
                                        // combination goes to enterBefore.
                                        if (loginSuccessBean.getIndulge_switch() == 1 && DraroTia.getInstance().authStatus > 0) {
                                            DraroTia.getInstance().showRealNameAuth(DraroTia.getInstance().context);
                                        } else {
                                            DraroTiaManage.getInstance().enterBefore();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void Fail(String msg) {
                                    // The server's message is shown and the user is sent to
                                    // account login.
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    DraroTia.getInstance().showAccountLogin(context);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    } else {
                        // Any login code other than 1000, such as the user leaving the auth page,
                        // falls back to account login.
                        DraroTia.getInstance().showAccountLogin(context);
                    }
                }
            });
        }
        else {
            ShanYanInit(GameCofigUtil.getShanYanAppId(context),context);
        }

    }
}
