/*
 * Hosts two fragments in one frame and switches between them. PersonalFragment is the account tab
 * and CommunityFragment is the community tab. intView adds both fragments in one transaction,
 * hides the community one and highlights the account tab, and onClick recolors the two tabs and
 * calls fragmentSwitch to swap which fragment is visible. The close row and the customer row
 * finish the activity. onDestroy then asks DraroTia to show the float ball again.
 */
package com.sdk.drarotia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.douyou.dialog.news.fragment.CommunityFragment;
import com.sdk.douyou.dialog.news.fragment.PersonalFragment;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;

import jxp.android.support.v4.app.FragmentActivity;
import jxp.android.support.v4.app.FragmentManager;
import jxp.android.support.v4.app.FragmentTransaction;

/**
 * 文章和用户信息
 */
public class DraroTiaBallFuncWsjActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The frame is used only for its id, as the shared container both fragments are added to, so
     * they stack and rely on show/hide to be seen one at a time.
     */
    private FrameLayout pager;
    private FragmentManager manager;
    /**
     * Used only for the initial add in intView. fragmentSwitch begins its own transaction because
     * a transaction that has been committed cannot be committed again.
     */
    private FragmentTransaction transaction;

    private TextView drarotia_community_title;
    private ImageView drarotia_community_image;

    private PersonalFragment personalFragment;
    private CommunityFragment communityFragment;

    private LinearLayout drarotia_ball_account_ll,drarotia_ball_customer_ll,drarotia_ball_community_ll;
    private TextView drarotia_account_title;
    private ImageView drarotia_account_image;
    private RelativeLayout drarotia_ball_func_wsj_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this,"drarotia_ball_func_wsj"));
        intView();
    }

    private void intView(){
        pager = findViewById(ResourceUtil.getId(this,"drarotia_ball_func_wsj_frame"));
        manager = getSupportFragmentManager();
        // This one transaction gathers the adds and the first show/hide, so they are committed
        // together.
        transaction = manager.beginTransaction();
        // 重建(旋转或进程恢复)时沿用恢复出来的fragment，不再重复添加
        personalFragment = (PersonalFragment) manager.findFragmentByTag("personal");
        if (personalFragment == null) {
            personalFragment = new PersonalFragment();
            // The tags "personal" and "community" are what findFragmentByTag looks up after
            // recreation, so renaming them in one place only would add duplicate fragments.
            transaction.add(pager.getId(), personalFragment, "personal");
        }
        communityFragment = (CommunityFragment) manager.findFragmentByTag("community");
        if (communityFragment == null) {
            communityFragment = new CommunityFragment();
            transaction.add(pager.getId(), communityFragment, "community");
        }

        drarotia_ball_account_ll = findViewById(ResourceUtil.getId(this,"drarotia_ball_account_ll"));
        drarotia_ball_account_ll.setOnClickListener(this);
        drarotia_ball_customer_ll = findViewById(ResourceUtil.getId(this,"drarotia_ball_customer_ll"));
        drarotia_ball_customer_ll.setOnClickListener(this);
        drarotia_ball_community_ll = findViewById(ResourceUtil.getId(this,"drarotia_ball_community_ll"));
        drarotia_ball_community_ll.setOnClickListener(this);

        drarotia_account_title = findViewById(ResourceUtil.getId(this,"drarotia_account_title"));
        drarotia_account_image = findViewById(ResourceUtil.getId(this,"drarotia_account_image"));

        // The starting highlight on the account tab must agree with show(personalFragment) below
        // and with the account branch of onClick.
        drarotia_account_title.setTextColor(Color.parseColor("#6c4923"));
        drarotia_account_image.setBackground(getDrawable(ResourceUtil.getDrawableId(this,"drarotia_ball_account_select")));

        drarotia_community_image = findViewById(ResourceUtil.getId(this,"drarotia_community_image"));
        drarotia_community_title = findViewById(ResourceUtil.getId(this,"drarotia_community_title"));

        drarotia_ball_func_wsj_close = findViewById(ResourceUtil.getId(this,"drarotia_ball_func_wsj_close"));
        drarotia_ball_func_wsj_close.setOnClickListener(this);


        // Both fragments share the container, so without hide both would be drawn. After
        // recreation this again selects the account tab.
        transaction.show(personalFragment).hide(communityFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through ResourceUtil on each click and compared with the
        // clicked view's id.
        if (v.getId() == ResourceUtil.getId(this,"drarotia_ball_account_ll")){
            drarotia_account_title.setTextColor(Color.parseColor("#6c4923"));
            drarotia_account_image.setBackground(getDrawable(ResourceUtil.getDrawableId(this,"drarotia_ball_account_select")));
            drarotia_community_title.setTextColor(Color.parseColor("#FFFFFF"));
            drarotia_community_image.setBackground(getDrawable(ResourceUtil.getDrawableId(this,"drarotia_community_no_select")));
            fragmentSwitch(0);
        }
        else if (v.getId() == ResourceUtil.getId(this,"drarotia_ball_func_wsj_close")){
            LogUtil.debug("drarotia_ball_func_wsj_close--------------- ");
            DraroTia.getInstance().showFloatBall(DraroTia.getInstance().context);
            this.finish();
        }
        else if (v.getId() == ResourceUtil.getId(this,"drarotia_ball_customer_ll")){
            // The customer row hands off to DraroTiaManage.JustContactSetvice and closes.
            // onDestroy then shows the float ball.
            DraroTiaManage.getInstance().JustContactSetvice();
            this.finish();
        }
        else if (v.getId() == ResourceUtil.getId(this,"drarotia_ball_community_ll")){
            drarotia_account_title.setTextColor(Color.parseColor("#FFFFFF"));
            drarotia_account_image.setBackground(getDrawable(ResourceUtil.getDrawableId(this,"drarotia_ball_account_no_select")));
            drarotia_community_title.setTextColor(Color.parseColor("#6c4923"));
            drarotia_community_image.setBackground(getDrawable(ResourceUtil.getDrawableId(this,"drarotia_community_select")));
            fragmentSwitch(1);
        }
    }

    // 切换fragment
    private void fragmentSwitch(int i){
        // 开启事务
        FragmentTransaction transaction = manager.beginTransaction();
        // 0 shows the account fragment and 1 shows the community fragment. Any other value commits
        // an empty transaction and nothing changes.
        switch (i){
            case 0:
                transaction.show(personalFragment).hide(communityFragment);
                break;
            case 1:
                transaction.show(communityFragment).hide(personalFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, including the back key. After the close row it follows the
        // call already made in onClick.
        DraroTia.getInstance().showFloatBall(DraroTia.getInstance().context);
    }
}
