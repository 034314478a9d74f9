/*
 * Builds a notice pager from JSON text held in a shared constant. intView parses the array once,
 * in onCreate, into parallel lists of fragments, URLs and titles. When nothing parses it adds a
 * single placeholder entry, so every later lookup has at least position 0. The pager adapter gives
 * each fragment its URL as an argument when the pager first asks for that page. The page-change
 * listener then keeps the header title and the dot row in step with the selected page.
 */
package com.sdk.douyou.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.bean.Ballbtn;
import com.sdk.douyou.dialog.news.fragment.MoreNoticeFragment;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import jxp.android.support.v4.app.Fragment;
import jxp.android.support.v4.app.FragmentActivity;
import jxp.android.support.v4.app.FragmentManager;
import jxp.android.support.v4.app.FragmentPagerAdapter;
import jxp.android.support.v4.app.FragmentTransaction;
import jxp.android.support.v4.view.ViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the notices in Constant.drarotia_more_notice_msg, one MoreNoticeFragment per notice,
 * with a row of dots under the pager that marks the current page.
 */
public class DraroTiaLoginMoreNoticecProActivity extends FragmentActivity implements View.OnClickListener {

    private TextView dy_more_notice_title;
    private Activity activity;
    private ViewPager dy_more_notice_viewpager;
    /**
     * Entry i of this list, url_list, title_list and show_img_flage all describe page i; intView
     * adds to all four in the same step, so they keep the same length.
     */
    private List<MoreNoticeFragment> moreNoticeFragmentList = new ArrayList<>();
    private FragmentManager manager;
    private List<String> url_list = new ArrayList<>();
    private List<String> title_list = new ArrayList<>();
    /**
     * Filled in step with the other lists: 0 for each parsed notice, 1 for the placeholder page.
     */
    private List<Integer> show_img_flage = new ArrayList<>();
    /**
     * One dot per page, built in intView; fragmentSwitch indexes it with the same positions as
     * moreNoticeFragmentList.
     */
    private ImageView[] indicationPoint;
    private LinearLayout dy_more_notice_list_ll;
    private FrameLayout frame;
    private ImageView dy_more_notice_close;
    /**
     * Copied from Constant only when intView runs in onCreate, so later changes to the constant do
     * not reach a screen that is already open.
     */
    private String more_notice_list;


    /**
     * Shows the fragment at position and recolours the dots; the others stay shown, as the pager
     * slides a neighbour in during a swipe. indicationPoint must have one entry per fragment, as
     * intView builds it.
     */
    private void fragmentSwitch(int position) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Walks every page rather than just the old and new ones, so exactly one dot ends up blue:
        // position 2 of 4 paints dot 2 blue and dots 0, 1 and 3 grey.
        for (int i = 0; i < moreNoticeFragmentList.size(); i++) {
            if (i == position) {
                transaction.show(moreNoticeFragmentList.get(position));
                indicationPoint[i].setBackgroundResource(ResourceUtil.getDrawableId(activity, "drarotia_blue_circle"));
            } else {
                indicationPoint[i].setBackgroundResource(ResourceUtil.getDrawableId(activity, "drarotia_grey_circle"));
            }
        }
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before intView, which finds all its views by id.
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_login_more_notice_por"));
        // ResourceUtil lookups in intView, fragmentSwitch and onClick use this field, so it is set
        // before intView runs.
        activity = this;
        intView();
    }

    protected void intView() {
        more_notice_list = Constant.drarotia_more_notice_msg;
        List<Ballbtn> list = new ArrayList<>();
        dy_more_notice_title = findViewById(ResourceUtil.getId(activity, "dy_more_notice_title"));
        dy_more_notice_viewpager = findViewById(ResourceUtil.getId(activity, "dy_more_notice_viewpager"));
        // Strings of five characters or fewer, such as "[]", take the placeholder branch instead
        // of being parsed, as does data that holds no notice.
        if (!TextUtils.isEmpty(more_notice_list) && more_notice_list.length() > 5) {
            try {
                // A parse failure keeps the notices read before it.
                JSONArray jsonArray = new JSONArray(more_notice_list);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LogUtil.debug(jsonObject.toString());
                    Ballbtn ballbtn = new Ballbtn(jsonObject.optString("title", ""),
                            ResourceUtil.getDrawableId(activity, "red_circle"),
                            Color.BLACK, 1.0F);
                    list.add(ballbtn);

                    moreNoticeFragmentList.add(new MoreNoticeFragment());
                    // Missing keys become empty strings, so a notice without notice_url still gets
                    // a page and a dot, and its fragment receives an empty URL.
                    url_list.add(jsonObject.optString("notice_url", ""));
                    title_list.add(jsonObject.optString("title", ""));
                    show_img_flage.add(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Also reached when the text was too short, failed at its first element, or was an empty
        // array; the single placeholder page keeps the lists non-empty, so get(0) and the dot loop
        // below have an entry.
        if (moreNoticeFragmentList.isEmpty()) {
            Ballbtn ballbtn = new Ballbtn("暂无公告",
                    ResourceUtil.getDrawableId(activity, "red_circle"),
                    Color.BLACK, 1.0F);
            moreNoticeFragmentList.add(new MoreNoticeFragment());
            // The placeholder text itself becomes this page's notice_url argument.
            url_list.add("暂无公告");
            title_list.add("公告");
            list.add(ballbtn);
            show_img_flage.add(1);
        }
        // The header starts with page 0's title, matching the blue first dot and the pager's first
        // page.
        dy_more_notice_title.setText(title_list.get(0));
        dy_more_notice_list_ll = findViewById(ResourceUtil.getId(activity, "dy_more_notice_list_ll"));
        // Sized from the fragment count, so dot i and page i share an index; with three notices
        // the row gets three dots, the first one blue.
        indicationPoint = new ImageView[moreNoticeFragmentList.size()];
        for (int i = 0; i < indicationPoint.length; i++) {// 循环加入图标
            ImageView iv = new ImageView(this);
            // Each dot is a square margin_05 on a side, with margin_01 of space on its left and
            // right; the int casts drop the fraction of each pixel size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(ResourceUtil.getDimens(this, "margin_05")),
                    (int) getResources().getDimension(ResourceUtil.getDimens(this, "margin_05")));
            layoutParams.setMargins((int) getResources().getDimension(ResourceUtil.getDimens(this, "margin_01")), 0, (int) getResources().getDimension(ResourceUtil.getDimens(this, "margin_01")), 0);
            iv.setLayoutParams(layoutParams);
            indicationPoint[i] = iv;
            if (i == 0) {
                indicationPoint[i].setBackgroundResource(ResourceUtil.getDrawableId(activity, "drarotia_blue_circle"));
            } else {
                indicationPoint[i].setBackgroundResource(ResourceUtil.getDrawableId(activity, "drarotia_grey_circle"));
            }
            dy_more_notice_list_ll.addView(iv);
        }

        frame = findViewById(ResourceUtil.getId(activity, "dy_more_notice_frame"));
        // The frame shares this listener, but onClick only acts on the close button's id, so taps
        // on the frame do not close the screen.
        frame.setOnClickListener(this);
        dy_more_notice_close = findViewById(ResourceUtil.getId(activity, "dy_more_notice_close"));
        dy_more_notice_close.setVisibility(View.VISIBLE);
        dy_more_notice_close.setOnClickListener(this);
        // fragmentSwitch uses this manager, so it must be set before any page change can fire.
        manager = getSupportFragmentManager();
        dy_more_notice_viewpager.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls getItem when it needs a page it has not created yet, so the URL
                // argument is attached before that fragment is added; the instance already in the
                // list is returned, not a new one.
                Bundle args = new Bundle();
                args.putString("notice_url", url_list.get(position));
                moreNoticeFragmentList.get(position).setArguments(args);
                return moreNoticeFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return moreNoticeFragmentList.size();
            }
        });
        dy_more_notice_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.debug("onItemClick---------------");
                // position indexes title_list here and the dots through fragmentSwitch; moving to
                // the second page shows title_list.get(1) and turns dot 1 blue.
                dy_more_notice_title.setText(title_list.get(position));
                fragmentSwitch(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The close button's id is looked up by name on each click; clicks from the frame carry
        // another id and fall through.
        if (v.getId() == ResourceUtil.getId(activity, "dy_more_notice_close")) {
            finish();
        }
    }
}
