/*
 * Reports game registration and payment events to the Baidu action SDK. initSDK first loads the
 * app ID, name and channel from app metadata and registers a DraroTia listener. It then picks one
 * of two start paths from a stored privacy-consent flag: initBD starts the SDK with privacy status
 * 0 and init starts it with status 1. After that, a successful register result logs a REGISTER
 * action and a successful payment logs a PURCHASE action carrying the amount in cents. The
 * instance fields are shared between getParams and the start methods, so getParams has to run
 * before init.
 */
package com.drarotia.advert.channel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.douyou.fun.DrarotiaPluginFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuManagement {
    private static BaiDuManagement instance;
    private Boolean isInit = false;
    /**
     * Read with getInt, so this holds the numeric app ID that BaiduAction.init takes, while
     * APPName and Channel are read as strings.
     */
    private int APPID;
    private String APPName;
    private String Channel;

    public static BaiDuManagement getInstance() {
        if (instance == null) {
            instance = new BaiDuManagement();
        }
        return instance;
    }
    /**
     * 获取初始化参数信息并初始化sdk
     *
     * @param application
     */
    public void initSDK(Application application) {
        // Runs before the consent check so APPID and APPName are filled for init(), which reads no
        // metadata itself. It also installs the event listener on both consent paths.
        getParams(application);
        //1判断广告隐私条约是否同意
        Boolean agreed = application.getApplicationContext().getSharedPreferences(application.getApplicationContext().getPackageName() + DraroTia.getInstance().getAd(application.getApplicationContext()), Context.MODE_PRIVATE).getBoolean(Constant.IsFirstTTAgree, false);
        Log.d("DraroTia", "initBD-aBoolean: " + agreed);
        if (!agreed) {
            initBD(application);
        } else {
            //2.同意隐私条约 初始化sdk
            init(application);
        }
    }

    /**
     * 未同意隐私条约时以不同意的隐私状态初始化sdk
     */
    private void initBD(Application application) {
        // Reads the same three metadata keys as getParams again, so this path does not depend on
        // the earlier assignment.
        APPID = DrarotiaPluginFactory.getInstance().getMetaData(application).getInt("DY_TOUTIAO_APP_ID");
        APPName = DrarotiaPluginFactory.getInstance().getMetaData(application).getString("DY_TOUTIAO_APP_NAME");
        Channel = DrarotiaPluginFactory.getInstance().getMetaData(application).getString("DY_TOUTIAO_CHANNEL");
        Log.d("DraroTia", "initBD-APPID: " + APPID);
        Log.d("DraroTia", "initBD-APPName: " + APPName);
        Log.d("DraroTia", "initBD-Channel: " + Channel);

        Log.d("DraroTia", "initBD- active");

                BaiduAction.setPrintLog(true);
                // 是否允许获取基站信息
                BaiduAction.enableClip(false);
                // 是否允许获取MEID或OAID
                BaiduAction.disenableMiit(true);
                // The settings above come before init. The privacy status passed afterwards is the
                // only difference between this path (0) and init() (1).
                BaiduAction.init(application, APPID, APPName);
                // 激活时老用户回流的时间间隔
                BaiduAction.setActivateInterval(application, 7);
                // 当前媒体的隐私开启状态，取值说明：-1 默认值，表示媒体未设置隐私状态，该状态下SDK将默认采集用户数据。 0 表示用户选择不同意，该状态下SDK不采集任何用户数据。 1 表示用户选择同意，该状态下SDK正常采集用户数据。
                BaiduAction.setPrivacyStatus(0);
    }

    /**
     * 获取初始化相关参数
     *
     * @param context
     */
    private void getParams(Application context) {
        APPID = DrarotiaPluginFactory.getInstance().getMetaData(context).getInt("DY_TOUTIAO_APP_ID");
        APPName = DrarotiaPluginFactory.getInstance().getMetaData(context).getString("DY_TOUTIAO_APP_NAME");
        Channel = DrarotiaPluginFactory.getInstance().getMetaData(context).getString("DY_TOUTIAO_CHANNEL");
        Log.d("DraroTia", "baidu-APPID: " + APPID);
        Log.d("DraroTia", "baidu-APPName: " + APPName);
        Log.d("DraroTia", "baidu-Channel: " + Channel);

        //游戏注册
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {

            // Only CODE_REGISTER_SUCCESS is acted on; every other result code passes through
            // without a report.
            @Override
            public void onResult(int code, String msg) {
                //代表游戏用户注册角色，订单信息数据（39）
                if (code == DraroTiaSDKListener.CODE_REGISTER_SUCCESS) {
                    Log.d("DraroTia", "baidu- register success");
                    setRegister("wechat", true);
                    Log.d("DraroTia", "baidu- register success");
                }
            }

            // Only CODE_PAY_SUCCESS reports. true_money is trimmed and parsed as a double, so "
            // 6.00 " becomes 6.0, while a null or non-numeric value throws out of this callback.
            @Override
            public void onPayResult(int code, OrderInfoBean orderInfoBean) {

                //支付结果成功回调（10）
                if (code == DraroTiaSDKListener.CODE_PAY_SUCCESS) {
                    Log.d("DraroTia", "baidu- pay success");
                    String trueMoney = orderInfoBean.getTrue_money();
                    payment(Double.valueOf(trueMoney.trim()).doubleValue());
                    Log.d("DraroTia", "baidu- pay success");
                }

            }
        });
    }
    /**
     * 初始化操作
     * 百度统计sdk初始化操作
     */
    private void init(Application application) {
        // Relies on APPID and APPName already having been set by getParams.
        Log.d("DraroTia", "baidu- sdk-V2.6.5 init: start ");

                BaiduAction.setPrintLog(true);
                // 是否允许获取基站信息
                BaiduAction.enableClip(false);
                // 是否允许获取MEID或OAID
                BaiduAction.disenableMiit(true);
                BaiduAction.init(application, APPID, APPName);
                // 激活时老用户回流的时间间隔
                BaiduAction.setActivateInterval(application, 7);
                // 当前媒体的隐私开启状态，取值说明：-1 默认值，表示媒体未设置隐私状态，该状态下SDK将默认采集用户数据。 0 表示用户选择不同意，该状态下SDK不采集任何用户数据。 1 表示用户选择同意，该状态下SDK正常采集用户数据。
                BaiduAction.setPrivacyStatus(1);

        Log.d("DraroTia", "baidu-  sdk init: end");


    }

    /**
     * 注册
     * 业务埋点 主要游戏注册接口
     *
     * @param type
     * @param success
     */
    private void setRegister(String type, boolean success) {
        // type and success do not reach the SDK; every call logs the same REGISTER action with no
        // extra data.
        Log.d("DraroTia", "baidu- sdk-V2.6.5 setRegister: start ");

                BaiduAction.logAction("REGISTER");
    }

    /**
     * 支付
     *
     * @param true_money
     */
    private void payment(double true_money) {
        Log.d("DraroTia", "baidu- sdk-V2.6.5 purchase: start ");

                Log.d("DraroTia", "true_money=" + true_money);

                // Math.round returns a long here, which is narrowed to int before it goes into the
                // JSON payload.
                JSONObject jsob = new JSONObject();
                try {
                    // The amount is sent in cents, rounded to the nearest cent, so 6.00 becomes 600
                    // and 19.99 becomes 1999.
                    jsob.put("purchase_money", (int) Math.round(true_money * 100));//单位是（分）,不然上传数据有误
                } catch (JSONException e) {
                    // A JSONException from put is rethrown unchecked, so it propagates out of the
                    // pay callback and the PURCHASE action is not logged.
                    throw new RuntimeException(e);
                }
                BaiduAction.logAction("PURCHASE", jsob);

    }
}
