/*
 * Shows a dialog for moving the account to a new phone number, confirmed by one SMS code sent to
 * the current number and one sent to the new number. Each get-code label calls sendCode with its
 * own number and SMS type, and both share one countdown in time. The submit view calls
 * resetBindphone, which checks the inputs and sends the new number and both codes through BaLeApi.
 * On success it shows the float ball, copies the returned phone, name and card into Constant, and
 * dismisses.
 */
package com.sdk.drarotia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FloatBallResetPhoneDialog extends Dialog implements View.OnClickListener{
    private final Context mContext;
    private final DraroTia draroTia;

    private ImageView dy_reset_phone_colse;
    private EditText dy_reset_phone_current_number;
    private EditText dy_reset_phone_current_code;
    private TextView dy_reset_phone_current_get_message;
    private EditText dy_reset_new_phone;
    private TextView dy_reset_phone_new_get_message;
    private EditText dy_reset_phone_new_code;
    private TextView dy_activity_find_password_btn;

    private boolean btnIsClick = false;
    /**
     * One countdown shared by both get-code labels: while either label counts down, sendCode
     * refuses both. 60 means idle.
     */
    private int time=60;

    public FloatBallResetPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        draroTia = DraroTia.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not closable by an outside touch or the back key; only the close view or a successful
        // reset dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(ResourceUtil.getLayoutId(mContext,"drarotia_activity_reset_phone"));
        dy_reset_phone_colse = (ImageView) findViewById(ResourceUtil.getId(mContext,"dy_reset_phone_colse"));
        dy_reset_phone_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dy_reset_phone_current_number = (EditText) findViewById(ResourceUtil.getId(mContext,"dy_reset_phone_current_number"));
        // A stored 11-digit number is shown masked and the field is disabled; otherwise the field
        // is left empty and enabled.
        if (!TextUtils.isEmpty(Constant.user_info_phone) && Constant.user_info_phone.length()==11) {
            dy_reset_phone_current_number.setText("当前手机号："+Constant.user_info_phone.substring(0,3)+"****"+Constant.user_info_phone.substring(7,11));//手机号  xxx****xxxx
            dy_reset_phone_current_number.setEnabled(false);
        }
        dy_reset_phone_current_code = (EditText) findViewById(ResourceUtil.getId(mContext,"dy_reset_phone_current_code"));

        dy_reset_phone_current_get_message = (TextView) findViewById(ResourceUtil.getId(mContext,"dy_reset_phone_current_get_message"));
        dy_reset_phone_current_get_message.setOnClickListener(this);

        dy_reset_new_phone = (EditText) findViewById(ResourceUtil.getId(mContext,"dy_reset_new_phone"));
        dy_reset_phone_new_get_message = (TextView) findViewById(ResourceUtil.getId(mContext,"dy_reset_phone_new_get_message"));
        dy_reset_phone_new_get_message.setOnClickListener(this);
        dy_reset_phone_new_code = (EditText) findViewById(ResourceUtil.getId(mContext,"dy_reset_phone_new_code"));

        dy_activity_find_password_btn = (TextView) findViewById(ResourceUtil.getId(mContext,"dy_activity_find_password_btn"));
        dy_activity_find_password_btn.setOnClickListener(this);
        
    }

    /**
     * Checks run in order and the first failure shows a toast and stops: the new number must be
     * exactly 11 characters, and both codes exactly 4.
     */
    private void resetBindphone() {
        btnIsClick = true;
        String newNumber=dy_reset_new_phone.getText().toString();
        if(newNumber.length()!=11){
            btnIsClick = false;
            Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
            toast.setText("手机号码长度不正确!!!");
            toast.show();
            return;
        }
        String currentCode=dy_reset_phone_current_code.getText().toString();
        if(currentCode.length()!=4){
            btnIsClick = false;
            Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
            toast.setText("当前手机号验证码长度不正确!!!");
            toast.show();
            return;
        }
        String newCode=dy_reset_phone_new_code.getText().toString();
        if(newCode.length()!=4){
            btnIsClick = false;
            Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
            toast.setText("新手机号验证码长度不正确!!!");
            toast.show();
            return;
        }
        // On failure the dialog stays open with the inputs kept, so the user can retry.
        BaLeApi.getInstance().resetMobile(newNumber, currentCode, newCode, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
                toast.setText("重置成功");
                toast.show();
                // Called before the reply is parsed, so it runs even if parsing fails.
                DraroTia.getInstance().showFloatBall(mContext);

                //更新用户信息
                try {
                    JSONObject json = new JSONObject(data);
                    // A missing member_info gives "" here, which throws; the catch then leaves
                    // Constant unchanged and the dialog is still dismissed.
                    JSONObject info = new JSONObject(json.optString("member_info", ""));
                    String mobile = info.optString("mobile", "");
                    // The stored phone, name and card are replaced only when the reply carries the
                    // phone; otherwise they keep their old values.
                    if (!TextUtils.isEmpty(mobile)) {
                        Constant.user_info_phone = mobile;//手机号
                        Constant.user_info_idname = info.optString("true_name", "");
                        Constant.user_info_idcard = info.optString("id_card", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debug("手机号重置失败");
                }
                // Runs after the try, so the dialog closes whether or not the stored details were
                // updated.
                dismiss();
            }

            @Override
            public void Fail(String message) {
                Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
                toast.setText(message);
                toast.show();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode(String number,String smsType,final TextView sendView) {
        // Blocks both labels while a countdown from either one is running.
        if(time!=60){
            Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
            toast.setText("信息已发送!!!");
            toast.show();
            return;
        }
        // Checks only the length: an 11-character value passes and anything else stops here with a
        // toast.
        if(number.length()!=11){
            Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
            toast.setText("手机号码长度不正确!!!");
            toast.show();
            return;
        }
        // Not clickable until the request answers, so a second tap sends no second code.
        sendView.setClickable(false);
        BaLeApi.getInstance().sendSmsCode(number, smsType, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                // Clickable again once a reply arrives; the time check then blocks repeat sends
                // until the countdown ends.
                sendView.setClickable(true);
                Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
                toast.setText("已发送");
                toast.show();
                // The first tick runs at once and then one runs every second, so sendView shows
                // 59s down to 0s over about 60 seconds.
                Timer timer= new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        time--;
                        sendView.post(new Runnable() {
                            @Override
                            public void run() {
                                sendView.setText(time + "s");
                            }
                        });
                        // Posted after the seconds update, so sendView ends on the request text.
                        if(time==0) {
                            sendView.post(new Runnable() {
                                @Override
                                public void run() {
                                    sendView.setText("获取验证码");
                                }
                            });
                        }
                        // Stopping the timer and resetting time to 60 re-enables both labels.
                        if(time==0) {
                            timer.cancel();
                            time=60;
                        }
                    }
                },0,1000);
            }

            @Override
            public void Fail(String message) {
                sendView.setClickable(true);
                Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
                toast.setText(message);
                toast.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "dy_reset_phone_current_get_message")) {
            // The stored full number is used because the field holds masked text with a prefix.
            String currentNumber=Constant.user_info_phone;
            sendCode(currentNumber,"4",dy_reset_phone_current_get_message);
        } else if (v.getId() == ResourceUtil.getId(mContext, "dy_reset_phone_new_get_message")) {
            String newNumber=dy_reset_new_phone.getText().toString();
            // The typed new number is checked before sendCode, which sends it with type "5"; the
            // current number uses type "4".
            if(newNumber.length()!=11){
                btnIsClick = false;
                Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
                toast.setText("手机号码长度不正确!!!");
                toast.show();
                return;
            }
            sendCode(newNumber,"5",dy_reset_phone_new_get_message);
        } else if (v.getId() == ResourceUtil.getId(mContext, "dy_activity_find_password_btn")) {
            // Submission goes through resetBindphone, which does all the input checks.
            resetBindphone();
        }
    }
}
