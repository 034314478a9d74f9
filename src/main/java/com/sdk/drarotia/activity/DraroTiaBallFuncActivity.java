/*
 * Shows the floating-ball account menu: account name, masked phone number, and real-name status,
 * all read from the shared static fields in Constant and from the logged-in user in the DraroTia
 * singleton. Each button finishes this activity first and then opens the matching SDK flow or
 * dialog on DraroTia's stored context, not on this activity, because this activity is already
 * closing. Labels and enabled states are set once in intView, so they reflect Constant as it was
 * when the menu opened.
 */
package com.sdk.drarotia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.drarotia.dialog.FloatBallResetPhoneDialog;
import com.sdk.douyou.util.ResourceUtil;

import jxp.android.support.v4.app.FragmentActivity;

public class DraroTiaBallFuncActivity extends FragmentActivity implements View.OnClickListener {
    private TextView dy_change_psw_btn,dy_real_name_btn,dy_immediately_bing_phone,dy_float_user_uids,dy_float_bingphone_context,dy_user_switch_accounts;
    private ImageView dy_more_notice_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_ball_func"));

        intView();
    }


    /**
     * Reads Constant.user_info_* and loginSuccessBean, so these must be filled by login before the
     * menu is opened.
     */
    private void intView() {
        dy_float_user_uids = (TextView) findViewById(ResourceUtil.getId(this,"dy_float_user_uids"));
        dy_float_user_uids.setText("账号   "+DraroTia.getInstance().loginSuccessBean.getUser_name());

        dy_user_switch_accounts = (TextView) findViewById(ResourceUtil.getId(this,"dy_user_switch_accounts"));
        dy_user_switch_accounts.setOnClickListener(this);

        dy_float_bingphone_context = (TextView) findViewById(ResourceUtil.getId(this,"dy_float_bingphone_context"));
        if(!TextUtils.isEmpty(Constant.user_info_phone)){
            // Keeps the first three and the last four digits; for 13812345678 it shows
            // "138****5678". substring(7,11) needs at least 11 characters.
            dy_float_bingphone_context.setText("手机   "+Constant.user_info_phone.substring(0,3)+"****"+Constant.user_info_phone.substring(7,11));
        }
        dy_change_psw_btn = (TextView) findViewById(ResourceUtil.getId(this,"dy_change_psw_btn"));
        dy_change_psw_btn.setOnClickListener(this);
        // With no bound phone, the password button is relabelled and disabled, so its click branch
        // can only run when a phone exists.
        if(TextUtils.isEmpty(Constant.user_info_phone)){
            dy_change_psw_btn.setText("需绑定手机");
            dy_change_psw_btn.setEnabled(false);
        }
        dy_real_name_btn = (TextView) findViewById(ResourceUtil.getId(this,"dy_real_name_btn"));
        dy_real_name_btn.setOnClickListener(this);
        // Any non-empty ID card value marks the user as verified on the label.
        if(!TextUtils.isEmpty(Constant.user_info_idcard)){
            dy_real_name_btn.setText("已认证");
        }
        dy_more_notice_close = (ImageView) findViewById(ResourceUtil.getId(this,"dy_more_notice_close"));
        dy_more_notice_close.setOnClickListener(this);

        dy_immediately_bing_phone = (TextView) findViewById(ResourceUtil.getId(this,"dy_immediately_bing_phone"));
        dy_immediately_bing_phone.setOnClickListener(this);
        // With a bound phone, the same button's text changes to the reset label, and its click
        // opens the reset dialog instead of the bind flow.
        if(!TextUtils.isEmpty(Constant.user_info_phone)){
            dy_immediately_bing_phone.setText(getString(ResourceUtil.getStringId(this,"bale_reset_phone_btn")));
        }
        
    }

    @Override
    public void onClick(View v) {
            if (v.getId() == ResourceUtil.getId(this,"dy_user_switch_accounts")) {
            finish();
            // Set before showLogout, so the flag is already true when the logout flow runs.
            Constant.fromQieUser=true; //从 切换账号过来的
            DraroTia.getInstance().showLogout(DraroTia.getInstance().context);
        } else if (v.getId() == ResourceUtil.getId(this,"dy_change_psw_btn")) {
            finish();
            DraroTia.getInstance().showFloatFuncModifyPassword(DraroTia.getInstance().context);
        } else if (v.getId() == ResourceUtil.getId(this,"dy_real_name_btn")) {
            finish();
            // This branch tests user_info_idname, while the label above tests user_info_idcard, so
            // the label and the action can disagree.
            if(TextUtils.isEmpty(Constant.user_info_idname)){
                DraroTia.getInstance().showRealNameAuth(DraroTia.getInstance().context);
            }else{
                DraroTia.getInstance().showFloatFuncRealName(DraroTia.getInstance().context);
            }
        } else if (v.getId() == ResourceUtil.getId(this,"dy_more_notice_close")) {
            finish();
        } else if(v.getId()==ResourceUtil.getId(this,"dy_immediately_bing_phone")){
            finish();
            if(TextUtils.isEmpty(Constant.user_info_phone)){
                DraroTia.getInstance().showFloatFuncBindPhone(DraroTia.getInstance().context);
            }else{
                // The reset dialog is built on DraroTia's context with the dy_main_dialog_theme
                // style, since this activity has just been finished.
                FloatBallResetPhoneDialog resetPhoneDialog=new FloatBallResetPhoneDialog(DraroTia.getInstance().context,ResourceUtil.getStyleId(DraroTia.getInstance().context, "dy_main_dialog_theme"));
                resetPhoneDialog.show();
            }
        }
    }

}
