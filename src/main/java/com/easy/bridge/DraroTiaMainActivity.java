/*
 * Bridges a Unity game to the DraroTia SDK: Unity calls the public init and ext methods on this
 * activity, and each one builds any needed bean from its string arguments and passes it to the SDK
 * singleton. Results come back through callbacks registered in initDraroTia. They are forwarded
 * with UnityPlayer.UnitySendMessage to methods of the DraroTiaSDKGameObject object, and some
 * payloads join two values with the literal "|gfg|". Each Android lifecycle and result callback
 * overridden here is passed to the SDK, then announced to Unity under an Sdk-prefixed method name.
 * The SDK's own onCreate runs only inside initDraroTia.
 */
package com.easy.bridge;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.adapter.DraroTiaSDKListenerAdapter;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.drarotia.bean.ShareBean;
import com.sdk.douyou.listen.ActiveGameInterface;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.douyou.listen.EnterGameInterface;
import com.sdk.douyou.listen.SwitchAccountInterface;
import com.sdk.douyou.util.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity-side activity that wraps the DraroTia SDK. Every callback and lifecycle event is reported to
 * the Unity object "DraroTiaSDKGameObject" through UnitySendMessage.
 */
public class DraroTiaMainActivity extends UnityPlayerActivity {

    /**
     * Holds the user id from the most recent SDK login callback; it stays 0 until enter fires.
     */
    private int uid;
    /**
     * Bundle from the activity's onCreate, kept for the delayed SDK onCreate call in initDraroTia.
     */
    private Bundle _savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle is kept because the SDK's onCreate runs later, inside initDraroTia, not here.
        // It is null on a fresh launch.
        _savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Starts Bugly crash reporting with the given app id; the false argument turns off Bugly's
        // debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Sets up the SDK in a fixed order: activation report, activation callback, init with login
     * and switch-account callbacks, the SDK's own onCreate, then the pay listener. sdkAppId goes
     * unchanged to both reportActive and init. Pay results reach Unity only after this method has
     * registered the listener.
     */
    public void initDraroTia(String sdkAppId) {
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "ReceiveMessage", "SDK 实例化开始");
        //激活上报SDK
        DraroTia.getInstance().reportActive(DraroTiaMainActivity.this, sdkAppId);
        // The activation callback is registered after reportActive has been issued; on success
        // Unity receives InitSuccess.
        DraroTia.getInstance().setActivesuccessCallBack(new ActiveGameInterface() {
            @Override
            public void Activesuccess() {
                UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "InitSuccess", "SDK 实例化成功");
            }
        });
        //SDK 初始化
        DraroTia.getInstance().init(DraroTiaMainActivity.this, sdkAppId, true, new EnterGameInterface() {
            @Override
            public void enter(int uid,String data) {
                // The callback parameter shadows the uid field, so the outer instance is named
                // explicitly to store it.
                DraroTiaMainActivity.this.uid = uid;
                // 用户状态变为已登录
                DraroTia.getInstance().showFloatBall(DraroTiaMainActivity.this);
                // The payload joins uid and data with the literal separator, e.g. uid 42 and data
                // abc become 42|gfg|abc, so Unity must split on that same separator.
                UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "LoginSuccess", uid + "|gfg|" + data);
            }
        }, new SwitchAccountInterface() {
            @Override
            public void home() {
                // Runs when the SDK invokes home on the switch-account interface; Unity receives
                // OutLoginSuccess.
                UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "OutLoginSuccess", "退出登录成功!");
            }
        });
        // The SDK's onCreate runs only here, after init, using the bundle saved when the activity
        // was created.
        DraroTia.getInstance().onCreate(this,_savedInstanceState);
        // The adapter lets this code override only onPayResult; every other listener callback
        // keeps the adapter's behaviour.
        DraroTia.getInstance().setSDKListener(new DraroTiaSDKListenerAdapter() {
            @Override
            public void onPayResult(int code, OrderInfoBean orderInfoBean) {
                // Only the success and fail codes reach Unity, and any other code is ignored. Both
                // payloads are the code, the separator, then the bean's toString text.
                switch (code) {
                    case DraroTiaSDKListener.CODE_PAY_SUCCESS:
                        LogUtil.debug("pay success ： " + orderInfoBean.toString());
                        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "PaySuccess", code + "|gfg|" + orderInfoBean.toString());
                        break;
                    case DraroTiaSDKListener.CODE_PAY_FAIL:
                        LogUtil.debug("pay fail ： " + orderInfoBean.toString());
                        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "PayFail", code + "|gfg|" + orderInfoBean.toString());
                        break;
                    default:break;
                }
            }
        });
    }

    public void extShowLogin() {
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "ReceiveMessage", "显示登录界面");
        DraroTia.getInstance().showLogin(DraroTiaMainActivity.this);
    }

    public void extReportRoleLogin(String roleId, String roleLevel, String roleName, String serviceId, String serviceName) {
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        // Role login reports always use type 1, unlike extReportRole, where Unity chooses the
        // type.
        roleInfoBean.setType(1);//注意该数据初始化以后，一定要设置角色状态！！！

        roleInfoBean.setSid(serviceId);//服务器ID
        roleInfoBean.setServerName(serviceName);//服务器名称
        roleInfoBean.setId(roleId);//角色ID
        roleInfoBean.setNickname(roleName);//角色昵称
        roleInfoBean.setLevel(roleLevel);//角色等级
        DraroTia.getInstance().reportRoleLogin(DraroTiaMainActivity.this, roleInfoBean);
    }

    /**
     * Reports a role event whose type Unity supplies: 2 adds a creation time, 3 adds a level-up
     * time, and any other value sends neither timestamp.
     */
    public void extReportRole(int typeCreate, String roleId, String roleLevel, String roleName, String serviceId, String serviceName) {
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setType(typeCreate);//注意该数据初始化以后，一定要设置角色状态！！！
        roleInfoBean.setSid(serviceId);//服务器ID
        roleInfoBean.setServerName(serviceName);//服务器名称
        roleInfoBean.setId(roleId);//角色ID
        roleInfoBean.setNickname(roleName);//角色昵称
        roleInfoBean.setLevel(roleLevel);//角色等级

        // Converts milliseconds to whole seconds by integer division, e.g. 5000999 ms becomes
        // 5000, which is then sent as a decimal string.
        long createTime = System.currentTimeMillis() / 1000;

        //角色创建时间
        if (typeCreate == 2) {
            roleInfoBean.setRoleCreateTime(createTime + "");
        }

        //角色等级变化时的时间
        else if (typeCreate == 3) {
            roleInfoBean.setRoleLevelUpTime(createTime + "");
        }

        DraroTia.getInstance().reportRole(DraroTiaMainActivity.this, roleInfoBean);
    }

    public void extShowLogout() {
        DraroTia.getInstance().showLogout(DraroTiaMainActivity.this);
    }

    public void extExitApp() {
        DraroTia.getInstance().exit();
    }

    /**
     * 网游   充值
     */
    public void extShowSwitchPayment(String orderId, String orderMoney, String productId, String productName, String productDesc, String roleServiceId, String roleServiceName, String roleId, String roleName, String roleLevel, String other) {
        // Copies the eleven Unity arguments one-to-one into the order bean; the amount stays a
        // string exactly as Unity passed it. Outcomes reported through onPayResult reach Unity as
        // PaySuccess or PayFail.
        OrderInfoBean orderInfoBean = new OrderInfoBean();
        orderInfoBean.setOrderID(orderId);
        orderInfoBean.setCpOrderMoney(orderMoney);
        orderInfoBean.setProductId(productId);
        orderInfoBean.setProductName(productName);
        orderInfoBean.setProductDesc(productDesc);
        orderInfoBean.setRoleServiceId(roleServiceId);
        orderInfoBean.setRoleServiceName(roleServiceName);
        orderInfoBean.setRoleId(roleId);
        orderInfoBean.setRoleName(roleName);
        orderInfoBean.setRoleLevel(roleLevel);
        orderInfoBean.setOther(other);
        DraroTia.getInstance().showSwitchPayment(DraroTiaMainActivity.this, orderInfoBean);
    }

    //跳转回界面
    public void extJumpInfo() {
        DraroTia.getInstance().jumpInfo(DraroTiaMainActivity.this);
    }

    public void extShare(String shareTitle, String shareMsg) {
        // The shareMsg argument becomes the body contents, and the share runs with this activity
        // as context.
        ShareBean shareInfo = new ShareBean();
        // The shareTitle argument becomes the share title.
        shareInfo.setTitle(shareTitle);
        shareInfo.setContents(shareMsg);
        DraroTia.getInstance().share(this, shareInfo);
    }

    /**
     * 需要透传的Activity生命周期如下
     */
    @Override
    protected void onStart() {
        // Each lifecycle override calls super first, then forwards to the SDK, then sends Unity a
        // message named Sdk plus the callback name, with a fixed finish text.
        super.onStart();
        DraroTia.getInstance().onStart(this);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnStart", "onStart finish");
    }

    @Override
    protected void onPause() {
        super.onPause();
        DraroTia.getInstance().onPause(this);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnPause", "onPause finish");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DraroTia.getInstance().onResume(this);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnResume", "onResume finish");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DraroTia.getInstance().onStop(this);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnStop", "onStop finish");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DraroTia.getInstance().onDestroy(this);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnDestroy", "onDestroy finish");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DraroTia.getInstance().onRestart(this);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnRestart", "onRestart finish");
    }

    @Override
    public void onBackPressed() {
        // The back press goes only to the SDK; super is not called, so the default Activity back
        // handling does not run from here.
        DraroTia.getInstance().onBackPressed();
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnBackPressed", "onBackPressed finish");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The SDK receives the new Intent directly; getIntent keeps returning the old intent
        // unless setIntent is called.
        DraroTia.getInstance().onNewIntent(intent);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnNewIntent", "onNewIntent finish");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DraroTia.getInstance().onConfigurationChanged(newConfig);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnConfigurationChanged", "onConfigurationChanged finish");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK gets the bundle only after super has filled it with the framework's saved state.
        DraroTia.getInstance().onSaveInstanceState(outState);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnSaveInstanceState", "onSaveInstanceState finish");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DraroTia.getInstance().onActivityResult(requestCode, resultCode, data);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnActivityResult", "onActivityResult finish");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike most forwards here, the SDK method is the singular onRequestPermissionResult, and
        // it also takes this activity.
        DraroTia.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnRequestPermissionResult", "onRequestPermissionsResult finish");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DraroTia.getInstance().onWindowFocusChanged(hasFocus);
        UnityPlayer.UnitySendMessage("DraroTiaSDKGameObject", "SdkOnWindowFocusChanged", "onWindowFocusChanged finish");
    }
}
