/*
 * Reports app start, registration, role creation, level-ups and payments to the Tencent GDT action
 * SDK. initSDK stores the activity and reads the app ID, name and channel from metadata. init then
 * starts GDTAction with those values, installs a privacy controller and logs START_APP. init also
 * registers a DraroTia listener that routes successful register, extra-data and payment results to
 * the report methods, and role events also send a channel report through BaLeApi. init reads the
 * stored activity field, so that field must be set before init runs.
 */
package com.drarotia.advert.channel;

import android.app.Activity;
import android.util.Log;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.douyou.data.DouYouDataCollection;
import com.sdk.douyou.util.DeviceUtil;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

public class GdtManagement {
    private static GdtManagement instance;
    private String APPID;
    private String APPName;
    private String Channel;
    /**
     * Set by initSDK and used by init and the privacy controller in place of the method parameter.
     */
    private Activity activity;

    public static GdtManagement getInstance() {
        if (instance == null) {
            instance = new GdtManagement();
        }
        return instance;
    }

    public void initSDK(Activity activity) {
        // Assigned first because init and the controller read this field rather than their
        // arguments.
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
        Log.d("DraroTia", "gdt-APPID: " + APPID);
        Log.d("DraroTia", "gdt-APPName: " + APPName);
        Log.d("DraroTia", "gdt-Channel: " + Channel);

    }

    /**
     * 初始化操作
     * 广点通sdk初始化操作
     */
    private void init(Activity context) {
        Log.d("DraroTia", "gdt- sdk-V1.8.8 init: start ");

                // Uses the stored activity, not the context parameter; the two are the same object
                // when init is reached through initSDK.
                GDTAction.init(activity, APPID, APPName, Channel);
                // The controller supplies the Android ID as the device identifier and answers
                // false for phone-state use, so the SDK is told not to use that permission.
                GDTAction.setPrivateController(new PrivateController() {
                    @Override
                    public String getDevImei() {
                        //开发者获取并上报，有MAC地址则上报加密的，否则需要上报ANDROIDID/Openudid/ifa,都不上报的极易造成数据无法正常归因
                        return DeviceUtil.getAndroidId(activity);
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        //敏感权限给广点通sdk使用
                        return false;
                    }

                });
                GDTAction.logAction("START_APP");

        Log.d("DraroTia", "gdt-  sdk init: end");

        //游戏注册
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {

            // CODE_REGISTER_SUCCESS goes to setRegister, and CODE_EXTRA_DATA goes to
            // setUpdateLevel with the role bean held by DouYouDataCollection. Other codes are
            // ignored.
            @Override
            public void onResult(int code, String msg) {
                //代表游戏用户注册角色，订单信息数据（39）
                if (code == DraroTiaSDKListener.CODE_REGISTER_SUCCESS) {
                    Log.d("DraroTia", "gdt- register success");
                    setRegister("wechat", true);
                    Log.d("DraroTia", "gdt- register success");
                    //创角（41：扩展数据）
                } else if (code == DraroTiaSDKListener.CODE_EXTRA_DATA) {
                    Log.d("DraroTia", "gdt- extra data");
                    setUpdateLevel(DouYouDataCollection.getInstance().getRoleInfoBean());
                    Log.d("DraroTia", "gdt- extra data");
                }
            }

            // Only a successful payment is reported, and the order bean is passed on as received.
            @Override
            public void onPayResult(int code, OrderInfoBean orderInfoBean) {

                //支付结果成功回调（10）
                if (code == DraroTiaSDKListener.CODE_PAY_SUCCESS) {
                    Log.d("DraroTia", "gdt- pay success");
                    purchase(orderInfoBean, true);
                    Log.d("DraroTia", "gdt- pay success");
                }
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
                // The type and success arguments are not used; every call reports method "bale"
                // with success true.
                ActionUtils.onRegister("bale", true);
    }

    /**
     * 支付
     *
     * @param orderInfoBean 参数
     * @param paySuccess    是否支付成功
     */
    private void purchase(OrderInfoBean orderInfoBean, boolean paySuccess) {
                // getTrue_money is parsed as a double and narrowed to float; a null or non-numeric
                // string throws here.
                float report_money = Double.valueOf(orderInfoBean.getTrue_money()).floatValue();

                Log.d("DraroTia", "report_money=" + report_money);

                // The order ID, valuation item ID and item name all take the product name.
                String orderId = orderInfoBean.getProductName();
                String itemIdForValuation = orderInfoBean.getProductName();
                String itemName = orderInfoBean.getProductName();
                int count = 1;
                String paymentInfo = "支付";
                String currency = "CNY";
                // The cast truncates toward zero, so any fraction of a cent is dropped; 6.0
                // becomes 600.
                int value = (int) (report_money * 100);//单位是（分）,不然上传数据有误
                // Fixed to true, so the paySuccess argument has no effect on the report.
                boolean success = true;


                //充值行为上报
                ActionUtils.onPurchase(orderId, itemIdForValuation, itemName, count, paymentInfo, currency, value, success);
    }

    /**
     * 创角，等级提升
     *
     * @param roleInfoBean
     */
    private void setUpdateLevel(RoleInfoBean roleInfoBean) {

        Log.d("DraroTia", "gdt- setUpdateLevel");

        Log.d("DraroTia", "gdt- dataType: " + roleInfoBean.getType() + "");

        // Type 0 returns before any report. Type 2 reports role creation with the nickname, and
        // type 3 reports the new level, which must parse as an int. Any other type skips both SDK
        // calls but still reaches the channel report below.
        if (roleInfoBean.getType() == 0) {
            return;
        } else if (roleInfoBean.getType() == 2) {
            //创建角色
                    ActionUtils.onCreateRole(roleInfoBean.getNickname());
        } else if (roleInfoBean.getType() == 3) {
            //等级提升
                    ActionUtils.onUpdateLevel(Integer.parseInt(roleInfoBean.getLevel()));
        }

        // Sends channel report "3" with an empty second argument and DraroTia's ad id. A failure
        // is only logged, and a successful response is ignored.
        BaLeApi.getInstance().channelReport("3","", DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void Fail(String errorMsg) {
                Log.d("DraroTia", errorMsg);
            }

            @Override
            public void getData(String result) {

            }
        });
    }
}
