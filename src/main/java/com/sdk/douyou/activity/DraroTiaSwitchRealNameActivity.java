/*
 * Shows an anti-addiction notice with message text from Constant and lets the user confirm, switch
 * accounts or exit. onCreate sizes the window, binds views by resource name, sets the message and
 * picks which buttons appear; onClick then acts on the tapped button.
 */
package com.sdk.douyou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.drarotia.dialog.RealNameAuthDialog;
import com.sdk.douyou.util.DYUIUtils;
import com.sdk.douyou.util.ResourceUtil;

/**
 * Anti-addiction prompt. Constant.drarotia_antiaddiction_show_tip picks the buttons: 1 shows only
 * confirm, 2 shows switch-account and exit. Any other value leaves the layout's own visibility.
 */
public class DraroTiaSwitchRealNameActivity extends Activity implements View.OnClickListener {

    private TextView drarotia_antiaddiction_switch_tv,
            drarotia_antiaddiction_sure_tv,
            drarotia_antiaddiction_eixt_tv,
            drarotia_antiaddiction_tip_tv;
    private RealNameAuthDialog authDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DYUIUtils.setWindowSize(this);
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_realname_switch"));
        drarotia_antiaddiction_switch_tv =
                (TextView) findViewById(ResourceUtil.getId(this, "drarotia_antiaddiction_switch_tv"));
        drarotia_antiaddiction_switch_tv.setOnClickListener(this);
        drarotia_antiaddiction_sure_tv =
                (TextView) findViewById(ResourceUtil.getId(this, "drarotia_antiaddiction_sure_tv"));
        drarotia_antiaddiction_sure_tv.setOnClickListener(this);
        drarotia_antiaddiction_eixt_tv =
                (TextView) findViewById(ResourceUtil.getId(this, "drarotia_antiaddiction_eixt_tv"));
        drarotia_antiaddiction_eixt_tv.setOnClickListener(this);
        drarotia_antiaddiction_tip_tv =
                (TextView) findViewById(ResourceUtil.getId(this, "drarotia_antiaddiction_tip_tv"));
        // The message comes from a static Constant field, so it must be set before this activity
        // starts.
        drarotia_antiaddiction_tip_tv.setText(Constant.drarotia_antiaddiction_show_msg);
        // The static value is read once here, so changing it later does not alter a screen that is
        // already open.
        if (Constant.drarotia_antiaddiction_show_tip == 1) {
            drarotia_antiaddiction_switch_tv.setVisibility(View.GONE);
            drarotia_antiaddiction_eixt_tv.setVisibility(View.GONE);
            drarotia_antiaddiction_sure_tv.setVisibility(View.VISIBLE);
        } else if (Constant.drarotia_antiaddiction_show_tip == 2) {
            drarotia_antiaddiction_switch_tv.setVisibility(View.VISIBLE);
            drarotia_antiaddiction_eixt_tv.setVisibility(View.VISIBLE);
            drarotia_antiaddiction_sure_tv.setVisibility(View.GONE);
        }
    }


    /**
     * Switch account clears isLogin and sets fromQieUser before calling homeBefore and finishing;
     * confirm only finishes; exit calls DraroTia.exit().
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "drarotia_antiaddiction_switch_tv")) {
            Constant.isLogin = false;
            Constant.fromQieUser = true;
            DraroTiaManage.getInstance().homeBefore();
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "drarotia_antiaddiction_sure_tv")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "drarotia_antiaddiction_eixt_tv")) {

            // Unlike the other two branches, this one does not call finish() itself.
            DraroTia.getInstance().exit();
        }
    }

}
