/*
 * Builds a notice screen from the JSON array held in Constant.drarotia_more_notice_msg. It shows a
 * list of titles with unread dots, and one child MoreNoticeFragment per notice, all stacked in a
 * single frame. Four lists are filled in step, so index i in func_list, moreNoticeFragmentList,
 * context_list and show_img_flage always refers to the same notice. Tapping a row hides the list,
 * reveals the frame and the back arrow, and shows only that row's child fragment; the back arrow
 * reverses the visibility change. show_img_flage is shared with the adapter: 0 shows a row's dot
 * and 1 hides it.
 */
package com.sdk.douyou.dialog.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.bean.Ballbtn;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import jxp.android.support.v4.app.Fragment;
import jxp.android.support.v4.app.FragmentManager;
import jxp.android.support.v4.app.FragmentTransaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraroTiaMoreNoticecFragment extends Fragment implements View.OnClickListener{
    private ListView dy_more_notice_list;
    private String more_notice_list;
    private FragmentManager manager;
    private FrameLayout pager;
    private List<MoreNoticeFragment> moreNoticeFragmentList=new ArrayList<>();
    private List<String> context_list=new ArrayList<>();
    /**
     * Per-row dot flag read by BallAdapter.getView; 0 keeps the red dot visible, 1 hides it, and a
     * tap turns 0 into 1.
     */
    private List<Integer> show_img_flage=new ArrayList<>();
    private Activity activity;
    private LinearLayout dy_more_notice_list_ll;
    private ImageView dy_more_notice_close;
    private ImageView dy_more_notice_back;
    private String shou_img_str="";
    private List<Integer> show_img_splist=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity=getActivity();

        View rootView = LayoutInflater.from(getActivity())
                .inflate(ResourceUtil.getLayoutId(getActivity(),"drarotia_more_notice"),null);
        more_notice_list = Constant.drarotia_more_notice_msg;

        List<Ballbtn> func_list=new ArrayList<>();

        // A null or empty string skips parsing and falls through to the placeholder entry below.
        if (!TextUtils.isEmpty(more_notice_list)){
            try {
                JSONArray jsonArray=new JSONArray(more_notice_list);
                // Each element adds to all four lists in the same iteration. getJSONObject throws
                // before any add, so a malformed element stops the loop without leaving the lists
                // at different lengths, and elements parsed before it are kept.
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject more_notice_list_jsonObject = jsonArray.getJSONObject(i);
                    LogUtil.debug(more_notice_list_jsonObject.toString());
                    // Every row uses the red_circle drawable, black text and 1; only the title
                    // comes from the JSON, and it defaults to an empty string when absent.
                    func_list.add(new Ballbtn(more_notice_list_jsonObject.optString("title",""),ResourceUtil.getDrawableId(activity,"red_circle"), Color.BLACK,1));
                    MoreNoticeFragment fragment = new MoreNoticeFragment();
                    moreNoticeFragmentList.add(fragment);
                    context_list.add(more_notice_list_jsonObject.optString("notice_url",""));
                    show_img_flage.add(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs when the string was empty, an empty array, or failed at its first element, so the
        // list always has at least one row. The placeholder is flagged 1 so it shows no dot, and
        // its text is passed as the child's notice_url argument.
        if (moreNoticeFragmentList.isEmpty()) {
            Ballbtn ballbtnnull=new Ballbtn("暂无公告",ResourceUtil.getDrawableId(activity,"red_circle"), Color.BLACK,1);
            MoreNoticeFragment fragment = new MoreNoticeFragment();
            moreNoticeFragmentList.add(fragment);
            context_list.add("暂无公告");
            func_list.add(ballbtnnull);
            show_img_flage.add(1);
        }

        dy_more_notice_list_ll = rootView.findViewById(ResourceUtil.getId(activity,"dy_more_notice_list_ll"));
        dy_more_notice_list=rootView.findViewById(ResourceUtil.getId(activity,"dy_more_notice_list"));
        // The listener reads pager and dy_more_notice_back, which are assigned further down; this
        // works because row taps can only arrive after onCreateView has returned.
        BallAdapter ballAdapter=new BallAdapter(activity,ResourceUtil.getLayoutId(activity,"drarotia_more_notice_list"),func_list, new BallAdapterListener() {
            @Override
            public void onItemClick(int i) {
                LogUtil.debug("onItemClick---------------");
                dy_more_notice_back.setVisibility(View.VISIBLE);
                pager.setVisibility(View.VISIBLE);
                dy_more_notice_list_ll.setVisibility(View.GONE);
                fragmentSwitch(i);
                // 隐藏list
            }
        });
        dy_more_notice_list.setAdapter(ballAdapter);

        pager = rootView.findViewById(ResourceUtil.getId(activity,"dy_more_notice_frame"));
        pager.setOnClickListener(this);
        dy_more_notice_close=rootView.findViewById(ResourceUtil.getId(activity,"dy_more_notice_close"));
        dy_more_notice_close.setOnClickListener(this);

        dy_more_notice_back=rootView.findViewById(ResourceUtil.getId(activity,"dy_more_notice_back"));
        dy_more_notice_back.setOnClickListener(this);
        // All children go into one transaction. Each gets a Bundle carrying its notice_url and is
        // added to the frame; only index 0 is shown and the rest are hidden, so the frame never
        // shows several notices at once. For three notices, children 0, 1 and 2 are added, 0 is
        // shown, and 1 and 2 are hidden.
        manager = getFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();


        LogUtil.debug("context_list:"+context_list.size());
        for (int i=0;i<moreNoticeFragmentList.size();i++){
            LogUtil.debug("moreNoticeFragmentList-i:"+i);
            Bundle bundle = new Bundle();
            bundle.putString("notice_url",context_list.get(i));
            moreNoticeFragmentList.get(i).setArguments(bundle);
            fragmentTransaction.add(pager.getId(),moreNoticeFragmentList.get(i));
            if (i==0){
                fragmentTransaction.show(moreNoticeFragmentList.get(0));
            }else {
                fragmentTransaction.hide(moreNoticeFragmentList.get(i));
            }
        }
        fragmentTransaction.commit();
        return rootView;
    }

    /**
     * Shows the child at index i and hides every other one in a single commit; with three children
     * and i=2, children 0 and 1 are hidden and 2 is shown. i is the adapter position, which is in
     * range because both lists have the same length.
     */
    private void fragmentSwitch(int i){
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        for (int j=0;j<moreNoticeFragmentList.size();j++){
            if (j==i){
                fragmentTransaction.show(moreNoticeFragmentList.get(i));
            }else {
                fragmentTransaction.hide(moreNoticeFragmentList.get(j));
            }
        }
        fragmentTransaction.commit();
    }

    public interface BallAdapterListener{
        void onItemClick( int i);
    }
    /**
     * Binds the Ballbtn rows and reports taps through BallAdapterListener with the row position.
     */
    private class BallAdapter extends ArrayAdapter<Ballbtn> {
        private int resourceId;
        private BallAdapterListener listener;
        private Context mcontext;
        private List<View> views = new ArrayList<>();
        public BallAdapter(Context context, int textViewResourceId, List<Ballbtn> objects, BallAdapterListener listener ) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
            mcontext=context;
            this.listener=listener;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Ballbtn ballbtn = getItem(position); // 获取当前ballbtn

            View view;
            final ViewHolder viewHolder;
            // Inflates only when no recycled row is offered; the ViewHolder stored as the tag
            // avoids repeating the findViewById lookups on reuse.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.ballbtnName = view.findViewById(ResourceUtil.getId(mcontext,"dy_ball_notice_list_title"));
                viewHolder.ballbtnImage=view.findViewById(ResourceUtil.getId(mcontext,"dy_ball_notice_list_red"));

                viewHolder.ballLL=view.findViewById(ResourceUtil.getId(mcontext,"dy_ball_notice_list_rl"));

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            views.add(view);
            viewHolder.ballbtnName.setText(ballbtn.getName());
            viewHolder.ballbtnImage.setImageResource(ballbtn.getImageId());
            // Visibility is set in both branches because a recycled row may still carry the state
            // of another position.
            if (show_img_flage.get(position)==1){
                viewHolder.ballbtnImage.setVisibility(View.GONE);
            }else {
                viewHolder.ballbtnImage.setVisibility(View.VISIBLE);
            }
            viewHolder.ballLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener switches the screen to the notice first. The flag is then set
                    // to 1 so the dot stays hidden, and notifyDataSetChanged makes every visible
                    // row rebind from the updated flags; for three unread rows and a tap on row 1,
                    // the flags go from 0,0,0 to 0,1,0.
                    listener.onItemClick(position);
                    show_img_flage.set(position,1);
                    if (show_img_flage.get(position)==1){
                        viewHolder.ballbtnImage.setVisibility(View.GONE);
                    }

                    notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            TextView ballbtnName;
            ImageView ballbtnImage;
            RelativeLayout ballLL;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==ResourceUtil.getId(activity,"dy_more_notice_close")){
        }else if (view.getId()==ResourceUtil.getId(activity,"dy_more_notice_back")){
            // Undoes onItemClick by hiding the frame and the arrow and bringing the list back; the
            // child shown last stays selected in the frame until another row is tapped.
            pager.setVisibility(View.GONE);
            dy_more_notice_list_ll.setVisibility(View.VISIBLE);
            dy_more_notice_back.setVisibility(View.GONE);
        }
    }
}
