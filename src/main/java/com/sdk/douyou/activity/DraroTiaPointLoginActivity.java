/*
 * Runs the account-and-password login screen. It prefills the first stored account, lets the user
 * pick another stored account from a popup, and requires agreement to the terms before logging in.
 * A successful login builds a LoginSuccessBean and stores it on DraroTia. It then starts either
 * real-name authentication or the normal entry flow, saves the account's credentials and closes
 * the screen. Other controls lead to the password-reset, phone-login and register screens. A flag
 * on the login button blocks a second login request while one is still running.
 */
package com.sdk.douyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.drarotia.activity.DraroTiaAgreementActivity;
import com.sdk.douyou.bean.LoginSuccessBean;
import com.sdk.douyou.bean.UserInfoBean;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.SpUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;
import com.sdk.douyou.util.toast.Toasty;

import java.util.ArrayList;

import jxp.android.support.v4.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class DraroTiaPointLoginActivity extends Activity implements View.OnClickListener {

    private EditText dy_activity_username_login_point;
    private EditText dy_activity_password_login_point;
    private CheckBox dy_activity_cb_account_login_point;
    private CheckBox dy_activity_cb_password_login_point;
    private LinearLayout dy_login_activity_forget_LL;
    private TextView dy_activity_btn_login_point;
    private LinearLayout dy_login_activity_phone_ll;
    private LinearLayout dy_login_activity_register_ll;
    private ImageView bale_user_customer_iv;
    private LinearLayout dy_activity_point_login_agree_LL;
    private ImageView dy_activity_point_login_agree;
    private TextView dy_activity_point_login_agreement;

    private CountDownTimer ToastcountDownTime;

    /**
     * This gates the login button. It starts false and is set true in onCreate when the
     * "DY_TOUTIAO_OPEN" meta-data value is "0", or when the user ticks the agreement image.
     */
    private Boolean loginAgree = false;
    /**
     * This is true while a login request is running. accountPasswordDoLogin sets it, and every
     * callback path clears it, so taps in between are ignored.
     */
    private boolean btnIsClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_point_login"));
        dy_activity_username_login_point = findViewById(ResourceUtil.getId(this, "dy_activity_username_login_point"));
        dy_activity_password_login_point = findViewById(ResourceUtil.getId(this, "dy_activity_password_login_point"));
        dy_activity_cb_account_login_point = findViewById(ResourceUtil.getId(this, "dy_activity_cb_account_login_point"));
        dy_activity_cb_account_login_point.setOnClickListener(this);
        dy_activity_cb_password_login_point = findViewById(ResourceUtil.getId(this, "dy_activity_cb_password_login_point"));
        dy_activity_cb_password_login_point.setOnClickListener(this);
        dy_login_activity_forget_LL = findViewById(ResourceUtil.getId(this, "dy_login_activity_forget_LL"));
        dy_login_activity_forget_LL.setOnClickListener(this);
        dy_activity_btn_login_point = findViewById(ResourceUtil.getId(this, "dy_activity_btn_login_point"));
        dy_activity_btn_login_point.setOnClickListener(this);
        dy_login_activity_phone_ll = findViewById(ResourceUtil.getId(this, "dy_login_activity_phone_ll"));
        dy_login_activity_phone_ll.setOnClickListener(this);
        dy_login_activity_register_ll = findViewById(ResourceUtil.getId(this, "dy_login_activity_register_ll"));
        dy_login_activity_register_ll.setOnClickListener(this);
        bale_user_customer_iv = findViewById(ResourceUtil.getId(this, "bale_user_customer_iv"));
        bale_user_customer_iv.setOnClickListener(this);

        dy_activity_point_login_agree_LL = findViewById(ResourceUtil.getId(this, "dy_activity_point_login_agree_LL"));
        dy_activity_point_login_agree = findViewById(ResourceUtil.getId(this, "dy_activity_point_login_agree"));
        dy_activity_point_login_agree.setOnClickListener(this);
        dy_activity_point_login_agreement = findViewById(ResourceUtil.getId(this, "dy_activity_point_login_agreement"));
        dy_activity_point_login_agreement.setOnClickListener(this);

        // The agreement text is passed to DraroTiaSDKTools.showAgreement, which sets it up on this
        // TextView.
        DraroTiaSDKTools.showAgreement(this, dy_activity_point_login_agreement, "已阅读并同意《用户协议》和《隐私政策》");

        // Only the exact string "0" presets agreement; a missing or different value leaves the
        // user to tick it.
        if ("0".equals(DraroTiaSDKTools.getMetaData(this, "DY_TOUTIAO_OPEN"))) {
            loginAgree = true;
        }


        // The first stored account fills both fields. The setText calls are posted, so they run
        // after onCreate returns.
        if (!DraroTia.getInstance().getUser().isEmpty()) {
            UserInfoBean userInfoBean = DraroTia.getInstance().getUser().get(0);
            dy_activity_username_login_point.post(new Runnable() {
                @Override
                public void run() {
                    dy_activity_username_login_point.setText(userInfoBean.getUsername());
                }
            });
            dy_activity_password_login_point.post(new Runnable() {
                @Override
                public void run() {
                    dy_activity_password_login_point.setText(userInfoBean.getPassword());
                }
            });
        }
        dy_activity_username_login_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the name also clears the password, so a prefilled password is not left
                // without the account it belongs to.
                if (s.toString().isEmpty()) {
                    dy_activity_password_login_point.setText("");
                }
            }
        });
    }

    /**
     * The empty body skips the super call, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getId(this, "dy_activity_cb_account_login_point")) {
            showMoreAccount();
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_cb_password_login_point")) {
            if (dy_activity_cb_password_login_point.isChecked()) {
                dy_activity_password_login_point.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                dy_activity_password_login_point.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (view.getId() == ResourceUtil.getId(this, "dy_login_activity_forget_LL")) {
            startActivity(new Intent(DraroTiaPointLoginActivity.this, DraroTiaPointFindPSWActivity.class));
            finish();
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_btn_login_point")) {
            // Taps are ignored while a request is running. Without agreement, only a toast is
            // shown and no request is sent.
            if (!btnIsClick) {
                if (loginAgree) {
                    accountPasswordDoLogin(dy_activity_username_login_point.getText().toString(), dy_activity_password_login_point.getText().toString());
                }else{
                    Toasty.normal(this, "请先同意用户协议和隐私协议").show();
                }
            }
        } else if (view.getId() == ResourceUtil.getId(this, "dy_login_activity_phone_ll")) {
            // The phone-login and register links both go through h5ReportClick, which picks the
            // target screen by the flag string.
            h5ReportClick("3");
        } else if (view.getId() == ResourceUtil.getId(this, "dy_login_activity_register_ll")) {
            h5ReportClick("1");
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_point_login_agree")) {
            // Each tap flips loginAgree and swaps the checkbox image to match the new value.
            if (loginAgree) {
                loginAgree = false;
                dy_activity_point_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "bale_agreement_check_no"));
            } else {
                loginAgree = true;
                dy_activity_point_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "bale_agreement_check_yes"));
            }
        } else if (view.getId() == ResourceUtil.getId(this, "dy_activity_point_login_agreement")) {
            startActivity(new Intent(DraroTiaPointLoginActivity.this, DraroTiaAgreementActivity.class));
        } else if (view.getId() == ResourceUtil.getId(this, "bale_user_customer_iv")) {
            DraroTiaManage.getInstance().JustContactSetvice();

        }

    }


    private void accountPasswordDoLogin(String username, String password) {

        // The flag is set before the request is sent, so a fast second tap cannot start a parallel
        // login.
        btnIsClick = true;
        BaLeApi.getInstance().balelogin(username, password, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // member_info is read as text and parsed again. If it is absent, optString
                    // gives an empty string, the parse throws JSONException, and the catch below
                    // clears the flag without showing any message.
                    JSONObject memberInfo = new JSONObject(jsonObject.optString("member_info"));
                    // optInt returns 0 for missing fields. A reply without indulge_switch
                    // therefore skips real-name authentication and goes straight to enterBefore.
                    int membersId = memberInfo.optInt("members_id");
                    int indulgeSwitch = memberInfo.optInt("indulge_switch");
                    int isBindPhone = memberInfo.optInt("phone_switch");
                    String token = memberInfo.optString("token");

                    // 设置登录成功的数据
                    SpUtil.getInstance().putInt("phone_login_habituation", 1);

                    LoginSuccessBean loginSuccessBean = new LoginSuccessBean();
                    loginSuccessBean.setMembers_id(membersId);
                    loginSuccessBean.setIndulge_switch(indulgeSwitch);
                    loginSuccessBean.setIs_bind_phone(isBindPhone);
                    loginSuccessBean.setToken(token);
                    String userName = memberInfo.optString("user_name");
                    loginSuccessBean.setUser_name(userName);
                    // The stored password is the one the user typed, since the reply supplies no
                    // password.
                    loginSuccessBean.setPassword(password);

                    DraroTia.getInstance().loginSuccessBean = loginSuccessBean;

                    // Real-name authentication runs only when the server reports indulge_switch 1
                    // and DraroTia.authStatus is above 0. For example, switch 1 with authStatus 0
                    // goes to enterBefore.
                    if (DraroTia.getInstance().loginSuccessBean.getIndulge_switch() == 1 && DraroTia.getInstance().authStatus > 0) {
                        // 开启防沉迷且需要认证时走实名认证流程
                        DraroTia.getInstance().showRealNameAuth(DraroTia.getInstance().context);
                    } else {
                        DraroTiaManage.getInstance().enterBefore();
                    }
                    // The flag is cleared after the follow-up flow has started, on the success
                    // path.
                    btnIsClick = false;
                    // The saved username comes from the server reply, not from the text field.
                    // Removing the old entry first keeps one entry per account.
                    DraroTia.getInstance().removeUserByAccount(memberInfo.optString("user_name"));
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setUsername(memberInfo.optString("user_name"));
                    userInfoBean.setPassword(password);
                    DraroTia.getInstance().setUser(userInfoBean);
                    // The login screen closes after the credentials are saved, whichever flow was
                    // started above.
                    finish();
                } catch (JSONException e) {
                    // A malformed reply only clears the flag, so the user can tap login again.
                    e.printStackTrace();
                    btnIsClick = false;
                }
            }

            @Override
            public void Fail(String error) {
                Toast.makeText(DraroTiaPointLoginActivity.this, error, Toast.LENGTH_LONG).show();
                btnIsClick = false;
            }
        });
    }


    private void showMoreAccount() {
        //初始化数据
        ArrayList<UserInfoBean> users = DraroTia.getInstance().getUser();

        // names is built in the same order as users, so a clicked row position indexes straight
        // into users.
        String[] names = new String[users.size()];
        for (int i = 0; i < users.size(); ++i) {
            names[i] = users.get(i).username;
        }


        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter<>(this, ResourceUtil.getLayoutId(this,
                "dy_simple_expandable_list_item_1"), names));
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,
                ResourceUtil.getColorId(this, "mintcream"))));
        // The popup opens just below the username field, shifted down by the vertical offset of 3.
        listPopupWindow.setAnchorView(dy_activity_username_login_point);
        listPopupWindow.setVerticalOffset(3);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The saved username and password of the picked entry fill the fields. The
                // username text is posted with the cursor moved to its end.
                UserInfoBean userInfoBean = users.get(position);

                dy_activity_username_login_point.post(new Runnable() {
                    @Override
                    public void run() {
                        dy_activity_username_login_point.setText(userInfoBean.getUsername());
                        dy_activity_username_login_point.requestFocus();
                        dy_activity_username_login_point.setSelection(dy_activity_username_login_point.getText().length());
                    }
                });


                dy_activity_password_login_point.post(new Runnable() {
                    @Override
                    public void run() {
                        dy_activity_password_login_point.setText(userInfoBean.getPassword());
                    }
                });

                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup by any route unchecks the account checkbox, so its state
                // matches whether the list is open.
                dy_activity_cb_account_login_point.setChecked(false);
            }
        });
        listPopupWindow.show();

    }


    //点击
    private void h5ReportClick(String flag) {
        // "3" opens phone login and "1" opens registration, each closing this screen. Any other
        // flag does nothing.
        if ("3".equals(flag)) {
            startActivity(new Intent(DraroTiaPointLoginActivity.this, DraroTiaPointPhoneLoginActivity.class));
            finish();
        } else if ("1".equals(flag)) {
            startActivity(new Intent(DraroTiaPointLoginActivity.this, DraroTiaPointUserRegisterActivity.class));
            finish();
        }

    }
}
