/*
 * Starts a payment by first creating an order on the server with type "5", copying the returned
 * order id and true money into the OrderInfoBean, and then passing it to a pay plugin loaded by
 * class name. BaiDuManagement later reads that id back through getXxx.
 */
package com.sdk.douyou.fun;

import android.util.Log;

import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.listen.DYPay;
import com.sdk.douyou.util.LogUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DrarotiaPay {
    private static DrarotiaPay instance = null;
    private DYPay payPlugin;
    /**
     * Holds the order id from the most recent server reply and is overwritten on each one.
     */
    String order_id;

    public static DrarotiaPay getInstance() {
        if (instance == null) {
            instance = new DrarotiaPay();
        }
        return instance;
    }

    public void init() {
        /************* 支付平台选择 ****************/
        payPlugin = (DYPay) DrarotiaPluginFactory.getInstance().initPlugin("com.sdk.douyou.gamesdk.ThirdPay");
    }

    //支付方法是否可用
    public boolean isSupport(String functionName) {
        // False when init has not run or the plugin class could not be loaded, since no fallback
        // is installed.
        if (this.payPlugin == null) {
            return false;
        }
        return this.payPlugin.isSupportMethod(functionName);
    }

    //创建订单后发起支付
    public void pay(OrderInfoBean data) {
        // Without a plugin no server order is created either, and the caller receives no result.
        if (this.payPlugin == null) {
            return;
        }

        Log.d("DraroTia", "****PayParams Print Begin****");
        Log.d("DraroTia", "orderID=" + data.toString());
        Log.d("DraroTia", "****PayParams Print End****");
        BaLeApi.getInstance().createOrder("5", data, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without order_id still proceeds, with an empty id written to both
                    // fields.
                    order_id = jsonObject.optString("order_id", "");
                    data.setOrderID(order_id);
                    data.setXxx(order_id);
                    data.setTrue_money(jsonObject.optString("true_money", "0"));
                    payPlugin.pay(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void Fail(String msg) {
                // On failure the plugin's pay is never called, and the failure is only logged.
                LogUtil.debug("获取订单异常" + msg);
            }
        });

    }
}
