/*
 * Demo screen that drives the DraroTia SDK singleton. onCreate sets an activation callback, calls
 * init with a channel taken from a text field, forwards the creation event, installs a result
 * listener that only logs, and then binds each button to one SDK call. enter() keeps the user id
 * that the ad button later sends, and home() raises login again. Most of the lifecycle and system
 * callbacks below call super and then pass the same arguments to the SDK method of the same name.
 */
package com.sdk.douyouapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.drarotia.bean.ShareBean;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.douyou.listen.EnterGameInterface;
import com.sdk.douyou.listen.SwitchAccountInterface;
import com.sdk.douyou.util.LogUtil;

public class MainActivity extends Activity implements EnterGameInterface, SwitchAccountInterface {
    /**
     * uid
     */
    private int uid;

    /**
     * Channel handed to init. The init button overwrites it each time it is tapped.
     */
    private String channel;


    /**
     * The order of setup is activation callback, init, lifecycle onCreate, then the result
     * listener. The buttons call into the SDK only when tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        EditText editText=findViewById(R.id.editText);
        // The channel is read here and again when the init button is tapped. An empty field falls back to "225".
        channel = TextUtils.isEmpty(editText.getText().toString())?"225":editText.getText().toString();

        // The lambda only logs its message and shows it as a short toast on this activity.
        DraroTia.getInstance().setActivesuccessCallBack(()->{
            LogUtil.debug("激活成功");
            Toast.makeText(this, "激活成功", Toast.LENGTH_SHORT).show();
        });

        // This activity is passed as both the enter-game and switch-account listener. The
        // drarotia_init button repeats this call with the field read again.
        DraroTia.getInstance().init(this, channel, true, this, this);

        /**生命周期监听SDK**/
        DraroTia.getInstance().onCreate(this, savedInstanceState);

        /**设置消息回调**/
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {

            // Only the success and fail codes are handled. Any other pay code falls through the
            // switch and nothing happens.
            @Override
            public void onPayResult(int code, OrderInfoBean bean) {
                switch (code) {
                    case DraroTiaSDKListener.CODE_PAY_SUCCESS://支付成功
                        LogUtil.debug("pay success ： " + bean.toString());
                        break;
                    case DraroTiaSDKListener.CODE_PAY_FAIL://支付失败
                        LogUtil.debug("pay fail ： " + bean.toString());
                        break;
                }
            }


            // Video and share outcomes arrive here as codes. msg is logged only in the two error
            // cases, and unlisted codes are ignored.
            @Override
            public void onResult(int code, String msg) {
                switch (code) {
                    case DraroTiaSDKListener.CODE_VIDEO_COMPLETE://视频奖励
                        LogUtil.debug("视频奖励");
                        break;
                    case DraroTiaSDKListener.CODE_VIDEO_ERROR://视频播放异常
                        LogUtil.debug("视频异常" + msg);
                        break;

                    case DraroTiaSDKListener.CODE_SHARE_COMPLETE://分享成功
                        LogUtil.debug("分享成功");
                        break;
                    case DraroTiaSDKListener.CODE_SHARE_ERROR://分享异常
                        LogUtil.debug("分享异常"+msg);
                        break;
                }
            }


        });

        //初始化
        findViewById(R.id.drarotia_init).setOnClickListener(v -> {
            channel = TextUtils.isEmpty(editText.getText().toString())?"225":editText.getText().toString();
            // Inside a lambda `this` already means the activity, so MainActivity.this here is the
            // same object as `this` in the first init call.
            DraroTia.getInstance().init(MainActivity.this, channel, true, MainActivity.this, MainActivity.this);
        });
        //登录
        findViewById(R.id.drarotia_login).setOnClickListener(v -> DraroTia.getInstance().showLogin(MainActivity.this));
        //支付
        findViewById(R.id.Pay).setOnClickListener(v -> {
            // orderID and other each come from their own read of the millisecond clock, so the two
            // strings can differ by a millisecond. Taps in different milliseconds give different
            // order IDs.
            OrderInfoBean bean =new OrderInfoBean();
            bean.setOrderID(System.currentTimeMillis()+"");
            bean.setProductDesc("产品简介");
            bean.setCpOrderMoney("0.01");
            bean.setOther(System.currentTimeMillis()+"");
            bean.setProductName("产品");
            bean.setProductId("ceshi1");
            //角色ID
            bean.setRoleId("693327980658955");
            //角色等级
            bean.setRoleLevel("1000350908");
            //角色名称
            bean.setRoleName("S3368.测试角色");
            //服务器ID
            bean.setRoleServiceId("783368");
            //服务器名称
            bean.setRoleServiceName("测试一服");
            // In this class, pay codes are handled only by onPayResult above, which logs them.
            DraroTia.getInstance().showSwitchPayment(MainActivity.this, bean);
        });

        /**
         * 角色登录上报
         */
        findViewById(R.id.reportRoleLogin).setOnClickListener(v -> {
            RoleInfoBean bean = new RoleInfoBean();
            // Type 1 marks this report as a role login. The role-upgrade button below builds the
            // same bean with type 2.
            bean.setType(1);//上报埋点类型
            bean.setId("693327980658951");// 角色ID
            bean.setLevel("324");// 角色等级
            bean.setNickname("hehehe");// 角色名称
            bean.setSid("783368");// 区服id
            bean.setRoleCreateTime("1679284390940");//角色创建时间
            bean.setRoleLevelUpTime("1679292198");//角色升级时间
            bean.setServerName("服务器名称");// 区服名称
            DraroTia.getInstance().reportRole(MainActivity.this, bean);
        });

        /**
         * 角色升级
         */
        findViewById(R.id.reportRole).setOnClickListener(v -> {
            RoleInfoBean bean = new RoleInfoBean();
            // The type is the only field that differs from the login report above. Id, level,
            // nickname, server id, both times and server name are identical.
            bean.setType(2);//上报埋点类型
            bean.setId("693327980658951");// 角色ID
            bean.setLevel("324");// 角色等级
            bean.setNickname("hehehe");// 角色名称
            bean.setSid("783368");// 区服id
            bean.setRoleCreateTime("1679284390940");//角色创建时间
            bean.setRoleLevelUpTime("1679292198");//角色升级时间
            bean.setServerName("服务器名称");// 区服名称
            DraroTia.getInstance().reportRole(MainActivity.this, bean);
        });


        //提现信息
        findViewById(R.id.cash_out).setOnClickListener(v -> {
            RoleInfoBean bean = new RoleInfoBean();
            bean.setId("693327980658951");
            bean.setLevel("324");
            bean.setNickname("hehehe");
            bean.setSid("783368");
            //订单号
            bean.setOutID("202359043744005961");
            //提现金额，元。本次提现金额
            bean.setOutMoney("0.5");
            //提现标识，“+0.5元”
            bean.setOutTitle("+0.5元");
            //兑换说明，“创角即送，奖励0.5元新人专享”
            bean.setOutDescribe("创角即送，奖励0.5元新人专享");
        });

        //分享
        findViewById(R.id.share).setOnClickListener(v -> {
            ShareBean bean = new ShareBean();
            //分享标题
            bean.setTitle("测试分享标题");
            //分享内容
            bean.setContents("测试分享内容");
            // Share codes are handled in onResult above, which logs them.
            DraroTia.getInstance().share(MainActivity.this, bean);
        });

        //资质信息页面
        findViewById(R.id.jumpInfo).setOnClickListener(v -> DraroTia.getInstance().jumpInfo(MainActivity.this));
        //退出登录
        findViewById(R.id.logout).setOnClickListener(v -> DraroTia.getInstance().showLogout(MainActivity.this));
        //退出app
        findViewById(R.id.exit).setOnClickListener(v -> DraroTia.getInstance().exit());

        //GroMore 广告
        findViewById(R.id.GroMoreAD).setOnClickListener(v -> {
            // uid becomes a string by concatenation. Before enter() has run it is still 0, so "0"
            // is sent.
            DraroTia.getInstance().openGroMoreAD(uid+"","693327980658951");
        });


        // 弹出问卷
        findViewById(R.id.showQuestionnaire).setOnClickListener(v -> {
            // Unlike the report beans, no type, times or server name are set. Only id, level,
            // nickname and server id go along with the title.
            RoleInfoBean bean = new RoleInfoBean();
            bean.setId("693327980658999");//角色Id
            bean.setLevel("324");//角色等级
            bean.setNickname("S3368.测试角色4");//角色名称
            bean.setSid("783368");

            //调用问卷的title 名
            String title="1";
            DraroTia.getInstance().showQuestionnaire(title,bean);
        });
    }

    /**
     * Stores the uid for the GroMore button, then shows a toast and the SDK's float ball on this
     * activity.
     */
    @Override
    public void enter(int uid, String data) {
        this.uid=uid;
        Toast.makeText(this, "显示悬浮窗", Toast.LENGTH_SHORT).show();
        DraroTia.getInstance().showFloatBall(MainActivity.this);
    }

    /**
     * Switch-account path: after a toast, the login UI is raised again through the same showLogin
     * call that the login button uses.
     */
    @Override
    public void home() {
        Toast.makeText(this, "退回登录页面,重新拉起登录", Toast.LENGTH_SHORT).show();
        DraroTia.getInstance().showLogin(MainActivity.this);
    }

    /*activity生命周期*/
    @Override
    protected void onStart() {
        // Each lifecycle override here calls super first and then the SDK method of the same name.
        super.onStart();
        DraroTia.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DraroTia.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DraroTia.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DraroTia.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DraroTia.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DraroTia.getInstance().onRestart(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not finish on back by itself. What happens on
        // back is left to the SDK's onBackPressed.
        DraroTia.getInstance().onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DraroTia.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DraroTia.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // outState reaches the SDK after super has written the activity's own view state into it.
        DraroTia.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without checking requestCode, so the SDK receives results for
        // all request codes.
        DraroTia.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DraroTia.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DraroTia.getInstance().onWindowFocusChanged(hasFocus);
    }
}
