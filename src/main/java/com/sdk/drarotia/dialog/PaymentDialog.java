/*
 * Shows a payment sheet for one order that cannot be cancelled and offers three routes: a
 * server-side goods payment, a WeChat payment opened from a URI the server returns, and an Alipay
 * payment loaded in H5PayActivity from a built query URL. setOrderInfo must be called before the
 * dialog is shown, because onStart and every payment path read orderInfo. Each launched payment
 * sets isStartUp, gives the order three check attempts and hands it to DraroTia.setOrders. The
 * callback registered in onCreate then checks the order once when its onResume runs, and dismisses
 * the dialog. onStop unregisters that callback.
 */
package com.sdk.drarotia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.drarotia.activity.H5PayActivity;
import com.sdk.drarotia.adapter.DrarotiaActivityCallbackAdapter;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.drarotia.listen.ZfbPaymentInterface;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaHttpUtil;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDialog extends Dialog {
    private TextView tvProduct;
    private TextView tvMoney;
    private TextView drarotia_pay_true_money_tv;//折后实付
    private ZfbPaymentInterface zfbCallback;
    private Context mContext;
    private OrderInfoBean orderInfo;
    private RelativeLayout rl_goods;
    private String is_use_coupon = "0";//是否使用优惠券  0 不使用  1使用
    private String coupon_id = "0";//优惠券id
    /**
     * Set to true only after a payment has been launched; until then the resume callback does
     * nothing, so an ordinary resume leaves the dialog open.
     */
    private boolean isStartUp = false;//是否启动
    /**
     * Works as a one-shot flag: CheckOrder runs only while this is 1, and it is then set to 0, so
     * repeated resumes do not query the order again.
     */
    private int resumeTime = 1;//检查支付状态时的次数
    private int payType = 0;
    private Spinner drarotia_pay_coupon_spinner;

    private LinearLayout dy_dialog_youhuijuan_ll;
    private TextView dy_dialog_youhuijuan_deletion;
    /**
     * Labels that back the coupon spinner; index 0 is the prompt row, which the adapter styles
     * differently from the others.
     */
    private String[] items;//优惠券选项
    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayType(int payType){
        this.payType = payType;
    }

    /**
     * Created in onCreate and registered with DraroTia there; drarotiaGoods also calls its
     * onResume directly.
     */
    private DrarotiaActivityCallbackAdapter drarotiaActivityCallbackAdapter = null;

    public PaymentDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both the back key and outside taps disabled, the dialog closes only through the
        // close button or one of the payment outcomes.
        setCancelable(false);
        /* 点击空白区域dialog不消失 */
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(mContext, "payment_dialog"));
        findViewById(ResourceUtil.getId(mContext, "payment_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
          /* 优惠券使用 */
        dy_dialog_youhuijuan_ll = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "dy_dialog_youhuijuan_ll"));
        // Position 0 is the "please choose" prompt; positions 1 to 4 are the selectable coupon
        // labels.
        items = new String[]{"请选择", "不使用", "10元档位0.1折券", "10元档位0.2折券", "10元档位0.3折券"};
        drarotia_pay_coupon_spinner = (Spinner) findViewById(ResourceUtil.getId(mContext, "drarotia_pay_coupon_spinner"));
        DraroTiaCouponAdapter draroTiaCouponAdapter = new DraroTiaCouponAdapter(items, mContext);
        drarotia_pay_coupon_spinner.setAdapter(draroTiaCouponAdapter);
        drarotia_pay_coupon_spinner.setOnItemSelectedListener(new DraroTiaSelectedListener());


        dy_dialog_youhuijuan_deletion = (TextView) findViewById(ResourceUtil.getId(mContext, "dy_dialog_youhuijuan_deletion"));
        tvProduct = findViewById(ResourceUtil.getId(mContext, "tv_productName"));
        tvMoney = findViewById(ResourceUtil.getId(mContext, "tv_orderMoney"));
        drarotia_pay_true_money_tv = (TextView) findViewById(ResourceUtil.getId(mContext, "drarotia_pay_true_money_tv"));

        rl_goods = findViewById(ResourceUtil.getId(mContext, "rl_goods"));
        rl_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drarotiaGoods();
            }
        });
        RelativeLayout rl_wx = findViewById(ResourceUtil.getId(mContext, "rl_wx"));
        RelativeLayout rl_zfb = findViewById(ResourceUtil.getId(mContext, "rl_zfb"));
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both rows are disabled before either request starts, so a second tap cannot
                // launch a parallel payment. Nothing in this class enables them again, so a retry
                // needs a new dialog.
                rl_wx.setClickable(false);
                rl_zfb.setClickable(false);
                wechatPayment(is_use_coupon, coupon_id );
            }
        });
        rl_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_wx.setClickable(false);
                rl_zfb.setClickable(false);
                zfbPayment(is_use_coupon, coupon_id );
            }
        });

        // Acts only once isStartUp is true. The first run, while resumeTime is 1, asks DraroTia to
        // check the order, and later runs skip the check. Every run that passes the isStartUp test
        // unregisters the callback and dismisses the dialog.
        drarotiaActivityCallbackAdapter = new DrarotiaActivityCallbackAdapter() {
            @Override
            public void onResume() {
                if (isStartUp) {
                    if (resumeTime == 1) {
                        DraroTia.getInstance().CheckOrder(orderInfo);
                        resumeTime = 0;
                    }

                    DraroTia.getInstance().removeActivityCallback(drarotiaActivityCallbackAdapter);
                    dismiss();
                }
            }
        };

        DraroTia.getInstance().setActivityCallback(drarotiaActivityCallbackAdapter);
    }

    /**
     * Sends the order id and login token to paygoods. On success it marks the payment as started,
     * sets three checks, registers the order, dismisses the dialog and then calls onResume itself,
     * so the order check runs at once instead of waiting for the host to resume. On failure it
     * dismisses and shows the error text in a normal dialog.
     */
    private void drarotiaGoods() {
        BaLeApi.getInstance().paygoods(mContext, orderInfo.getXxx(),DraroTia.getInstance().loginSuccessBean.getToken(), new DraroTiaPostAsyncTask.HttpGetDataListener() {

            @Override
            public void getData(String result) {
                LogUtil.debug("paygoods-成功");
                isStartUp = true;
                orderInfo.setCheckTimes(3);
                DraroTia.getInstance().setOrders(orderInfo);
                dismiss();
                // Runs after dismiss; the call goes straight to the adapter object, so it still
                // runs even though onStop has already unregistered it from DraroTia.
                drarotiaActivityCallbackAdapter.onResume();
            }

            @Override
            public void Fail(String error) {
                LogUtil.debug("paygoods-error:" + error);
                dismiss();
                DraroTiaManage.getInstance().showNormalDialog(mContext, error);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The values are posted to the views and read from orderInfo on every start; for example a
        // CpOrderMoney of 6 displays as "6元".
        tvProduct.post(new Runnable() {
            @Override
            public void run() {
                tvProduct.setText(orderInfo.getProductName());
            }
        });
        tvMoney.post(new Runnable() {
            @Override
            public void run() {
                tvMoney.setText(orderInfo.getCpOrderMoney() + "元");
            }
        });
        /* 优惠券金额 */
        dy_dialog_youhuijuan_deletion.post(new Runnable() {
            @Override
            public void run() {
                // The discount is shown with a "¥" prefix and "元" suffix, so a value of 3 reads
                // "¥3元".
                dy_dialog_youhuijuan_deletion.setText("¥" +
                        orderInfo.getDiscount_money() + "元");
            }
        });
        drarotia_pay_true_money_tv.post(new Runnable() {
            @Override
            public void run() {
                drarotia_pay_true_money_tv.setText("¥" +
                        orderInfo.getTrue_money() + "元");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 对话框关闭(关闭按钮、支付请求失败)后不再接收宿主回调
        DraroTia.getInstance().removeActivityCallback(drarotiaActivityCallbackAdapter);
    }

    /* 支付宝支付 */
    private void zfbPayment(String is_use_coupon, String coupon_id ) {
        // The request carries source "1", the ad id, the order id, the login token, the member id
        // and a millisecond timestamp. DraroTiaHttpUtil.getBody turns this map into the query
        // string that is appended to BASE_URL plus the aliPay path.
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("order_id", orderInfo.getXxx());
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("time_stamp", System.currentTimeMillis() + "");
        String url = Constant.BASE_URL + BaLeApi.getInstance().aliPay + "?"
                + DraroTiaHttpUtil.getBody(
                params
        );
        Intent intent = new Intent(mContext, H5PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        mContext.startActivity(intent);

        // This state is set as soon as the page is launched, without waiting for a result; the
        // payment outcome is learned later through the order check.
        isStartUp = true;
        orderInfo.setCheckTimes(3);
        DraroTia.getInstance().setOrders(orderInfo);
    }

    /* 微信支付 */
    private void wechatPayment(String is_use_coupon, String coupon_id ) {
        // The server reply is JSON. optString returns "" when pay_url is missing, and in that case
        // nothing is launched and the dialog stays open with both rows disabled.
        BaLeApi.getInstance().wxPay(orderInfo.getXxx(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String result) {
                try {
                    JSONObject webObject = new JSONObject(result);
                    String url = webObject.optString("pay_url");
                    LogUtil.debug(url);
                    if (!url.equals("")) {
                        // The URI is parsed as an intent: URI. The BROWSABLE category is added and
                        // the component and selector are cleared, so the intent can only resolve
                        // to activities that accept browsable links, never to a component named
                        // inside the URI.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mContext.startActivity(intent);
                        isStartUp = true;
                        orderInfo.setCheckTimes(3);
                        DraroTia.getInstance().setOrders(orderInfo);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON closes the dialog without any message.
                    e.printStackTrace();
                    dismiss();
                }  catch (Exception e) {
                    // Any other failure, for example a malformed URI or no app able to handle it,
                    // shows the "please install WeChat first" toast and closes the dialog.
                    e.printStackTrace();
                    Toast.makeText(mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }

            @Override
            public void Fail(String error) {
                // A request failure closes the dialog without showing the error text.
                dismiss();
            }
        });
    }

    private void goodsPayment(int paytype) {
    }

    public void setZfbCallback(ZfbPaymentInterface zfbCallback) {
        this.zfbCallback = zfbCallback;
    }

    /*  优惠券点击选择器 */
    class DraroTiaSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Shows the tip and the icon on the selected row view and switches the icon to
            // account_down. The choice is only logged here; is_use_coupon and coupon_id keep their
            // values.
            view.findViewById(ResourceUtil.getId(mContext, "drarotia_couponlist_tip")).setVisibility(View.VISIBLE);
            view.findViewById(ResourceUtil.getId(mContext, "drarotia_couponlist_icon")).setVisibility(View.VISIBLE);
            view.findViewById(ResourceUtil.getId(mContext, "drarotia_couponlist_icon")).setBackground(
                    mContext.getDrawable(ResourceUtil.getDrawableId(mContext, "account_down")));
            LogUtil.debug("onItemSelected：" + items[i]);

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            LogUtil.debug("onNothingSelected：" + adapterView.getCount());
        }
    }

    /*    优惠券数据的适配器   */
    class DraroTiaCouponAdapter extends BaseAdapter {

        private String[] _myDataList;
        private Context _context = null;

        public DraroTiaCouponAdapter(String[] myDataList, Context context) {
            this._myDataList = myDataList;
            this._context = context;
        }


        @Override
        public int getCount() {
            return _myDataList.length;
        }

        @Override
        public Object getItem(int i) {
            return _myDataList[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled: a new view is inflated only when none is passed in, and its child
            // views are cached in a ViewHolder stored as the view's tag.
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(_context).inflate(ResourceUtil
                        .getLayoutId(_context, "drarotia_custom_spinner_layout"), viewGroup, false);
                holder = new ViewHolder();
                holder.drarotia_couponlist_icon = view.findViewById(ResourceUtil
                        .getId(_context, "drarotia_couponlist_icon"));
                holder.drarotia_couponlist_txt = view.findViewById(ResourceUtil
                        .getId(_context, "drarotia_couponlist_txt"));
                holder.drarotia_couponlist_tip = view.findViewById(ResourceUtil
                        .getId(_context, "drarotia_couponlist_tip"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The prompt row shows its icon and tip. Every other row hides both, and its hidden
            // icon is given the account_up background.
            if (i == 0) {
                /* 优惠券的选择样式 */
                holder.drarotia_couponlist_icon.setVisibility(View.VISIBLE);
                holder.drarotia_couponlist_txt.setText(_myDataList[i]);
                holder.drarotia_couponlist_tip.setVisibility(View.VISIBLE);
            } else {
                holder.drarotia_couponlist_icon.setVisibility(View.GONE);
                holder.drarotia_couponlist_txt.setText(_myDataList[i]);
                holder.drarotia_couponlist_tip.setVisibility(View.GONE);
                if (holder.drarotia_couponlist_icon.getVisibility() == View.GONE) {
                    holder.drarotia_couponlist_icon.setBackground(mContext.getDrawable(ResourceUtil.getDrawableId(mContext, "account_up")));
                }
            }
            return view;
        }

        class ViewHolder {
            ImageView drarotia_couponlist_icon;
            TextView drarotia_couponlist_txt;
            TextView drarotia_couponlist_tip;
        }
    }
}
