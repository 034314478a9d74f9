/*
 * Registration screen that fills in a server-suggested account and password, submits them, then
 * shows the new credentials and logs in with them. onCreate binds the views by resource name and
 * requests the suggested credentials. onClick routes taps by view ID, and the register button
 * leads to handleSubmitEvent, whose success callback swaps the form for a credentials panel and
 * starts a five-second countdown. When the countdown ends, or the enter-game button is tapped,
 * h5ReportClick("2") calls accountPasswordDoLogin with the current field text. Its success path
 * closes the screen through h5ReportClick("21"), and the agreement flag, timer and countdown value
 * are shared across these callbacks.
 */
package com.sdk.douyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.douyou.bean.LoginSuccessBean;
import com.sdk.douyou.bean.UserInfoBean;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.SpUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;
import com.sdk.douyou.util.toast.Toasty;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DraroTiaPointUserRegisterActivity extends Activity implements View.OnClickListener {

    /**
     * register_ll holds the form and save_ll the credentials panel; the registration success
     * callback hides the first and shows the second.
     */
    private LinearLayout dy_activity_login_register_ll, save_ll;
    private EditText dy_activity_username_register_point, dy_activity_password_register_point;
    private CheckBox dy_activity_cb_password_register_point;
    private TextView dy_activity_register_agreement_point, dy_activity_btn_register_point, timeTv;
    private LinearLayout register_ll;
    private TextView tvAccount, tvPassword;
    private ImageView dy_activity_agree_register_point, bale_user_customer_iv;
    private Button dy_screen_btn;
    /**
     * Must be true before the register button submits; it is toggled by the agreement image and
     * preset to true when the DY_TOUTIAO_OPEN meta-data is "0".
     */
    private boolean isAgree = false;
    /**
     * Created on each successful registration and cancelled either when the countdown reaches zero
     * or when the enter-game path runs.
     */
    private Timer timer;
    /**
     * Seconds left before automatic login; each timer tick subtracts one, so from 5 the label
     * shows 4, 3, 2, 1, 0 and login starts on the fifth tick.
     */
    private int time = 5;
    private CountDownTimer ToastcountDownTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by resource name through ResourceUtil, so each name used below must
        // exist in this layout; a missing one gives null and the later call on that view throws.
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_point_user_register"));

        register_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "register_ll"));

        dy_activity_username_register_point =
                (EditText) findViewById(ResourceUtil.getId(this, "dy_activity_username_register_point"));

        dy_activity_password_register_point = (EditText) findViewById(ResourceUtil.getId(this, "dy_activity_password_register_point"));

        dy_activity_cb_password_register_point =
                (CheckBox) findViewById(ResourceUtil.getId(this, "dy_activity_cb_password_register_point"));

        dy_activity_cb_password_register_point.setOnClickListener(this);

        dy_activity_agree_register_point = (ImageView) findViewById(ResourceUtil.getId(this, "dy_activity_agree_register_point"));
        dy_activity_agree_register_point.setOnClickListener(this);
        bale_user_customer_iv = (ImageView) findViewById(ResourceUtil.getId(this, "bale_user_customer_iv"));
        bale_user_customer_iv.setOnClickListener(this);

        dy_activity_register_agreement_point =
                (TextView) findViewById(ResourceUtil.getId(this, "dy_activity_register_agreement_point"));

        DraroTiaSDKTools.showAgreement(DraroTiaPointUserRegisterActivity.this,
                dy_activity_register_agreement_point, "已阅读并同意《用户协议》和《隐私政策》");
        dy_activity_register_agreement_point.setOnClickListener(this);

        dy_activity_btn_register_point = (TextView) findViewById(ResourceUtil.getId(this, "dy_activity_btn_register_point"));

        dy_activity_btn_register_point.setOnClickListener(this);

        dy_activity_login_register_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "dy_activity_login_register_ll"));
        dy_activity_login_register_ll.setOnClickListener(this);

        save_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "save_ll"));
        tvAccount = (TextView) findViewById(ResourceUtil.getId(this, "tv_dy_screen_account"));
        tvPassword = (TextView) findViewById(ResourceUtil.getId(this, "tv_dy_screen_password"));
        timeTv = (TextView) findViewById(ResourceUtil.getId(this, "timeTv"));
        dy_screen_btn = (Button) findViewById(ResourceUtil.getId(this, "dy_screen_btn"));
        dy_screen_btn.setOnClickListener(this);
        // Requested only after every field is bound, because the response callback writes into the
        // username and password fields.
        getregMemberInfo();

        // When the meta-data value is "0", agreement starts accepted and the checked image is
        // shown, so the user can register without tapping it.
        if ("0".equals(DraroTiaSDKTools.getMetaData(this, "DY_TOUTIAO_OPEN"))) {
            isAgree = true;
            dy_activity_agree_register_point.setImageResource(ResourceUtil.getDrawableId(DraroTiaPointUserRegisterActivity.this, "bale_agreement_check_yes"));
        }
    }


    /**
     * Left empty so the back key does nothing; the screen is left through the login link or by
     * registering and logging in.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The response carries user_info as a JSON string that is parsed a second time. A missing
     * user_name or password key falls back to a fresh eight-digit genCodes value. If user_info
     * itself is absent, optString yields an empty string, the inner parse throws, and the fields
     * keep the layout's text. A network failure is only logged.
     */
    private void getregMemberInfo() {
        BaLeApi.getInstance().regMemberInfo(new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String userInfoStr = jsonObject.optString("user_info");

                    JSONObject userJO = new JSONObject(userInfoStr);
                    dy_activity_username_register_point.setText(userJO.optString("user_name", genCodes()));
                    dy_activity_password_register_point.setText(userJO.optString("password", genCodes()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String error) {
                LogUtil.debug("getregMemberInfo:" + error);
            }
        });
    }

    /**
     * Dispatches by comparing the tapped view's ID with IDs looked up by name, one lookup per
     * branch until one matches.
     */
    @Override
    public void onClick(View view) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (view.getId() == ResourceUtil.getId(this, "dy_activity_cb_password_register_point")) {
            if (dy_activity_cb_password_register_point.isChecked()) {
                dy_activity_password_register_point.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                dy_activity_password_register_point.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_agree_register_point")) {
            if (isAgree) {
                isAgree = false;
                dy_activity_agree_register_point.setImageResource(ResourceUtil.getDrawableId(DraroTiaPointUserRegisterActivity.this, "bale_agreement_check_no"));
            } else {
                dy_activity_agree_register_point.setImageResource(ResourceUtil.getDrawableId(DraroTiaPointUserRegisterActivity.this, "bale_agreement_check_yes"));
                isAgree = true;
            }
        } else if (view.getId() == ResourceUtil.getId(this, "bale_user_customer_iv")) {
            DraroTiaManage.getInstance().JustContactSetvice();
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_register_agreement_point")) {
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_btn_register_point")) {
            // The button is made unclickable before submitting so repeated taps cannot send
            // duplicate registrations; handleSubmitEvent makes it clickable again on validation,
            // parse and network failures.
            if (isAgree) {
                dy_activity_btn_register_point.setClickable(false);
                handleSubmitEvent();
            } else {
                LogUtil.debug("isAgree ：" + isAgree);
                Toasty.normal(this, "请先同意用户协议和隐私协议").show();
            }
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_login_register_ll")) {
            // "5" opens the login screen and closes this one, while "2" logs in with the field
            // values.
            h5ReportClick("5");
        } else if (view.getId() == ResourceUtil.getId(this, "dy_screen_btn")) {
            h5ReportClick("2");
        }
    }

    /*
    生成8位随机数字字符串
     */
    public static String genCodes() {
        // SecureRandom draws each digit from 0 to 9 and leading zeros are kept, so a result such
        // as "04719302" is always exactly eight characters.
        Random random = new SecureRandom(); //随机类初始化一个对象
        String randomcode = "";
        for (int i = 0; i < 8; i++ //8表示要生成几位数字
        ) {
            String code = String.valueOf(random.nextInt(10));
            randomcode += code;  //将每次循环内生成的数字相连
        }
        return randomcode;
    }

    /**
     * Usernames of 6 to 24 characters and passwords of 6 to 32 pass. The password checks run after
     * the username checks and overwrite checkField, so when both fail only the password message
     * shows; for example username "abc" with an empty password shows the enter-password prompt.
     */
    private void handleSubmitEvent() {
        final String username = dy_activity_username_register_point.getText().toString();
        final String password = dy_activity_password_register_point.getText().toString();

        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));

        manager.hideSoftInputFromWindow(dy_activity_btn_register_point.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        String checkField = "";

        if (username.equals("")) {
            checkField = "请输入账号!!!";
        } else if (username.length() < 6) {
            checkField = "账号长度必须大于等于6位!!!";
        } else if (username.length() > 24) {
            checkField = "账号长度必须小于24位!!!";
        }

        if (password.equals("")) {
            checkField = "请输入密码!!!";
        } else if (password.length() < 6) {
            checkField = "密码长度必须大于等于6位!!!";
        } else if (password.length() > 32) {
            checkField = "密码长度必须小于32位!!!";
        }

        // A non-empty message means validation failed: it is toasted on the SDK-wide context and
        // the button is re-enabled so the user can correct and retry.
        if (checkField.length() > 0) {
            Toast.makeText(DraroTia.getInstance().context, checkField, Toast.LENGTH_LONG).show();
            dy_activity_btn_register_point.setClickable(true);
        } else {
            BaLeApi.getInstance().regMember(username, password, new DraroTiaPostAsyncTask.HttpGetDataListener() {
                @Override
                public void getData(String content) {

                    try {
                        // member_info arrives as a JSON string and is parsed again; optInt gives 0
                        // when members_id is missing, and a missing member_info makes the inner
                        // parse throw into the catch below.
                        JSONObject jsonObject = new JSONObject(content);
                        String result = jsonObject.optString("member_info");
                        JSONObject resultJO = new JSONObject(result);
                        int members_id = resultJO.optInt("members_id");

                        UserInfoBean userInfo = new UserInfoBean();
                        userInfo.setUsername(username);
                        userInfo.setPassword(password);
                        DraroTia.getInstance().setUser(userInfo);

                        // Only members_id is set on this bean; the full bean with token and
                        // switches is built later by accountPasswordDoLogin.
                        LoginSuccessBean loginSuccessBean = new LoginSuccessBean();
                        loginSuccessBean.setMembers_id(members_id);
                        DraroTia.getInstance().loginSuccessBean = loginSuccessBean;

                        DraroTiaManage.getInstance().register();
                        Toast.makeText(DraroTia.getInstance().context, "注册成功", Toast.LENGTH_LONG).show();

                        // After success the form is hidden and the register button stays
                        // unclickable, since nothing re-enables it on this path.
                        register_ll.setVisibility(View.GONE);

                        save_ll.setVisibility(View.VISIBLE);
                        tvAccount.post(new Runnable() {
                            @Override
                            public void run() {
                                tvAccount.setText("账号:" + username);
                            }
                        });
                        tvPassword.post(new Runnable() {
                            @Override
                            public void run() {
                                tvPassword.setText("密码:" + password);
                            }
                        });

                        // 倒计时结束后自动登录
                        timer = new Timer();
                        // The TimerTask runs on the Timer's own thread, so each tick posts to
                        // timeTv to change time and the label on the UI thread. The first tick
                        // fires after 1000 ms and then every 1000 ms; at zero the timer cancels
                        // itself and login starts.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timeTv.post(new Runnable() {
                                    public void run() {
                                        time--;
                                        timeTv.setText(time + "秒后游戏自动登录");
                                        if (time <= 0) {
                                            timer.cancel();
                                            h5ReportClick("2");
                                        }
                                    }
                                });
                            }
                        }, 1000, 1000);
                    } catch (JSONException e) {
                        // A malformed response leaves the form visible and re-enables the button
                        // for another attempt.
                        e.printStackTrace();
                        dy_activity_btn_register_point.setClickable(true);
                    }
                }

                @Override
                public void Fail(String error) {
                    // The API's error text is shown as-is after the button is re-enabled.
                    dy_activity_btn_register_point.setClickable(true);
                    Toast.makeText(DraroTia.getInstance().context, error, Toast.LENGTH_LONG).show();
                }
            });


        }

    }


    /**
     * member_info is parsed as in registration and all of its fields go into a new
     * LoginSuccessBean on the singleton. If indulge_switch is 1 and authStatus is positive,
     * real-name authentication is shown; otherwise enterBefore continues. The stored user is then
     * removed and set again with the server's user_name and the given password, and
     * h5ReportClick("21") closes this screen.
     */
    private void accountPasswordDoLogin(final String account, final String password) {
        BaLeApi.getInstance().balelogin(account, password, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.optString("member_info");
                    JSONObject resultJO = new JSONObject(result);
                    int members_id = resultJO.optInt("members_id");
                    int indulge_switch = resultJO.optInt("indulge_switch");
                    int is_bind_phone = resultJO.optInt("phone_switch");

                    String token = resultJO.optString("token");

                    SpUtil.getInstance().putInt("phone_login_habituation", 1);

                    LoginSuccessBean loginSuccessBean = new LoginSuccessBean();
                    loginSuccessBean.setMembers_id(members_id);
                    loginSuccessBean.setIndulge_switch(indulge_switch);
                    loginSuccessBean.setIs_bind_phone(is_bind_phone);
                    loginSuccessBean.setToken(token);
                    loginSuccessBean.setUser_name(resultJO.optString("user_name"));
                    loginSuccessBean.setPassword(password);

                    DraroTia.getInstance().loginSuccessBean = loginSuccessBean;

                    if (DraroTia.getInstance().loginSuccessBean.getIndulge_switch() == 1 && DraroTia.getInstance().authStatus > 0) {
                        DraroTia.getInstance().showRealNameAuth(DraroTia.getInstance().context);
                    } else {
                        DraroTiaManage.getInstance().enterBefore();
                    }
                    DraroTia.getInstance().removeUserByAccount(resultJO.optString("user_name"));
                    UserInfoBean user = new UserInfoBean();
                    user.setUsername(resultJO.optString("user_name"));
                    user.setPassword(password);
                    DraroTia.getInstance().setUser(user);
                    h5ReportClick("21");

                } catch (JSONException e) {
                    e.printStackTrace();
                    dy_activity_btn_register_point.setClickable(true);
                }
            }

            @Override
            public void Fail(String error) {
                dy_activity_btn_register_point.setClickable(true);
                Toast.makeText(DraroTia.getInstance().context, error, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Routes by action code: "5" opens DraroTiaPointLoginActivity and finishes, "2" stops any
     * countdown and logs in, "21" finishes after login; other codes do nothing.
     */
    private void h5ReportClick(String type) {
        if ("5".equals(type)) {
            Intent intent = new Intent(DraroTiaPointUserRegisterActivity.this, DraroTiaPointLoginActivity.class);
            startActivity(intent);
            finish();
        } else if ("2".equals(type)) {
            // 点击进入游戏后倒计时不再自动登录
            if (timer != null) {
                // timer stays null until a registration succeeds, so tapping enter-game before
                // then skips the cancel.
                timer.cancel();
            }
            // The fields are read at this moment, so login uses whatever text they currently hold.
            accountPasswordDoLogin(dy_activity_username_register_point.getText().toString(), dy_activity_password_register_point.getText().toString());
        } else if ("21".equals(type)) {
            finish();
        }
    }

}
