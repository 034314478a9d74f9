/*
 * Reports game events to the BaiduAction conversion library, with the game server deciding which
 * events are actually sent. initSDK first stores the app id, name and channel from manifest
 * meta-data. It then hooks DraroTia's listener so that pay success, register success and role data
 * events reach purchase, setRegister and setUpdateLevel. Depending on a stored agreement flag,
 * BaiduAction is either started with privacy status 0 right away, or only after the server's
 * channelReport "0" reply allows it. Register and purchase ask the server first and call logAction
 * only when the reply has is_report equal to 1, while role events are logged at once.
 */
package com.sdk.douyou.fun;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.douyou.data.DouYouDataCollection;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.douyou.listen.DrarotiaActivityCallback;
import com.sdk.douyou.util.LogUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuManagement {
    private static BaiDuManagement instance = null;
    /**
     * Zero until getParams runs, and still zero if the meta-data key is missing, because
     * Bundle.getInt defaults to 0.
     */
    private int APPID=0;
    private String APPName;
    private String Channel;
    private Boolean isInit=false;
    public static BaiDuManagement getInstance()
    {
        if (instance == null)
        {
            instance = new BaiDuManagement();
        }
        return instance;
    }
    public void initSDK(Application app) {

        // Must run before init, because init's network callback reads the APPID and APPName stored
        // here. The listeners are registered whatever the agreement flag says.
        getParams(app);

        // The preferences file name is the package name joined to the result of getAd, and a
        // missing key reads as false, so a fresh install goes down the initBD path.
        Boolean agreed = app.getApplicationContext().getSharedPreferences(app.getApplicationContext().getPackageName() + DraroTia.getInstance().getAd(app.getApplicationContext()), Context.MODE_PRIVATE).getBoolean(Constant.IsFirstTTAgree, false);
       Log.d("DraroTia", "initBD-aBoolean: "+agreed);

        // Before the flag is set, BaiduAction is initialised with privacy status 0 (refused). After it is
        // set, init() hands the decision to the server.
        if (!agreed){
            initBD(app);
        }else {
            init(app);
        }


    }

    private void initBD(Application app) {
        // Reads the same three meta-data keys that getParams has already stored.
        APPID=DrarotiaPluginFactory.getInstance().getMetaData(app).getInt("DY_TOUTIAO_APP_ID");
        APPName= DrarotiaPluginFactory.getInstance().getMetaData(app).getString("DY_TOUTIAO_APP_NAME");
        Channel=DrarotiaPluginFactory.getInstance().getMetaData(app).getString("DY_TOUTIAO_CHANNEL");
        Log.d("DraroTia", "initBD-APPID: " + APPID);
        Log.d("DraroTia", "initBD-APPName: "+APPName);
        Log.d("DraroTia", "initBD-Channel: "+Channel);
        Log.d("DraroTia", "initBD- active");
        BaiduAction.setPrintLog(true);      // 打开SDK的log开关
        BaiduAction.enableClip(false);
        BaiduAction.disenableMiit(true);
// 设置应用基本信息
        BaiduAction.init(app, APPID, APPName);
        BaiduAction.setActivateInterval(app, 7); // 设置7天活跃激活频率
// 用户尚未同意隐私声明，关闭转化SDK
        BaiduAction.setPrivacyStatus(0);
    }

    private void getParams(Application app) {
        APPID=DrarotiaPluginFactory.getInstance().getMetaData(app).getInt("DY_TOUTIAO_APP_ID");
        APPName= DrarotiaPluginFactory.getInstance().getMetaData(app).getString("DY_TOUTIAO_APP_NAME");
        Channel=DrarotiaPluginFactory.getInstance().getMetaData(app).getString("DY_TOUTIAO_CHANNEL");
        LogUtil.debug("baidu-APPID: " + APPID);
        LogUtil.debug("baidu-APPName: "+APPName);
        LogUtil.debug("baidu-Channel: "+Channel);
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {
            @Override
            public void onPayResult(int payCode, OrderInfoBean payParams) {
                //买量任务
                  if (payCode == DraroTiaSDKListener.CODE_PAY_SUCCESS) {

                      LogUtil.debug("baidu- pay success");
                      // payParams arrives carrying the server order id in its Xxx field, which
                      // purchase sends as the report value.
                      purchase(payParams, true);
                      LogUtil.debug("baidu- pay success");
                  }

            }


            @Override
            public void onResult(int code, String msg) {
                // 39: 注册成功, 41: 角色信息提交
                if (code == DraroTiaSDKListener.CODE_REGISTER_SUCCESS) {
                    LogUtil.debug("baidu- register success");
                    setRegister("wechat", true);
                    LogUtil.debug("baidu- register success");
                } else if (code == DraroTiaSDKListener.CODE_EXTRA_DATA) {
                    LogUtil.debug("baidu- extra data");
                    // The role data is taken from DouYouDataCollection when the event fires, not
                    // from msg.
                    setUpdateLevel(DouYouDataCollection.getInstance().getRoleInfoBean());
                    LogUtil.debug("baidu- extra data");
                }
            }
        });
        // Of all these lifecycle hooks, only onResume and onPause do anything, and they only write
        // a log line.
        DraroTia.getInstance().setActivityCallback(new DrarotiaActivityCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onCreate(Bundle bundle) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onResume() {

                LogUtil.debug("baidu- onResume: ");


            }

            @Override
            public void onPause() {

                LogUtil.debug("baidu- onPause: ");


            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }
        });
    }

    private void init(Application app) {
        LogUtil.debug("baidu- sdk-V2.6.5 init: start ");
        Log.d("DraroTia", "baidu- sdk-V2.6.5 init: start ");
        // Report type "0" carries no extra value, and its reply alone decides whether BaiduAction
        // is started on this path.
        BaLeApi.getInstance().channelReport("0", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                LogUtil.debug("baidu- active");


                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int is_report = jsonObject.optInt("is_report", 0);

                        LogUtil.debug("baidu-active-is_report: "+is_report);
                        // A reply without is_report reads as 0, so BaiduAction is not initialised
                        // here unless the server explicitly answers 1.
                        if (is_report == 1) {
                             BaiduAction.setPrintLog(true);      // 打开SDK的log开关
                            BaiduAction.enableClip(false);
                            BaiduAction.disenableMiit(true);
                            BaiduAction.init(app,APPID ,APPName);
                            BaiduAction.setActivateInterval(app, 7); // 设置7天活跃激活频率
                            // This is the reverse of initBD, which starts the library with privacy
                            // status 0.
                            BaiduAction.setPrivacyStatus(1);
                            Log.d("DraroTia", "百度初始化完毕");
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

        LogUtil.debug("baidu-  sdk init: end");

    }

    private void setRegister(String method, boolean is_success) {
        // Report type "1" with an empty value. The method argument is only written to the log in
        // the callback.
        BaLeApi.getInstance().channelReport("1", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                LogUtil.debug("baidu- setRegister");
                LogUtil.debug("baidu- method: " + method);

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int is_report = jsonObject.optInt("is_report", 0);
                    LogUtil.debug("baidu- setRegister-is_report: "+is_report);
                    // REGISTER is logged only on an explicit 1. A missing key or any other number
                    // sends nothing to BaiduAction.
                    if (is_report == 1) {
                        BaiduAction.logAction("REGISTER");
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
     * Report type "2" carries params.getXxx(), which DrarotiaPay.pay sets to the server order id.
     */
    private void purchase(OrderInfoBean params, boolean is_success) {
        BaLeApi.getInstance().channelReport("2", params.getXxx(), DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                LogUtil.debug("baidu- purchase: " + is_success);
                // The client amount is cut to whole units for the log only, so "6.99" logs as 6.
                LogUtil.debug("baidu- price: "+(int) Double.valueOf(params.getCpOrderMoney().trim()).doubleValue()+"元");

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int is_report = jsonObject.optInt("is_report", 0);
                    float float_report_money = (float) jsonObject.optDouble("float_report_money", 0);
                    LogUtil.debug("baidu- purchase-is_report: "+is_report);
                    // The server amount is scaled by 100 and rounded to whole cents, e.g. "6.5"
                    // gives 650. This value, not the client order money, is what goes into
                    // purchase_money.
                    int report_money = Math.round(float_report_money * 100);
                    LogUtil.debug("baidu- purchase-report_money: "+report_money);
                    // report_money is computed even when nothing is sent. A reply without
                    // float_report_money gives 0, which becomes purchase_money 0 if is_report is
                    // 1.
                    if (is_report == 1) {
                        JSONObject extras = new JSONObject();
                        extras.put("purchase_money", report_money);
                        BaiduAction.logAction("PURCHASE", extras);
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




    private void setUpdateLevel(RoleInfoBean bean) {
        LogUtil.debug("baidu- setUpdateLevel");
        LogUtil.debug("baidu- dataType: "+bean.getType());
        // Type 0 skips both the BaiduAction event and the server report.
        if (bean.getType() == 0)return;
        JSONObject extras = new JSONObject();
        try {
            extras.put("cp_role_id", bean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The action name is the decimal text of the type, so type 2 sends "2". Unlike register
        // and purchase, it is sent before and regardless of any server reply.
        BaiduAction.logAction(String.valueOf(bean.getType()),extras);
        // Report type "3" follows the event, and its reply is ignored.
        BaLeApi.getInstance().channelReport("3", "", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
            }
            @Override
            public void Fail(String msg) {
                LogUtil.debug(msg);
            }
        });
    }


}
