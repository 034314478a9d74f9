/*
 * Forwards the game SDK's events to the Kuaishou TurboAgent tracker. initSDK reads three manifest
 * metadata values, builds a TurboConfig from them and starts TurboAgent. It then hooks a result
 * listener and an activity callback into the DraroTia singleton. Startup, registration, payment
 * and role events each send a BaLeApi.channelReport with their own code string. For the first
 * three events, the TurboAgent call waits for a reply whose is_report is 1. Activity pause and
 * resume are passed on to TurboAgent's page hooks.
 */
package com.sdk.douyou.fun;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.douyou.data.DouYouDataCollection;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.douyou.listen.DrarotiaActivityCallback;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.LogUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 功能描述：磁力Api
 **/
public class KuaiShouManagement {

   /**
    * Lazily created by getInstance. ThirdTouTiao's reflective loader makes a separate instance
    * through the no-argument constructor.
    */
   private static KuaiShouManagement instance;

    /**
     * Read from the same DY_TOUTIAO_* keys as GdtManagement and handed to the TurboConfig builder
     * in init.
     */
    private String APPID ;
    private String APPName;
    private String Channel;

    private Activity activity;



    public static KuaiShouManagement getInstance() {
        if (instance == null) {
            instance = new KuaiShouManagement();

        }
        return instance;
    }


    /**
     * getParams must run before init, because the config builder reads the fields it fills.
     */
    public void initSDK(Activity activity) {
        this.activity=activity;
        getParams(activity);
        init(activity);
    }

    private void getParams(Activity activity) {
        APPID=DraroTiaSDKTools.getMetaData(activity,"DY_TOUTIAO_APP_ID");
        APPName=DraroTiaSDKTools.getMetaData(activity,"DY_TOUTIAO_APP_NAME");
        Channel=DraroTiaSDKTools.getMetaData(activity,"DY_TOUTIAO_CHANNEL");

        LogUtil.debug("kuaishou-APPID: "+APPID);
        LogUtil.debug("kuaishou-APPName: "+APPName);
        LogUtil.debug("kuaishou-Channel: "+Channel);

    }

    private void init(Activity activity) {
        LogUtil.debug("kuaishou- sdk-V1.0.14 init: start ");
        // The config is built from the Activity parameter, and debug mode is set to true
        // unconditionally.
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                .setAppId(APPID)
                .setAppName(APPName)
                .setAppChannel(Channel)
                .setEnableDebug(true)
                .build());

        /**
         * 激活上报
         */
        BaLeApi.getInstance().channelReport("0", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String json) {
                LogUtil.debug("kuaishou- active");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // onAppActive runs only for a reply with is_report 1. A missing field counts
                    // as 0, and an unparsable reply is printed and dropped.
                    int is_report = jsonObject.optInt("is_report", 0);
                    LogUtil.debug("kuaishou-active-is_report: " + is_report);
                    if (is_report == 1) {
                        TurboAgent.onAppActive();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String msg) {
                // A network failure is only logged, so the activation event is not sent to
                // TurboAgent.
                LogUtil.debug(msg);
            }
        });



        LogUtil.debug("kuaishou-  sdk init: end");

        // Only pay success, register success and extra-data statuses lead to reporting, and every
        // other status is ignored.
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {
            @Override
            public void onPayResult(int status, OrderInfoBean orderInfoBean) {
                // 10: 支付成功
                if (status == DraroTiaSDKListener.CODE_PAY_SUCCESS) {
                    LogUtil.debug("kuaishou- pay success");
                    purchase(orderInfoBean, true);
                    LogUtil.debug("kuaishou- pay success");
                }
            }

            @Override
            public void onResult(int status, String msg) {
                switch (status) {
                    // 39: 注册成功
                    case DraroTiaSDKListener.CODE_REGISTER_SUCCESS:
                        LogUtil.debug("kuaishou- register success");
                        setRegister("wechat", true);
                        LogUtil.debug("kuaishou- toutiao register success");
                        break;
                    // 41: 角色数据上报
                    case DraroTiaSDKListener.CODE_EXTRA_DATA:
                        LogUtil.debug("kuaishou- extra data");
                        // Role details are taken from the shared DouYouDataCollection singleton,
                        // not from msg.
                        setUpdateLevel(DouYouDataCollection.getInstance().getRoleInfoBean());
                        LogUtil.debug("kuaishou- toutiao extra data");
                        break;
                }
            }
        });


        // Of all these lifecycle hooks, only onPause and onResume do work: each one logs and then
        // forwards to the matching TurboAgent page call.
        DraroTia.getInstance().setActivityCallback(new DrarotiaActivityCallback() {
            @Override
            public void onPause() {
                LogUtil.debug("kuaishou- onPause: ");
                TurboAgent.onPagePause();
            }

            @Override
            public void onResume() {
                LogUtil.debug("kuaishou- onResume: ");
                TurboAgent.onPageResume();
            }


            @Override
            public void onStart() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }


            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }
        });
    }

    //注册上报
    private void setRegister(final String method, final boolean is_success) {
        // The method argument appears only in the log. TurboAgent.onRegister takes no arguments
        // and fires only when is_report is 1.
        BaLeApi.getInstance().channelReport("1", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String json) {
                LogUtil.debug("kuaishou- setRegister");
                LogUtil.debug("kuaishou- method: " + method);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int is_report = jsonObject.optInt("is_report", 0);
                    LogUtil.debug("kuaishou- setRegister-is_report: " + is_report);
                    if (is_report == 1) {
                        TurboAgent.onRegister();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String msg) {
                // A failed request is only logged, and the registration is not reported.
                LogUtil.debug(msg);
            }
        });
    }
    //付费上报
    private void purchase(final OrderInfoBean orderInfoBean, final boolean is_success){
        // The order value from getXxx is sent to the server, and the paid amount TurboAgent
        // receives comes from the server reply.
        BaLeApi.getInstance().channelReport("2", orderInfoBean.getXxx(), DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String json) {
                LogUtil.debug("kuaishou- purchase: " + is_success);
                // The order money is only logged, truncated toward zero (6.99 logs as 6). A
                // non-numeric value throws NumberFormatException before the try block, so nothing
                // is reported.
                int money = Double.valueOf(orderInfoBean.getCpOrderMoney().trim()).intValue();
                LogUtil.debug("kuaishou- price: " + money + "元");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int is_report = jsonObject.optInt("is_report", 0);
                    // A missing or non-numeric float_report_money counts as 0.
                    float report_money = (float) jsonObject.optDouble("float_report_money", 0);
                    LogUtil.debug("kuaishou- purchase-is_report: " + is_report);
                    LogUtil.debug("kuaishou- purchase-report_money: " + report_money);
                    if (is_report == 1) {
                        // The server amount is passed as the float it arrived as, with no
                        // conversion to cents, unlike the GDT path. A reply of 6.0 reports 6.0.
                        TurboAgent.onPay(report_money);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug(msg);
            }
        });
    }


    /**
     * Type 0 returns without any report. Type 2 sends the nickname as a role creation, and type 3
     * sends the parsed level as an upgrade. Any other type skips TurboAgent but still sends the
     * code "3" server report.
     */
    private void setUpdateLevel(RoleInfoBean dataBean) {
        LogUtil.debug("kuaishou- setUpdateLevel");
        LogUtil.debug("kuaishou- dataType: " + dataBean.getType());
        if (dataBean.getType() == 0) {
            return;
        } else if (dataBean.getType() == 2) {
            TurboAgent.onGameCreateRole(dataBean.getNickname());
        } else if (dataBean.getType() == 3) {
            // A level that is not a decimal integer throws NumberFormatException, and the server
            // report below is then skipped.
            TurboAgent.onGameUpgradeRole(Integer.parseInt(dataBean.getLevel()));
        }
        BaLeApi.getInstance().channelReport("3", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            // The reply to the role report is ignored, and only failures are logged.
            @Override
            public void getData(String json) {
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug(msg);
            }
        });
    }
}
