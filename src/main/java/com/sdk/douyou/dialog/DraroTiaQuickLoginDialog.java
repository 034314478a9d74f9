/*
 * Shows the first saved account at the top of the screen and logs it in automatically after a
 * three-second countdown, unless the user taps to pick another login. onCreateView reads the saved
 * user and starts countDownTimer, whose onFinish calls LoginGoing. On success, LoginGoing stores a
 * LoginSuccessBean on DraroTia, routes to real-name auth or game entry, and rewrites the saved
 * account list. A tap, a parse error or a failed request stops the automatic flow and opens
 * DraroTiaPointLoginActivity instead.
 */
package com.sdk.douyou.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.douyou.activity.DraroTiaPointLoginActivity;
import com.sdk.douyou.bean.LoginSuccessBean;
import com.sdk.douyou.bean.UserInfoBean;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.SpUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速登录对话框
 */
public class DraroTiaQuickLoginDialog extends DialogFragment implements View.OnClickListener {
    private Activity context;
    private TextView dy_dialog_quick_login_account;
    private TextView dy_dialog_quick_login_text;
    private TextView dy_dialog_quick_login_switch;
    /**
     * The saved account being logged in, taken from index 0 of DraroTia's user list in
     * onCreateView; the timer reads it when it finishes.
     */
    private UserInfoBean userInfoBean;
    private Handler mHandler;
    private LinearLayout dy_dialog_quick_login_LL;
    private ProgressBar dy_dialog_quick_login_progress;
    /**
     * Ticks at roughly 3000, 2000 and 1000 ms left. Once 1000 ms or less remain, the account row
     * stops taking clicks, and onFinish then starts the login with the saved credentials.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished <= 1000) {
                dy_dialog_quick_login_LL.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            LoginGoing(userInfoBean.getUsername(), userInfoBean.getPassword());
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtil.getStyleId(activity, "dy_theme"));
        context = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, once the dialog window exists, so the panel sits at the top of the
        // screen.
        getDialog().getWindow().setGravity(Gravity.TOP); // 设置对话框位置为屏幕顶部
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // 初始化视图
        View inflate = inflater.inflate(ResourceUtil.getLayoutId(context, "drarotia_quick_login_dialog"), container);
        //切换登陆页
        dy_dialog_quick_login_LL = (LinearLayout) inflate.findViewById(ResourceUtil.getId(context, "dy_dialog_quick_login_LL"));
        dy_dialog_quick_login_LL.setOnClickListener(this);
        //展示登录账号
        dy_dialog_quick_login_account = (TextView) inflate.findViewById(ResourceUtil.getId(context, "dy_dialog_quick_login_account"));
        mHandler = new Handler();
        // Requires at least one saved user; get(0) throws on an empty list.
        userInfoBean = DraroTia.getInstance().getUser().get(0);
        if (userInfoBean.getUsername().isEmpty() || userInfoBean.getPassword().isEmpty()) {
            //漏洞，没账号也能弹出，切换登录这里处理下
            DraroTia.getInstance().showAccountLogin(DraroTia.getInstance().context);
            // dismiss is posted so it runs after onCreateView returns. The timer is never started
            // on this path, so no automatic login happens.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else {
            dy_dialog_quick_login_account.setText(userInfoBean.getUsername());
            countDownTimer.start();
        }
        //加载条
        dy_dialog_quick_login_progress = (ProgressBar) inflate.findViewById(ResourceUtil.getId(context, "dy_dialog_quick_login_progress"));
        //展示状态
        dy_dialog_quick_login_text = (TextView) inflate.findViewById(ResourceUtil.getId(context, "dy_dialog_quick_login_text"));

        //切换登录
        dy_dialog_quick_login_switch = (TextView) inflate.findViewById(ResourceUtil.getId(context, "dy_dialog_quick_login_switch"));
        dy_dialog_quick_login_switch.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void onClick(View v) {
        // Both the account row and the switch label cancel the countdown first, so onFinish cannot
        // start a login after the dialog has gone.
        if (v.getId() == ResourceUtil.getId(context, "dy_dialog_quick_login_LL")) {
            countDownTimer.cancel();
            dismiss();
            DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaPointLoginActivity.class));
        } else if (v.getId() == ResourceUtil.getId(context, "dy_dialog_quick_login_switch")) {
            countDownTimer.cancel();
            dismiss();
            DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaPointLoginActivity.class));
        }
    }

    //自动登录
    private void LoginGoing(String account, String psd) {
        // Sends the saved account and password to the login API. Both callbacks end with the
        // dialog dismissed, either after success or on the way to the manual login screen.
        BaLeApi.getInstance().balelogin(account, psd, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String result) {
                dy_dialog_quick_login_switch.setVisibility(View.GONE);
                dy_dialog_quick_login_progress.setVisibility(View.GONE);
                dy_dialog_quick_login_text.setText("登录成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // member_info is read as a string and parsed again. If it is absent, optString
                    // yields an empty string, the parse throws, and control falls into the catch.
                    JSONObject memberInfo = new JSONObject(jsonObject.optString("member_info"));
                    int members_id = memberInfo.optInt("members_id");
                    int indulge_switch = memberInfo.optInt("indulge_switch");
                    int phone_switch = memberInfo.optInt("phone_switch");
                    String token = memberInfo.optString("token");
                    SpUtil.getInstance().putInt("phone_login_habituation", 1);//手机登陆习惯
                    LoginSuccessBean loginSuccessBean = new LoginSuccessBean();
                    loginSuccessBean.setMembers_id(members_id);
                    loginSuccessBean.setIndulge_switch(indulge_switch);
                    loginSuccessBean.setIs_bind_phone(phone_switch);
                    loginSuccessBean.setToken(token);
                    loginSuccessBean.setUser_name(memberInfo.optString("user_name"));
                    loginSuccessBean.setPassword(psd);
                    DraroTia.getInstance().loginSuccessBean = loginSuccessBean;
                    //判断是否需要实名认证
                    if (DraroTia.getInstance().loginSuccessBean.getIndulge_switch() == 1 && DraroTia.getInstance().authStatus > 0) {
                        // Real-name auth is shown only when the account's indulge switch is 1 and
                        // authStatus is positive; otherwise the SDK goes on through enterBefore.
                        DraroTia.getInstance().showRealNameAuth(context);
                    } else {
                        DraroTiaManage.getInstance().enterBefore();
                    }
                    //删除多用户账号，替换最新登录这一个
                    DraroTia.getInstance().removeUserByAccount(memberInfo.optString("user_name"));
                    //存入登录
                    UserInfoBean userInfoBean = new UserInfoBean();
                    // Any stored entry for this user name was removed just before, so after
                    // setUser the account has one record holding the password just used.
                    userInfoBean.setUsername(memberInfo.optString("user_name"));
                    userInfoBean.setPassword(psd);
                    DraroTia.getInstance().setUser(userInfoBean);
                    // The success text stays visible for one second before the dialog closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                    startActivity(new Intent(context, DraroTiaPointLoginActivity.class));
                    dismiss();
                }
            }

            @Override
            public void Fail(String error) {
                // On a request failure, the error text is shown as a toast and the user is sent to
                // the manual login screen.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                dismiss();
                startActivity(new Intent(context, DraroTiaPointLoginActivity.class));
            }
        });

    }
}
