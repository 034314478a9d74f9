/*
 * Shows the logged-in user's coupons in a pull-to-refresh list and returns the tapped coupon
 * through a getItemValue callback. onCreate binds the layout and builds CouponListAdapter over the
 * shared list field. It then fetches page 1 and installs refresh and load-more listeners, which
 * refetch after a one-second delay. getData appends each server page to list and notifies the
 * adapter, so list, page and the adapter must stay in step. Tapping a row reports the coupon id
 * and its display text, then closes the dialog.
 */
package com.sdk.douyou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.bean.CouponBean;
import com.sdk.douyou.util.JavaBeamToJsonUtils;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.TimeUtil;
import com.sdk.douyou.util.view.ChildClickableLinearLayout;
import com.sdk.douyou.util.view.DouYouListViewSwipeRefreshLayout;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraroTiaCouponDialog extends Dialog {
    private final Context mContext;
    private ChildClickableLinearLayout dy_ball_coupon_LL;
    private DouYouListViewSwipeRefreshLayout dy_ball_coupon_list_refresh_layout;
    private ListView dy_ball_coupon_lv;
    private CouponListAdapter couponListAdapter;
    /**
     * Backing store shared with couponListAdapter. getData appends to it and refresh clears it, so
     * the adapter always renders this same instance.
     */
    private List<CouponBean> list = new ArrayList<>();
    /**
     * Page number sent to the server. It starts at 1, is reset to 1 on refresh and goes up by one
     * on each load-more.
     */
    private int page = 1;
    /**
     * Used only to delay refresh and load-more work by one second. It is assigned at the end of
     * onCreate, before the user can trigger either listener.
     */
    private Handler mHandler;
    /**
     * Optional receiver of the chosen coupon. When it is null, a row tap only dismisses the
     * dialog.
     */
    private getItemValue getItemValue;

    public DraroTiaCouponDialog(Context context, int themeResId, getItemValue getItemV) {
        super(context, themeResId);
        this.mContext = context;
        getItemValue = getItemV;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(mContext, "drarotia_ball_coupon"));
        // Child clickability is switched off during a refresh and back on when a response or
        // failure arrives, which blocks row taps while data is pending.
        dy_ball_coupon_LL = (ChildClickableLinearLayout) findViewById(ResourceUtil.getId(mContext, "dy_ball_coupon_LL"));
        dy_ball_coupon_list_refresh_layout = (DouYouListViewSwipeRefreshLayout) findViewById(ResourceUtil.getId(mContext, "dy_ball_coupon_list_refresh_layout"));
        dy_ball_coupon_lv = (ListView) findViewById(ResourceUtil.getId(mContext, "dy_ball_coupon_lv"));
        dy_ball_coupon_list_refresh_layout.setListView(dy_ball_coupon_lv, ResourceUtil.getLayoutId(mContext, "drarotia_swipe_load_layout"), ResourceUtil.getId(mContext, "id_root_layout"));
        dy_ball_coupon_list_refresh_layout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED);
        dy_ball_coupon_list_refresh_layout.setProgressBackgroundColorSchemeColor(Color.argb(105, 22, 55, 66));
        // 设置样式
        dy_ball_coupon_list_refresh_layout.setSize(1);
        // Runs on a row tap: forwards the coupon id and the ready-made label to getItemValue when
        // one is set, and always dismisses afterwards.
        couponListAdapter = new CouponListAdapter(mContext, ResourceUtil.getLayoutId(mContext, "drarotia_ball_coupon_list"), list, new CouponListAdapter.setOnClickItem() {
            @Override
            public void item(int position, String user_coupon_id, String text) {
                if (getItemValue != null) {
                    getItemValue.value(user_coupon_id, text);
                }
                dismiss();
            }
        });
        dy_ball_coupon_lv.setAdapter(couponListAdapter);

        // The first page loads at once; later pages come only through the load listener.
        getData(page);
        dy_ball_coupon_list_refresh_layout.setOnRefreshDealListener(new DouYouListViewSwipeRefreshLayout.OnRefreshDealListener() {
            @Override
            public void onLoading() {
                LogUtil.debug("正在加载");
            }
            @Override
            public void onRefresh() {
                // Row taps stay disabled until getData's success or Fail callback turns them back
                // on.
                dy_ball_coupon_LL.setChildClickable(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Old rows are dropped before page 1 is fetched again. The adapter is only
                        // notified when the new response arrives, so stale rows stay on screen
                        // until then.
                        list.clear();
                        page = 1;
                        getData(page);
                        // Marks the refresh finished as soon as the request is sent, not when its
                        // data returns.
                        dy_ball_coupon_list_refresh_layout.setRefreshingComplete();
                    }
                }, 1000);
            }
        });
        dy_ball_coupon_list_refresh_layout.setOnLoadListener(new DouYouListViewSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onRefreshing() {
                LogUtil.debug("正在刷新");
            }

            @Override
            public void onLoad() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances before fetching, so the first load-more after page 1
                        // asks for page 2, again with a page size of 10.
                        page++;
                        getData(page);
                        dy_ball_coupon_list_refresh_layout.setLoadingComplete();
                    }
                }, 1000);
            }
        });
        mHandler = new Handler();
    }

    /**
     * Requests one page of 10 coupons using the current login token and ad id. Success parses the
     * "list" array and appends every item; failure only logs. Both paths re-enable row clicks, so
     * a refresh never leaves the list locked.
     */
    private void getData(int page) {
        BaLeApi.getInstance().couponGetCoupon(mContext, DraroTia.getInstance().loginSuccessBean.getToken(), DraroTia.getInstance().getAdId(), page, 10, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String resultStr) {
                dy_ball_coupon_LL.setChildClickable(true);
                try {
                    // Throws JSONException if the body is not an object or lacks a "list" array.
                    // Items appended before an error part-way through the loop stay in list.
                    JSONArray jsonArray = new JSONObject(resultStr).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(JavaBeamToJsonUtils.JsonToCoupon(jsonArray.getJSONObject(i)));
                    }
                    // A single notify after the whole page is appended redraws the list once per
                    // response.
                    couponListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.debug("数据解析异常");
                }
            }

            @Override
            public void Fail(String msg) {
                dy_ball_coupon_LL.setChildClickable(true);
                LogUtil.debug(msg);
            }
        });
    }

    //点击结果
    interface getItemValue {
        /**
         * text is the label built in the adapter: "- ¥" plus the reduce price for fixed-amount
         * coupons, or the discount followed by 折.
         */
        void value(String user_coupon_id, String text);
    }

    /**
     * ArrayAdapter keeps the List it is given as its data, so rows added or cleared by the dialog
     * show up after notifyDataSetChanged.
     */
    private static class CouponListAdapter extends ArrayAdapter<CouponBean> {

        private int resourceId;
        private Context context;
        private setOnClickItem setOnClickItem;

        public CouponListAdapter(Context context, int textViewResourceId, List<CouponBean> objects, setOnClickItem clickItem) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
            this.context = context;
            setOnClickItem = clickItem;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new view is inflated and its children looked up once; after
            // that, the ViewHolder kept in the view's tag is reused.
            CouponBean coupon = getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
                viewHolder.dy_ball_coupon_list_all_ll = convertView.findViewById(ResourceUtil.getId(context, "dy_ball_coupon_list_all_ll"));
                viewHolder.dy_ball_coupon_list_name = convertView.findViewById(ResourceUtil.getId(context, "dy_ball_coupon_list_name"));
                viewHolder.dy_ball_coupon_list_time_title = convertView.findViewById(ResourceUtil.getId(context, "dy_ball_coupon_list_time_title"));
                viewHolder.dy_ball_coupon_list_time = convertView.findViewById(ResourceUtil.getId(context, "dy_ball_coupon_list_time"));
                viewHolder.dy_ball_coupon_list_value = convertView.findViewById(ResourceUtil.getId(context, "dy_ball_coupon_list_value"));
                viewHolder.dy_ball_coupon_list_cishu = convertView.findViewById(ResourceUtil.getId(context, "dy_ball_coupon_list_cishu"));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.dy_ball_coupon_list_name.setText(coupon.getName());
            // Coupon type "1" is a fixed amount and shows reduce_price as is; every other type is
            // shown as a discount.
            if ("1".equals(coupon.getCoupon_type())){
                viewHolder.dy_ball_coupon_list_value.setText(coupon.getReduce_price());
            } else {
                // Converts the discount to the 折 form. For example, a getDiscount of 20 gives (100
                // - 20) / 10 = 8.0, shown as "8.0折".
                String discount = String.valueOf((100.0F - coupon.getDiscount()) / 10.0F);
                viewHolder.dy_ball_coupon_list_value.setText(discount + "折");
            }
            // Count type "1" shows a single use; any other value shows unlimited uses.
            if ("1".equals(coupon.getCount_type())){
                viewHolder.dy_ball_coupon_list_cishu.setText("1次");
            } else {
                viewHolder.dy_ball_coupon_list_cishu.setText("无限次");
            }

            viewHolder.dy_ball_coupon_list_time_title.setVisibility(View.VISIBLE);
            // Both timestamps go through TimeUtil.stampToDateTen and are joined as "start - end".
            String starTime = TimeUtil.stampToDateTen(coupon.getStart_time());
            String endTime = TimeUtil.stampToDateTen(coupon.getEnd_time());
            viewHolder.dy_ball_coupon_list_time.setText(starTime + " - " + endTime);

            // The listener is replaced on every bind, so a recycled row reports the coupon now at
            // this position. The label repeats the value logic but prefixes fixed amounts with "-
            // ¥".
            viewHolder.dy_ball_coupon_list_all_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClickItem != null) {
                        if ("1".equals(coupon.getCoupon_type())){
                            setOnClickItem.item(position, coupon.getUser_coupon_id(), "- ¥" + coupon.getReduce_price());
                        } else {
                            String discount = String.valueOf((100.0F - coupon.getDiscount()) / 10.0F);
                            setOnClickItem.item(position, coupon.getUser_coupon_id(), discount + "折");
                        }
                    }
                }
            });
            return convertView;
        }

        interface setOnClickItem {
            void item(int position, String user_coupon_id, String text);
        }

        /**
         * Holds the row's child views, found once at inflation and kept in the row's tag.
         */
        class ViewHolder {
            LinearLayout dy_ball_coupon_list_all_ll;
            TextView dy_ball_coupon_list_name;
            TextView dy_ball_coupon_list_time_title;
            TextView dy_ball_coupon_list_time;
            TextView dy_ball_coupon_list_value;
            TextView dy_ball_coupon_list_cishu;
        }
    }
}
