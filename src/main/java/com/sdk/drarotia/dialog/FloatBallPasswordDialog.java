/*
 * Shows a dialog for changing the account password that is confirmed by an SMS code sent to the
 * stored phone number. The get-code label calls sendCode, which requests a code and then runs a
 * 60-second countdown on a Timer thread, using the shared time field as both counter and lock. The
 * submit button checks the inputs and calls changePws, which sends the code and new password
 * through BaLeApi. On success it clears the saved password for the account and hands control to
 * the logout flow.
 */
package com.sdk.drarotia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.bean.UserInfoBean;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

public class FloatBallPasswordDialog extends Dialog implements View.OnClickListener{
    private final Context mContext;
    private final DraroTia draroTia;
    /**
     * Label that requests the code; during the countdown its text becomes the seconds left.
     */
    private TextView dy_floatview_changepsw_get_message;
    private EditText dy_floatview_changepsw_password1;
    private EditText dy_floatview_changepsw_password2;
    private EditText dy_floatview_changepsw_code;
    private EditText dy_floatview_changepsw_phone;
    private CheckBox dy_floatview_changepsw_ckpsw1;
    private CheckBox dy_floatview_changepsw_ckpsw2;
    /**
     * Set by the submit handler just before changePws runs, so changePws sends exactly the text
     * that passed validation.
     */
    private String password,confirm;
    /**
     * 60 means no countdown is running; any other value blocks sendCode. It is decremented on the
     * Timer thread and read on the UI thread, hence volatile.
     */
    private volatile int time=60;

    public FloatBallPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        draroTia = DraroTia.getInstance();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be closed by an outside touch or the back key, so it leaves only
        // through the back view or a successful change.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(ResourceUtil.getLayoutId(mContext,"drarotia_floatview_password_dialog"));

        dy_floatview_changepsw_password1 = (EditText) findViewById(ResourceUtil.getId(mContext,"dy_floatview_changepsw_password1"));
        dy_floatview_changepsw_password2 = (EditText) findViewById(ResourceUtil.getId(mContext,"dy_floatview_changepsw_password2"));
        dy_floatview_changepsw_phone = (EditText) findViewById(ResourceUtil.getId(mContext,"dy_floatview_changepsw_phone"));
        // A stored 11-digit number is shown masked and locked, keeping digits 0-2 and 7-10, e.g.
        // "12345678901" becomes "123****8901"; any other value leaves the field editable and
        // empty.
        if (!TextUtils.isEmpty(Constant.user_info_phone) && Constant.user_info_phone.length()==11) {
            dy_floatview_changepsw_phone.setText(Constant.user_info_phone.substring(0,3)+"****"+Constant.user_info_phone.substring(7,11));
            dy_floatview_changepsw_phone.setEnabled(false);
            dy_floatview_changepsw_phone.setClickable(false);
        }
        dy_floatview_changepsw_get_message = (TextView) findViewById(ResourceUtil.getId(mContext,"dy_floatview_changepsw_get_message"));
        // The label and both checkboxes share this dialog's onClick, which tells them apart by
        // resource id.
        dy_floatview_changepsw_get_message.setOnClickListener(this);
        dy_floatview_changepsw_ckpsw1 = (CheckBox) findViewById(ResourceUtil.getId(mContext,"dy_floatview_changepsw_ckpsw1"));
        dy_floatview_changepsw_ckpsw1.setOnClickListener(this);
        dy_floatview_changepsw_ckpsw2 = (CheckBox) findViewById(ResourceUtil.getId(mContext,"dy_floatview_changepsw_ckpsw2"));
        dy_floatview_changepsw_ckpsw2.setOnClickListener(this);
        dy_floatview_changepsw_code = (EditText) findViewById(ResourceUtil.getId(mContext,"dy_floatview_changepsw_code"));

        findViewById(ResourceUtil.getId(mContext, "float_ball_modify_password_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(ResourceUtil.getId(mContext, "float_ball_modify_password")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows a toast and returns: both
                // passwords must be at least 6 characters, the code at least 4, and the two
                // passwords must match.
                password = dy_floatview_changepsw_password1.getText().toString();
                confirm = dy_floatview_changepsw_password2.getText().toString();
                if (password.length() < 6) {
                    Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
                    toast.setText("密码长度大于6!!!");
                    toast.show();
                    return;
                }
                if (confirm.length() < 6) {
                    Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
                    toast.setText("密码长度大于6!!!");
                    toast.show();
                    return;
                }
                if (dy_floatview_changepsw_code.getText().toString().length() < 4) {
                    Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
                    toast.setText("请输入验证码!!!");
                    toast.show();
                    return;
                }
                if (!password.equals(confirm)) {
                    Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
                    toast.setText("两次输入不一致");
                    toast.show();
                    return;
                }
                // Runs only once every check above has passed.
                changePws();
            }
        });

    }

    /**
     * Sends the entered code and the validated password; the callbacks run the success or failure
     * path.
     */
    private void changePws() {
        BaLeApi.getInstance().upPwd(dy_floatview_changepsw_code.getText().toString(), password, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                // The user name is read before the account is removed, because it is needed to
                // store the account again.
                String user_name = DraroTia.getInstance().loginSuccessBean.getUser_name();
                DraroTia.getInstance().loginSuccessBean.setPassword("");
                // The saved account is removed and stored again under the same name with an empty
                // password, so no old password remains saved for it.
                DraroTia.getInstance().removeUserByAccount(user_name);
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUsername(user_name);
                userInfoBean.setPassword("");
                DraroTia.getInstance().setUser(userInfoBean);
                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                dismiss();
                // The flag is set before showLogout is called.
                Constant.fromQieUser = true;
                DraroTia.getInstance().showLogout(DraroTia.getInstance().context);
            }

            @Override
            public void Fail(String message) {
                // On failure the dialog stays open with its inputs kept, so the user can correct
                // them and submit again.
                LogUtil.debug("upPwd:" + message);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the clicked view's id.
        if (v.getId() == ResourceUtil.getId(mContext, "dy_floatview_changepsw_get_message")) {
            sendCode();
        } else if (v.getId() == ResourceUtil.getId(mContext, "dy_floatview_changepsw_ckpsw1")) {
            // Checked shows the password as plain text; unchecked masks it again.
            if(dy_floatview_changepsw_ckpsw1.isChecked()){
                dy_floatview_changepsw_password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                dy_floatview_changepsw_password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "dy_floatview_changepsw_ckpsw2")) {
            if(dy_floatview_changepsw_ckpsw2.isChecked()){
                dy_floatview_changepsw_password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                dy_floatview_changepsw_password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    private void sendCode() {
        // Any value other than 60 means a countdown is still running, so no new request is made.
        if(time!=60){
            Toast.makeText(mContext,"信息已发送!!!",Toast.LENGTH_LONG).show();
            return;
        }
        // The code is sent to the stored full number, not to the masked text in the field.
        if(Constant.user_info_phone.length()!=11){
            Toast.makeText(mContext,"手机号码长度不正确!!!",Toast.LENGTH_LONG).show();
            return;
        }
        // Not clickable until the request answers, so a second tap sends no second code.
        dy_floatview_changepsw_get_message.setClickable(false);
        BaLeApi.getInstance().sendSmsCode(Constant.user_info_phone, "3", new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                // Clickable again once a reply arrives; repeat taps are then stopped by the time
                // check until the countdown ends.
                dy_floatview_changepsw_get_message.setClickable(true);
                Toast.makeText(mContext,"已发送",Toast.LENGTH_LONG).show();
                // The first tick runs at once and then one runs every 1000 ms, so the label shows
                // 59s, 58s, ... down to 0s.
                Timer timer= new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        time--;
                        // Copies the count now, so the posted runnable shows this tick's value
                        // even if the timer changes time before it runs.
                        final int left = time;
                        dy_floatview_changepsw_get_message.post(new Runnable() {
                            @Override
                            public void run() {
                                dy_floatview_changepsw_get_message.setText(left + "s");
                            }
                        });
                        // Posted after the "0s" update, so on the view's queue it runs second and
                        // the label ends on the request text.
                        if(time==0) {
                            dy_floatview_changepsw_get_message.post(new Runnable() {
                                @Override
                                public void run() {
                                    dy_floatview_changepsw_get_message.setText("获取验证码");
                                }
                            });
                        }
                        // Stops the timer and resets the counter to 60, which lets sendCode send
                        // again.
                        if(time==0) {
                            timer.cancel();
                            time=60;
                        }
                    }
                },0,1000);
            }

            @Override
            public void Fail(String message) {
                dy_floatview_changepsw_get_message.setClickable(true);
                Toast.makeText(mContext,message,Toast.LENGTH_LONG).show();
            }
        });
    }
}
