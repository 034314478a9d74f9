/*
 * Runs the password-reset screen: it asks the server for an SMS code for a phone number, then
 * sends the phone, code and new password to reset the account. Requesting a code starts a
 * 60-second countdown on the code button, and the shared time field blocks further requests until
 * the countdown ends. A successful reset replaces the stored credentials for the returned account
 * with the new password. It then closes this screen and opens the login screen. All server calls
 * go through BaLeApi with a listener that reports either getData or Fail.
 */
package com.sdk.douyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.douyou.bean.UserInfoBean;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DraroTiaPointFindPSWActivity extends Activity implements View.OnClickListener {

    private LinearLayout dy_resetpas_activity_backlogin_ll;
    private EditText dy_activity_find_password_phone;
    private EditText dy_activity_find_password_message;
    private TextView dy_activity_find_password_get_message;
    private EditText dy_activity_find_password_password;
    private TextView dy_activity_find_password_btn;
    private CheckBox dy_activity_cb_password_login_point;
    private Dialog progressDialog;
    /**
     * Seconds left in the resend countdown. The value 60 means idle; any other value means a
     * countdown is running and SendCode refuses new requests. The timer task sets it back to 60
     * when it reaches zero.
     */
    private volatile int time = 60;
    /**
     * A new Timer is created for each successful code request. onDestroy cancels it so its ticks
     * stop posting text to the views of a destroyed screen.
     */
    private Timer timer;
    private ImageView bale_user_customer_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_point_find_psw"));

        // The dialog cannot be cancelled by touch, so it stays up until one of the reset callbacks
        // dismisses it.
        progressDialog = new Dialog(this, ResourceUtil.getStyleId(this, "drarotia_progress_dialog"));
        progressDialog.setContentView(ResourceUtil.getLayoutId(this, "drarotia_load_dialog"));
        progressDialog.getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(this, "transparent"));
        TextView tv_tip = (TextView) progressDialog.findViewById(ResourceUtil.getId(this, "dy_dialog_tv_loadingmsg"));
        tv_tip.setText("fp加载中");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        bale_user_customer_iv = findViewById(ResourceUtil.getId(this, "bale_user_customer_iv"));
        bale_user_customer_iv.setOnClickListener(this);

        dy_activity_find_password_phone = findViewById(ResourceUtil.getId(this, "dy_activity_find_password_phone"));
        dy_activity_find_password_message = findViewById(ResourceUtil.getId(this, "dy_activity_find_password_message"));
        dy_activity_find_password_get_message = findViewById(ResourceUtil.getId(this, "dy_activity_find_password_get_message"));
        dy_activity_find_password_get_message.setOnClickListener(this);
        dy_activity_find_password_password = findViewById(ResourceUtil.getId(this, "dy_activity_find_password_password"));
        dy_activity_find_password_btn = findViewById(ResourceUtil.getId(this, "dy_activity_find_password_btn"));
        dy_activity_find_password_btn.setOnClickListener(this);
        dy_resetpas_activity_backlogin_ll = findViewById(ResourceUtil.getId(this, "dy_resetpas_activity_backlogin_ll"));
        dy_resetpas_activity_backlogin_ll.setOnClickListener(this);
        dy_activity_cb_password_login_point = findViewById(ResourceUtil.getId(this, "dy_activity_cb_password_login_point"));
        dy_activity_cb_password_login_point.setOnClickListener(this);

    }

    /**
     * The empty body skips the super call, so the back key does nothing. The user leaves this
     * screen only through the back-to-login link or a successful reset.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // View ids are resolved by resource name on every click, so the branch order only matters
        // if two names resolve to the same id.
        if (view.getId() == ResourceUtil.getId(this, "dy_activity_find_password_get_message")) {
            SendCode(dy_activity_find_password_phone.getText().toString().trim(), dy_activity_find_password_get_message);
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_find_password_btn")) {
            findPassword();
        } else if (view.getId() == ResourceUtil.getId(this, "dy_resetpas_activity_backlogin_ll")) {
            startActivity(new Intent(this, DraroTiaPointLoginActivity.class));
            finish();
        } else if (view.getId() == ResourceUtil.getId(this, "bale_user_customer_iv")) {
            DraroTiaManage.getInstance().JustContactSetvice();
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_cb_password_login_point")) {
            // Checking the box shows the new password as plain text; unchecking masks it again.
            if (dy_activity_cb_password_login_point.isChecked()) {
                dy_activity_find_password_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                dy_activity_find_password_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    //重置
    private void findPassword() {
        String phone = dy_activity_find_password_phone.getText().toString();
        String password_code = dy_activity_find_password_message.getText().toString();
        String password = dy_activity_find_password_password.getText().toString();

        // The checks run in order and stop at the first failure, showing a toast before any
        // request or dialog. For example, a 5-character password with filled phone and code fields
        // fails only the length check below, while "123456" passes.
        if (phone.isEmpty()) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password_code.isEmpty()) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.isEmpty()) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.length() < 6) {
            Toast.makeText(this, "密码不能小于6位数", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // The new password is passed twice as both password arguments. Every path out of this
        // request must dismiss progressDialog, or the non-cancellable dialog stays on screen.
        BaLeApi.getInstance().forgotPwdSub(phone, password_code, password, password, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String response) {
                String user_name = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when the key is absent, so a reply without
                    // user_name still goes on to store credentials under an empty name.
                    user_name = jsonObject.optString("user_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Calling Fail here reuses its toast and dialog dismissal for an unparseable
                    // reply. The return skips the credential update.
                    Fail("网络返回异常");
                    return;
                }

                // The old entry for this account is removed before the new one is stored, so the
                // list keeps one entry per account, now holding the new password.
                DraroTia.getInstance().removeUserByAccount(user_name);
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUsername(user_name);
                userInfoBean.setPassword(password);
                DraroTia.getInstance().setUser(userInfoBean);

                progressDialog.dismiss();
                // 跳转登录
                finish();
                startActivity(new Intent(DraroTiaPointFindPSWActivity.this, DraroTiaPointLoginActivity.class));

            }

            @Override
            public void Fail(String error) {
                Toast.makeText(DraroTiaPointFindPSWActivity.this, error, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        });
    }

    //获取验证码
    private void SendCode(String phone, TextView view) {
        // This blocks a new request while a countdown is running. It does not cover a second tap
        // made before the first reply arrives.
        if (time != 60) {
            Toast.makeText(this, "信息已发送!!!", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the length is checked, not the characters. A 10- or 12-character entry is rejected;
        // any 11-character entry is sent.
        if (phone.length() != 11) {
            Toast.makeText(this, "手机号码长度不正确!!!", Toast.LENGTH_LONG).show();
            return;
        }
        BaLeApi.getInstance().sendSmsCode(phone, "3", new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String response) {
                Toast.makeText(DraroTiaPointFindPSWActivity.this, "已发送", Toast.LENGTH_LONG).show();
                // A second tap sent again before this reply; the countdown already running serves both.
                if (time != 60) {
                    return;
                }
                timer = new Timer();
                // With a delay of 0 and a period of 1000 ms, the first tick runs at once and shows
                // "59s". The 60th tick, about 59 seconds later, brings time to 0.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs on the Timer's own thread, so every label change is posted
                        // to the view rather than set directly.
                        time--;
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setText(time + "s");
                            }
                        });
                        // This post is queued after the "0s" post from the same tick, so the label
                        // ends on the reset text.
                        if (time == 0) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setText("获取验证码");
                                }
                            });
                        }
                        // Cancelling and restoring 60 here is what lets SendCode accept the next
                        // request.
                        if (time == 0) {
                            timer.cancel();
                            time = 60;
                        }
                    }
                }, 0, 1000);
            }

            @Override
            public void Fail(String error) {
                Toast.makeText(DraroTiaPointFindPSWActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
