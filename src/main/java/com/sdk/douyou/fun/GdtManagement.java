/*
 * Bridges the game SDK's events to the GDT conversion-tracking SDK. initSDK reads three manifest
 * metadata values, starts GDTAction with them, and registers a result listener and an activity
 * callback on the DraroTia singleton. Startup, registration, payment and role events each first
 * send a BaLeApi.channelReport with their own code string. For the first three events, the
 * matching GDT call is made only when the server's JSON reply has is_report equal to 1. The
 * Activity given to initSDK is kept in a field because the privacy controller reads it later,
 * whenever GDT asks for a device id.
 */
package com.sdk.douyou.fun;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.douyou.data.DouYouDataCollection;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.douyou.listen.DrarotiaActivityCallback;
import com.sdk.douyou.util.DeviceUtil;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.LogUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 功能描述：广点通
 **/
public class GdtManagement {

    /**
     * Lazily created by getInstance. The reflective loader in ThirdTouTiao builds its own object
     * through the no-argument constructor and does not use this field.
     */
    private static GdtManagement instance;

    /**
     * Filled by getParams from manifest metadata and passed unchanged to GDTAction.init, so they
     * must be set before init runs.
     */
    private String APPID ;
    private String APPName;
    private String Channel;

    /**
     * Kept so the PrivateController below can look up the Android ID after initialization has
     * finished.
     */
    private Activity activity;



    public static GdtManagement getInstance() {
        if (instance == null) {
            instance = new GdtManagement();

        }
        return instance;
    }


    /**
     * The order of these steps matters, because init reads both the stored Activity and the
     * metadata fields that getParams fills.
     */
    public void initSDK(Activity activity) {
        this.activity=activity;
        getParams(activity);
        init(activity);
    }

    /**
     * Reads the same DY_TOUTIAO_* keys that KuaiShouManagement reads, so one manifest
     * configuration feeds whichever tracker is selected.
     */
    private void getParams(Activity activity) {
        APPID=DraroTiaSDKTools.getMetaData(activity,"DY_TOUTIAO_APP_ID");
        APPName=DraroTiaSDKTools.getMetaData(activity,"DY_TOUTIAO_APP_NAME");
        Channel=DraroTiaSDKTools.getMetaData(activity,"DY_TOUTIAO_CHANNEL");

        LogUtil.debug("gdt-APPID: "+APPID);
        LogUtil.debug("gdt-APPName: "+APPName);
        LogUtil.debug("gdt-Channel: "+Channel);

    }

    private void init(Activity activity) {
        LogUtil.debug("gdt- sdk-V1.8.8 init: start ");
        // Uses this.activity rather than the parameter. On the initSDK path both refer to the same
        // object, because initSDK assigns the field first.
        GDTAction.init(this.activity, APPID,APPName,Channel);


        /**
         * 用于控制SDK调用手机API获取手机信息的权限
         */
        GDTAction.setPrivateController(new PrivateController() {

            /**
             * 以Android ID代替手机的deviceid
             */
            @Override
            public String getDevImei(){
                return DeviceUtil.getAndroidId(GdtManagement.this.activity);
            }

            /**
             * 返回false，不允许GDT SDK 使用手机状态信息
             */
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }


        });


        // The startup report asks the server first, and only a reply with is_report 1 triggers
        // GDT's START_APP action. A missing field reads as 0, and an unparsable reply is caught
        // and printed, so in both cases GDT receives nothing.
        BaLeApi.getInstance().channelReport("0", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String json) {
                LogUtil.debug("gdt- active");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int is_report = jsonObject.optInt("is_report", 0);
                    LogUtil.debug("gdt-active-is_report: " + is_report);
                    if (is_report == 1) {
                        GDTAction.logAction("START_APP");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String msg) {
                // A network failure is only logged, so the GDT action for this event is skipped.
                LogUtil.debug(msg);
            }
        });



        LogUtil.debug("gdt-  sdk init: end");

        // Extends the adapter so only onPayResult and onResult need overriding. Statuses other
        // than pay success, register success and extra data fall through without reporting.
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {
            @Override
            public void onPayResult(int status, OrderInfoBean orderInfoBean) {
                // 10: 支付成功
                if (status == DraroTiaSDKListener.CODE_PAY_SUCCESS) {
                    LogUtil.debug("gdt- pay success");
                    purchase(orderInfoBean, true);
                    LogUtil.debug("gdt- pay success");
                }
            }

            @Override
            public void onResult(int status, String msg) {
                switch (status) {
                    // 39: 注册成功
                    case DraroTiaSDKListener.CODE_REGISTER_SUCCESS:
                        LogUtil.debug("gdt- register success");
                        setRegister("wechat", true);
                        LogUtil.debug("gdt- register success");
                        break;
                    // 41: 角色数据上报
                    case DraroTiaSDKListener.CODE_EXTRA_DATA:
                        LogUtil.debug("gdt- extra data");
                        // Role details come from the shared DouYouDataCollection singleton, not
                        // from msg.
                        setUpdateLevel(DouYouDataCollection.getInstance().getRoleInfoBean());
                        LogUtil.debug("gdt- extra data");
                        break;
                }
            }
        });


        // The callback interface requires every lifecycle method. For GDT only onPause and
        // onResume have bodies, and both only log.
        DraroTia.getInstance().setActivityCallback(new DrarotiaActivityCallback() {
            @Override
            public void onPause() {
                LogUtil.debug("gdt- onPause: ");
            }

            @Override
            public void onResume() {
                LogUtil.debug("gdt- onResume: ");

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
        // The method argument appears only in the log. GDT receives a fixed channel string and a
        // success flag whenever the server sets is_report to 1.
        BaLeApi.getInstance().channelReport("1", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String json) {
                LogUtil.debug("gdt- setRegister");
                LogUtil.debug("gdt- method: " + method);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int is_report = jsonObject.optInt("is_report", 0);
                    LogUtil.debug("gdt- setRegister-is_report: " + is_report);
                    if (is_report == 1) {
                        ActionUtils.onRegister("bale",true);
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
    //付费上报
    private void purchase(final OrderInfoBean orderInfoBean, final boolean is_success){
        // The order value from getXxx goes to the server report. The amount GDT later receives
        // comes from the server reply, not from the order.
        BaLeApi.getInstance().channelReport("2", orderInfoBean.getXxx(), DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String json) {
                LogUtil.debug("gdt- purchase: " + is_success);
                // The local order money is only logged, truncated toward zero (6.99 logs as 6). A
                // non-numeric value throws NumberFormatException here, before the try block, so
                // nothing is reported.
                int money = Double.valueOf(orderInfoBean.getCpOrderMoney().trim()).intValue();
                LogUtil.debug("gdt- price: " + money + "元");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int is_report = jsonObject.optInt("is_report", 0);
                    // A missing or non-numeric float_report_money counts as 0.
                    float report_money = (float) jsonObject.optDouble("float_report_money", 0);
                    LogUtil.debug("gdt- purchase-is_report: " + is_report);
                    // The server amount is multiplied by 100 and rounded to whole cents. For
                    // example, 6.0 becomes 600 and 12.5 becomes 1250.
                    int reportMoney =  Math.round(report_money * 100);
                    LogUtil.debug("gdt- purchase-report_money: " + reportMoney);
                    if (is_report == 1) {
                        // The product name fills all three name fields, while quantity 1 and
                        // currency CNY are fixed. The amount is the cent value computed above.
                        ActionUtils.onPurchase(orderInfoBean.getProductName(),orderInfoBean.getProductName(),orderInfoBean.getProductName(),1,"支付","CNY", reportMoney,true);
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
     * Type 0 returns before anything is sent. Types 2 and 3 make the matching GDT call first. Any
     * other type skips GDT but still sends the code "3" server report, whose reply is ignored.
     */
    private void setUpdateLevel(RoleInfoBean dataBean) {
        LogUtil.debug("gdt- setUpdateLevel");
        LogUtil.debug("gdt- dataType: " + dataBean.getType());
        if (dataBean.getType() == 0) {
            return;
        } else if (dataBean.getType() == 2) {
            ActionUtils.onCreateRole(dataBean.getNickname());
        } else if (dataBean.getType() == 3) {
            // A level that is not a decimal integer throws NumberFormatException, and the server
            // report below is then not sent.
            ActionUtils.onUpdateLevel(Integer.parseInt(dataBean.getLevel()));
        }
        BaLeApi.getInstance().channelReport("3", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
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
