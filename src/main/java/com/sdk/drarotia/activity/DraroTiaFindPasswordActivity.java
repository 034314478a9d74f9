/*
 * Password reset screen that takes a user name, phone, SMS code and new password. sendCode
 * requests a code and, only after the request succeeds, runs a one-second Timer that counts the
 * shared field time from 60 down to 0 on the button. findPassword checks the fields, submits them
 * with forgotPwdSub and, on success, replaces the locally stored account with one holding the new
 * password before opening DraroTiaUserLoginActivity. The system back key is disabled, so the back
 * image is the only way out besides success.
 */
package com.sdk.drarotia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.bean.UserInfoBean;
import com.sdk.douyou.activity.DraroTiaPointLoginActivity;
import com.sdk.douyou.util.DYUIUtils;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码页面
 */
public class DraroTiaFindPasswordActivity extends Activity implements View.OnClickListener {

    private ImageView dy_activity_find_password_back;
    private EditText dy_activity_find_password_user,dy_activity_find_password_phone,dy_activity_find_password_message,dy_activity_find_password_password; // 用户名，手机，验证码，密码
    private TextView dy_activity_find_password_get_message,dy_activity_find_password_btn,dy_activity_find_password_version_num;
    /**
     * Cannot be cancelled by the user. It is shown for the forgotPwdSub request and dismissed in
     * both of its callbacks.
     */
    private Dialog progressDialog;
    /**
     * 60 means no countdown is running. sendCode refuses while it differs, and the timer puts it
     * back to 60 when it reaches 0.
     */
    private int time = 60; // 验证码定时器倒数数字
    /**
     * A new Timer is created for each successful send. It is cancelled when the count hits 0 or in
     * onDestroy.
     */
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DYUIUtils.setWindowSize(this);
        setContentView(ResourceUtil.getLayoutId(this,"drarotia_activity_find_password"));
        // 提交按钮加载框
        progressDialog = new Dialog(this, ResourceUtil.getStyleId(this,"drarotia_progress_dialog"));
        progressDialog.setContentView(ResourceUtil.getLayoutId(this,"drarotia_load_dialog"));
        progressDialog.getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(this,"transparent"));
        ((TextView)progressDialog.findViewById(ResourceUtil.getId(this,"dy_dialog_tv_loadingmsg"))).setText("ps加载中");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        dy_activity_find_password_back = findViewById(ResourceUtil.getId(this,"dy_activity_find_password_back"));
        dy_activity_find_password_back.setOnClickListener(this);

        dy_activity_find_password_user = findViewById(ResourceUtil.getId(this,"dy_activity_find_password_user"));

        dy_activity_find_password_phone = findViewById(ResourceUtil.getId(this,"dy_activity_find_password_phone"));
        dy_activity_find_password_message = findViewById(ResourceUtil.getId(this,"dy_activity_find_password_message"));
        dy_activity_find_password_get_message = findViewById(ResourceUtil.getId(this,"dy_activity_find_password_get_message"));
        dy_activity_find_password_get_message.setOnClickListener(this);

        dy_activity_find_password_password = findViewById(ResourceUtil.getId(this,"dy_activity_find_password_password"));

        dy_activity_find_password_btn = findViewById(ResourceUtil.getId(this,"dy_activity_find_password_btn"));
        dy_activity_find_password_btn.setOnClickListener(this);

        dy_activity_find_password_version_num = findViewById(ResourceUtil.getId(this,"dy_activity_find_password_version_num"));
        dy_activity_find_password_version_num.setText("V " + Constant.sdkBan);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this,"dy_activity_find_password_get_message")){
            // The tapped view is passed in so sendCode can block taps on it and write the
            // countdown into it.
            sendCode(dy_activity_find_password_phone.getText().toString().trim(),dy_activity_find_password_get_message);
        }
        else if (v.getId() == ResourceUtil.getId(this,"dy_activity_find_password_btn")){
            findPassword();
        }
        else if (v.getId() == ResourceUtil.getId(this,"dy_activity_find_password_back")){
            // This leaves for DraroTiaPointLoginActivity, not whatever screen opened this one.
            Intent intent = new Intent(this,DraroTiaPointLoginActivity.class);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * The empty body swallows the back key.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭时停止倒计时
        if (timer != null) {
            timer.cancel();
        }
    }

    // 确定找回密码
    private void findPassword(){
        // Values are read untrimmed, so spaces count toward the length check.
        String phone = dy_activity_find_password_phone.getText().toString();
        String code = dy_activity_find_password_message.getText().toString();
        String password = dy_activity_find_password_password.getText().toString();

        // The checks run in order and the first failure shows a toast and returns, so an empty
        // phone is reported even when the other fields are also empty.
        if (phone.isEmpty()){
            Toast.makeText(this,"手机号码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (code.isEmpty()){
            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.isEmpty()){
            Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, "abc12" (5 characters) is rejected and "abc123" passes.
        if (password.length() < 6){
            Toast.makeText(this,"密码不能小于6位数",Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        // The one password field is sent twice, as both the new value and its confirmation.
        BaLeApi.getInstance().forgotPwdSub(phone, code, password, password, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String result) {
                // 修改账号的密码
                String username = dy_activity_find_password_user.getText().toString().trim();
                // The stored entry of the account the server reset (the typed username only when
                // the reply names none) is replaced with one holding the new password.
                try {
                    // If the reply is not JSON, the exception is caught and the typed name is
                    // kept.
                    username = new JSONObject(result).optString("user_name", username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DraroTia.getInstance().removeUserByAccount(username);
                // The new bean carries only the user name and password.
                UserInfoBean cloneUserInfoBean = new UserInfoBean();
                cloneUserInfoBean.setUsername(username);
                cloneUserInfoBean.setPassword(password);
                DraroTia.getInstance().setUser(cloneUserInfoBean);
                progressDialog.dismiss();
                DraroTiaFindPasswordActivity.this.finish();
                // finish only schedules closing, so starting the login screen afterwards still
                // works.
                Intent intent = new Intent(DraroTiaFindPasswordActivity.this, DraroTiaUserLoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void Fail(String error) {
                // The form is left filled in so the user can correct it and resubmit.
                Toast.makeText(DraroTiaFindPasswordActivity.this,error,Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }

    // 发送短信验证码并开始倒计时
    private void sendCode(String phone, final TextView view){
        // For example, if the countdown is at 45, a tap only shows a toast.
        if (time != 60){
            Toast.makeText(this,"信息已发送!!!",Toast.LENGTH_LONG).show();
            return;
        }

        // Only the length is checked: any 11 characters pass.
        if (phone.length() != 11){
            Toast.makeText(this,"手机号码长度不正确!!!",Toast.LENGTH_LONG).show();
            return;
        }

        // Not clickable until the request answers, so a second tap sends no second code.
        view.setClickable(false);
        // The fixed type "3" is passed to sendSmsCode as given.
        BaLeApi.getInstance().sendSmsCode(phone, "3", new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String result) {
                // The button is enabled again on reply. While the countdown runs, the time check
                // blocks resends instead.
                view.setClickable(true);
                Toast.makeText(DraroTiaFindPasswordActivity.this, "已发送", Toast.LENGTH_LONG).show();
                // The countdown starts only after the send succeeds. A failed send leaves
                // time at 60 and allows an immediate retry.
                timer = new Timer();
                // With delay 0 and period 1000, the first run is immediate, so the label shows 59s
                // at once, and the 60th run brings time to 0.
                timer.schedule(new TimerTask() {
                    @Override//在一个新线程执行这个方法
                    public void run() {
                        // time is changed on the timer thread, and each posted runnable reads it
                        // when it runs on the main thread.
                        time--;
                        view.post(new Runnable() {//修改UI必须在主线程修改
                            @Override
                            public void run() {
                                view.setText(time + "s");
                            }
                        });

                        // The label is posted after the last countdown text, so it is what remains
                        // shown.
                        if (time == 0){
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    //修改显示
                                    view.setText(ResourceUtil.getStringId(DraroTiaFindPasswordActivity.this,"send_btn"));
                                }
                            });
                        }

                        if (time == 0){
                            // Cancelling from inside the task stops further runs. The reset to 60
                            // reopens the guard in sendCode.
                            timer.cancel();
                            time = 60;
                        }
                    }
                },0,1000);//每秒执行一次
            }

            @Override
            public void Fail(String error) {
                view.setClickable(true);
                Toast.makeText(DraroTiaFindPasswordActivity.this,error,Toast.LENGTH_LONG).show();
            }
        });
    }
}
