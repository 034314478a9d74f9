/*
 * Lists gift packs for the logged-in user page by page, and lets the user claim one and copy its
 * code. Data flows from BaLeApi.giftGetGiftCode into the shared list, which GifBagAdapter renders.
 * Claims go from a row's button through GifBagAdapterListener to getGiftReceive, which writes the
 * returned code into that row and marks the item claimed. The page counter is reset to 1 on
 * pull-to-refresh and whenever the fragment becomes visible, and is increased on load-more. While
 * a list request is pending, the ChildClickableLinearLayout blocks child clicks, and both request
 * callbacks unblock it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.bean.GifBagBean;
import com.sdk.douyou.util.LogUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.view.ChildClickableLinearLayout;
import com.sdk.douyou.util.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import jxp.android.support.v4.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包领取
 */
public class GiftBagFragment extends Fragment {

    private Activity activity;
    /**
     * Created at the end of onCreateView; the refresh and load-more callbacks use it only when
     * they fire, which is after that.
     */
    private Handler mHandlerGiftBag;

    private XListView dy_ball_gif_bag_list;
    private GifBagAdapter gifBagAdapter;
    /**
     * Backing list shared with the adapter; it is cleared only before page-1 loads and is appended
     * to on every successful response.
     */
    private List<GifBagBean> list = new ArrayList<>();

    /**
     * 1-based page index, sent with a fixed page size of 10.
     */
    private int page = 1;//页码

    private ChildClickableLinearLayout dy_ball_gif_bag_ban_TouchEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View rootView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(),"drarotia_ball_gif_bag"), null);

        dy_ball_gif_bag_ban_TouchEvent= rootView.findViewById(ResourceUtil.getId(getActivity(),"dy_ball_gif_bag_ban_TouchEvent"));

        dy_ball_gif_bag_list = rootView.findViewById(ResourceUtil.getId(getActivity(), "dy_ball_gif_bag_list"));
        dy_ball_gif_bag_list.setPullRefreshEnable(true);//设置下拉刷新是否可以使用
        // Load-more starts off and is turned on by getGiftList only when a full page arrives.
        dy_ball_gif_bag_list.setPullLoadEnable(false);//设置上拉加载是否可以使用
        dy_ball_gif_bag_list.setAutoLoadEnable(false);

        // The adapter only reports the tap; the claim is made here so the network result can
        // update both the list and the row views.
        gifBagAdapter = new GifBagAdapter(activity, ResourceUtil.getLayoutId(activity,"drarotia_ball_git_bag_list"), list, new GifBagAdapter.GifBagAdapterListener() {
            @Override
            public void onItemClick(int position, String id, TextView num, RelativeLayout drarotia_gift_rllayout) {
                getGiftReceive(position,id,num,drarotia_gift_rllayout);
            }
        });
        dy_ball_gif_bag_list.setAdapter(gifBagAdapter);

        //设置下拉刷新与上拉加载的监听
        dy_ball_gif_bag_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Blocks child clicks before the delayed reload so rows are not tapped while the
                // list is being cleared; getGiftList's callbacks unblock them.
                dy_ball_gif_bag_ban_TouchEvent.setChildClickable(false);
                mHandlerGiftBag.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 1000 ms the list is reset to page 1 and cleared, and load-more is
                        // disabled until the new first page proves full. The refresh spinner is
                        // stopped right after the request is sent, not when the response arrives.
                        page = 1;
                        list.clear();
                        gifBagAdapter.notifyDataSetChanged();
                        dy_ball_gif_bag_list.setPullLoadEnable(false);
                        getGiftList();//获取数据
                        dy_ball_gif_bag_list.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                dy_ball_gif_bag_ban_TouchEvent.setChildClickable(false);
                mHandlerGiftBag.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances the page before fetching, so results are appended after the
                        // current items; after two full pages, page becomes 3 and items 21 to 30
                        // are added.
                        page++;
                        getGiftList();
                        dy_ball_gif_bag_list.stopLoadMore();
                    }
                }, 1000);
            }
        });

        mHandlerGiftBag = new Handler();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden==false){
            page = 1;
            list.clear();
            gifBagAdapter.notifyDataSetChanged();
            getGiftList();//获取数据
        }
    }

    private void getGiftList(){
        // Requests page number page with a page size of 10, using the token and ad id from
        // DraroTia.
        BaLeApi.getInstance().giftGetGiftCode(activity, DraroTia.getInstance().loginSuccessBean.getToken(), DraroTia.getInstance().getAdId(), page, 10, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String resultStr) {
                dy_ball_gif_bag_ban_TouchEvent.setChildClickable(true);
                try {
                    // The response must be an object with a "list" array; otherwise the
                    // JSONException is caught below, only logged, and the list keeps what it had.
                    // Missing item fields become empty strings, and a missing state becomes 0,
                    // which the adapter shows as claimable.
                    JSONArray jsonArray = new JSONObject(resultStr).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        GifBagBean gifBagBean = new GifBagBean();
                        gifBagBean.setGift_code_id(item.optString("gift_code_id"));
                        gifBagBean.setTitle(item.optString("title"));
                        gifBagBean.setContent(item.optString("content"));
                        gifBagBean.setResidue(item.optString("residue"));
                        gifBagBean.setState(item.optInt("state"));
                        list.add(gifBagBean);
                    }
                    //满一页时可加载下一页
                    dy_ball_gif_bag_list.setPullLoadEnable(jsonArray.length() == 10);
                    gifBagAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.debug("数据解析异常");
                }
            }

            @Override
            public void Fail(String msg) {
                // Failure only lifts the click block and logs the message; the list and page
                // counter are left as they are.
                dy_ball_gif_bag_ban_TouchEvent.setChildClickable(true);
                LogUtil.debug(msg);
            }
        });
    }

    /**
     * Claims the pack with gift_code_id; num and drarotia_gift_rllayout are views of the row that
     * was tapped. On success the returned gift_code is shown in num and the code area is made
     * visible. The item at position is then marked state 1 with the server's new residue, so the
     * rebind shows it as claimed. On failure the server message appears as a toast and nothing
     * else changes.
     */
    private void getGiftReceive(final int position, String gift_code_id, final TextView num, final RelativeLayout drarotia_gift_rllayout){//领取礼包
        BaLeApi.getInstance().getGiftReceive(activity, DraroTia.getInstance().loginSuccessBean.getToken(), DraroTia.getInstance().getAdId(), gift_code_id, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String resultStr) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    num.setText(jsonObject.optString("gift_code"));
                    drarotia_gift_rllayout.setVisibility(View.VISIBLE);
                    list.get(position).setState(1);
                    list.get(position).setResidue(jsonObject.optString("residue"));
                    gifBagAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 礼包适配器
     */
    private static class GifBagAdapter extends ArrayAdapter<GifBagBean> {
        private int resourceId;
        private GifBagAdapterListener listener;
        private Context mcontext;

        /**
         * Wraps the fragment's own list, so notifyDataSetChanged reflects the appends and clears
         * the fragment makes to it.
         */
        public GifBagAdapter(Context context, int textViewResourceId, List<GifBagBean> objects, GifBagAdapterListener listener ) {
            super(context, textViewResourceId, objects);
            mcontext = context;
            resourceId = textViewResourceId;
            this.listener=listener;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GifBagBean gifBagBean = getItem(position); // 获取当前礼包

            View view;
            final ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.drarotia_gift_title = view.findViewById(ResourceUtil.getId(mcontext,"drarotia_gift_title"));
                viewHolder.drarotia_gift_content = view.findViewById(ResourceUtil.getId(mcontext,"drarotia_gift_content"));
                viewHolder.drarotia_gift_residue = view.findViewById(ResourceUtil.getId(mcontext,"drarotia_gift_residue"));
                viewHolder.drarotia_gift_num = view.findViewById(ResourceUtil.getId(mcontext,"drarotia_gift_num"));
                viewHolder.drarotia_ball_gift_gettv = view.findViewById(ResourceUtil.getId(mcontext,"drarotia_ball_gift_gettv"));
                viewHolder.drarotia_gift_copy = view.findViewById(ResourceUtil.getId(mcontext,"drarotia_gift_copy"));
                viewHolder.drarotia_gift_rllayout = view.findViewById(ResourceUtil.getId(mcontext,"drarotia_gift_rllayout"));
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // State picks the button. 1 means claimed and 2 means not claimable, and both only
            // turn clickability off. Any other value, including the 0 default, shows the claim
            // text with a listener.
            if (gifBagBean.getState()==1){
                viewHolder.drarotia_ball_gift_gettv.setText("已领取");
                viewHolder.drarotia_ball_gift_gettv.setClickable(false);
            }else if (gifBagBean.getState()==2){
                viewHolder.drarotia_ball_gift_gettv.setText("不可领取");
                viewHolder.drarotia_ball_gift_gettv.setClickable(false);
            }else {
                viewHolder.drarotia_ball_gift_gettv.setText("领取");
                viewHolder.drarotia_ball_gift_gettv.setOnClickListener(new View.OnClickListener() {//领取
                    @Override
                    public void onClick(View v) {
                        // Passes this row's code view and code area, so the claim result lands in
                        // the row that was tapped.
                        listener.onItemClick(position,gifBagBean.getGift_code_id(),viewHolder.drarotia_gift_num,viewHolder.drarotia_gift_rllayout);
                    }
                });
            }
            //各控件赋值
            viewHolder.drarotia_gift_title.setText(gifBagBean.getTitle());
            viewHolder.drarotia_gift_content.setText(gifBagBean.getContent());
            viewHolder.drarotia_gift_residue.setText(gifBagBean.getResidue());

            // Copies whatever the code view currently shows, with the given label, through
            // DraroTiaSDKTools.copy; before a claim, this adapter has set no code in that view.
            viewHolder.drarotia_gift_copy.setOnClickListener(new View.OnClickListener() {//礼包码复制
                @Override
                public void onClick(View v) {
                    DraroTiaSDKTools.copy(mcontext,viewHolder.drarotia_gift_num.getText().toString(),"你的礼包码是");
                }
            });

            return view;
        }

        class ViewHolder {
            TextView drarotia_gift_title ;//礼包标题
            TextView drarotia_gift_content ;//礼包内容
            /**
             * Remaining count, shown exactly as the server's string.
             */
            TextView drarotia_gift_residue ;
            TextView drarotia_gift_num ;//礼包码
            TextView drarotia_ball_gift_gettv ;//领取
            TextView drarotia_gift_copy ;//复制按钮
            /**
             * Holds the gift code and the copy button; it is made visible after a successful
             * claim.
             */
            RelativeLayout drarotia_gift_rllayout ;
        }
        /**
         * Row-to-fragment callback that carries the row's views, so the fragment can update them
         * after the network call.
         */
        interface GifBagAdapterListener{
            void onItemClick(int position,String gift_code_id,TextView num,RelativeLayout drarotia_gift_rllayout);
        }
    }


}
