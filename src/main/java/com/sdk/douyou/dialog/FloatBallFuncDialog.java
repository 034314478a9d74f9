/*
 * onCreate gives four layout views the same click listener, and onClick branches on the clicked
 * id. Two choices open activities through the private startActivity helper, and one asks
 * DraroTiaManage to contact customer service. The fourth view, dy_floatview_menu_llayout, matches
 * no branch, so a click on it only reaches the dismiss at the end of onClick.
 */
package com.sdk.douyou.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sdk.douyou.DraroTiaManage;
import com.sdk.douyou.activity.DraroTiaNoticeActivity;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.activity.DraroTiaBallFuncActivity;

/**
 * The float ball's menu: user centre, customer service, notices, and a button that closes the
 * menu. Each choice closes the menu.
 */
public class FloatBallFuncDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;

    public FloatBallFuncDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "float_ball_func_dialog"));
        findViewById(ResourceUtil.getId(mContext, "dy_floatview_user_llayout")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(mContext, "dy_floatview_customer_llayout")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(mContext, "dy_floatview_notice_llayout")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(mContext, "dy_floatview_menu_llayout")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "dy_floatview_user_llayout")) {
            LogUtil.debug("FloatBallFuncDialog-用户中心");
            startActivity(DraroTiaBallFuncActivity.class);
        } else if (v.getId() == ResourceUtil.getId(mContext, "dy_floatview_customer_llayout")) {
            LogUtil.debug("FloatBallFuncDialog-客服");
            // No activity is started here; the request goes straight to the DraroTiaManage
            // singleton.
            DraroTiaManage.getInstance().JustContactSetvice();
        } else if (v.getId() == ResourceUtil.getId(mContext, "dy_floatview_notice_llayout")) {
            LogUtil.debug("FloatBallFuncDialog-公告");
            startActivity(DraroTiaNoticeActivity.class);
        }
        // Runs after every branch, so the menu closes whether or not the choice opened something.
        dismiss();
    }

    /**
     * Takes a class rather than an Intent and builds an explicit intent on mContext; it hides
     * Dialog's own name only by matching it.
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        // A context that is not an activity can only start one in a new task.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
