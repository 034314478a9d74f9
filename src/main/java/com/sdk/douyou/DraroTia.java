/*
 * Acts as the single entry point a game calls for initialisation, login, payment, role reporting,
 * the floating ball and lifecycle forwarding. init resolves a channel id, opens a preferences file
 * named after it, may request the phone-state permission and return early, then reloads saved
 * accounts and orders, gathers device ids and calls SDKActive. The server reply to SDKActive sets
 * isInit, the `third` flag and several Constant values. Most public methods then branch on
 * `third`: when it is true they delegate to DrarotiaUser or DrarotiaPay, and otherwise they open
 * this SDK's own activities and dialogs and usually require Constant.isLogin. The host Activity
 * and Application must forward their callbacks, which fan out to registered listeners, while the
 * users and orders lists are rewritten to SpUtil as JSON after every change.
 */
package com.sdk.douyou;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.meituan.android.walle.WalleChannelReader;
import com.sdk.drarotia.activity.DraroTiaExitActivity;
import com.sdk.douyou.activity.DraroTiaPointLoginActivity;
import com.sdk.douyou.activity.DraroTiaPointPhoneLoginActivity;
import com.sdk.douyou.activity.DraroTiaPointShanYanLoginActivity;
import com.sdk.douyou.activity.DraroTiaPointUserRegisterActivity;
import com.sdk.douyou.bean.LoginSuccessBean;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.drarotia.bean.ShareBean;
import com.sdk.douyou.bean.UserInfoBean;
import com.sdk.douyou.data.DouYouDataCollection;
import com.sdk.douyou.dialog.DraroTiaQuickLoginDialog;
import com.sdk.douyou.dialog.FloatBallBindPhoneDialog;
import com.sdk.douyou.dialog.FloatBallFuncDialog;
import com.sdk.drarotia.dialog.FloatBallPasswordDialog;
import com.sdk.drarotia.dialog.FloatBallRealNameDialog;
import com.sdk.drarotia.dialog.PaymentDialog;
import com.sdk.drarotia.dialog.RealNameAuthDialog;
import com.sdk.douyou.fun.DraroTiaGroMore;
import com.sdk.douyou.fun.DraroTiaShare;
import com.sdk.douyou.fun.DrarotiaPay;
import com.sdk.douyou.fun.DrarotiaPluginFactory;
import com.sdk.douyou.fun.DrarotiaUser;
import com.sdk.douyou.fun.TouTiaoSDK;
import com.sdk.douyou.listen.ActiveGameInterface;
import com.sdk.douyou.listen.AppIdsUpdater;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.douyou.listen.DrarotiaActivityCallback;
import com.sdk.douyou.listen.DrarotiaApplicationListener;
import com.sdk.douyou.listen.EnterGameInterface;
import com.sdk.douyou.listen.ProgressDialogAfterDoListener;
import com.sdk.douyou.listen.SwitchAccountInterface;
import com.sdk.douyou.util.DeviceUtil;
import com.sdk.douyou.util.DraroTiaSDKParams;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.DraroTiaSimulatorCheck;
import com.sdk.douyou.util.GameCofigUtil;
import com.sdk.douyou.util.JavaBeamToJsonUtils;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.PasswordCipher;
import com.sdk.douyou.util.PermissionsChecker;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.SpUtil;
import com.sdk.drarotia.util.ball.DYFloatViewManager;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import jxp.android.support.v4.app.ActivityCompat;
import jxp.android.support.v4.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraroTia {

    /**
     * The one instance, created lazily inside getInstance under the class lock; showSwitchPayment
     * also reads it directly as DraroTia.dy.
     */
    private static volatile DraroTia dy;
    /**
     * Stored by onAppCreate; nothing else in this class reads it.
     */
    public Application BaLe_application;
    /**
     * Requested together by doCheckPermission under PERMISSION_REQUEST_CODE; READ_PHONE_STATE is
     * also requested on its own under SHANYAN_READ_PHONE_STATE.
     */
    final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE

    };
    public LoginSuccessBean loginSuccessBean;
    public EnterGameInterface gameCallback;
    public SwitchAccountInterface gameHomeCallback;
    public ActiveGameInterface activesuccessCallBack;
    /**
     * The Activity handed to init. Almost every UI method uses this field rather than its own
     * Context parameter, so init must have run before showLogin, showAccountLogin, exit, the float
     * ball methods or the dialogs are called.
     */
    public Activity context;
    /**
     * Filled by onAppAttachBaseContext; init reads DY_CHANNEL from it, so the Application hook
     * must run first.
     */
    public DraroTiaSDKParams developInfo;
    public ScheduledExecutorService executorService;
    public Bundle metaData;
    /**
     * Copied from the server's indulge_switch in SDKActive; it stays 0 until activation succeeds.
     */
    public int authStatus = 0;//防沉迷开关
    public boolean toSetpremission = false;
    /**
     * Set from the server reply; showLogin tries the one-key login route only when this is 1.
     */
    public int phone_number_login_status = 0;
    /**
     * Channel chosen by init. It is also the suffix of the preferences file name, so a different
     * channel sees a different set of saved accounts and orders.
     */
    private String adId;//渠道
    private boolean isDebug = false;//游戏传入的日志开关
    /**
     * Set to true only in SDKActive's success callback, never by init itself, so init can run
     * several times before activation completes.
     */
    private Boolean isInit = false;
    /**
     * Set before the network call so that repeated init passes start only one activation; Fail
     * clears it so a later init can try again.
     */
    private Boolean isSDKActive = false;
    /**
     * Records that the host has reached onResume, so SDKActive can replay onResume to callbacks
     * registered before activation finished.
     */
    private Boolean isonResume = false;
    private Boolean isDrarotiaActivityCallback = false;
    /**
     * Becomes true in SDKActive when DY_THIRD_PLATFORM_OPEN is "1"; until activation, every
     * branching method takes this SDK's own path.
     */
    private Boolean third = false;
    public String sdk_key = "";
    /**
     * Newest account first, because setUser inserts at index 0; showAccountLogin offers quick
     * login for index 0.
     */
    private ArrayList<UserInfoBean> users = new ArrayList<>();
    /**
     * Orders are matched by getXxx, which showSwitchPayment fills with the server's order_id.
     */
    private ArrayList<OrderInfoBean> orders = new ArrayList<>();
    private FloatBallFuncDialog floatBallFuncDialog = null;
    private FloatBallPasswordDialog floatBallPassword = null;
    private FloatBallBindPhoneDialog floatBallBindPhoneDialog = null;
    private FloatBallRealNameDialog floatBallRealNameDialog = null;
    private RealNameAuthDialog authDialog = null;
    /**
     * Request codes that onRequestPermissionResult uses to tell which request produced the result.
     */
    private static final int PERMISSION_REQUEST_CODE = 555444;
    private static final int SHANYAN_READ_PHONE_STATE = 1000111;

    /**
     * Passed by reflection to MiitHelper in init. On success it stores the id in Constant.oaid; on
     * failure it only logs, so Constant.oaid keeps whatever value it already had.
     */
    private AppIdsUpdater appIdsUpdater = new AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String oaid) {
            Constant.oaid = oaid;
            Log.d("DraroTia", "oaid:" + Constant.oaid);
        }

        @Override
        public void onFailed(String error) {
            Log.d("DraroTia", "oaid获取失败 " + Constant.oaid);
        }
    };


    /**
     * Time of the last back press that started a new window, used by onBackPressed for
     * press-twice-to-exit.
     */
    private long mPressedTime = 0;

    private List<DrarotiaActivityCallback> activityCallbacks = new ArrayList<>();
    /**
     * Rebuilt from scratch in onAppAttachBaseContext, so it holds at most the one game listener
     * named in the meta data.
     */
    private List<DrarotiaApplicationListener> applicationListeners = new ArrayList<>(2);
    private List<DraroTiaSDKListener> draroTiaSDKListeners = new ArrayList<>();

    private DraroTia() {

    }

    /**
     * The lock is taken on every call, not just the first. CheckOrder holds the same class
     * monitor, so getInstance blocks while an order check is running.
     */
    public static DraroTia getInstance() {
        synchronized (DraroTia.class) {
            if (dy == null) {
                dy = new DraroTia();
            }
        }
        return dy;
    }

    public void setSDKListener(DraroTiaSDKListener listener) {
        // Null and already-registered listeners (by equals) are ignored, so registering twice does
        // not double the callbacks.
        if (!draroTiaSDKListeners.contains(listener) && null != listener) {
            draroTiaSDKListeners.add(listener);
        }
    }

    public void onResult(int code, String msg) {
        // Delivers the code and message to every listener in registration order; reportRole uses
        // it with CODE_EXTRA_DATA.
        LogUtil.debug("code: " + code + "msg: " + msg);
        for (DraroTiaSDKListener listener : draroTiaSDKListeners) {
            listener.onResult(code, msg);
        }
    }

    public void onPayResult(int code, OrderInfoBean orderInfoBean) {
        // orderInfoBean.toString() runs before dispatch, so the bean must not be null.
        LogUtil.debug("code: " + code + "OrderInfoBean: " + orderInfoBean.toString());
        for (DraroTiaSDKListener listener : draroTiaSDKListeners) {
            listener.onPayResult(code, orderInfoBean);
        }
    }

    //写入user
    public void setUser(UserInfoBean userInfoBean) {
        // The account already in the list under the same username is not removed first, so that
        // username can appear twice, with the newest copy at the head.
        users.add(0, userInfoBean);
        ArrayList<UserInfoBean> newUser = new ArrayList<>();
        newUser.addAll(users);
        // The whole list is serialised and replaces the stored value; the key dy_user_info is the
        // one that init reads back, and setAllUserToService and removeUserByAccount write it the
        // same way.
        try {
            JSONArray array = new JSONArray();
            for (UserInfoBean user : newUser) {
                JSONObject obj = new JSONObject();
                obj.putOpt("account", user.getUsername());
                // Passwords pass through PasswordCipher.encrypt before storage, and init applies
                // PasswordCipher.decrypt when it loads them.
                obj.putOpt("password", PasswordCipher.encrypt(user.getPassword()));
                array.put(obj);
            }

            String usersStr = array.toString(); // 存储 登录的人
            SpUtil.getInstance().putString("dy_user_info", usersStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setActivesuccessCallBack(ActiveGameInterface activesuccessCallBack) {
        this.activesuccessCallBack = activesuccessCallBack;
    }

    public void setAllUserToService(ArrayList<UserInfoBean> newUsers) {
        // 合并账号列表，不直接覆盖已有账号

        if (users.size() == 0) {
            // With no accounts in memory, every incoming entry is taken as is, including entries
            // that repeat a username among themselves.
            users.addAll(newUsers);
        } else {

            // Matching is by username only. Example: users [a, b] and newUsers [b, c] give [a, b,
            // c], and the existing b keeps its password. New entries go at the end, so the
            // quick-login head is unchanged.
            ArrayList<UserInfoBean> needAdd = new ArrayList<>();
            for (UserInfoBean newUser : newUsers) {
                Boolean is_in = false;
                for (UserInfoBean user : users) {
                    if (newUser.getUsername().equals(user.getUsername())) {
                        is_in = true;
                    }
                }
                if (is_in == false) {
                    needAdd.add(newUser);
                }
            }

            users.addAll(needAdd);
        }
        try {
            JSONArray array = new JSONArray();
            for (UserInfoBean user : users) {
                JSONObject obj = new JSONObject();
                obj.putOpt("account", user.getUsername());
                obj.putOpt("password", PasswordCipher.encrypt(user.getPassword()));
                array.put(obj);
            }

            String usersStr = array.toString(); // 存储 登录的人
            SpUtil.getInstance().putString("dy_user_info", usersStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removeUserByAccount(String account) {
        // A new list is built instead of removing entries while iterating. Because the field is
        // then replaced, a list obtained earlier from getUser no longer reflects later changes.
        ArrayList<UserInfoBean> newUsers = new ArrayList<>();
        for (UserInfoBean user : users) {
            if (!user.getUsername().equals(account)) {
                newUsers.add(user);
            }
        }
        users = newUsers;

        try {
            JSONArray array = new JSONArray();
            for (UserInfoBean user : users) {
                JSONObject obj = new JSONObject();
                obj.putOpt("account", user.getUsername());
                obj.putOpt("password", PasswordCipher.encrypt(user.getPassword()));
                array.put(obj);
            }

            String usersStr = array.toString(); // 存储 登录的人
            SpUtil.getInstance().putString("dy_user_info", usersStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取user
    public ArrayList<UserInfoBean> getUser() {
        // Returns the live list, not a copy; changing it alters in-memory state without writing to
        // preferences.
        return users;
    }

    //写入order
    public void setOrders(OrderInfoBean orderInfoBean) {
        //去重 删除相同项目
        for (Iterator<OrderInfoBean> it = orders.iterator(); it.hasNext(); ) {
            // Removes every stored order with the same getXxx and then appends the new one, so an
            // updated order moves to the end. Example: orders [A, B] plus an updated A gives [B,
            // A].
            OrderInfoBean value = it.next();
            if (value.getXxx().equals(orderInfoBean.getXxx())) {
                it.remove();
            }
        }
        orders.add(orderInfoBean);
        try {
            JSONArray array = new JSONArray();
            for (OrderInfoBean order : orders) {
                array.put(JavaBeamToJsonUtils.OrderToJson(order));
            }


            String ordersStr = array.toString(); // 存储 订单信息
            SpUtil.getInstance().putString("dy_order_info", ordersStr);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void removeOrderById(String orderId) {

        // Uses the same rebuild-and-replace pattern as removeUserByAccount, so references returned
        // by getOrders before this call go stale.
        ArrayList<OrderInfoBean> newOrders = new ArrayList<>();
        for (OrderInfoBean order : orders) {
            if (!order.getXxx().equals(orderId)) {
                newOrders.add(order);
            }
        }
        orders = newOrders;

        try {
            JSONArray array = new JSONArray();
            for (OrderInfoBean order : orders) {
                array.put(JavaBeamToJsonUtils.OrderToJson(order));
            }


            String ordersStr = array.toString(); // 存储 订单信息
            SpUtil.getInstance().putString("dy_order_info", ordersStr);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取order
    public ArrayList<OrderInfoBean> getOrders() {
        return orders;
    }

    public void CheckOrder(OrderInfoBean order) {

        // Runs checkOrder calls one at a time on the class monitor, across threads.
        synchronized (DraroTia.class) {
            LogUtil.debug("锁开始");
            DraroTiaManage.getInstance().checkOrder(order);
            LogUtil.debug("锁结束");
        }


    }

    public String getAdId() {
        return adId;
    }

    /**
     * Holds the most recent timer; each showProgressDialog call replaces it.
     */
    CountDownTimer countDownTimer;

    public void showProgressDialog(int milliSecondes, ProgressDialogAfterDoListener progressDialogAfterDoListener) {
        // Shows a non-cancelable loading dialog for milliSecondes and then runs AfterDo. Example:
        // 3000 gives about three one-second ticks, which do nothing, and then onFinish dismisses
        // the dialog and calls the listener.
        Dialog dialog = new Dialog(context, ResourceUtil.getStyleId(context, "drarotia_progress_dialog"));
        dialog.setContentView(ResourceUtil.getLayoutId(context, "drarotia_load_dialog"));
        dialog.getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(context, "transparent"));
        ((TextView) dialog.findViewById(ResourceUtil.getId(context, "dy_dialog_tv_loadingmsg"))).setText("加载中");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        countDownTimer = new CountDownTimer(milliSecondes, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 关闭当前的 加载框，并且执行之后的事情
                dialog.dismiss();
                progressDialogAfterDoListener.AfterDo();
                // Runs after the dialog is dismissed and the listener is called, so AfterDo always
                // sees the dialog already closed.
                countDownTimer.cancel();
            }
        }.start();

    }

    public void exit() {
        // Without the third-party flag, the exit screen is started on the init Activity;
        // onBackPressed also reaches this method.
        if (third) {
            DrarotiaUser.getInstance().exit();
        } else {
            DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaExitActivity.class));
        }
    }

    public void showQuestionnaire(String show_nid, RoleInfoBean roleInfoBean) {
        // Only the third-party path does anything here; the own path just logs.
        if (third) {
            DrarotiaUser.getInstance().showQuestionnaire(show_nid, roleInfoBean);
        } else {
            LogUtil.debug("走自己的调查问卷，没有该功能");
        }
    }

    public void showLogout(Activity context) {
        // The Activity parameter is not used. The own path calls homeBefore only when someone is
        // logged in.
        if (third) {
            DrarotiaUser.getInstance().logout();
        } else {
            if (Constant.isLogin) {
                DraroTiaManage.getInstance().homeBefore();
            } else {
                LogUtil.debug("未登录");
            }
        }
    }

    public void showLogin(Context context) {

        LogUtil.debug("拉起登录isInit ：" + isInit);
        // The delay comes from the DY_LOGIN_DELAYED meta data, and Long.parseLong throws before
        // anything is posted if that value is not a whole number. new Handler() binds to the
        // calling thread's Looper, so this must be called from a thread that has one, such as the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // `third` and isInit are read when the Runnable runs, after the delay, not when
                // showLogin is called.
                if (third) {
                    LogUtil.debug("走第三方登录");
                    DrarotiaUser.getInstance().login();
                } else {
                    LogUtil.debug("拉起登录showLogin");
                    // Clears the logged-in state before any login screen appears.
                    Constant.isLogin = false;
                    if (isInit) {
                        LogUtil.debug("phone_number_login_status : " + phone_number_login_status);
                        // One-key login needs server status 1 and either DY_TOUTIAO_OPEN equal to
                        // "0" or no_open_power still false. Example: DY_TOUTIAO_OPEN "1" with
                        // no_open_power true falls through to account login.
                        if (phone_number_login_status == 1) {
                            if ("0".equals(DraroTiaSDKTools.getMetaData(context, "DY_TOUTIAO_OPEN")) || !SpUtil.getInstance().getBoolean("no_open_power", false)) {
                                LogUtil.debug("闪验权限申请");
                                if (ContextCompat.checkSelfPermission(DraroTia.getInstance().context,
                                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                    // The result arrives in onRequestPermissionResult. Since
                                    // isInit is true there, that method starts the one-key login
                                    // activity whether or not the permission was granted.
                                    ActivityCompat.requestPermissions(DraroTia.getInstance().context, new String[]{Manifest.permission.READ_PHONE_STATE}, SHANYAN_READ_PHONE_STATE);
                                } else {
                                    LogUtil.debug("闪验权限已有");
                                    DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaPointShanYanLoginActivity.class));
                                }

                            } else {
                                showAccountLogin(DraroTia.getInstance().context);
                            }
                        } else {
                            showAccountLogin(DraroTia.getInstance().context);
                        }
                    } else {
                        LogUtil.debug("SDK 未初始化");
                        // Before activation succeeds, login shows this dialog instead of any login
                        // screen.
                        DraroTiaManage.getInstance().showNormalDialog(context, "SDK 未初始化");
                    }
                }
            }
        }, Long.parseLong(DraroTiaSDKTools.getMetaData(context, "DY_LOGIN_DELAYED")));
    }

    public void showAccountLogin(Context context) {
        if (DraroTia.getInstance().getUser().size() > 0) {
            // Offers the quick-login dialog for the head account when it has a non-empty username
            // and password and Constant.fromQieUser is false.
            UserInfoBean fuser = DraroTia.getInstance().getUser().get(0);

            if (!fuser.getUsername().isEmpty() && !fuser.getPassword().isEmpty() && !Constant.fromQieUser) {
                DraroTiaQuickLoginDialog dialog =
                        new DraroTiaQuickLoginDialog();
                dialog.show(DraroTia.getInstance().context.getFragmentManager(), "DraroTiaQuickLoginDialog");

            } else {
                // This branch always has at least one saved account, so the users.size() test is
                // false here and the login activity is the one opened.
                if ((SpUtil.getInstance().getInt("user_login_time", 0) == 0) && users.size() == 0) {
                    DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaPointUserRegisterActivity.class));
                } else {
                    DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaPointLoginActivity.class));
                }
            }
        } else {
            // Only a first-ever user is sent to registration: no saved accounts and a
            // user_login_time preference still at its default of 0.
            if (SpUtil.getInstance().getInt("user_login_time", 0) == 0 && users.size() == 0) {
                DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaPointUserRegisterActivity.class));
            } else {
                DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaPointLoginActivity.class));
            }
        }
    }

    public void showPhoneRegister(Context context) {
        // The parameter is ignored; the activity is started from the init Activity.
        DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaPointPhoneLoginActivity.class));
    }


    public void showFloatBall(Context context) {

        // The third-party path shows that platform's account centre. The own path shows the ball
        // only when logged in, fetching ball user info first, on the UI thread.
        if (third) {
            //第三方中心界面
            DrarotiaUser.getInstance().showAccountCenter();
        } else {
            if (Constant.isLogin) {
                //显示悬浮图标
                DraroTia.getInstance().context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DraroTiaManage.getInstance().ballGetUserInfo();
                        DYFloatViewManager.getInstance(DraroTia.getInstance().context).showFloatView();
                    }
                });
            }
        }
    }

    public void hideFloatBall() {
        // There is no login or third-party check here; removal is always posted to the UI thread
        // of the init Activity.
        DraroTia.getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DYFloatViewManager.getInstance(DraroTia.getInstance().context).removeFloatView();
            }
        });
    }

    public void showFloatFunc(Context context) {

        // The dialog is built on the Context argument while the style id is looked up through the
        // init Activity. The same pattern holds for the password, bind-phone, real-name and auth
        // dialogs below.
        floatBallFuncDialog = new FloatBallFuncDialog(context, ResourceUtil.getStyleId(DraroTia.getInstance().context, "CustomDialog"));
        floatBallFuncDialog.show();
    }


    public void showFloatFuncModifyPassword(Context context) {

        floatBallPassword = new FloatBallPasswordDialog(context, ResourceUtil.getStyleId(DraroTia.getInstance().context, "dy_main_dialog_theme"));
        floatBallPassword.show();
    }

    public void showFloatFuncBindPhone(Context context) {
        floatBallBindPhoneDialog = new FloatBallBindPhoneDialog(context, ResourceUtil.getStyleId(DraroTia.getInstance().context, "dy_main_dialog_theme"));
        floatBallBindPhoneDialog.show();
    }


    public void showFloatFuncRealName(Context context) {
        floatBallRealNameDialog = new FloatBallRealNameDialog(context, ResourceUtil.getStyleId(DraroTia.getInstance().context, "dy_main_dialog_theme"));
        floatBallRealNameDialog.show();
    }

    /**
     * Static, so a single throttle is shared by every caller of isFastClick.
     */
    private static long lastClickTime;

    private static final int MIN_CLICK_DELAY_TIME = 700;

    //防止快速点击 700ms后恢复
    public static boolean isFastClick() {
        // lastClickTime is updated even when the click is rejected. Example: taps at 0, 500 and
        // 1000 ms pass, fail and fail, because each one is measured against the tap just before
        // it.
        long currentTime = System.currentTimeMillis();
        boolean isFast = false;
        if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            isFast = true;
        }
        lastClickTime = currentTime;
        return isFast;
    }

    public void showSwitchPayment(Context context, OrderInfoBean data) {
        // A rejected click returns with no callback and no log beyond debug.
        if (isFastClick()) {
            LogUtil.debug("请不要快速点击支付");
            return;
        }
        if (third) {
            // On the third-party path the order goes straight to DrarotiaPay, with no login check
            // and no order creation.
            DrarotiaPay.getInstance().pay(data);
        } else {
            if (Constant.isLogin) {
                LogUtil.debug("****PayParams Print Begin****");
                LogUtil.debug("orderID=" + data.getOrderID());
                LogUtil.debug("cpOrderMoney=" + data.getCpOrderMoney());
                LogUtil.debug("roleId=" + data.getRoleId());
                LogUtil.debug("roleLevel=" + data.getRoleLevel());
                LogUtil.debug("roleServiceId=" + data.getRoleServiceId());
                LogUtil.debug("roleName=" + data.getRoleName());
                LogUtil.debug("productName=" + data.getProductName());
                LogUtil.debug("other=" + data.getOther());
                LogUtil.debug("****PayParams Print End****");

                // The server creates the order first; the PaymentDialog opens only after a
                // parseable reply.
                BaLeApi.getInstance().createOrder("5", data, new DraroTiaPostAsyncTask.HttpGetDataListener() {
                    @Override
                    public void getData(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String data_order_id = jsonObject.optString("order_id", "");
                            // The server order_id becomes the getXxx key that setOrders and
                            // removeOrderById match on; any missing field becomes an empty string.
                            data.setXxx(data_order_id);
                            data.setTrue_money(jsonObject.optString("true_money", ""));
                            data.setDiscount_money(jsonObject.optString("discount_money", ""));
                            PaymentDialog dialog =
                                    new PaymentDialog(context, ResourceUtil.getStyleId(DraroTia.getInstance().context, "dy_main_dialog_theme"));
                            dialog.setOrderInfo(data);
                            dialog.show();

                        } catch (JSONException e) {
                            // An unparseable reply only prints the exception, so the player gets
                            // no dialog and no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Fail(String result) {
                        // Failure is shown to the player as a long toast on the init Activity.
                        Toast.makeText(DraroTia.dy.context, "获取订单异常" + result, Toast.LENGTH_LONG).show();
                        LogUtil.debug("获取订单异常" + result);
                    }
                });
            } else {
                LogUtil.debug("未登录");
            }
        }
    }

    public void showRealNameAuth(Context context) {

        authDialog = new RealNameAuthDialog(context, ResourceUtil.getStyleId(DraroTia.getInstance().context, "dy_main_dialog_theme"));
        authDialog.show();
    }

    public void setActivityCallback(DrarotiaActivityCallback callback) {
        // Null and duplicate callbacks are ignored, so each registered callback receives each
        // lifecycle event once.
        if (!activityCallbacks.contains(callback) && null != callback) {
            activityCallbacks.add(callback);
        }
    }

    public void removeActivityCallback(DrarotiaActivityCallback callback) {
        if (activityCallbacks.contains(callback) && null != callback) {
            activityCallbacks.remove(callback);
        }
    }


    public DraroTiaSDKParams getSDKParams() {
        // Null until onAppAttachBaseContext has run.
        return developInfo;
    }

    public void openGroMoreAD(String post_id, String reward_token) {
        // Needs both a login and Constant.openAD, which SDKActive sets only when DY_TAKUAD_OPEN is
        // 1. Both refusals log the same message.
        if (Constant.isLogin) {
            if (Constant.openAD) {
                DraroTiaGroMore.getInstance().showGroMoreAD("", post_id, reward_token);
            } else {
                LogUtil.debug("=========================未开启激励广告 or 未登录=========================");
            }
        } else {
            LogUtil.debug("=========================未开启激励广告 or 未登录=========================");
        }
    }

    public void init(Activity context, String adinfo, boolean isDebug, EnterGameInterface enterGameCallback, SwitchAccountInterface switchAccountCallback) {
        // Only a completed activation blocks re-entry. The permission-result and onResume paths
        // call init again while isInit is still false.
        if (isInit) return;
        DraroTia.getInstance().context = context;
        this.gameCallback = enterGameCallback;
        this.gameHomeCallback = switchAccountCallback;
        DraroTia.getInstance().executorService = Executors.newSingleThreadScheduledExecutor();  //创建单线程的定时线程池
        this.isDebug = isDebug;
        LogUtil.setDebug(isDebug);
        // A non-null debug flag from GameCofigUtil turns logging on even when the game passed
        // false.
        if (GameCofigUtil.getIsDebug(context) != null) {
            LogUtil.setDebug(true);

        }
        //获取系统的ua
        Constant.UA = WebSettings.getDefaultUserAgent(context);
        LogUtil.debug("ua ： " + Constant.UA);
        //4.获取渠道
        adId = getAd(context);

        // Channel precedence: getAd's value, else the adinfo argument, and DY_CHANNEL from the SDK
        // params overrides both when non-empty.
        if (adId == null || "".equals(adId)) {
            //程序方的 cpadid
            adId = adinfo;
            LogUtil.debug("init adId cp传入 ： " + adId);
        }

        //5.读取文件渠道AD的adId为准
        DraroTiaSDKParams sdkparams = getInstance().getSDKParams();
        String drarotia_channel = sdkparams.getString("DY_CHANNEL");
        if (!"".equals(drarotia_channel) && drarotia_channel != null) {
            adId = drarotia_channel;
            LogUtil.debug("走第三方渠道用封死的 ： " + adId);
        }

        // Constant.adId is written only while it is empty, so the first channel resolved in the
        // process is the one sent to the server.
        if (TextUtils.isEmpty(Constant.adId)) {
            Constant.adId = adId;
        }
        LogUtil.debug("最终的adid ： " + Constant.adId);


        SpUtil sp = SpUtil.getInstance();
        // Must precede every SpUtil read below. Example: adId "abc" opens the file "drarotia_abc".
        sp.init(context, "drarotia_" + adId);

        Log.d("DraroTia", "MiitHelper----" + SpUtil.getInstance().getBoolean("no_open_power", false));
        // On a first launch no_open_power is false, so this requests the permission and returns;
        // the result handler sets no_open_power and calls init again, and that second pass goes
        // past this point.
        if (!SpUtil.getInstance().getBoolean("no_open_power", false) && !("0".equals(DraroTiaSDKTools.getMetaData(context, "DY_PERMISSION_OPEN")))) {
            //申请权限，结果回调后再次初始化
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, SHANYAN_READ_PHONE_STATE);
            return;
        }

        //8.获取登录账号列表
        String usersStr = sp.getString("dy_user_info", null);
        // The in-memory list is replaced only when the key exists. A parse error part way through
        // keeps the accounts read before it.
        if (usersStr != null) {

            users.clear();
            try {
                JSONArray array = new JSONArray(usersStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setUsername(obj.optString("account"));
                    userInfoBean.setPassword(PasswordCipher.decrypt(obj.optString("password")));
                    users.add(userInfoBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //订单刷新

        String ordersStr = sp.getString("dy_order_info", null);
        if (ordersStr != null) {
            orders.clear();
            try {
                JSONArray array = new JSONArray(ordersStr);
                // Orders are reloaded the same way; any exception, including one from JsonToOrder,
                // keeps the orders read before it.
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        OrderInfoBean orderInfoBean = JavaBeamToJsonUtils.JsonToOrder(obj);
                        orders.add(orderInfoBean);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 9. 获取是否是模拟器
        Constant.isSimulator = DraroTiaSimulatorCheck.getInstance().isSimulator(DraroTia.getInstance().context);
        LogUtil.debug("isSimulator " + Constant.isSimulator);
        // 10. imei
        Constant.androidId = DeviceUtil.getAndroidId(context);
        // Falls back to the Android id when getIMEI returns an empty value.
        Constant.imei = TextUtils.isEmpty(DeviceUtil.getIMEI(DraroTia.getInstance().context)) ? Constant.androidId : DeviceUtil.getIMEI(DraroTia.getInstance().context);
        LogUtil.debug("imei " + Constant.imei);
        LogUtil.debug("androidId " + Constant.androidId);

        // 11. 通过反射获取oaid
        try {
            // MiitHelper is looked up by name, so a build without that class still starts. Any
            // failure is logged, and Constant.oaid may be filled later by appIdsUpdater.
            LogUtil.debug("oaid 反射 strar---- ");
            Method getDeviceIds;
            Class<?> miitHelperClass = Class.forName("com.sdk.douyou.util.MiitHelper");
            Constructor<?> constructor = miitHelperClass.getConstructor(AppIdsUpdater.class);
            Object miitHelper = constructor.newInstance(appIdsUpdater);
            getDeviceIds = miitHelperClass.getMethod("getDeviceIds", Context.class);
            getDeviceIds.invoke(miitHelper, context.getApplicationContext());
            LogUtil.debug("oaid 反射 end---- " + Constant.oaid);
        } catch (Exception e) {
            LogUtil.debug("oaid 反射 异常---- " + Constant.oaid);
            e.printStackTrace();
        }

        // Activation is the last step, so it always runs with the channel, ids and preferences
        // already set.
        SDKActive(DraroTia.getInstance().context);


    }
    public String getAd(Context context) {
        // DY_TOUTIAO_OPEN picks the reader: "1" uses HumeSDK, "2" TurboHelper, "3"
        // ChannelReaderUtil, and anything else yields "".
        String channel = DraroTiaSDKTools.getMetaData(context, "DY_TOUTIAO_OPEN");
        LogUtil.debug("init drarotia_channel： " + channel);
        if ("1".equals(channel)) {
            channel = HumeSDK.getChannel(context);
        } else if ("2".equals(channel)) {
            channel = TurboHelper.getChannel(context);
        } else if ("3".equals(channel)) {
            channel = ChannelReaderUtil.getChannel(context);
        } else {
            channel = "";
        }
        LogUtil.debug("init drarotia_channel Ad ： " + channel);

        // A null or empty result, or the one literal compared here, falls back to
        // WalleChannelReader. init treats a null or empty return as no channel and uses its adinfo
        // argument.
        if (channel == null || "".equals(channel)||channel.equals("bytedance_hume")) {
            channel = WalleChannelReader.getChannel(context);
            LogUtil.debug("init adId sdk Walle ： " + channel);
        }
        return channel;
    }

    /**
     * Kept for callers; it does nothing.
     */
    @Deprecated
    public void reportActive(Activity context, String playerId) {
    }

    //激活游戏
    private void SDKActive(Activity context) {

        LogUtil.debug("init SDKActive-------------- ");
        // The flag is set before the request, so init passes that overlap an activation in flight
        // return here.
        if (isSDKActive) return;
        isSDKActive = true;
        BaLeApi.getInstance().init(Constant.adId, context, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // isInit is set before the remaining fields are parsed, so a later
                    // JSONException still leaves the SDK marked initialised with defaults for the
                    // rest.
                    DraroTia.getInstance().isInit = true;
                    Constant.kf_link = jsonObject.optString("kf_url", "");
                    Constant.indulge_switch = jsonObject.optInt("indulge_switch", 0);
                    authStatus = jsonObject.optInt("indulge_switch", 0);
                    phone_number_login_status = jsonObject.optInt("phone_number_login_status", 0);
                    // The media SDK is started on activation unless DY_TOUTIAO_OPEN is "0".
                    if (!"0".equals(DraroTiaSDKTools.getMetaData(DraroTia.getInstance().context, "DY_TOUTIAO_OPEN"))) {
                        LogUtil.debug("媒体SDK-初始化");
                        TouTiaoSDK.getInstance().init();
                    }

                    // On the third-party path the platform_param config is saved before
                    // DrarotiaUser and DrarotiaPay init, and a failure in either only logs,
                    // leaving `third` true.
                    if ("1".equals(DraroTiaSDKTools.getMetaData(context, "DY_THIRD_PLATFORM_OPEN"))) {
                        Constant.third_platform_sdk_config = jsonObject.optString("platform_param", "");
                        DraroTia.getInstance().third = true;
                        try {
                            DrarotiaUser.getInstance().init();
                            DrarotiaPay.getInstance().init();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.debug("功能插件初始化失败");
                        }
                    } else {
                        // The game's activation callback runs only on the own path, and only if it
                        // was set before the reply arrived.
                        if (activesuccessCallBack != null) {
                            activesuccessCallBack.Activesuccess();
                            LogUtil.debug("DraroTiaSDK-初始化成功");
                        }
                    }

                    String adParam = jsonObject.optString("ad_param", "");
                    // An empty ad_param parses as an empty object, so the three Taku constants
                    // become empty strings.
                    JSONObject adParamJson = new JSONObject(adParam.isEmpty() ? "{}" : adParam);
                    Constant.DY_TAKU_APPID = adParamJson.optString("TakuAppId", "");
                    Constant.DY_TAKU_APPKEY = adParamJson.optString("TakuAppKey", "");
                    Constant.DY_TAKU_ADID = adParamJson.optString("TakuAdId", "");


                    // 激活晚于 onResume 时，补发 onResume 回调
                    if (isonResume && !isDrarotiaActivityCallback) {
                        // The flag is set inside the loop, so with no callbacks registered it
                        // stays false.
                        for (DrarotiaActivityCallback callback : activityCallbacks) {
                            LogUtil.debug("走激活的 onResume");
                            callback.onResume();
                            isDrarotiaActivityCallback = true;
                        }
                    }

                    // Ads are enabled only when this meta data integer is 1, which is what
                    // openGroMoreAD checks through Constant.openAD.
                    int openDYTAKUAD = DrarotiaPluginFactory.getInstance().getMetaData(context).getInt("DY_TAKUAD_OPEN");
                    if (openDYTAKUAD == 1) {
                        Log.d("DraroTia", "taku sdk-初始化---------------------------");
                        Constant.openAD = true;
                        DraroTiaGroMore.getInstance().init();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String result) {
                LogUtil.debug("激活：" + result);
                // No retry is scheduled here; the next init call, with isInit still false, starts
                // a new activation.
                isSDKActive = false;
            }
        });

    }

    private void gameAdvert() {
    }

    public void share(Activity activity, ShareBean shareBean) {
        // Passes straight through to DraroTiaShare with no login or third-party check.
        DraroTiaShare.share(activity, shareBean);
    }

    public void jumpInfo(Activity context) {
        LogUtil.debug("============ 跳转信息 ============");
        DraroTiaManage.getInstance().jumpInfo(context);
    }

    public void reportRole(Context context, RoleInfoBean roleInfoBean) {
        // The third-party path forwards the role. The own path needs a login, stores the role,
        // notifies listeners, keeps the role and server names in Constant and uploads them.
        if (third) {
            DrarotiaUser.getInstance().submitExtraData(roleInfoBean);
        } else {
            if (Constant.isLogin) {
                //角色登陆上报
                DouYouDataCollection.getInstance().setRoleInfoBean(roleInfoBean);
                DraroTia.getInstance().onResult(DraroTiaSDKListener.CODE_EXTRA_DATA, "研发 submitExtraData");
                Constant.wsj_rolename = roleInfoBean.getNickname();
                Constant.wsj_servername = roleInfoBean.getServerName();
                // The upload result is only logged, so the game learns nothing of a failure.
                BaLeApi.getInstance().upRoleInfo(roleInfoBean, new DraroTiaPostAsyncTask.HttpGetDataListener() {
                    @Override
                    public void getData(String result) {
                        LogUtil.debug("角色上报成功:");
                    }

                    @Override
                    public void Fail(String result) {
                        LogUtil.debug("角色上报失败:" + result);
                    }
                });
            } else {
                LogUtil.debug("未登录");
            }
        }
    }

    public void reportRoleLogin(Context context, RoleInfoBean roleInfoBean) {
        // Same as reportRole except that Constant.wsj_rolename and Constant.wsj_servername are
        // left unchanged.
        if (third) {
            DrarotiaUser.getInstance().submitExtraData(roleInfoBean);
        } else {
            if (Constant.isLogin) {
                //角色登陆上报
                DouYouDataCollection.getInstance().setRoleInfoBean(roleInfoBean);
                DraroTia.getInstance().onResult(DraroTiaSDKListener.CODE_EXTRA_DATA, "研发 submitExtraData");
                BaLeApi.getInstance().upRoleInfo(roleInfoBean, new DraroTiaPostAsyncTask.HttpGetDataListener() {
                    @Override
                    public void getData(String result) {
                        LogUtil.debug("角色上报成功:");
                    }

                    @Override
                    public void Fail(String result) {
                        LogUtil.debug("角色上报失败:" + result);
                    }
                });
            } else {
                LogUtil.debug("未登录");
            }
        }
    }


    /**
     * 权限检测
     */
    public boolean doCheckPermission() {
        // Skips asking when DY_TOUTIAO_OPEN is not "0" and the user has already answered a
        // request. Otherwise it returns false after requesting the missing permissions, and the
        // answer comes back through onRequestPermissionResult under PERMISSION_REQUEST_CODE.
        if (!("0".equals(DraroTiaSDKTools.getMetaData(context, "DY_TOUTIAO_OPEN"))) && SpUtil.getInstance().getBoolean("no_open_power", false)) {
            return true;
        }

        PermissionsChecker mPermissionsChecker = new PermissionsChecker(DraroTia.getInstance().context);
        boolean result = (mPermissionsChecker.lacksPermissions(PERMISSIONS));
        if (result) {
            ActivityCompat.requestPermissions(DraroTia.getInstance().context, PERMISSIONS, PERMISSION_REQUEST_CODE);
            return false;
        } else {
            return true;
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.debug("Drarotia" + " onCreate");
        if (activityCallbacks != null) {
            // Unlike onResume, this and the other forwarders iterate the live list, so a callback
            // must not register or remove callbacks from inside these events.
            for (DrarotiaActivityCallback callback : activityCallbacks) {


                callback.onCreate(savedInstanceState);
            }
        }
    }

    public void onStart(Activity activity) {
        LogUtil.debug("Drarotia" + " onStart");
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause(Activity activity) {
        LogUtil.debug("Drarotia" + " onPause");
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume(Activity activity) {
        LogUtil.debug("Drarotia" + " onResume");
        // Set before forwarding so that an activation finishing later knows the replay in
        // SDKActive is needed.
        isonResume = true;
        if (activityCallbacks != null) {
            // a copy: PaymentDialog's callback removes itself in onResume
            for (DrarotiaActivityCallback callback : new ArrayList<>(activityCallbacks)) {
                callback.onResume();
                isDrarotiaActivityCallback = true;

            }
        }


        // 权限设置的时候
        if (toSetpremission && !isInit) {
            // toSetpremission is public and not set in this class; it is cleared before the retry
            // so one resume triggers only one extra init.
            toSetpremission = false;
            // 如果权限没有设置初始化，则再点一次 init
            DraroTia.getInstance().init(DraroTia.getInstance().context, DraroTia.getInstance().adId, DraroTia.getInstance().isDebug, gameCallback, gameHomeCallback);
        }
    }

    public void onStop(Activity activity) {
        LogUtil.debug("Drarotia" + " onStop");
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy(Activity activity) {
        LogUtil.debug("Drarotia" + " onDestroy");
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onRestart(Activity activity) {
        LogUtil.debug("Drarotia" + " onRestart");
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onBackPressed() {
        LogUtil.debug("Drarotia" + " onBackPressed");
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }

        long currentTime = System.currentTimeMillis();
        // Press-twice-to-exit. Example: a press at 10000 ms is recorded; a press at 11500 is 1500
        // ms later and exits; a press at 12500 would be 2500 ms later and just be recorded.
        if ((currentTime - mPressedTime) > 2000) {
            mPressedTime = currentTime;
        } else {
            // Exit
            int DrarotiaExit = 1;

            // Defaults to 1, so a missing or unreadable Drarotia_EXIT still allows exit.
            try {
                DrarotiaExit = getInstance().getSDKParams().getInt("Drarotia_EXIT");
            } catch (Exception e) {
                LogUtil.debug("配置文件没有 Drarotia_EXIT 值");
            }
            if (DrarotiaExit != 0) {
                // 不等于0才会运行
                exit();
            }

        }
    }

    public void onNewIntent(Intent intent) {
        LogUtil.debug("Drarotia" + " onNewIntent");
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.debug("Drarotia" + " onConfigurationChanged");
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        LogUtil.debug("Drarotia" + " onSaveInstanceState");
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("Drarotia" + " onActivityResult");
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onRequestPermissionResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.debug("Drarotia" + " onRequestPermissionResult requestCode ：" + requestCode);
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                // Registered callbacks see every result before the SDK handles its own two request
                // codes.
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        if (requestCode == PERMISSION_REQUEST_CODE) {

            // Marks the question as answered whatever the user chose, which stops init and
            // showLogin from asking again.
            SpUtil.getInstance().putBoolean("no_open_power", true);

            if (hasAllPermissionsGranted(grantResults)) {
                DraroTia.getInstance().init(DraroTia.getInstance().context, DraroTia.getInstance().adId, DraroTia.getInstance().isDebug, gameCallback, gameHomeCallback);

            } else if ("0".equals(DraroTiaSDKTools.getMetaData(context, "DY_TOUTIAO_OPEN"))) {
                // A denial with DY_TOUTIAO_OPEN "0" shows the missing-permission dialog; any other
                // denial carries on with init.
                DraroTiaManage.getInstance().showMissingPermissionDialog();

            } else {
                DraroTia.getInstance().init(DraroTia.getInstance().context, DraroTia.getInstance().adId, DraroTia.getInstance().isDebug, gameCallback, gameHomeCallback);
            }

        }

        if (requestCode == SHANYAN_READ_PHONE_STATE) {
            LogUtil.debug("SHANYAN_READ_PHONE_STATE");
            // Also recorded as answered, and this is the second half of init's permission gate.
            SpUtil.getInstance().putBoolean("no_open_power", true);
            if (isInit) {
                // asked by showLogin for one-key login
                DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaPointShanYanLoginActivity.class));
            } else {
                // Before activation, this is init's first-launch retry, now past the gate because
                // no_open_power is true.
                DraroTia.getInstance().init(DraroTia.getInstance().context, DraroTia.getInstance().adId, DraroTia.getInstance().isDebug, gameCallback, gameHomeCallback);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.debug("Drarotia" + " onWindowFocusChanged");
        if (activityCallbacks != null) {
            for (DrarotiaActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }


    public void onAppCreate(Application application) {
        Log.d("DraroTia", "onAppCreate---------------------------");
        DraroTia.getInstance().BaLe_application = application;


        // A value of 4 starts the media SDK at process start, before any Activity runs init.
        int openDYTOUTIAOAD = DrarotiaPluginFactory.getInstance().getMetaData(application).getInt("DY_TOUTIAO_OPEN");


        if (openDYTOUTIAOAD == 4) {
            Log.d("DraroTia", "媒体SDK-初始化4---------------------------");
            TouTiaoSDK.getInstance().init();
        }


        // Listeners come from onAppAttachBaseContext, which Android calls before the Application's
        // onCreate.
        for (DrarotiaApplicationListener listener : applicationListeners) {
            listener.onDyProxyCreate(application);
        }

    }

    public void onAppAttachBaseContext(Application application, Context base) {
        // Clearing first means repeated attaches never stack copies of the game listener.
        applicationListeners.clear();
        developInfo = DrarotiaPluginFactory.getInstance().getSDKParams(base);
        //get meta data
        metaData = DrarotiaPluginFactory.getInstance().getMetaData(base);
        //add game application listener
        if (metaData.containsKey("DY_Game_Application")) {
            // The class named by DY_Game_Application receives every Application event this class
            // forwards.
            String customAppName = metaData.getString("DY_Game_Application");
            DrarotiaApplicationListener gameApplicationListener = newApplicationInstance(application, customAppName);
            if (gameApplicationListener != null) {
                Log.d("DraroTia", "add a game application listener:" + customAppName);
                applicationListeners.add(gameApplicationListener);
            }
        }
        // onAppAttachBaseContext listener
        for (DrarotiaApplicationListener listener : applicationListeners) {
            listener.onDyProxyAttachBaseContext(application);
        }

    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (DrarotiaApplicationListener listener : applicationListeners) {
            listener.onDyProxyConfigurationChanged(newConfig);
        }
    }

    public void onAppTerminate(Application application) {
        for (DrarotiaApplicationListener listener : applicationListeners) {
            listener.onDyProxyTerminate(application);
        }
    }

    public void onAppLowMemory(Application application) {
        for (DrarotiaApplicationListener listener : applicationListeners) {
            listener.onDyProxyLowMemory();
        }
    }

    public void onAppTrimMemory(Application application, int level) {
        for (DrarotiaApplicationListener listener : applicationListeners) {
            listener.onDyProxyTrimMemory(level);
        }
    }

    private DrarotiaApplicationListener newApplicationInstance(Application application, String className) {
        // A null or empty name yields no listener.
        if (className == null || DrarotiaPluginFactory.isNullOrEmpty(className)) {
            return null;
        }

        // A leading dot is resolved against the SDK package. Example: ".GameApp" becomes
        // "com.sdk.douyou.GameApp".
        if (className.startsWith(".")) {
            className = "com.sdk.douyou" + className;
        }

        try {
            Class<?> clz = Class.forName(className);
            // Needs a public no-argument constructor. A class that does not implement
            // DrarotiaApplicationListener throws ClassCastException, which the catch below does
            // not cover.
            return (DrarotiaApplicationListener) clz.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
