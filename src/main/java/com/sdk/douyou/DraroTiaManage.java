/*
 * Drives the work around login state changes and pending payment orders. enterBefore marks the
 * player logged in, checks only the first cached order, notifies the game, then fires three
 * independent requests: login notice, bind-phone prompt and real-name check. checkOrder and
 * pollingCheckOrder form a retry loop over the cached order list. Each failed check lowers the
 * order's check count and schedules another attempt. Success and final failure both remove the
 * order and move on to the new head of the list. Server replies are stored in Constant's static
 * fields before the matching activity or dialog is started.
 */
package com.sdk.douyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;

import com.sdk.douyou.activity.DraroTiaLoginMoreNoticecProActivity;
import com.sdk.douyou.activity.DraroTiaNoticeContentActivity;
import com.sdk.douyou.activity.DraroTiaSwitchRealNameActivity;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.dialog.DraroTiaJumpInfoDialog;
import com.sdk.douyou.fun.DraroTiaGroMore;
import com.sdk.douyou.listen.DraroTiaSDKListener;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.SpUtil;
import com.sdk.drarotia.util.net.BaLeApi;
import com.sdk.drarotia.util.net.DraroTiaPostAsyncTask;
import com.sdk.douyou.util.view.TipDialog;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post-login, order-check and notice flows. Every method reaches through the DraroTia singleton and
 * its context, so those must exist before any method here is called.
 */
public class DraroTiaManage {

    /**
     * Created on the first getInstance call and reused afterwards; getInstance does no locking.
     */
    private static DraroTiaManage instance = null;
    /**
     * Holds the timer created by the latest pollingCheckOrder call; each call replaces it.
     */
    CountDownTimer countDownTimer;

    public static DraroTiaManage getInstance() {
        if (instance == null) {
            instance = new DraroTiaManage();
        }
        return instance;
    }

    //提前首页调用-----start-----
    public void homeBefore() {
        // Any exception from closing the ad is only logged, so the rest of the logout steps still
        // run.
        if (Constant.openAD) {
            try {
                DraroTiaGroMore.getInstance().closeGroMoreAD();
            } catch (Exception e) {
                LogUtil.debug("聚合广告 问题可忽略");
            }
        }
        // The flags are cleared before the home callback fires, so the game already sees the
        // logged-out state when it is called back.
        Constant.is_register = false;
        Constant.isLogin = false;
        //关闭浮标
        DraroTia.getInstance().hideFloatBall();
        //清空成功信息
        DraroTia.getInstance().loginSuccessBean = null;
        //回调首页
        DraroTia.getInstance().gameHomeCallback.home();
    }

    //提前首页调用-----end-----

    //登录成功服后续操作
    public void enterBefore() {
        Constant.isLogin = true;
        DraroTia.getInstance().showFloatBall(DraroTia.getInstance().context);

        // Only the head order is checked here. The rest are reached one at a time when
        // checkOrder's callback finishes with an order and passes the new head to
        // DraroTia.CheckOrder.
        if (DraroTia.getInstance().getOrders().size() > 0) {
            final OrderInfoBean orderInfoBean = DraroTia.getInstance().getOrders().get(0);
            DraroTia.getInstance().CheckOrder(orderInfoBean);
        }

        SpUtil.getInstance().putInt(Constant.USER_LOGIN_TIME, 1);
        // loginSuccessBean must be non-null here and in showBingPhone. homeBefore sets it to null,
        // so enterBefore needs a fresh login result after any logout.
        LogUtil.debug("登录成功通知研发 ： " + DraroTia.getInstance().loginSuccessBean.getMembers_id());
        //通知游戏方
        DraroTia.getInstance().gameCallback.enter(DraroTia.getInstance().loginSuccessBean.getMembers_id(), DraroTia.getInstance().loginSuccessBean.getToken());
        //登录公告
        getLoginNotice();
        // 绑定手机号公告
        showBingPhone();
        // 实名认证
        AntiAddiction();
        int timeOut = 15;
        DraroTia.getInstance().executorService.schedule(new Runnable() {
            @Override
            public void run() {
            }
        }, timeOut, TimeUnit.SECONDS);
    }

    // 实名认证 每隔5分钟检查一次
    final void AntiAddiction() {
        // This outer catch covers only failures while issuing the request. JSON errors in the
        // reply are caught separately inside getData.
        try {
            BaLeApi.getInstance().AntiAddiction(new DraroTiaPostAsyncTask.HttpGetDataListener() {
                @Override
                public void getData(String data) {
                    try {
                        JSONObject response = new JSONObject(data);
                        // A missing show_tips becomes 0, meaning no prompt. The value is stored in
                        // every case, so Constant always reflects the latest reply.
                        Constant.drarotia_antiaddiction_show_tip = response.optInt("show_tips", 0);
                        if (Constant.drarotia_antiaddiction_show_tip == 1) {
                            Constant.drarotia_antiaddiction_show_msg = response.optString("show_msg", "");
                            DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaSwitchRealNameActivity.class));
                            // In forced mode the check re-runs itself every 300 s (5 minutes). It
                            // keeps repeating only while the server still answers 1.
                            int timeOut = 300;
                            DraroTia.getInstance().executorService.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    AntiAddiction();
                                }
                            }, timeOut, TimeUnit.SECONDS);
                        } else if (Constant.drarotia_antiaddiction_show_tip == 2) {
                            // Non-forced mode shows the screen once and schedules no further
                            // check. For 0 or any other value, show_msg keeps its previous
                            // contents.
                            Constant.drarotia_antiaddiction_show_msg = response.optString("show_msg", "");
                            DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaSwitchRealNameActivity.class));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Fail(String msg) {
                    LogUtil.debug(msg);
                }
            });
        } catch (Exception e) {
            // 处理异常逻辑
            LogUtil.debug("Error in AntiAddiction method:" + e);
        }
    }

    // 绑定手机号
    private void showBingPhone() {
        // Any non-zero is_bind_phone value shows the bind-phone float; 0 skips it.
        if (DraroTia.getInstance().loginSuccessBean.getIs_bind_phone() != 0) {
            DraroTia.getInstance().showFloatFuncBindPhone(DraroTia.getInstance().context);
        }
    }

    //提前注册成功后续操作
    public void register() {
        // The flag is set before onResult, so a listener reacting to the register code already
        // sees is_register as true.
        Constant.is_register = true;
        // 39：注册成功回调标识
        DraroTia.getInstance().onResult(DraroTiaSDKListener.CODE_REGISTER_SUCCESS, "注册成功");
    }

    //轮询重试检测订单
    public void pollingCheckOrder(final OrderInfoBean orderInfoBean) {
        // The delay depends on the checks still remaining. With 1 or 2 left, the wait is 30,000
        // ms; with 3 left, it is 1,000 ms; any other count leaves 0, so the timer finishes at
        // once. Example: an order with 3 checks fails, drops to 2 and waits 30 s; it fails again,
        // drops to 1 and waits 30 s; a third failure reaches 0 and reports pay-fail.
        int time = 0;
        switch (orderInfoBean.getCheckTimes()) {
            case 1:
            case 2:
                time = 1000 * 30;
                break;
            case 3:
                time = 1000;
                break;
        }
        // onTick does nothing. Only onFinish matters, so the 1,000 ms interval has no effect.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                // The retry goes back through DraroTia.CheckOrder rather than calling checkOrder
                // directly.
                DraroTia.getInstance().CheckOrder(orderInfoBean);
            }
        };
        countDownTimer.start();
    }

    //校验订单
    public void checkOrder(final OrderInfoBean orderInfoBean) {
        LogUtil.debug("校验订单 : " + orderInfoBean.toString());
        // The id is read once and used both for the request and for removing the order later.
        final String orderID = orderInfoBean.getXxx();
        // Without a login result no request is sent. The order stays cached and is picked up again
        // on the next enterBefore.
        if (DraroTia.getInstance().loginSuccessBean == null) {
            return;
        }
        BaLeApi.getInstance().checkOrder(orderID, new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                try {
                    JSONObject response = new JSONObject(data);
                    // A missing state becomes 0 and takes the not-paid branch, which uses up one
                    // check.
                    int order_state = response.optInt("state", 0);
                    if (order_state == 2) {
                        // 10：支付成功回调标识
                        DraroTia.getInstance().onPayResult(DraroTiaSDKListener.CODE_PAY_SUCCESS, orderInfoBean);
                        getPayNotice();
                        // The order is removed before the list is read again, so get(0) yields the
                        // next order instead of this one.
                        DraroTia.getInstance().removeOrderById(orderID);
                        if (DraroTia.getInstance().getOrders().size() > 0) {
                            final OrderInfoBean nextOrder = DraroTia.getInstance().getOrders().get(0);
                            DraroTia.getInstance().CheckOrder(nextOrder);
                        }
                    } else {
                        // The lowered count is written back through setOrders before the next poll
                        // is scheduled. This lets the cached copy carry the remaining attempts.
                        int times = orderInfoBean.getCheckTimes();
                        times--;
                        if (times > 0) {
                            orderInfoBean.setCheckTimes(times);
                            DraroTia.getInstance().setOrders(orderInfoBean);
                            pollingCheckOrder(orderInfoBean);
                        } else {
                            // 11：支付失败回调标识
                            DraroTia.getInstance().onPayResult(DraroTiaSDKListener.CODE_PAY_FAIL, orderInfoBean);
                            //删除当前id缓存
                            DraroTia.getInstance().removeOrderById(orderID);
                            //跳到下一个订单
                            if (DraroTia.getInstance().getOrders().size() > 0) {
                                final OrderInfoBean nextOrder = DraroTia.getInstance().getOrders().get(0);
                                DraroTia.getInstance().CheckOrder(nextOrder);
                            }
                        }
                    }

                } catch (Exception e) {
                    // 捕获并处理异常
                    e.printStackTrace();
                    LogUtil.debug("订单查询异常");
                }
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug(msg);
                // Only this exact server message drops the order. Any other failure leaves it
                // cached with no retry scheduled, so it waits for the next enterBefore.
                if ("找不到该订单".equals(msg)) {
                    DraroTia.getInstance().removeOrderById(orderID);
                }
            }
        });
    }

    // 获取手机号信息
    public void ballGetUserInfo() {
        BaLeApi.getInstance().membersInfo(new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                try {
                    JSONObject response = new JSONObject(data);
                    // optString returns the nested object's text, which is then parsed again. If
                    // member_info is absent, parsing "" throws JSONException and all three
                    // Constant fields keep their old values.
                    JSONObject member_info = new JSONObject(response.optString("member_info"));
                    Constant.user_info_phone = member_info.optString("mobile", "");
                    Constant.user_info_idname = member_info.optString("true_name", "");
                    Constant.user_info_idcard = member_info.optString("id_card", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug(msg);
            }
        });
    }

    // 提示含有重要权限
    public void showMissingPermissionDialog() {
        // DraroTia's context must be an Activity, because the exit button calls finish() on it.
        AlertDialog.Builder builder = new AlertDialog.Builder(DraroTia.getInstance().context);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。请点击\"设置\"-\"权限\"-打开所需权限。" + "最后点击两次后退按钮，即可返回");
        // 拒绝, 退出应用
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DraroTia.getInstance().context.finish();
                // Exit code 1 ends the whole process right after the activity finishes.
                System.exit(1);
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is set before the settings screen opens, so it is already true when the
                // user comes back.
                DraroTia.getInstance().toSetpremission = true;
                startAppSettings();
            }
        });
        // The dialog cannot be dismissed; the user must pick Exit or Settings.
        builder.setCancelable(false);
        builder.show();
    }

    // 启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI opens this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + DraroTia.getInstance().context.getPackageName()));
        DraroTia.getInstance().context.startActivity(intent);
    }

    /**
     * 通用弹窗
     */
    public void showNormalDialog(Context context, String title) {
        TipDialog tipDialog = new TipDialog(context, title);
        tipDialog.show();
    }

    // 获取公告信息
    public void getLoginNotice() {
        // The ad id is sent with the request, so the server can pick the notices for this channel.
        BaLeApi.getInstance().LoginNotice(DraroTia.getInstance().getAdId(), new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                try {
                    JSONObject response = new JSONObject(data);
                    Constant.drarotia_more_notice_msg = response.optString("notice_list");
                    // Only a notice_list longer than 5 characters opens the screen; for example
                    // "[]" (2 characters) does not.
                    if (!TextUtils.isEmpty(Constant.drarotia_more_notice_msg) && Constant.drarotia_more_notice_msg.length() > 5) {
                        DraroTia.getInstance().context.startActivity(new Intent(DraroTia.getInstance().context, DraroTiaLoginMoreNoticecProActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug(msg);
            }
        });
    }

    // 提示公告
    public void getPayNotice() {
        BaLeApi.getInstance().PayNotice(new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                try {
                    LogUtil.debug(data);
                    JSONObject response = new JSONObject(data);
                    // If notice is absent, parsing "" throws JSONException and the three notice
                    // fields keep their previous values.
                    JSONObject notice = new JSONObject(response.optString("notice"));
                    Constant.drarotia_notice_title = notice.optString("title", "");
                    Constant.drarotia_notice_content = notice.optString("notice_url", "");
                    Constant.drarotia_notice_id = notice.optString("notice_id", "");
                    // The title length gates the screen, and the stored notice_url is what the
                    // activity receives as "url".
                    if (!TextUtils.isEmpty(Constant.drarotia_notice_title) && Constant.drarotia_notice_title.length() > 5) {
                        Intent intent = new Intent(DraroTia.getInstance().context, DraroTiaNoticeContentActivity.class);
                        intent.putExtra("url", Constant.drarotia_notice_content);
                        DraroTia.getInstance().context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug(msg);
            }
        });
    }

    public void JustContactSetvice() {
        try {
            LogUtil.debug("DraroTiaManage-跳转客服地址:" + Constant.kf_link);
            // With URI_INTENT_SCHEME, kf_link may be an intent: URI or a plain link. Clearing the
            // component, the selector and every URI-grant flag leaves the system to choose a
            // browsable activity, and no URI permissions are passed on.
            Intent intent = Intent.parseUri(Constant.kf_link, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            DraroTia.getInstance().context.startActivity(intent);
        } catch (Exception e) {
            // A malformed link or a missing handler is only printed; no dialog or callback reports
            // it.
            e.printStackTrace();
        }
    }

    //沉迷信息弹框
    public void jumpInfo(final Activity activity) {
        // The dialog is built on the passed activity, while the style id is looked up through
        // DraroTia's context.
        BaLeApi.getInstance().jumpInfo(new DraroTiaPostAsyncTask.HttpGetDataListener() {
            @Override
            public void getData(String data) {
                try {
                    LogUtil.debug(data);
                    JSONObject response = new JSONObject(data);
                    // Missing keys become 0 or empty, which suppresses the dialog for that reply.
                    Constant.drarotia_jumpInfo_show = response.optInt("is_show", 0);
                    Constant.drarotia_jumpInfo_img_url = response.optString("img_url", "");
                    Constant.drarotia_jumpInfo_jump_url = response.optString("jump_url", "");
                    if (!TextUtils.isEmpty(Constant.drarotia_jumpInfo_img_url)) {
                        if (Constant.drarotia_jumpInfo_show == 1) {
                            // The "CustomDialog" style is found by name at runtime, so that style
                            // must exist in the host app's resources.
                            new DraroTiaJumpInfoDialog(activity, ResourceUtil.getStyleId(DraroTia.getInstance().context, "CustomDialog")).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String msg) {
                LogUtil.debug(msg);
            }
        });
    }


}
