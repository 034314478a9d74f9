/*
 * Entry screen offering phone registration, account login, visitor play and the agreement page.
 * Each navigation button starts the next screen and finishes this one, except the agreement link,
 * which opens on top so returning comes back here. The agree image toggles isAgree and its icon.
 * Visitor play only uses isAgree to choose a toast and never logs in. The system back key is
 * disabled.
 */
package com.sdk.drarotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.util.DYUIUtils;
import com.sdk.douyou.util.ResourceUtil;

/**
 * 第一次登录
 */
public class DraroTiaFirstLoginActivity extends Activity implements View.OnClickListener{
    private ImageView dy_activity_first_login_back;
    private TextView dy_activity_login_phone_register,dy_activity_login_visitor_play,dy_activity_login_user;
    private ImageView dy_activity_first_login_agree;
    private TextView dy_activity_first_login_agreement;
    /**
     * Starts true, so the first tap on the agree image switches to disagree.
     */
    private Boolean isAgree = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DYUIUtils.setWindowSize(this);
        setContentView(ResourceUtil.getLayoutId(this,"drarotia_activity_first_login"));
        dy_activity_first_login_back = findViewById(ResourceUtil.getId(this,"dy_activity_first_login_back"));
        dy_activity_first_login_back.setOnClickListener(this);

        dy_activity_login_phone_register = findViewById(ResourceUtil.getId(this,"dy_activity_login_phone_register"));
        dy_activity_login_phone_register.setOnClickListener(this);

        dy_activity_login_visitor_play = findViewById(ResourceUtil.getId(this,"dy_activity_login_visitor_play"));
        dy_activity_login_visitor_play.setOnClickListener(this);

        dy_activity_login_user = findViewById(ResourceUtil.getId(this,"dy_activity_login_user"));
        dy_activity_login_user.setOnClickListener(this);

        dy_activity_first_login_agree = findViewById(ResourceUtil.getId(this,"dy_activity_first_login_agree"));
        dy_activity_first_login_agree.setOnClickListener(this);

        dy_activity_first_login_agreement = findViewById(ResourceUtil.getId(this,"dy_activity_first_login_agreement"));
        dy_activity_first_login_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image leads to the same account login screen as the login button.
        if (v.getId() == ResourceUtil.getId(this,"dy_activity_first_login_back")){
            Intent intent = new Intent(this,DraroTiaUserLoginActivity.class);
            startActivity(intent);
            this.finish();
        }
        else if (v.getId() == ResourceUtil.getId(this,"dy_activity_login_phone_register")){
            Intent intent = new Intent(this,DraroTiaPhoneRegisterLoginActivity.class);
            startActivity(intent);
            this.finish();
        }
        else if (v.getId() == ResourceUtil.getId(this,"dy_activity_login_visitor_play")){
            // Neither branch navigates: visitor registration is closed, and isAgree only selects
            // which message appears.
            if (isAgree){
                Toast.makeText(DraroTiaFirstLoginActivity.this,"已关闭游客注册",Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(DraroTiaFirstLoginActivity.this,"请先勾选同意《用户协议》和《隐私协议》",Toast.LENGTH_SHORT).show();
            }
        }
        else if (v.getId() == ResourceUtil.getId(this,"dy_activity_login_user")){
            Intent intent = new Intent(this,DraroTiaUserLoginActivity.class);
            startActivity(intent);
            this.finish();
        }
        else if (v.getId() == ResourceUtil.getId(this,"dy_activity_first_login_agree")){
            // The flag and icon change together so the image always reflects isAgree.
            if (isAgree){
                isAgree = false;
                dy_activity_first_login_agree.setImageResource(ResourceUtil.getDrawableId(this,"drarotia_round_disagree"));
            }
            else {
                dy_activity_first_login_agree.setImageResource(ResourceUtil.getDrawableId(this,"drarotia_round_agree"));
                isAgree = true;
            }
        }
        else if (v.getId() == ResourceUtil.getId(this,"dy_activity_first_login_agreement")){
            // No finish here, so closing the agreement page returns to this screen.
            Intent intent = new Intent(this,DraroTiaAgreementActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The empty body disables the back key, so the user must pick one of the options.
     */
    @Override
    public void onBackPressed() {

    }
}
