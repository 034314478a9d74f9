/*
 * Reports registration and purchase events to the ByteDance AppLog SDK and forwards activity
 * resume and pause to it. initSDK reads the app ID, name and channel from metadata. init then
 * builds an InitConfig from the ID and channel, turns on encryption and compression, and starts
 * AppLog. init also registers a DraroTia listener that forwards successful register and pay
 * results, and an activity callback whose onResume and onPause call AppLog with the activity
 * passed to init.
 */
package com.drarotia.advert.channel;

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
import com.sdk.douyou.listen.DrarotiaActivityCallback;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.drarotia.util.DraroTiaSDKTools;

public class TouTiaoManagement {
    private static TouTiaoManagement instance;
    private String APPID;
    private String APPName;
    private String Channel;

    public static TouTiaoManagement getInstance() {
        if (instance == null) {
            instance = new TouTiaoManagement();
        }
        return instance;
    }
    /**
     * 获取初始化参数信息并初始化sdk
     *
     * @param activity
     */
    public void initSDK(Activity activity) {
        // getParams must run first because init builds the config from the fields it fills.
        getParams(activity);
        init(activity);
    }

    /**
     * 获取初始化相关参数
     *
     * @param context
     */
    private void getParams(Activity context) {
        APPID = DraroTiaSDKTools.getMetaData(context, "DY_TOUTIAO_APP_ID");
        APPName = DraroTiaSDKTools.getMetaData(context, "DY_TOUTIAO_APP_NAME");
        Channel = DraroTiaSDKTools.getMetaData(context, "DY_TOUTIAO_CHANNEL");
        Log.e("DYTouTiao", "APPID: "+APPID);
        Log.e("DYTouTiao", "APPName: "+APPName);
        Log.e("DYTouTiao", "Channel: "+Channel);
    }

    /**
     * 初始化操作
     * 头条sdk初始化操作
     */
    private void init(Activity context) {
        Log.e("DYTouTiao", "toutiao  sdk-V6.14.3 init: start ");



                // Built from APPID and Channel only; APPName is read by getParams but does not go
                // into the config.
                InitConfig config = new InitConfig(APPID, Channel);
                config.setUriConfig(0);
                // The logger prints only the message string; the throwable argument is not logged.
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String s, Throwable throwable) {
                        Log.e("DYTouTiao", "s:" + s);
                    }
                });
                config.setEnablePlay(true);
                /*AB测试*/
                config.setAbEnable(true);
                /*启动采集*/
                config.setAutoStart(true);
                /*不获取imei*/
                config.setImeiEnable(false);
                config.setAutoTrackEnabled(true);
                config.setLogEnable(true);
                // Set before AppLog.init, together with the config options above.
                AppLog.setEncryptAndCompress(true);
                AppLog.init(context, config);

        Log.e("DYTouTiao", "toutiao sdk init: end");
        //游戏注册
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {

            // Only CODE_REGISTER_SUCCESS is reported.
            @Override
            public void onResult(int code, String msg) {
                //代表游戏用户注册角色，订单信息数据（39）
                if (code == DraroTiaSDKListener.CODE_REGISTER_SUCCESS) {
                    Log.e("DYTouTiao", "register success");
                    setRegister("wechat", true);
                    Log.e("DYTouTiao", "toutiao register success");
                }
            }

            // Only CODE_PAY_SUCCESS is reported, so purchase always receives paySuccess true from
            // here.
            @Override
            public void onPayResult(int code, OrderInfoBean orderInfoBean) {

                //支付结果成功回调（10）
                if (code == DraroTiaSDKListener.CODE_PAY_SUCCESS) {
                    Log.e("DYTouTiao", "pay success");
                    purchase(orderInfoBean, true);
                    Log.e("DYTouTiao", "toutiao pay success");
                }
            }
        });

        // onResume and onPause pass the activity captured from init to AppLog; the other overrides
        // are empty.
        DraroTia.getInstance().setActivityCallback(new DrarotiaActivityCallback() {
            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {
                Log.e("DYTouTiao", "onResume: ");
                // 监测
                AppLog.onResume(context);
            }

            @Override
            public void onPause() {
                Log.e("DYTouTiao", "onPause: ");
                // 监测
                AppLog.onPause(context);
            }

            @Override
            public void onStop() {

            }



            @Override
            public void onRestart() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }
        });

    }

    /**
     * 注册
     * 业务埋点 主要游戏注册接口
     *
     * @param type
     * @param success
     */
    private void setRegister(String type, boolean success) {
                // type is not used. The method name is fixed to "wechat", while success is passed
                // through.
                GameReportHelper.onEventRegister("wechat", success);
    }

    /**
     * 支付
     *
     * @param orderInfoBean 参数
     * @param paySuccess    是否支付成功
     */
    private void purchase(OrderInfoBean orderInfoBean, boolean paySuccess) {
                // Parsed only for the log line; the reported amount is computed separately below.
                float report_money = Double.valueOf(orderInfoBean.getTrue_money()).floatValue();
                Log.d("DraroTia", "report_money=" + report_money);
                // Content type and name both take the product name and the ID takes the product
                // ID. Quantity is fixed to 1 and the payment channel is left null.
                String contentType = orderInfoBean.getProductName();
                String contentName = orderInfoBean.getProductName();
                String contentId = orderInfoBean.getProductId();
                int quantity = 1;

                String paymentChannel = null;
                String currency = "¥";
                boolean success = paySuccess;

                // Truncates to whole currency units, not cents: "19.99" gives 19 and "6" gives 6.
                // A null string throws NullPointerException and a non-numeric one throws
                // NumberFormatException.
                int currencyAmount = (int) Double.parseDouble(orderInfoBean.getTrue_money());

        // A new OAID observer is set on every purchase, before the event is sent, and it only logs
        // the id.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(Oaid oaid) {
                Log.e("DYTouTiao","头条自己生成的oaid : " + oaid.id);
            }
        });
        //充值行为上报
                GameReportHelper.onEventPurchase(contentType, contentName, contentId, quantity, paymentChannel, currency, success, currencyAmount);
    }

}
