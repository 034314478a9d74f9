/*
 * Shows a login screen that uses a phone number and an SMS code. onCreate binds the views,
 * prefills the number last saved in SpUtil, and may pre-tick the agreement. onClick sends each tap
 * to one of these actions: send a code, log in, toggle the agreement, or open another entry
 * screen. sendVerifyByPhone requests a code and, on success, runs a one-second Timer that counts
 * the shared field time down from 60 on the button label; any value other than 60 blocks new
 * sends. login checks the input lengths, posts the number and code, stores the result on DraroTia,
 * saves the number and closes the screen.
 */
package com.sdk.douyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.drarotia.activity.DraroTiaAgreementActivity;
import com.sdk.douyou.bean.LoginSuccessBean;
import com.sdk.douyou.bean.UserInfoBean;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.SpUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;
import com.sdk.douyou.util.toast.Toasty;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DraroTiaPointPhoneLoginActivity extends Activity implements View.OnClickListener {
    private ImageView dy_activity_phone_login_customer;//客服
    private EditText dy_activity_phone_register_login_phone;//账号
    /**
     * login reads this flag before it does anything. The agree icon flips it, and it starts true
     * only when the metadata check in onCreate matches.
     */
    private boolean isAgree = false;//是否同意协议;
    private ImageView dy_activity_phone_register_login_agree;
    private TextView dy_activity_phone_register_login_agreement;
    private EditText dy_activity_phone_register_login_message;
    private TextView dy_activity_phone_register_login_get_message;//获取验证码
    /**
     * Seconds left in the resend countdown. 60 means idle and is the only value at which a code
     * can be requested. The Timer thread writes it and the UI thread reads it, so it is volatile.
     */
    private volatile int time = 60;
    private TextView dy_activity_phone_register_login_btn;//登录
    private CountDownTimer ToastcountDownTime;
    /**
     * Set anew on each successful send. It is cancelled when the countdown reaches 0 or in
     * onDestroy.
     */
    private Timer timer;
    private LinearLayout dy_phone_activity_forget, dy_phone_activity_register_ll;
    private LinearLayout dy_activity_phone_user_login_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_point_phone_login"));
        dy_activity_phone_login_customer = findViewById(ResourceUtil.getId(this, "dy_activity_phone_login_customer"));
        dy_activity_phone_login_customer.setOnClickListener(this);
        dy_activity_phone_register_login_phone = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_phone"));
        dy_activity_phone_register_login_message = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_message"));
        dy_activity_phone_register_login_get_message = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_get_message"));
        dy_activity_phone_register_login_get_message.setOnClickListener(this);
        dy_activity_phone_register_login_btn = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_btn"));
        dy_activity_phone_register_login_btn.setOnClickListener(this);
        dy_phone_activity_forget = findViewById(ResourceUtil.getId(this, "dy_phone_activity_forget"));
        dy_phone_activity_forget.setOnClickListener(this);
        dy_phone_activity_register_ll = findViewById(ResourceUtil.getId(this, "dy_phone_activity_register_ll"));
        dy_phone_activity_register_ll.setOnClickListener(this);
        dy_activity_phone_user_login_layout = findViewById(ResourceUtil.getId(this, "dy_activity_phone_user_login_layout"));
        dy_activity_phone_user_login_layout.setOnClickListener(this);
        dy_activity_phone_register_login_agree = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_agree"));
        dy_activity_phone_register_login_agree.setOnClickListener(this);
        dy_activity_phone_register_login_agreement = findViewById(ResourceUtil.getId(this, "dy_activity_phone_register_login_agreement"));
        // The agreement text view also opens the agreement screen when tapped.
        DraroTiaSDKTools.showAgreement(this, dy_activity_phone_register_login_agreement, "已阅读并同意《用户协议》和《隐私政策》");
        dy_activity_phone_register_login_agreement.setOnClickListener(this);
        // Prefills the number saved by the last send or successful login, or an empty string if
        // none has been saved.
        String phone = SpUtil.getInstance().getString("phone_login_number", "");
        dy_activity_phone_register_login_phone.setText(phone);
        //不开启头条，默认同意
        if ("0".equals(DraroTiaSDKTools.getMetaData(this, "DY_TOUTIAO_OPEN"))) {
            isAgree = true;
            dy_activity_phone_register_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "bale_agreement_check_yes"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "dy_activity_phone_login_customer")) {
            DraroTiaManage.getInstance().JustContactSetvice();
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_get_message")) {
            // Taps while the countdown is running are ignored. sendVerifyByPhone repeats the same
            // check for its own toast.
            if (time == 60) {
                sendVerifyByPhone();
            }
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_btn")) {
            // Only the agreement is checked here. The phone number and code are validated inside
            // login.
            if (isAgree) {
                login();
            } else {
                Toasty.normal(this, "请先同意用户协议和隐私协议").show();
            }
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_agree")) {
            if (isAgree) {
                isAgree = false;
                dy_activity_phone_register_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "bale_agreement_check_no"));
            } else {
                dy_activity_phone_register_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "bale_agreement_check_yes"));
                isAgree = true;
            }
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_phone_register_login_agreement")) {
            // The agreement screen opens on top without finishing this one, so coming back keeps
            // whatever the user typed.
            Intent it = new Intent(this, DraroTiaAgreementActivity.class);
            startActivity(it);
        } else if (v.getId() == ResourceUtil.getId(this, "dy_phone_activity_register_ll")) {
            // Switching to another entry screen finishes this one, so the back stack never holds
            // both.
            Intent it = new Intent(this, DraroTiaPointUserRegisterActivity.class);
            startActivity(it);
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_phone_user_login_layout")) {
            Intent it = new Intent(this, DraroTiaPointLoginActivity.class);
            startActivity(it);
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "dy_phone_activity_forget")) {
            Intent intent = new Intent(this, DraroTiaPointFindPSWActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Back is swallowed, so the screen can only be left through its own buttons or a successful
     * login.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until the first successful send. Cancelling it here stops ticks from
        // posting to views after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void login() {
        // The phone number is trimmed, so surrounding spaces don't fail the 11-character check.
        // The code is not trimmed, so " 1234" has length 5 and is rejected.
        String accountStr = dy_activity_phone_register_login_phone.getText().toString().trim();
        String codeStr = dy_activity_phone_register_login_message.getText().toString();

        if (accountStr.length() != 11) {
            Toast.makeText(this, "手机号码长度不正确!!!", Toast.LENGTH_LONG).show();
            return;
        }
        if (codeStr.length() != 4) {
            Toast.makeText(this, "验证码不正确!!!", Toast.LENGTH_LONG).show();
            return;
        }
        // The JSON reply is handled in getData. On Fail, the server's message is shown as a toast
        // and the screen stays open for a retry.
        BaLeApi.getInstance().regMobile(accountStr, codeStr, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String res) {
                try {
                    h5ReportClick("4");
                    JSONObject obj = new JSONObject(res);
                    // member_info is read as a string and parsed again. If it is missing,
                    // optString gives "" and the JSONObject constructor throws JSONException. That
                    // exception is caught below, so the screen stays open with no message.
                    JSONObject memberInfo = new JSONObject(obj.optString("member_info"));
                    // optInt returns 0 for any missing member_info field.
                    int members_id = memberInfo.optInt("members_id");
                    int indulge_switch = memberInfo.optInt("indulge_switch");
                    int phoneSwitch = memberInfo.optInt("phone_switch");
                    String token = memberInfo.optString("token");
                    LogUtil.debug(members_id + "");
                    LogUtil.debug(token);

                    SpUtil.getInstance().putInt("phone_login_habituation", 2);

                    LoginSuccessBean loginSuccessBean = new LoginSuccessBean();
                    loginSuccessBean.setMembers_id(members_id);
                    loginSuccessBean.setIndulge_switch(indulge_switch);
                    loginSuccessBean.setIs_bind_phone(phoneSwitch);
                    loginSuccessBean.setToken(token);
                    // user_name is the number the user typed, not a value from the server.
                    loginSuccessBean.setUser_name(accountStr);
                    // These three come from the top level of the reply, not from member_info, with
                    // defaults 0, 0 and "".
                    loginSuccessBean.setShow_official_link(obj.optInt("show_official_link", 0));
                    loginSuccessBean.setBind_phone(obj.optInt("bind_phone", 0));
                    loginSuccessBean.setOfficial_link(obj.optString("official_link", ""));

                    // Must be assigned before the check below, which reads the indulge switch back
                    // from DraroTia.
                    DraroTia.getInstance().loginSuccessBean = loginSuccessBean;

                    // Only is_register equal to 1 calls register(). That call happens before the
                    // enter-or-verify choice below.
                    int is_register = obj.optInt("is_register");
                    if (is_register == 1) {
                        DraroTiaManage.getInstance().register();
                    }

                    // Real-name auth opens, on DraroTia's context, only when indulge_switch is 1
                    // and authStatus is positive. For example, indulge_switch 1 with authStatus 0
                    // goes straight to enterBefore.
                    if (DraroTia.getInstance().loginSuccessBean.getIndulge_switch() == 1 && DraroTia.getInstance().authStatus > 0) {
                        DraroTia.getInstance().showRealNameAuth(DraroTia.getInstance().context);
                    } else {
                        DraroTiaManage.getInstance().enterBefore();
                    }
                    // The number is saved again so the next opening prefills the number that
                    // actually logged in.
                    SpUtil.getInstance().putString("phone_login_number", accountStr);
                    // Any stored entry for this account is removed before a new UserInfoBean with
                    // an empty password is passed to setUser.
                    DraroTia.getInstance().removeUserByAccount(accountStr);
                    UserInfoBean infoBean = new UserInfoBean();
                    infoBean.setUsername(accountStr);
                    infoBean.setPassword("");
                    DraroTia.getInstance().setUser(infoBean);
                    // "41" finishes the activity. It is reached only when the whole success path
                    // runs without a JSONException.
                    h5ReportClick("41");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String des) {
                Toast.makeText(DraroTiaPointPhoneLoginActivity.this, des, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlike login, the phone number here is not trimmed, so a padded 11-digit number fails this
     * length check.
     */
    private void sendVerifyByPhone() {
        if (time != 60) {
            Toast.makeText(this, "信息已发送!!!", Toast.LENGTH_LONG).show();
            return;
        }
        String phone = dy_activity_phone_register_login_phone.getText().toString();
        if (phone.length() != 11) {
            Toast.makeText(this, "手机号码长度不正确!!!", Toast.LENGTH_LONG).show();
            return;
        }
        // The number is saved before the request, so it is prefilled next time even if sending
        // fails.
        SpUtil.getInstance().putString("phone_login_number", phone);
        BaLeApi.getInstance().sendSmsCode(phone, "1", new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String res) {
                Toast.makeText(DraroTiaPointPhoneLoginActivity.this, "已发送", Toast.LENGTH_LONG).show();
                // A second tap sent again before this reply; the countdown already running serves both.
                if (time != 60) {
                    return;
                }
                // A new Timer is created for each successful send and cancels itself when time
                // reaches 0, or when this screen is destroyed.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread with no initial delay. The first tick
                        // turns 60 into 59 and shows "59s". After 60 ticks, about a minute, time
                        // reaches 0.
                        time--;
                        // Views must be changed on the UI thread, so every label update is posted
                        // to the button rather than set directly.
                        dy_activity_phone_register_login_get_message.post(new Runnable() {
                            @Override
                            public void run() {
                                dy_activity_phone_register_login_get_message.setText(time + "s");
                            }
                        });
                        if (time == 0) {
                            // Posted after the "0s" update, so the label ends on the default
                            // prompt text.
                            dy_activity_phone_register_login_get_message.post(new Runnable() {
                                @Override
                                public void run() {
                                    dy_activity_phone_register_login_get_message.setText("获取验证码");
                                }
                            });
                        }
                        if (time == 0) {
                            timer.cancel();
                            // Resetting to 60 re-enables the send button and the login-screen
                            // check in onClick.
                            time = 60;
                        }
                    }
                }, 0, 1000);
            }

            @Override
            public void Fail(String des) {
                Toast.makeText(DraroTiaPointPhoneLoginActivity.this, des, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only "41" has an effect here, and it finishes the activity. Any other code, such as "4",
     * does nothing.
     */
    private void h5ReportClick(String game_opt) {
        if ("41".equals(game_opt)) {
            finish();
        }
    }

}
