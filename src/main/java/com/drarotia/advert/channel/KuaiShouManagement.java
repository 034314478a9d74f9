/*
 * Reports activation, registration, payments and page resume/pause to the Kuaishou TurboAgent SDK.
 * initSDK stores the activity and reads the app ID, name and channel from metadata. init builds a
 * TurboConfig from them, starts the agent and reports activation immediately. init then registers
 * a DraroTia listener that forwards successful register and payment results, and an activity
 * callback whose onResume and onPause forward page events.
 */
package com.drarotia.advert.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.listen.DrarotiaActivityCallback;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.drarotia.util.DraroTiaSDKTools;

public class KuaiShouManagement {
    private static KuaiShouManagement instance;
    private String APPID;
    private String APPName;
    private String Channel;
    /**
     * Set in initSDK and used by init to build the TurboConfig.
     */
    private Activity activity;

    public static KuaiShouManagement getInstance() {
        if (instance == null) {
            instance = new KuaiShouManagement();
        }
        return instance;
    }

    public void initSDK(Activity activity) {
        // Must come before init, which builds its config from this field rather than from its
        // parameter.
        this.activity = activity;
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
        Log.d("DraroTia", "kuaishou-APPID: " + APPID);
        Log.d("DraroTia", "kuaishou-APPName: " + APPName);
        Log.d("DraroTia", "kuaishou-Channel: " + Channel);

    }

    /**
     * 初始化操作
     * 快手sdk初始化操作
     */
    private void init(Activity context) {
        Log.d("DraroTia", "kuaishou- sdk-V1.0.14 init: start ");

                // Debug output is switched on in the config, and onAppActive follows init so
                // activation is reported once the agent is set up.
                TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity).setAppId(APPID).setAppName(APPName).setAppChannel(Channel).setEnableDebug(true).build());
                TurboAgent.onAppActive();

        Log.d("DraroTia", "kuaishou-  sdk init: end");

        //游戏注册
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {

            // Only CODE_REGISTER_SUCCESS triggers a report.
            @Override
            public void onResult(int code, String msg) {
                //代表游戏用户注册角色，订单信息数据（39）
                if (code == DraroTiaSDKListener.CODE_REGISTER_SUCCESS) {
                    Log.d("DraroTia", "kuaishou- register success");
                    setRegister("wechat", true);
                    Log.d("DraroTia", "kuaishou- toutiao register success");
                }
            }

            // Only a successful payment is reported.
            @Override
            public void onPayResult(int code, OrderInfoBean orderInfoBean) {

                //支付结果成功回调（10）
                if (code == DraroTiaSDKListener.CODE_PAY_SUCCESS) {
                    Log.d("DraroTia", "kuaishou- pay success");
                    purchase(orderInfoBean, true);
                    Log.d("DraroTia", "kuaishou- pay success");
                }
            }
        });
        // Activity获取不到生命周期，用这个东西处理
        DraroTia.getInstance().setActivityCallback(new DrarotiaActivityCallback() {
            // Only onResume and onPause do work; the remaining overrides in this callback are
            // empty.
            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {
                Log.d("DraroTia", "kuaishou- onResume: ");
                //活动页面跳转时需要加这两句，主要是为了统计使用情况
                TurboAgent.onPageResume();
            }

            @Override
            public void onPause() {
                Log.d("DraroTia", "kuaishou- onPause: ");
                //活动页面跳转时需要加这两句，主要是为了统计使用情况
                TurboAgent.onPagePause();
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
                // type and success are not passed on; TurboAgent.onRegister is called with no
                // data.
                TurboAgent.onRegister();
    }

    /**
     * 支付
     *
     * @param orderInfoBean 参数
     * @param success       是否支付成功
     */
    private void purchase(OrderInfoBean orderInfoBean, boolean success) {
                // true_money is parsed and narrowed to float twice, once for the log and once for
                // onPay. The amount is therefore sent in the order's own units ("6.00" gives 6.0),
                // not in cents, and a null or non-numeric value throws.
                Log.d("DraroTia", "report_money=" + Double.valueOf(orderInfoBean.getTrue_money()).floatValue());
                TurboAgent.onPay(Double.valueOf(orderInfoBean.getTrue_money()).floatValue());

    }

}
