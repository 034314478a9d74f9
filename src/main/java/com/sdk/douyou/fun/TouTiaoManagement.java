/*
 * Bridges the host SDK's events to the AppLog attribution library. initSDK reads the app id, name
 * and channel from manifest meta-data, builds an InitConfig, and asks the backend through
 * BaLeApi.channelReport whether to activate. AppLog.init is called only when the server answers
 * with is_report 1, and the same server gate decides whether each later register and purchase
 * event reaches GameReportHelper. A listener set on DraroTia turns register-success, extra-data
 * and pay-success results into those reports, and an activity callback forwards onResume and
 * onPause to AppLog. The singleton keeps the activity and the last ssid, did and iid read from
 * AppLog.
 */
package com.sdk.douyou.fun;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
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
 * @Description 功能
 * 激活 new channel 激活上报
 * 注册 new user 注册上报
 * 支付 new purchase 支付上报
 * 升级 new updateLevel 角色创建、升级
 */
public class TouTiaoManagement {
    // 上报广告特征参数
    private String ssid;
    private String did;
    private String iid;
    /**
     * APPID, APPName and Channel hold the meta-data values filled by getParams; APPID and Channel
     * feed the InitConfig, while APPName is only logged.
     */
    private String APPID;
    private String APPName;
    private String Channel;


    private Activity activity;
    /**
     * Shared singleton created on the first getInstance call; its fields persist across later
     * calls.
     */
    private static TouTiaoManagement instance;

    public static TouTiaoManagement getInstance() {
        if (instance == null) {
            instance = new TouTiaoManagement();
        }
        return instance;
    }

    /**
     * 初始化字节
     */
    public void initSDK(final Activity mainActivity) {
        // 上报激活接口
        activity = mainActivity;
        // getParams must run before init, because init builds the InitConfig from APPID and
        // Channel and would otherwise use unset values.
        getParams(activity);
        init(activity);
    }

    /**
     * Reads three manifest meta-data keys through DraroTiaSDKTools.getMetaData and logs each one
     * at error level.
     */
    private void getParams(Activity mainActivity){
        APPID = DraroTiaSDKTools.getMetaData(mainActivity,"DY_TOUTIAO_APP_ID");
        APPName = DraroTiaSDKTools.getMetaData(mainActivity, "DY_TOUTIAO_APP_NAME");
        Channel = DraroTiaSDKTools.getMetaData(mainActivity,"DY_TOUTIAO_CHANNEL");
        Log.e("DYTouTiao", "APPID: "+APPID );
        Log.e("DYTouTiao", "APPName: "+APPName );
        Log.e("DYTouTiao", "Channel: "+Channel );
    }

    private void init(Activity activity) {
        // 初始化字节部分
        Log.e("DYTouTiao","toutiao  sdk-V6.14.3 init: start ");
        // The config is built here but is only handed to AppLog.init later, inside the activation
        // reply handler that captures it.
        InitConfig config = new InitConfig(APPID, Channel);
        config.setUriConfig(0); //设置地区
        config.setLogger(new ILogger() { //配置日志的回调方法
            public void log(String s, Throwable throwable) {
                Log.e("DYTouTiao","s:" + s);
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(true);

        AppLog.setEncryptAndCompress(true);//设置加密传输和数据压缩

        ssid = AppLog.getSsid();
        did = AppLog.getDid();// 设备
        iid = AppLog.getIid();
        final Activity context = activity;
        // Type "0" is the activation report, and the backend's JSON reply decides through
        // is_report whether AppLog starts at all. A reply without is_report counts as 0, so AppLog
        // stays uninitialised. A non-JSON reply is caught and also leaves it uninitialised, as
        // does a Fail callback, which is only logged.
        BaLeApi.getInstance().channelReport("0", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String result) {
                Log.e("DYTouTiao","active");
                try {
                    final JSONObject json = new JSONObject(result);
                    int is_active = json.optInt("is_report", 0);
                    Log.e("DYTouTiao","active-is_report: "+is_active);
                    if(is_active == 1){
                        AppLog.init(context, config); //初始化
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
        // This log runs right after the request is issued and before the reply arrives, so "end"
        // does not mean AppLog is initialised.
        Log.e("DYTouTiao","toutiao sdk init: end");

        // Replaces the SDK listener on DraroTia with an adapter that overrides only onResult and
        // onPayResult; codes other than register success (39), extra data (41) and pay success
        // (10) are ignored here.
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter(){
            @Override
            public void onResult(int code, String msg) {
                if (code == DraroTiaSDKListener.CODE_REGISTER_SUCCESS) {
                    Log.e("DYTouTiao","register success");
                    // The register method is always reported as "wechat" with success true,
                    // whatever msg holds.
                    setRegister("wechat",true);
                    Log.e("DYTouTiao","toutiao register success");
                } else if (code == DraroTiaSDKListener.CODE_EXTRA_DATA ) {
                    Log.e("DYTouTiao","extra data");
                    // Role data comes from the DouYouDataCollection singleton, not from msg.
                    setUpdateLevel(DouYouDataCollection.getInstance().getRoleInfoBean());
                    Log.e("DYTouTiao","toutiao extra data");
                }

            }

            @Override
            public void onPayResult(int code, OrderInfoBean orderInfoBean) {
                if (code == DraroTiaSDKListener.CODE_PAY_SUCCESS ) {
                    Log.e("DYTouTiao","pay success");
                    purchase(orderInfoBean,true);
                    Log.e("DYTouTiao","toutiao pay success");
                }

            }
        });


        // Only onResume and onPause act, and they pass the activity captured in init to AppLog.
        DraroTia.getInstance().setActivityCallback(new DrarotiaActivityCallback() {
            @Override
            public void onCreate(Bundle savedInstanceState) {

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
            public void onStart() {

            }

            @Override
            public void onResume() {
                Log.e("DYTouTiao","onResume: ");
                AppLog.onResume(context);  //后在Activity类的onResume()方法中，以确保启动Activity时自动上报相关信息。
            }

            @Override
            public void onPause() {
                Log.e("DYTouTiao","onPause: ");
                AppLog.onPause(context); //在Activity类的onPause()方法中，以确保在Activity暂停时可推送相关信息。
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }


            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onDestroy() {

            }
        });

    }

    /**
     * Refreshes ssid, did and iid, then sends report type "1". GameReportHelper.onEventRegister
     * fires only when the reply carries is_report 1, using the method and is_success captured from
     * this call.
     */
    private void setRegister(final String method,final boolean is_success) {
        ssid = AppLog.getSsid();
        did = AppLog.getDid();
        iid = AppLog.getIid();
        BaLeApi.getInstance().channelReport("1", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String result) {
                Log.e("DYTouTiao","setRegister");
                Log.e("DYTouTiao","method: "+method);
                try {
                    final JSONObject json = new JSONObject(result);
                    int is_report = json.optInt("is_report", 0);
                    Log.e("DYTouTiao","setRegister-is_report: "+is_report);
                    if (is_report == 1 ){
                        GameReportHelper.onEventRegister(method, is_success);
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
     * Registers an OAID observer that only logs, then sends report type "2" with the order's
     * getXxx value. In the reply, the amount given to AppLog comes from the server's report_money,
     * not from the order price: a report_money of 6.99 becomes 6.99f and truncates to 6.
     */
    private void purchase(final OrderInfoBean params , final boolean is_success) {
        AppLog.setOaidObserver(new IOaidObserver() {
            public void onOaidLoaded(Oaid oaid) {
                // 获取内部生成的oaid
                Log.e("DYTouTiao", "头条自己生成的oaid : " + oaid.id);
            }
        });
        ssid = AppLog.getSsid();
        did = AppLog.getDid();
        iid = AppLog.getIid();
        BaLeApi.getInstance().channelReport("2",params.getXxx(), DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String result) {
                Log.e("DYTouTiao","purchase: " + is_success);
                // getCpOrderMoney is trimmed, parsed as a decimal and truncated, so " 30.00 "
                // becomes 30. This runs before the try, so a non-numeric value throws
                // NumberFormatException out of getData.
                int price = Double.valueOf(params.getCpOrderMoney().trim()).intValue();
                Log.e("DYTouTiao","price: "+ price +"元");
                try {
                    final JSONObject json = new JSONObject(result);
                    int is_report = json.optInt("is_report", 0);
                    // A missing or non-numeric report_money counts as 0.
                    float money = (float) json.optDouble("report_money", 0);
                    LogUtil.debug("DYTouTiao- purchase-is_report: "+(is_report));
                    int amount = (int) money;
                    LogUtil.debug("DYTouTiao- purchase-report_money: "+ amount);
                    if(is_report == 1) {
                        // The product name is passed as both the first and second arguments, the
                        // quantity is fixed at 1 and the currency is "¥".
                        GameReportHelper.onEventPurchase(params.getProductName(), params.getProductName(),params.getProductId(), 1, null, "¥", is_success, amount);
                    }
                    // This check is independent of is_report. An order that truncates to exactly
                    // 30 (30.99 counts, 29.99 does not) also sends a custom game_addiction event
                    // through onEventV3, but only after the reply parsed as JSON.
                    int orderMoney = Double.valueOf(params.getCpOrderMoney().trim()).intValue();
                    if (orderMoney == 30) {
                        JSONObject gameTime = new JSONObject();
                        try
                        {
                            String TIME_IN_GAME = "game_addiction";
                            gameTime.put("origin_event", TIME_IN_GAME);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        AppLog.onEventV3("game_addiction", gameTime);
                        Log.e("DYTouTiao","game_addiction:" + gameTime.toString());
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
     * Reports role events straight to GameReportHelper with no server gate. Type 0 returns before
     * any report, type 2 reports role creation with the role id, and any other type reports a
     * level-up. Only the last two cases go on to send report type "3", whose reply is ignored.
     */
    private void setUpdateLevel(RoleInfoBean roleInfoBean){
        // 角色请求上报，进行游戏内操作，选好角色和等级后设置
        Log.e("DYTouTiao","setUpdateLevel");
        Log.e("DYTouTiao","dataType: "+roleInfoBean.getType());
        if(roleInfoBean.getType() == 0){
            return;
        }else if (roleInfoBean.getType() == 2){
            GameReportHelper.onEventCreateGameRole(roleInfoBean.getId());
        }else{
            // getLevel is parsed as an int, so a non-numeric level throws NumberFormatException
            // before the backend report is sent.
            GameReportHelper.onEventUpdateLevel(Integer.parseInt(roleInfoBean.getLevel()));
        }

        BaLeApi.getInstance().channelReport("3", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String result) {
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug(msg);
            }
        });
    }

}
