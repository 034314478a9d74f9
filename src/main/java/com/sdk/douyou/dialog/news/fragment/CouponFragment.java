/*
 * Shows the logged-in user's coupons as a paged list with pull-to-refresh and load-more. Pages of
 * 10 are requested from BaLeApi.couponGetCoupon with the login token and ad id. The callback
 * appends the parsed CouponBean rows to the shared list, notifies CouponListAdapter and enables
 * load-more only after a full page. While a refresh or load is pending, clicks on the children of
 * dy_ball_coupon_LL are disabled, and both the success and the failure callback turn them back on.
 * Showing the fragment resets to page 1 and fetches from scratch.
 */
package com.sdk.douyou.dialog.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.bean.CouponBean;
import com.sdk.douyou.util.JavaBeamToJsonUtils;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.TimeUtil;
import com.sdk.douyou.util.view.ChildClickableLinearLayout;
import com.sdk.douyou.util.view.xlist.XListView;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import java.util.ArrayList;
import java.util.List;

import jxp.android.support.v4.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponFragment extends Fragment {
    private Activity activity;
    private XListView dy_ball_coupon_lv;

    /**
     * Backing list, shared by reference with the adapter; refresh and onHiddenChanged clear it,
     * and getData appends to it.
     */
    private List<CouponBean> list = new ArrayList<CouponBean>();
    /**
     * Page number of the last request. It starts at 1, load-more increments it, and refresh and
     * becoming visible reset it to 1.
     */
    private int page = 1;
    private CouponListAdapter couponListAdapter;
    /**
     * Container whose child clicks are switched off while a request is pending.
     */
    private ChildClickableLinearLayout dy_ball_coupon_LL;
    /**
     * Assigned at the end of onCreateView; it is used only inside the list listener callbacks,
     * which run on user gestures after onCreateView has returned.
     */
    private Handler mHandlerCoupon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "drarotia_ball_coupon"), null);
        dy_ball_coupon_LL = (ChildClickableLinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "dy_ball_coupon_LL"));
        dy_ball_coupon_lv = (XListView) view.findViewById(ResourceUtil.getId(getActivity(), "dy_ball_coupon_lv"));
        // Pull-to-refresh is active; load-more is switched on only after a full page arrives.
        dy_ball_coupon_lv.setPullRefreshEnable(true);
        dy_ball_coupon_lv.setPullLoadEnable(false);
        dy_ball_coupon_lv.setAutoLoadEnable(false);
        couponListAdapter = new CouponListAdapter(activity, ResourceUtil.getLayoutId(activity, "drarotia_ball_coupon_list"), list);
        dy_ball_coupon_lv.setAdapter(couponListAdapter);

        dy_ball_coupon_lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Child clicks stay off until getData's success or failure callback turns them
                // back on.
                dy_ball_coupon_LL.setChildClickable(false);
                // The reload runs 1000 ms after the pull gesture.
                mHandlerCoupon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: the list is emptied and load-more switched off before the
                        // request, so page 1 fills an empty list and load-more comes back only if
                        // that page is full.
                        page = 1;
                        list.clear();
                        couponListAdapter.notifyDataSetChanged();
                        dy_ball_coupon_lv.setPullLoadEnable(false);
                        getData(page);
                        // stopRefresh runs as soon as the request is sent, not when its response
                        // arrives.
                        dy_ball_coupon_lv.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                dy_ball_coupon_LL.setChildClickable(false);
                mHandlerCoupon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page advances before the request; getData appends, so earlier pages stay
                        // in the list.
                        page++;
                        getData(page);
                        dy_ball_coupon_lv.stopLoadMore();
                    }
                }, 1000);
            }
        });
        mHandlerCoupon = new Handler();
        return view;
    }

    /**
     * Requests one page of 10 coupons. The page size here and the 10 in the full-page check below
     * must match, or load-more turns on or off at the wrong time.
     */
    private void getData(final int page) {
        BaLeApi.getInstance().couponGetCoupon(activity, DraroTia.getInstance().loginSuccessBean.getToken(), DraroTia.getInstance().getAdId(), page, 10, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String resultStr) {
                // Re-enabled before parsing, so clicks return even when the response fails to
                // parse.
                dy_ball_coupon_LL.setChildClickable(true);
                try {
                    // A missing list key throws JSONException: nothing is added, and load-more
                    // keeps its previous state.
                    JSONArray jsonArray = new JSONObject(resultStr).getJSONArray("list");
                    // Each entry is converted by JavaBeamToJsonUtils.JsonToCoupon and appended.
                    // For example, a response of 10 items turns load-more on, while 7 or 0 items
                    // turn it off; a last page of exactly 10 still offers one more load-more.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(JavaBeamToJsonUtils.JsonToCoupon(jsonArray.getJSONObject(i)));
                    }
                    //满一页时可加载下一页
                    dy_ball_coupon_lv.setPullLoadEnable(jsonArray.length() == 10);
                    couponListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.debug("数据解析异常");
                }
            }

            @Override
            public void Fail(String msg) {
                // On failure only the clicks are restored and the message logged; the list and
                // load-more state stay as they were.
                dy_ball_coupon_LL.setChildClickable(true);
                LogUtil.debug(msg);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the list is emptied and redrawn before page 1 is requested, so
        // appended results never mix with the previous showing.
        if (!hidden) {
            page = 1;
            list.clear();
            couponListAdapter.notifyDataSetChanged();
            getData(page);
        }
    }

    /**
     * Binds one CouponBean per row of the layout passed as textViewResourceId, reusing rows
     * through the ViewHolder kept in each view's tag.
     */
    private static class CouponListAdapter extends ArrayAdapter<CouponBean> {

        private int resourceId;
        private Context mcontext;

        public CouponListAdapter(Context context, int textViewResourceId,
                                 List<CouponBean> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
            mcontext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponBean item = getItem(position);
            ViewHolder viewHolder;
            View view;
            // A new row is inflated once, and its five text views are found by name through
            // ResourceUtil and cached in the holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(resourceId, null);
                viewHolder.dy_ball_coupon_list_name = (TextView) view.findViewById(ResourceUtil.getId(mcontext, "dy_ball_coupon_list_name"));
                viewHolder.dy_ball_coupon_list_time_title = (TextView) view.findViewById(ResourceUtil.getId(mcontext, "dy_ball_coupon_list_time_title"));
                viewHolder.dy_ball_coupon_list_time = (TextView) view.findViewById(ResourceUtil.getId(mcontext, "dy_ball_coupon_list_time"));
                viewHolder.dy_ball_coupon_list_value = (TextView) view.findViewById(ResourceUtil.getId(mcontext, "dy_ball_coupon_list_value"));
                viewHolder.dy_ball_coupon_list_cishu = (TextView) view.findViewById(ResourceUtil.getId(mcontext, "dy_ball_coupon_list_cishu"));
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.dy_ball_coupon_list_name.setText(item.getName());
            //折扣券与抵用券
            if ("1".equals(item.getCoupon_type())) {
                // A coupon_type of "1" shows reduce_price as it stands; any other type, null
                // included, takes the discount branch.
                viewHolder.dy_ball_coupon_list_value.setText(item.getReduce_price());
            } else {
                // For example, a discount of 20 gives (100 - 20) / 10 = 8.0, shown as 8.0折;
                // String.valueOf of a float keeps the trailing .0.
                String discount = String.valueOf((100.0f - item.getDiscount()) / 10.0f);
                viewHolder.dy_ball_coupon_list_value.setText(discount + "折");
            }
            //使用次数
            if ("1".equals(item.getCount_type())) {
                // A count_type of "1" means a single use; any other value is shown as unlimited.
                viewHolder.dy_ball_coupon_list_cishu.setText("1次");
            } else {
                viewHolder.dy_ball_coupon_list_cishu.setText("无限次");
            }
            // Made visible on every bind, so a recycled row always shows the validity label.
            viewHolder.dy_ball_coupon_list_time_title.setVisibility(View.VISIBLE);
            // Both timestamps go through TimeUtil.stampToDateTen and are joined with " - " into
            // one range.
            String timy_begin = TimeUtil.stampToDateTen(item.getStart_time());
            String timy_over = TimeUtil.stampToDateTen(item.getEnd_time());
            viewHolder.dy_ball_coupon_list_time.setText(timy_begin + " - " + timy_over);

            return view;
        }

        class ViewHolder {
            TextView dy_ball_coupon_list_name;
            TextView dy_ball_coupon_list_time_title;
            TextView dy_ball_coupon_list_time;
            TextView dy_ball_coupon_list_value;
            TextView dy_ball_coupon_list_cishu;
        }
    }
}
