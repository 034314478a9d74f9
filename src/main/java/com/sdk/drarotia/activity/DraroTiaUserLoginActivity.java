/*
 * Shows an account-and-password login screen. onCreate looks up every view by resource name
 * through ResourceUtil and sends all taps to onClick, which compares the tapped view's id with ids
 * fetched by name. The two fields start filled from the first entry of DraroTia's saved user list,
 * and showMoreAccount offers the other saved entries in a drop-down. accountPasswordDoLogin posts
 * the credentials through IApi; on a readable reply it stores a LoginSuccessBean on the DraroTia
 * singleton, hands off to real-name auth or DraroTiaManage.enterBefore, saves the account and
 * closes. isAgree gates login, and btnIsClick blocks a second request while one is pending.
 */
package com.sdk.drarotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.DraroTiaManage;
import com.sdk.douyou.bean.LoginSuccessBean;
import com.sdk.douyou.bean.UserInfoBean;
import com.sdk.douyou.util.DYUIUtils;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.SpUtil;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;
import com.sdk.drarotia.util.net.IApi;

import java.util.ArrayList;

import jxp.android.support.v4.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class DraroTiaUserLoginActivity extends Activity implements View.OnClickListener {

    private ImageView dy_activity_user_login_back;//返回
    private EditText dy_activity_user_login_username;//用户账号
    private CheckBox dy_activity_user_login_cb_account; //More账号
    private EditText dy_activity_user_login_password;//用户密码
    private TextView dy_activity_user_login_tourists_try; //游客试玩
    private TextView dy_activity_user_login_forget_password; //忘记密码
    private TextView dy_activity_user_login_phone_register; //手机快速注册
    private TextView dy_activity_user_login_btn;  //登录按钮
    private ImageView dy_activity_user_login_agree; //是否勾选游戏协议
    private TextView dy_activity_user_login_agreement; //协议

    /**
     * Starts true, so login works until the agree icon is tapped. Only onClick's agree branch
     * flips it, and it is never set to null.
     */
    private Boolean isAgree = true;
    /**
     * Set true just before the request and reset to false on every callback path (success,
     * unreadable reply, Fail). While it is true, taps on the login button do nothing.
     */
    private boolean btnIsClick = false; //防止重复点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置窗口大小
        DYUIUtils.setWindowSize(this);
        // The layout and every view id are looked up at runtime by string name, so each name must
        // match a resource in the app package.
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_user_login"));
        dy_activity_user_login_back = findViewById(ResourceUtil.getId(this, "dy_activity_user_login_back"));
        dy_activity_user_login_back.setOnClickListener(this);
        dy_activity_user_login_username = findViewById(ResourceUtil.getId(this, "dy_activity_user_login_username"));
        dy_activity_user_login_cb_account = findViewById(ResourceUtil.getId(this, "dy_activity_user_login_cb_account"));
        dy_activity_user_login_cb_account.setOnClickListener(this);
        dy_activity_user_login_password = findViewById(ResourceUtil.getId(this, "dy_activity_user_login_password"));
        dy_activity_user_login_tourists_try = findViewById(ResourceUtil.getId(this, "dy_activity_user_login_tourists_try"));
        dy_activity_user_login_tourists_try.setOnClickListener(this);
        dy_activity_user_login_forget_password = findViewById(ResourceUtil.getId(this, "dy_activity_user_login_forget_password"));
        dy_activity_user_login_forget_password.setOnClickListener(this);
        dy_activity_user_login_phone_register = findViewById(ResourceUtil.getId(this, "dy_activity_user_login_phone_register"));
        dy_activity_user_login_phone_register.setOnClickListener(this);
        dy_activity_user_login_btn = findViewById(ResourceUtil.getId(this, "dy_activity_user_login_btn"));
        dy_activity_user_login_btn.setOnClickListener(this);
        dy_activity_user_login_agree = findViewById(ResourceUtil.getId(this, "dy_activity_user_login_agree"));
        dy_activity_user_login_agree.setOnClickListener(this);
        dy_activity_user_login_agreement = findViewById(ResourceUtil.getId(this, "dy_activity_user_login_agreement"));
        dy_activity_user_login_agreement.setOnClickListener(this);
        // 显示上次登录的账号
        if (!(DraroTia.getInstance().getUser().isEmpty())) {
            UserInfoBean userInfoBean = DraroTia.getInstance().getUser().get(0);
            dy_activity_user_login_username.post(new Runnable() {
                @Override
                public void run() {
                    dy_activity_user_login_username.setText(userInfoBean.getUsername());
                }
            });
            dy_activity_user_login_password.post(new Runnable() {
                @Override
                public void run() {
                    dy_activity_user_login_password.setText(userInfoBean.getPassword());
                }
            });
        }
        // Clears the password whenever the account field becomes empty, so a filled-in password is
        // not left paired with a blank account.
        dy_activity_user_login_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    dy_activity_user_login_password.setText("");
                }
            }
        });
    }

    /**
     * @Description 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Each branch looks the id up again by name. A view whose id matches no branch does
        // nothing.
        if (v.getId() == ResourceUtil.getId(this, "dy_activity_user_login_tourists_try")) {
            // 游客试玩
            if (isAgree) {
                Toast.makeText(this, "已关闭游客注册", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "请先勾选同意《用户协议》和《隐私协议》", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_user_login_forget_password")) {
            // 忘记密码
            startActivity(new Intent(this, DraroTiaFindPasswordActivity.class));
            // finish after starting the next screen keeps this one off the back stack. The same
            // pattern is used for the register and back-icon branches.
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_user_login_phone_register")) {
            // 手机快速注册
            startActivity(new Intent(this, DraroTiaPhoneRegisterLoginActivity.class));
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_user_login_btn")) {
            // 登录按钮
            if (isAgree) {
                // 防止重复点击
                if (!btnIsClick) {
                    // Field text is read at tap time and passed as-is. Empty strings are not
                    // checked here.
                    accountPasswordDoLogin(dy_activity_user_login_username.getText().toString(), dy_activity_user_login_password.getText().toString());
                }
            } else {
                Toast.makeText(this, "请先勾选同意《用户协议》和《隐私协议》", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_user_login_back")) {
            // 返回
            startActivity(new Intent(this, DraroTiaPhoneRegisterLoginActivity.class));
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_user_login_agree")) {
            // Flips the flag and swaps the icon drawable, both looked up by name, so the image
            // always reflects isAgree.
            if (isAgree) {
                isAgree = false;
                dy_activity_user_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "drarotia_round_disagree"));
            } else {
                dy_activity_user_login_agree.setImageResource(ResourceUtil.getDrawableId(this, "drarotia_round_agree"));
                isAgree = true;
            }
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_user_login_agreement")) {
            // The agreement screen is opened without finish, so returning lands here with the
            // fields unchanged.
            startActivity(new Intent(this, DraroTiaAgreementActivity.class));
        } else if (v.getId() == ResourceUtil.getId(this, "dy_activity_user_login_cb_account")) {
            showMoreAccount();
        }
    }

    /**
     * @Description 账号密码登录
     */
    private void accountPasswordDoLogin(String username, String password) {
        // Set before the async call, so a second tap while waiting is ignored.
        btnIsClick = true;
        IApi.getInstance().accountLogin(this, username, password, DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String result) {
                try {
                    // The constructor throws only if the reply cannot be parsed. optInt gives 0
                    // and optString gives "" for missing keys. For example, the reply
                    // {"uid":5,"token":"t"} yields real=0 and phone_switch=0, so the real-name
                    // branch below is skipped.
                    JSONObject jsonObject = new JSONObject(result);
                    int uid = jsonObject.optInt("uid");
                    int real = jsonObject.optInt("real");
                    int phone_switch = jsonObject.optInt("phone_switch");
                    String token = jsonObject.optString("token");
                    // 缓存习惯登录类型
                    SpUtil.getInstance().putInt("phone_login_habituation", 1);
                    // 登录成功的数据
                    LoginSuccessBean loginSuccessBean = new LoginSuccessBean();
                    loginSuccessBean.setMembers_id(uid);
                    loginSuccessBean.setIndulge_switch(real);
                    loginSuccessBean.setIs_bind_phone(phone_switch);
                    loginSuccessBean.setToken(token);
                    loginSuccessBean.setUser_name(username);
                    loginSuccessBean.setPassword(password);
                    // Set before the branch below, because the branch reads it back from the
                    // singleton.
                    DraroTia.getInstance().loginSuccessBean = loginSuccessBean;
                    // 是否走实名认证
                    if (DraroTia.getInstance().loginSuccessBean.getIndulge_switch() == 1 && DraroTia.getInstance().authStatus > 0) {
                        DraroTia.getInstance().showRealNameAuth(DraroTia.getInstance().context);
                    } else {
                        DraroTiaManage.getInstance().enterBefore();
                    }
                    btnIsClick = false;
                    // 去除重复的账号数据保存
                    DraroTia.getInstance().removeUserByAccount(username);
                    // 保存用户信息
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setUsername(username);
                    userInfoBean.setPassword(password);
                    DraroTia.getInstance().setUser(userInfoBean);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    btnIsClick = false;
                }
            }

            @Override
            public void Fail(String result) {
                // The failure text from the request is shown as a long toast, and the screen stays
                // open.
                Toast.makeText(DraroTiaUserLoginActivity.this, result, Toast.LENGTH_LONG).show();
                btnIsClick = false;
            }
        });
    }

    /**
     * Left empty, so the system back key does nothing. The user leaves only through the back icon,
     * the other links, or a successful login.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * @Description 显示所有账号
     */
    private void showMoreAccount() {
        // Builds the drop-down from DraroTia's saved users and writes each username to the debug
        // log first.
        final ArrayList<UserInfoBean> user = DraroTia.getInstance().getUser();
        for (UserInfoBean userInfoBean : user) {
            LogUtil.debug(userInfoBean.getUsername());
        }
        // The array has one slot per saved user. An empty list gives a popup with no rows.
        String[] username = new String[user.size()];
        for (int i = 0; i < user.size(); i++) {
            username[i] = user.get(i).username;
        }
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        // The row layout is looked up by name, like the other resources.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, ResourceUtil.getLayoutId(this, "dy_simple_expandable_list_item_1"), username);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, ResourceUtil.getColorId(this, "mintcream"))));
        // 下拉列表与账号输入框对齐
        listPopupWindow.setAnchorView(dy_activity_user_login_username);
        // Modal, so the popup takes focus and touches while it is shown.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter's names were built from, so the row
                // and the entry match.
                final UserInfoBean userInfoBean = user.get(position);
                dy_activity_user_login_username.post(new Runnable() {
                    @Override
                    public void run() {
                        dy_activity_user_login_username.setText(userInfoBean.getUsername());
                        dy_activity_user_login_username.requestFocus();
                    }
                });
                // 光标移到文本末尾
                dy_activity_user_login_username.setSelection(dy_activity_user_login_username.getText().length());
                // Posted after the username. With a non-empty username the watcher leaves this
                // password in place.
                dy_activity_user_login_password.post(new Runnable() {
                    @Override
                    public void run() {
                        dy_activity_user_login_password.setText(userInfoBean.getPassword());
                    }
                });
                // Closes the popup once the fields are queued for filling.
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }
}
