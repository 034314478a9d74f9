/*
 * Shows a read-only list of community entries fetched from BaLeApi.community. A request starts
 * when the view is created and again each time the fragment is shown. Its callback parses the
 * community_list array into CommunityBean objects, appends them to the shared list field and
 * notifies the adapter that wraps that same list. CommunityListAdapter binds each entry's title
 * and icon, and shows a button only for entries that have a jump_url; the button opens that URL as
 * a restricted intent. Pull-to-refresh and load-more are switched off, so showing the fragment
 * again is the only path that reloads.
 */
package com.sdk.douyou.dialog.news.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.bean.CommunityBean;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;
import com.sdk.douyou.util.net.ImageDownloaderTask;
import com.sdk.douyou.util.view.ChildClickableLinearLayout;
import com.sdk.douyou.util.view.xlist.XListView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import jxp.android.support.v4.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityFragment extends Fragment {

    private Activity activity;
    private XListView drarotia_ball_community_lv;
    /**
     * Backing list, shared by reference with the adapter. getData's callback appends to it and
     * onHiddenChanged clears it, and each change is followed by notifyDataSetChanged.
     */
    private List<CommunityBean> list = new ArrayList<CommunityBean>();
    private int page = 1;
    private CommunityListAdapter communityListAdapter;
    private ChildClickableLinearLayout dy_ball_coupon_LL;
    private Handler mHandlerCoupon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request starts before the layout is inflated; its result reaches list later through
        // the asynchronous listener in getData.
        getData(0);
        activity = getActivity();
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "drarotia_ball_community"), null);

        drarotia_ball_community_lv = (XListView) view.findViewById(ResourceUtil.getId(getActivity(), "drarotia_ball_community_lv"));
        // All three pull features are off, so the list offers no refresh or paging gestures.
        drarotia_ball_community_lv.setPullRefreshEnable(false);
        drarotia_ball_community_lv.setPullLoadEnable(false);
        drarotia_ball_community_lv.setAutoLoadEnable(false);
        // The adapter receives the same list instance, so changes made to list show up once the
        // adapter is notified.
        communityListAdapter = new CommunityListAdapter(activity, ResourceUtil.getLayoutId(activity, "drarotia_ball_community_list"), list);
        drarotia_ball_community_lv.setAdapter(communityListAdapter);

        return view;
    }

    /**
     * Requests the community entries and appends them to list without clearing it first; callers
     * that want a fresh list clear it beforehand, as onHiddenChanged does.
     */
    private void getData(final int page) {
        BaLeApi.getInstance().community(new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String resultStr) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // community_list is read as text and parsed again. When the key is absent,
                    // optString yields "" and the JSONArray constructor throws, which lands in the
                    // catch and leaves the list unchanged.
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("community_list", ""));
                    if (jsonArray.length() > 0) {
                        // Missing fields in an entry fall back to id 0 and empty strings, so an
                        // entry without a jump_url gets no button.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CommunityBean communityBean = new CommunityBean();
                            JSONObject entry = jsonArray.getJSONObject(i);
                            communityBean.setId(entry.optInt("id", 0));
                            communityBean.setTitle(entry.optString("title", ""));
                            communityBean.setIcon_url(entry.optString("icon_url", ""));
                            communityBean.setJump_url(entry.optString("jump_url", ""));
                            list.add(communityBean);
                        }
                    }
                    // Runs even when the array is empty, so the view always redraws after a
                    // successful parse.
                    communityListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.debug("数据解析异常");
                }
            }

            @Override
            public void Fail(String string) {
                // A failed request is only logged; the list keeps whatever it already held.
                LogUtil.debug(string);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, page is reset and the list is emptied and redrawn before the new
        // request. Because getData appends, this keeps entries from the previous showing from
        // being duplicated.
        if (!hidden) {
            page = 1;
            list.clear();
            communityListAdapter.notifyDataSetChanged();
            getData(page);
        }
    }

    /**
     * Inflates the item layout passed as textViewResourceId and binds one CommunityBean per row,
     * reusing rows through the ViewHolder stored in each view's tag.
     */
    private static class CommunityListAdapter extends ArrayAdapter<CommunityBean> {

        private int resourceId;
        private Context mcontext;

        public CommunityListAdapter(Context context, int textViewResourceId,
                                    List<CommunityBean> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
            mcontext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CommunityBean item = getItem(position);
            ViewHolder viewHolder;
            View view;
            // A new row is inflated once, and its child views are found by name through
            // ResourceUtil and cached in the holder; recycled rows reuse the holder from their
            // tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(resourceId, null);
                viewHolder.drarotia_ball_community_icon = (ImageView) view.findViewById(ResourceUtil.getId(mcontext, "drarotia_ball_community_icon"));
                viewHolder.drarotia_ball_community_title = (TextView) view.findViewById(ResourceUtil.getId(mcontext, "drarotia_ball_community_title"));
                viewHolder.drarotia_ball_community_btn = (TextView) view.findViewById(ResourceUtil.getId(mcontext, "drarotia_ball_community_btn"));

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.drarotia_ball_community_title.setText(item.getTitle());
            //有跳转地址时显示按钮
            if (!TextUtils.isEmpty(item.getJump_url())) {
                viewHolder.drarotia_ball_community_btn.setVisibility(View.VISIBLE);
                // A new listener replaces the old one on every bind, so a recycled row always
                // opens the URL of the item it currently shows.
                viewHolder.drarotia_ball_community_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // jump_url is parsed with the intent: scheme and given
                            // CATEGORY_BROWSABLE. Its component, selector and URI grant flags are
                            // cleared, so the link can only reach activities that accept browsable
                            // intents and cannot pass read or write access to content URIs.
                            Intent intent = Intent.parseUri(item.getJump_url(),
                                    Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags()
                                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                            // Started from DraroTia's shared context rather than from the row's
                            // context.
                            DraroTia.getInstance().context.startActivity(intent);

                        } catch (URISyntaxException | ActivityNotFoundException e) {
                            // A jump_url that cannot be parsed, or that no installed app opens,
                            // leaves the tap without effect.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Rows with a null or empty jump_url hide the button entirely, so it takes no
                // space.
                viewHolder.drarotia_ball_community_btn.setVisibility(View.GONE);
            }
            // A new ImageDownloaderTask starts on every bind, recycled rows included, and targets
            // the holder's ImageView.
            new ImageDownloaderTask(viewHolder.drarotia_ball_community_icon).execute(item.getIcon_url());

            return view;
        }

        /**
         * Caches a row's child views so that recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            ImageView drarotia_ball_community_icon;
            TextView drarotia_ball_community_title;
            TextView drarotia_ball_community_btn;
        }
    }
}
