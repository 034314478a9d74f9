/*
 * Lets a user sign in or register with a phone number and a four-digit SMS code, then hands the
 * new session to the SDK's entry flow. onCreate builds the loading dialog, sends every clickable
 * view to onClick and fills in the last saved phone number. The get-code tap calls
 * sendVerifyByPhone, which requests a code and, once that succeeds, starts a one-second Timer that
 * counts the shared time field down from 60 to 0. While time is not 60, further code requests are
 * ignored. The submit tap calls login, which checks the input, posts to regMobile and, on success,
 * publishes a LoginSuccessBean on DraroTia, saves the account locally and routes to real-name
 * verification or to enterBefore.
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

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.douyou.activity.DraroTiaPointUserRegisterActivity;
import com.sdk.douyou.bean.LoginSuccessBean;
import com.sdk.douyou.bean.UserInfoBean;
import com.sdk.douyou.util.DYUIUtils;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.SpUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
*description:手机号登录和注册页面
*/
public class DraroTiaPhoneRegisterLoginActivity extends Activity implements View.OnClickListener {
    private ImageView dy_activity_phone_register_login_back;
    private EditText dy_activity_phone_register_login_phone;
    private EditText dy_activity_phone_register_login_message;
    private TextView dy_activity_phone_register_login_get_message;
    private TextView dy_activity_phone_register_login_btn;
    private TextView dy_activity_phone_register_login_user;
    private ImageView dy_activity_phone_register_login_agree;
    private TextView dy_activity_phone_register_login_agreement;
    /**
     * Loading overlay shown only while the login request runs. The success path, the parse-failure
     * path and the network-failure path each dismiss it.
     */
    private Dialog progressDialog;
    /**
     * Starts true, so a user who never touches the checkbox can still submit. The agree icon flips
     * it, and onClick reads it before calling login.
     */
    private boolean isAgree = true;
    /**
     * Seconds left in the SMS countdown. The value 60 also means no countdown is running: onClick
     * requests a code only when time equals 60, and the timer task sets it back to 60 when it
     * reaches 0.
     */
    private int time = 60;
    /**
     * Created only after a successful code request. It is cancelled when time reaches 0 or in
     * onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DYUIUtils.setWindowSize(this);
        // Layout, style, id and drawable ids are all looked up by name at runtime through
        // ResourceUtil, so these strings must match the resource names exactly.
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_phone_register_login"));
        progressDialog = new Dialog(this, ResourceUtil.getStyleId(this, "drarotia_progress_dialog"));
        progressDialog.setContentView(ResourceUtil.getLayoutId(this, "drarotia_load_dialog"));
        progressDialog.getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(this, "transparent"));
        TextView tvMsg = progressDialog.findViewById(ResourceUtil.getId(this, "dy_dialog_tv_loadingmsg"));
        tvMsg.setText("rg加载中");
        // The back key and outside taps cannot close the overlay, so the user has to wait for the
        // request's response.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        dy_activity_phone_register_login_back = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_back"));
        dy_activity_phone_register_login_back.setOnClickListener(this);
        dy_activity_phone_register_login_phone = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_phone"));
        dy_activity_phone_register_login_message = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_message"));
        dy_activity_phone_register_login_get_message = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_get_message"));
        dy_activity_phone_register_login_get_message.setOnClickListener(this);
        dy_activity_phone_register_login_btn = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_btn"));
        dy_activity_phone_register_login_btn.setOnClickListener(this);
        dy_activity_phone_register_login_user = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_user"));
        dy_activity_phone_register_login_user.setOnClickListener(this);
        dy_activity_phone_register_login_agree = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_agree"));
        dy_activity_phone_register_login_agree.setOnClickListener(this);
        dy_activity_phone_register_login_agreement = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_agreement"));
        dy_activity_phone_register_login_agreement.setOnClickListener(this);

        // Reads the same key that sendVerifyByPhone and a successful login write. It falls back to
        // an empty field when nothing is saved.
        String phoneNumber = SpUtil.getInstance().getString("phone_login_number", "");
        dy_activity_phone_register_login_phone.setText(phoneNumber);
    }

    @Override
    public void onClick(View view) {
        // Each click looks up the ids by name and compares them in order, and only the first
        // branch that matches runs.
        if (view.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_back")) {
            finish();
            // The hardware back key does nothing on this screen, so this icon is the way out, and
            // it reopens the account login view through DraroTia.
            DraroTia.getInstance().showAccountLogin(DraroTia.getInstance().context);
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_get_message")) {
            // A running countdown keeps time below 60, so taps on the get-code button during it do
            // nothing.
            if (time == 60) {
                sendVerifyByPhone();
            }
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_btn")) {
            if (isAgree) {
                // Disabled before the request to block double submission. login() turns it back on
                // when validation or the request fails.
                dy_activity_phone_register_login_btn.setClickable(false);
                //注册-登录
                login();
            } else {
                LogUtil.debug("isAgree ：" + isAgree);
                Toast.makeText(this, "请先勾选同意《用户协议》和《隐私协议》", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_agree")) {
            if (isAgree) {
                isAgree = false;
                dy_activity_phone_register_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "drarotia_point_no"));
            } else {
                dy_activity_phone_register_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "drarotia_point_yes"));
                isAgree = true;
            }
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_agreement")) {
            // The agreement screen opens on top without finishing this one, so the phone number
            // and code the user typed are still there on return.
            startActivity(new Intent(this, DraroTiaAgreementActivity.class));
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_register_login_point")) {
            startActivity(new Intent(this, DraroTiaPointUserRegisterActivity.class));
            finish();
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_user")) {
            // Switches to the username login screen and closes this one.
            startActivity(new Intent(this, DraroTiaUserLoginActivity.class));
            finish();
        }
    }

    /**
     * 手机号登陆
     */
    private void login() {
        // Only the phone number is trimmed. The code is taken as typed, so a code with a stray
        // space fails the four-character check.
        String phone = dy_activity_phone_register_login_phone.getText().toString().trim();
        String message = dy_activity_phone_register_login_message.getText().toString();
        // For example, a 10-character number shows the length toast and turns the submit button
        // back on, since onClick disabled it before calling here.
        if (phone.length() != 11) {
            Toast.makeText(DraroTia.getInstance().context, "手机号码长度不正确!!!", Toast.LENGTH_LONG).show();
            dy_activity_phone_register_login_btn.setClickable(true);
            return;
        } else if (message.length() != 4) {
            Toast.makeText(DraroTia.getInstance().context, "验证码不正确!!!", Toast.LENGTH_LONG).show();
            dy_activity_phone_register_login_btn.setClickable(true);
            return;
        }
        progressDialog.show();
        // Unless the activity finishes, each outcome must make the submit button clickable again,
        // because onClick disabled it.
        BaLeApi.getInstance().regMobile(phone, message, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String jsonData) {
                try {
                    JSONObject dataResult = new JSONObject(jsonData);
                    // member_info arrives as a string that holds JSON. If it is missing, optString
                    // returns an empty string, the JSONObject constructor throws, and the catch
                    // block reports a failed login.
                    JSONObject member_info = new JSONObject(dataResult.optString("member_info"));
                    // The opt getters return 0 or an empty string for missing fields, so absent
                    // values pass through without an error.
                    int members_id = member_info.optInt("members_id");
                    int indulge_switch = member_info.optInt("indulge_switch");
                    int is_bind_phone = member_info.optInt("phone_switch");
                    String token = member_info.optString("token");
                    LogUtil.debug(members_id + "");
                    SpUtil.getInstance().putInt("phone_login_habituation", 2);
                    LoginSuccessBean loginSuccessBean = new LoginSuccessBean();
                    loginSuccessBean.setMembers_id(members_id);
                    loginSuccessBean.setIndulge_switch(indulge_switch);
                    loginSuccessBean.setIs_bind_phone(is_bind_phone);
                    loginSuccessBean.setToken(token);
                    loginSuccessBean.setUser_name(phone);
                    // Published before the local account list is updated. The real-name check
                    // further down reads it back through DraroTia.
                    DraroTia.getInstance().loginSuccessBean = loginSuccessBean;
                    //保存用户最后一次登录手机号
                    SpUtil.getInstance().putString("phone_login_number", phone);
                    //将当前用户从本地删除
                    DraroTia.getInstance().removeUserByAccount(phone);
                    //将当前用户保存到本地
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setUsername(phone);
                    DraroTia.getInstance().setUser(userInfoBean);
                    // is_register equal to 1 marks a newly created account. Only then is
                    // DraroTiaManage.register called, and it runs before the dialog closes.
                    int is_register = dataResult.optInt("is_register");
                    if (is_register == 1) {
                        DraroTiaManage.getInstance().register();
                    }
                    progressDialog.dismiss();
                    //实名认证
                    if (DraroTia.getInstance().loginSuccessBean.getIndulge_switch() == 1 && DraroTia.getInstance().authStatus > 0) {
                        DraroTia.getInstance().showRealNameAuth(DraroTia.getInstance().context);
                    } else {
                        DraroTiaManage.getInstance().enterBefore();
                    }
                    // The activity closes after either route.
                    finish();
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(DraroTia.getInstance().context, "登录失败", Toast.LENGTH_LONG).show();
                    dy_activity_phone_register_login_btn.setClickable(true);
                }
            }

            @Override
            public void Fail(String error) {
                progressDialog.dismiss();
                Toast.makeText(DraroTia.getInstance().context, "网络异常", Toast.LENGTH_LONG).show();
                dy_activity_phone_register_login_btn.setClickable(true);
            }
        });
    }

    /**
     * The back key is ignored. The back icon handled in onClick is the way to leave, and it
     * returns to account login.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // timer is still null if no code was ever sent, so it is checked before cancelling.
        // Cancelling stops the task from posting to the views after the activity is gone.
        super.onDestroy();
        // 页面关闭时停止倒计时
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 短信验证码
     */
    private void sendVerifyByPhone() {
        if (time != 60) {
            Toast.makeText(DraroTia.getInstance().context, "信息已发送!!!", Toast.LENGTH_LONG).show();
        } else {
            // Unlike in login, this number is not trimmed, so surrounding spaces count toward the
            // 11 characters and are saved as typed.
            String phoneNumber = dy_activity_phone_register_login_phone.getText().toString();
            if (phoneNumber.length() != 11) {
                Toast.makeText(DraroTia.getInstance().context, "手机号码长度不正确!!!", Toast.LENGTH_LONG).show();
                return;
            }
            // The number is saved before the request is sent, so it is filled in next time even if
            // sending fails.
            SpUtil.getInstance().putString("phone_login_number", phoneNumber);
            // Not clickable until the request answers, so a second tap sends no second code.
            dy_activity_phone_register_login_get_message.setClickable(false);
            //获取登录短信验证码
            BaLeApi.getInstance().sendSmsCode(phoneNumber, "1", new DraroTiaPostAsyncTask.HttpGetDataListener() {
                @Override
                public void getData(String jsonData) {
                    // The button is clickable again on success as well. During the countdown,
                    // repeat taps are blocked by time being below 60 rather than by clickability.
                    dy_activity_phone_register_login_get_message.setClickable(true);
                    Toast.makeText(DraroTia.getInstance().context, " 已发送 ", Toast.LENGTH_LONG).show();
                    dy_activity_phone_register_login_get_message.setBackground(getDrawable(ResourceUtil.getDrawableId(DraroTiaPhoneRegisterLoginActivity.this, "drarotia_btn_bg_modoul")));
                    // The task runs at once and then every 1000 ms on the Timer's own thread, not
                    // on the UI thread.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The first tick turns 60 into 59, and 59 more ticks bring time to 0.
                            // Because this runs off the UI thread, every text change is posted to
                            // the button's view.
                            time--;
                            dy_activity_phone_register_login_get_message.post(new Runnable() {
                                @Override
                                public void run() {
                                    dy_activity_phone_register_login_get_message.setText(time + "s");
                                }
                            });
                            if (time == 0) {
                                // This is posted after the final "0s" label, so the cleared text
                                // and the original background are what remain.
                                dy_activity_phone_register_login_get_message.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dy_activity_phone_register_login_get_message.setText("");
                                        dy_activity_phone_register_login_get_message.setBackground(getDrawable(ResourceUtil.getDrawableId(DraroTiaPhoneRegisterLoginActivity.this, "drarotia_get_message_phone_btn")));
                                    }
                                });
                            }
                            // Cancelling the timer and resetting time to 60 lets onClick accept a
                            // new code request.
                            if (time == 0) {
                                timer.cancel();
                                time = 60;
                            }
                        }
                    }, 0, 1000);
                }

                @Override
                public void Fail(String error) {
                    // The server's error text is shown as a toast. The countdown never starts, so
                    // time stays 60 and the user can retry at once.
                    dy_activity_phone_register_login_get_message.setClickable(true);
                    Toast.makeText(DraroTia.getInstance().context, error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
