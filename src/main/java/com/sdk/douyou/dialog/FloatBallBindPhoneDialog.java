/*
 * Two network calls drive the dialog. sendCode asks BaLeApi.sendSmsCode for a code and, on
 * success, starts a one-second countdown on a java.util.Timer; bindPhone posts the number and code
 * to bindingMobile. Both check only that the trimmed number is 11 characters long. The time field
 * is shared between clicks on the UI thread and the timer thread: the timer counts it down and
 * posts label changes, and sendCode reads it to refuse a second request.
 */
package com.sdk.douyou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.Constant;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Binds a phone number to an account that has none: an SMS code goes to the number entered, and
 * the number and code are sent to bindingMobile. On success the number becomes
 * Constant.user_info_phone.
 */
public class FloatBallBindPhoneDialog extends Dialog implements View.OnClickListener {
    /** sms_code type of a bind request (1 login/register, 3 password, 4/5 reset phone). */
    private static final String SMS_TYPE_BIND = "2";

    private final Context mContext;
    private EditText bind_phone_number;
    private EditText bind_phone_code;
    /**
     * The send button doubles as the countdown display, and its text is overwritten on every tick.
     */
    private TextView forget_password_send_btn;
    /**
     * Resend countdown in seconds. The value 60 means no countdown is running, and sendCode relies
     * on that as its idle check.
     */
    private int time = 60;

    public FloatBallBindPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the back view or a successful bind closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Views have to be looked up after this call; before it, findViewById finds nothing.
        setContentView(ResourceUtil.getLayoutId(mContext, "drarotia_point_bind_phone_dialog"));

        bind_phone_number = (EditText) findViewById(ResourceUtil.getId(mContext, "bind_phone_number"));
        bind_phone_code = (EditText) findViewById(ResourceUtil.getId(mContext, "bind_phone_code"));
        forget_password_send_btn = (TextView) findViewById(ResourceUtil.getId(mContext, "forget_password_send_btn"));
        forget_password_send_btn.setOnClickListener(this);
        findViewById(ResourceUtil.getId(mContext, "bind_btn")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(mContext, "float_ball_bind_phone_back")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through ResourceUtil on each click rather than compared with
        // constants.
        if (v.getId() == ResourceUtil.getId(mContext, "forget_password_send_btn")) {
            sendCode();
        } else if (v.getId() == ResourceUtil.getId(mContext, "bind_btn")) {
            bindPhone();
        } else if (v.getId() == ResourceUtil.getId(mContext, "float_ball_bind_phone_back")) {
            dismiss();
        }
    }

    private void bindPhone() {
        // final so that the success callback can store it; the stored number is the one typed at
        // click time, even if the field changes before the reply.
        final String phone = bind_phone_number.getText().toString().trim();
        String code = bind_phone_code.getText().toString().trim();
        // Only length is checked, after trimming spaces at both ends; the characters themselves
        // are not examined.
        if (phone.length() != 11) {
            Toast.makeText(mContext, "手机号码长度不正确!!!", Toast.LENGTH_LONG).show();
            return;
        }
        // Beyond being non-empty, the code's length and content are not checked.
        if (code.length() == 0) {
            Toast.makeText(mContext, "请输入验证码!!!", Toast.LENGTH_LONG).show();
            return;
        }
        // The reply body is only logged, and reaching getData is treated as success.
        BaLeApi.getInstance().bindingMobile(phone, code, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                LogUtil.debug("bindingMobile:" + data);
                // Updates the shared static so that later reads of Constant.user_info_phone see
                // the new number; it is set only on this success path.
                Constant.user_info_phone = phone;
                Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void Fail(String message) {
                LogUtil.debug("bindingMobile:" + message);
                // On failure the dialog stays open with both fields intact, so the user can try
                // again.
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Refuses a new send while a countdown runs, then checks the number and requests a code of
     * type SMS_TYPE_BIND. The countdown starts only after the request succeeds, so a failed send
     * can be retried at once.
     */
    private void sendCode() {
        // Any value other than 60 means a countdown is in progress.
        if (time != 60) {
            Toast.makeText(mContext, "信息已发送!!!", Toast.LENGTH_LONG).show();
            return;
        }
        String phone = bind_phone_number.getText().toString().trim();
        if (phone.length() != 11) {
            Toast.makeText(mContext, "手机号码长度不正确!!!", Toast.LENGTH_LONG).show();
            return;
        }
        BaLeApi.getInstance().sendSmsCode(phone, SMS_TYPE_BIND, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                Toast.makeText(mContext, "已发送", Toast.LENGTH_LONG).show();
                // Ticks start at once and repeat every 1000 ms; label changes are posted to the
                // button's UI thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Worked run: the first tick fires at 0 ms and turns 60 into 59, showing
                        // "59s". After 59 more ticks time reaches 0, the label returns to 获取验证码
                        // and the timer stops.
                        time--;
                        final String label = time == 0 ? "获取验证码" : time + "s";
                        // TimerTask runs on the timer's own thread and views may only be changed
                        // on the UI thread, hence post; label is final because the runnable reads
                        // it later.
                        forget_password_send_btn.post(new Runnable() {
                            @Override
                            public void run() {
                                forget_password_send_btn.setText(label);
                            }
                        });
                        // Cancelling the timer and restoring 60 lets sendCode accept the next request.
                        if (time == 0) {
                            timer.cancel();
                            time = 60;
                        }
                    }
                }, 0, 1000);
            }

            @Override
            public void Fail(String message) {
                // A failed send starts no countdown, so time stays 60 and the button works again
                // straight away.
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
