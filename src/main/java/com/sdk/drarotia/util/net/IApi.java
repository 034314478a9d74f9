/*
 * Builds the request parameters for each backend endpoint and, for every method except
 * h5ReportClick, starts one HTTP task that carries them. Callers get the shared object from
 * getInstance, call a method with their arguments, and learn the outcome only through the listener
 * they pass in. Many methods, mainly the login, registration, order and report calls, also attach
 * the same device fields, read at call time from DeviceUtil and the Constant statics, together
 * with os fixed to "1". Each method picks POST or GET through the task class it creates, and reads
 * its path from one of the private string fields.
 */
package com.sdk.drarotia.util.net;

import android.content.Context;

import com.sdk.douyou.Constant;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.douyou.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the server path of every endpoint, plus one method per endpoint. Each method fills a
 * string-to-string parameter map and hands it, with the path and the caller's listener, to a new
 * DraroTiaPostAsyncTask or DraroTiaGetAsyncTask. No method returns a value, so the response reaches
 * the caller only through the listener.
 */
public class IApi {
    /**
     * The single shared instance. It stays null until the first getInstance call, and every later
     * call returns this same object.
     */
    private static volatile IApi iApi;
    /**
     * Private, so getInstance is the only way to get an object. The only per-object data is the
     * set of path strings, so one object can serve all callers.
     */
    private IApi(){}

    /**
     * Takes the class lock on every call, not only the first. Two threads calling at once
     * therefore cannot both see null and build two objects.
     */
    public static IApi getInstance() {
        synchronized (IApi.class) {
            if (iApi == null) {
                iApi = new IApi();
            }
            return iApi;
        }
    }
    /********************* Api接口 *************************/
    private String reportRole = "report/role";                      /** 角色上报 */
    /**
     * Each path is relative, with no scheme or host. It is passed unchanged as the second
     * constructor argument of the task that sends the request.
     */
    private String reportActive = "report/active";                  /** 激活上报 */
    private String registerVisitor = "register/visitor";            /** 游客登录 */
    private String registerAccount = "register/account";            /** 账号注册 */
    private String sendCode = "send/code";                          /** 找回密码发送验证码 */
    private String sendVerify = "send/verify";                      /**发送验证码后验证 */
    private String forgetPassword = "forget/password";              /** 找回密码重置密码 */
    private String loginCode = "login/code";                        /** 手机验证码登录 */
    private String ballReset = "ball/reset";                        /** 更改登录密码 */
    private String ballBind = "ball/bind";                          /** 悬浮球绑定手机号 */
    private String ballReal = "ball/real";                          /** 悬浮球实名认证 */
    private String authCard = "auth/card";                          /** 实名认证更新缓存信息 */
    private String wIndex = "w/index";                              /** 充值生成订单页面 */
    private String loginAutoLogin = "login/auto/login";             /** 闪验登录 */
    private String reportRoleLogin = "report/roleLogin";            /** 登录角色上报 */
    private String loginAccount = "login/account";                  /** 账号登录 */
    private String thirdPartyLogin = "thirdParty/accountLogin";     /** 第三方登录 */
    private String thirdPartyOrderId = "thirdParty/createOrder";    /** 第三方创订单 */
    private String couponGetCoupon = "coupon/getCoupon";            /** 优惠券列表 */
    private String ballRecharge = "ball/recharge";                  /** 充值记录 */
    private String ballGetUserHeadPhoto = "ball/getUserHeadPhoto";  /** 悬浮球拉取头像框 */
    private String ballUploadImg = "ball/uploadImg";                /** 悬浮球上传头像 */
    private String ballGetNotice = "ball/getNotice";                /** 协议和优惠信息 */
    private String ballGetStaffInfo = "ball/getStaffInfo";          /** 多媒体员工信息 */
    private String giftGetGiftCode = "gift/getGiftCode";            /** 礼包列表 */
    private String giftReceive = "gift/receive";                    /** 领取礼包 */
    private String giftList = "gift/list";                          /** 全部充值列表 */
    /**
     * Holds the same string as giftReceive. Both giftReceive and getGiftReceive read the
     * giftReceive field; they differ only in sending POST or GET and in whether ad_id is included.
     */
    private String giftreceive = "gift/receive";                    /** 领礼包(get) */
    private String ballIsReal = "ball/is/real";                     /** 是否实名认证 */
    private String orderStatus = "order/status";                    /** 订单状态 */
    private String reportGetAccountList = "report/getAccountList";  /** 一键登录账号 */
    private String gameAdvert = "game/advert";                      /** 游戏广告  */
    private String h5ReportClick = "report/click";                  /** 游戏点击 */
    private String aPayIndex = "aPay/index";                        /** 支付宝充值生成订单 */
    private String wPayIndex = "wPay/index";                        /** 微信充值生成订单 */
    private String orderIndex = "order/index";                      /** 创建订单 */
    private String oceanengineReport = "oceanengine/report";        /** 广告事件上报 */
    private String ballGetConfig = "ball/getConfig";                /** 悬浮球配置 */
    /**
     * The path is user/info, not a ball/ path, whatever the field name says. ballGetUserInfo
     * requests it with GET.
     */
    private String ballUserInfo = "user/info";                      /** 获取用户信息(get) */
    private String thirdPartyYwHaveQuestionnaire = "thirdParty/ywHaveQuestionnaire";/** 是否完成调研问卷(get) */
    private String csjAdvertCreateInspire = "csjAdvert/createInspire";              /** 完成调整上报接口 */

    //公告
    private String noticelist = "notice/list";                      /** 全部公告 */
    /**
     * This path, gamenotice, paynotice, shieldnotice and the five pfc paths start with a slash;
     * the other paths do not. Each is handed to its task exactly as written.
     */
    private String loginnotice = "/notice/login";                   /** 登录 公告列表 */
    private String reportGetInfo = "report/getInfo";                /** 厂商用户信息 */
    /**
     * The field is named cashOut but holds reward/rewardReport; the cashOut method posts to it.
     */
    private String cashOut = "reward/rewardReport";                      /** 申请提现 */
    private String gamenotice = "/notice/more";                      /** 游戏 公告列表 */
    private String paynotice = "/notice/pay";                      /** 支付 公告列表 */
    private String shieldnotice = "/notice/filter";                      /** 屏蔽 公告列表 */

    /**
     * Read by plaformratio, not by any method named goods.
     */
    private String goods = "/pfc/goods";                      /** 商品历史列表 */
    private String creategoodsorder = "/pfc/create";                      /** 创建商品订单 */
    private String pfc_wxPay = "/pfc/wxPay";                      /** 微信支付 */
    private String pfc_zfbPay = "/pfc/zfbPay";                      /** 支付宝支付 */
    /**
     * Read by paygoods, which posts order_id, token and uuid to it.
     */
    private String paygoods = "/pfc/pay";
    /*************************** 角色上报 ***************************/
    /**
     * @param context                   上下文
     * @param authorization             用户登录 token
     * @param ad_id                     渠道号
     * @param listener                  请求响应回调
     */
    public void reportRole(Context context, RoleInfoBean roleInfo, String authorization, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts role data for a logged-in user. The token goes in as the Authorization parameter,
        // the role fields come from the RoleInfoBean getters, and the device fields come from
        // DeviceUtil and Constant. roleInfo must not be null, because its getters are called
        // directly. roleLogin2 sends these same keys to a different path.
        Map<String, String> requestParams = new HashMap<>();
        // Stored under the key Authorization in the same map as the body fields, as in the other
        // methods here that take an authorization argument.
        requestParams.put("Authorization", authorization);
        // uuid comes from DeviceUtil.getAndroidId with the given context, while android_id below
        // comes from a Constant static. The request therefore carries two device identifiers taken
        // from separate sources.
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));
        requestParams.put("ad_id", ad_id);
        requestParams.put("cp_role_id", roleInfo.getId());                      // 角色 ID
        requestParams.put("cp_role_name", roleInfo.getNickname());              // 角色名称
        requestParams.put("cp_role_level", roleInfo.getLevel());                // 角色等级
        requestParams.put("cp_service_id", roleInfo.getSid());                  // 服务器ID
        // A fixed literal, repeated in each method that sends os.
        requestParams.put("os", "1");                                           // 安卓：1安卓 ios：0 ios
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        // Concatenating with an empty string turns the flag into text, because the map holds only
        // strings. Whatever Constant.isSimulator holds goes out as its string form.
        requestParams.put("is_simulator",Constant.isSimulator+"");          // 模拟器  0  否   1 是
        // Creates a new task for this one request and starts it; this method keeps no reference to
        // the task afterwards.
        new DraroTiaPostAsyncTask(requestParams, reportRole, listener).execute();
    }
    /*************************** 申请提现 ***************************/
    public void cashOut(Context context, RoleInfoBean roleInfo, String authorization, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts a withdrawal request. The role fields and the four cash_out values all come from
        // the RoleInfoBean, so the caller must fill getOutID, getOutMoney, getOutTitle and
        // getOutDescribe first. Unlike reportRole, it sends no android_id, imei, oaid or
        // is_simulator, only uuid and os.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));
        requestParams.put("ad_id", ad_id);
        requestParams.put("cp_role_id", roleInfo.getId());                      // Id
        requestParams.put("cp_role_name",roleInfo.getNickname());
        requestParams.put("cp_role_level", roleInfo.getLevel());
        requestParams.put("cp_service_id", roleInfo.getSid());
        // The cash_out values pass through exactly as the bean returns them. No amount check or
        // formatting happens here.
        requestParams.put("cash_out_id", roleInfo.getOutID());
        requestParams.put("cash_out_money", roleInfo.getOutMoney());
        requestParams.put("cash_out_title", roleInfo.getOutTitle());
        requestParams.put("cash_out_describe", roleInfo.getOutDescribe());
        requestParams.put("os", "1");                                           // 安卓：1安卓 ios：0 ios
        // Sent to the reward/rewardReport path held in the cashOut field.
        new DraroTiaPostAsyncTask(requestParams, cashOut, listener).execute();
    }
    /*************************** 激活 ***************************/
    public void reportActive(String ad_id, Context context, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts an activation report keyed only on ad_id and device data; it needs no user token.
        // It is the only method here that adds systemmodel and devicebrand.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ad_id", ad_id);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));
        requestParams.put("os", "1");
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        // Puts the empty string first instead of last; the resulting text is the same as in the
        // other methods.
        requestParams.put("is_simulator", ""+Constant.isSimulator);         // 模拟器  0  否   1 是
        // Model and brand are read from DeviceUtil at call time, not from Constant.
        requestParams.put("systemmodel",DeviceUtil.getSystemModel());           // 型号
        requestParams.put("devicebrand",DeviceUtil.getDeviceBrand());           // 厂商
        new DraroTiaPostAsyncTask(requestParams, reportActive, listener).execute();
    }
    /****************************** 游客登陆 ***************************************/
    public void visitorLogin(Context context, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts a guest registration with no account or password. The request identifies the guest
        // only through ad_id and the device fields.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ad_id", ad_id);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));
        requestParams.put("os", "1");
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator",Constant.isSimulator+"");          // 模拟器  0  否   1 是
        // Uses the registerVisitor path, although the method is named for login.
        new DraroTiaPostAsyncTask(requestParams, registerVisitor, listener).execute();
    }
    /****************************** 账号注册 ***************************************/
    /**
     * @param context                   上下文
     * @param account                   注册账号
     * @param password                  注册密码
     * @param ad_id                     渠道号
     * @param listener                  请求响应回调
     */
    public void accountRegister(Context context, String account, String password, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts a new account with the password exactly as given. Nothing here trims or validates
        // account or password, so length or format rules are left to the caller or the server.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("account", account);
        requestParams.put("password", password);
        requestParams.put("ad_id", ad_id);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));
        requestParams.put("os", "1");
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator",Constant.isSimulator+"");          // 模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, registerAccount, listener).execute();
    }

    /****************************** 找回密码1 发送验证码 ***************************************/
    /**
     * @param phone                     手机号
     * @param listener                  请求响应回调
     */
    public void sendCode( String phone, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Step one of the reset flow posts only the phone number. verifyCode and rePassword then
        // send the same phone with the code the user received. Nothing in this class ties the
        // three calls together, so the caller must keep phone and code between them.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("phone", phone);
        new DraroTiaPostAsyncTask(requestParams, sendCode, listener).execute();
    }

    /****************************** 找回密码2 验证码验证 ***************************************/
    /**
     *
     * @param phone                 手机号
     * @param code                  验证码
     * @param listener              请求响应回调
     */
    public void verifyCode( String phone, String code, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Step two posts phone and code to the sendVerify path. The result reaches only the
        // listener and is not stored, so the caller decides whether to go on to rePassword.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("phone", phone);
        requestParams.put("code", code);
        new DraroTiaPostAsyncTask(requestParams, sendVerify, listener).execute();
    }

    /****************************** 找回密码3 重置密码 ***************************************/
    /**
     * @param account               账号名称
     * @param phone                 手机号码
     * @param code                  验证码
     * @param password              新密码
     * @param listener              请求响应回调
     */
    public void rePassword(String account, String phone, String code, String password, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Step three sends account, phone, code and the new password together, repeating the code
        // already sent in verifyCode. No token is sent, only these four values.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("account", account);
        requestParams.put("phone", phone);
        requestParams.put("code", code);
        requestParams.put("password", password);
        new DraroTiaPostAsyncTask(requestParams, forgetPassword, listener).execute();
    }

    /****************************** 手机验证码登录 ***************************************/
    /**
     * @param context                   上下文
     * @param phone                     手机号
     * @param code                      验证码
     * @param listener                  请求响应回调
     * @param ad_id                     渠道号
     */
    public void phoneLogin(Context context, String phone, String code, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts an SMS-code login. Phone and code go with ad_id and the full device field set;
        // accountLogin sends the same set with account and password instead.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("phone", phone);
        requestParams.put("code", code);
        requestParams.put("ad_id", ad_id);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));        //设备唯一性
        requestParams.put("os", "1");                                           // 安卓：1安卓 ios：0 ios
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator",Constant.isSimulator+"");          // 模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, loginCode, listener).execute();
    }
    /****************************** 账号密码登录 ***************************************/
    /**
     * @param context                   上下文
     * @param account                   用户名
     * @param password                  密码
     * @param ad_id                     渠道号
     * @param listener                  请求响应回调
     */
    public void accountLogin(Context context, String account, String password, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Sends the same device fields as phoneLogin, with account and password in place of phone
        // and code. The result reaches the caller only through the listener.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("account", account);
        requestParams.put("password", password);
        requestParams.put("ad_id", ad_id);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));        //设备唯一性
        requestParams.put("os", "1");
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator",Constant.isSimulator+"");          // 模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, loginAccount, listener).execute();
    }
    /****************************** 更改登陆密码 ***************************************/
    /**
     * @param authorization             用户登录token
     * @param old_password              旧密码
     * @param password                  新密码
     * @param listener                  请求响应回调
     */
    public void ballRePassword(String authorization, String old_password, String password, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts a password change for the user named by the token. The arguments come old then
        // new, while the keys are password and old_password. A caller that swaps the two arguments
        // would send the new password as old_password.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("password", password);
        requestParams.put("old_password", old_password);
        new DraroTiaPostAsyncTask(requestParams, ballReset, listener).execute();
    }
    /********************************* 悬浮球绑定手机号 **********************************/
    /**
     * @param authorization             用户登录token
     * @param phone                     手机号码
     * @param code                      验证码
     * @param listener                  请求响应回调
     */
    public void ballBindPHone(String authorization, String phone, String code, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts a phone and code for binding to the account named by the token. This method does
        // not request the code itself; it only forwards the one the caller supplies.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("phone", phone);
        requestParams.put("code", code);
        new DraroTiaPostAsyncTask(requestParams, ballBind, listener).execute();
    }

    /****************************** 悬浮球实名认证(原) ***************************************/
    /**
     *
     * @param authorization             用户登录token
     * @param name                      真实姓名
     * @param card                      用户证件号
     * @param listener                  请求响应回调
     */
    public void ballRealName(String authorization, String name, String card, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts the name and ID number with the token to the ball/real path. authCard sends these
        // two fields plus uid to a different path.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("name", name);
        requestParams.put("card", card);
        new DraroTiaPostAsyncTask(requestParams, ballReal, listener).execute();
    }

    /****************************** 悬浮球实名认证(新) ***************************************/
    /**
     * @param authorization             用户登录token
     * @param uid                       用户ID
     * @param name                      真实姓名
     * @param card                      用户证件号
     * @param listener                  请求响应回调
     */
    public void authCard(String authorization, String uid, String name, String card, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Adds uid to the name and card fields and posts to auth/card. Both the token and uid are
        // sent, so the caller supplies the user ID separately.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("uid", uid);
        requestParams.put("name", name);
        requestParams.put("card", card);
        new DraroTiaPostAsyncTask(requestParams, authCard, listener).execute();
    }

    /****************************** 充值生成订单 ***************************************/
    /**
     * @param context                   上下文
     * @param token                     充值授权 token
     * @param ad_id                     渠道号
     * @param cp_order_money            订单开价金额
     * @param pay_way                   支付方式  微信wechat，支付宝alipay，手机话费credit
     * @param cp_role_id                充值角色ID
     * @param cp_role_level             充值角色等级
     * @param cp_service_id             充值服务器ID
     * @param cp_role_name              充值角色昵称
     * @param cp_product_name           充值商品名称
     * @param cp_other                  拓展字段
     * @param is_use_coupon             是否使用优惠券  1使用优惠券  0不使用优惠券
     * @param coupon_id                 优惠券id
     * @param listener                  请求响应回调
     */
    public void wxPayment(Context context, String token, String ad_id, String cp_order_money,
                                    String pay_way, String cp_role_id, String cp_role_level, String cp_service_id,
                                    String cp_role_name, String cp_product_name, String cp_other, String is_use_coupon, String coupon_id,
                                    DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Whatever the name says, this posts an order for whichever channel pay_way names, always
        // to the w/index path. The token goes under the key token, not Authorization. Money and
        // role values pass through as strings, so an order money of "6.00" goes out as exactly
        // "6.00".
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("token", token);
        requestParams.put("ad_id", ad_id);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));
        requestParams.put("cp_order_money", cp_order_money);
        requestParams.put("pay_way", pay_way);
        requestParams.put("cp_role_id", cp_role_id);
        requestParams.put("cp_role_level", cp_role_level);
        requestParams.put("cp_service_id", cp_service_id);
        requestParams.put("cp_role_name", cp_role_name);
        requestParams.put("cp_product_name", cp_product_name);
        requestParams.put("cp_other", cp_other);
        requestParams.put("os", "1");
        // The coupon fields are sent even when no coupon is used. Per the Javadoc, an
        // is_use_coupon of "0" means no coupon, and coupon_id is whatever the caller passes.
        requestParams.put("is_use_coupon",is_use_coupon);
        requestParams.put("coupon_id",coupon_id);
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator",Constant.isSimulator+"");          // 模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, wIndex, listener).execute();
    }


    /****************************** 闪验登录 ***************************************/
    /**
     * @param context                   上下文
     * @param token                     闪验 accessToken
     * @param ip                        ip
     * @param appid                     闪验 appid
     * @param appkey                    闪验 appkey
     * @param ad_id                     渠道号
     * @param listener                  请求响应回调
     */
    public void shanYanLogin(Context context, String token, String ip, String appid, String appkey,
                             String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts a one-tap login. The provider's access token, the client ip, and the provider
        // appid and appkey go with the device fields. The appid and appkey come from the caller on
        // each call, not from a value held in this class.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("token", token);
        requestParams.put("ip", ip);
        requestParams.put("appid", appid);
        requestParams.put("appkey", appkey);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));
        requestParams.put("ad_id", ad_id);
        requestParams.put("os", "1");
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator", Constant.isSimulator+"");          // 模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, loginAutoLogin, listener).execute();
    }

    /****************************** 提前上报角色(原) ***************************************/
    /**
     * @param context                   上下文
     * @param authorization             用户登录token
     * @param ad_id                     渠道号
     * @param cpRoleId                  角色ID
     * @param cpRoleName                角色昵称
     * @param cpRoleLevel               角色等级
     * @param cpServiceId               服务器ID
     * @param listener                  请求响应回调
     */
    public void roleLogin(Context context, String authorization, String ad_id, String cpRoleId, String cpRoleName,
                          String cpRoleLevel, String cpServiceId,
                          DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts a role report after login, built from separate string arguments. roleLogin2 sends
        // the same keys to the same reportRoleLogin path but reads them from a RoleInfoBean.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id", ad_id);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));        //设备唯一性
        requestParams.put("os", "1");
        requestParams.put("cp_role_id", cpRoleId);
        requestParams.put("cp_role_name", cpRoleName);
        requestParams.put("cp_role_level", cpRoleLevel);
        requestParams.put("cp_service_id", cpServiceId);
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator",Constant.isSimulator+"");          // 模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, reportRoleLogin, listener).execute();
    }

    /****************************** 提前上报角色(新) ***************************************/
    /**
     * @param context                   上下文
     * @param authorization             用户登录token
     * @param ad_id                     渠道号
     * @param listener                  请求响应回调
     */
    public void roleLogin2(Context context, RoleInfoBean roleInfo, String authorization, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Same request as roleLogin, with values from getId, getNickname, getLevel and getSid.
        // reportRole reads the same getters but posts to reportRole instead of reportRoleLogin.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id", ad_id);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));        //设备唯一性
        requestParams.put("os", "1");
        requestParams.put("cp_role_id", roleInfo.getId());
        requestParams.put("cp_role_name", roleInfo.getNickname());
        requestParams.put("cp_role_level", roleInfo.getLevel());
        requestParams.put("cp_service_id", roleInfo.getSid());
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator",Constant.isSimulator+"");          // 模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, reportRoleLogin, listener).execute();
    }

    /****************************** 第三方登录 ***************************************/
    /**
     * @param context                   上下文
     * @param ad_id                     渠道号
     * @param thirdInfo                 加密拼接数据(加密规则 Base64(user_id='',token=''))
     *                                      如：base64(user_id = '10000', token = '<token>')
     * @param listener                  请求响应回调
     */
    public void thirdPartyLogin(Context context, String ad_id, String thirdInfo,
                          DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts thirdInfo as received. This method does not encode it, so the Base64 packing of
        // user_id and token described in the Javadoc is the caller's job.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ad_id", ad_id);
        requestParams.put("third_info", thirdInfo);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));        //设备唯一性
        requestParams.put("os", "1");
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator",Constant.isSimulator+"");              //模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, thirdPartyLogin, listener).execute();
    }

    /****************************** 第三方函数创订单 ***************************************/
    /**
     *
     * @param context                   上下文
     * @param sdk_key                   第三方sdk秘钥
     * @param ad_id                     渠道号
     * @param cp_order_money            订单开价金额
     * @param cp_role_id                充值角色ID
     * @param cp_role_level             充值角色等级
     * @param cp_service_id             充值服务器ID
     * @param cp_role_name              充值角色昵称
     * @param cp_product_name           充值商品名称
     * @param cp_other                  拓展字段
     * @param token                     第三方平台登录授权 token
     * @param listener                  请求响应回调
     */
    public void thirdPartyOrderId(Context context, String sdk_key, String ad_id, String cp_order_money, String cp_role_id,
                                  String cp_role_level, String cp_service_id, String cp_role_name,
                                  String cp_product_name, String cp_other, String token,
                                  DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts an order for a third-party session. sdk_key and that platform's token go along
        // with the cp order fields, role fields and device fields. orderIndex sends the same keys,
        // without sdk_key, to a different path.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("sdk_key", sdk_key);
        requestParams.put("ad_id", ad_id);
        requestParams.put("cp_order_money", cp_order_money);
        requestParams.put("cp_role_id", cp_role_id);                                //cp 角色 id
        requestParams.put("cp_role_level", cp_role_level);                          //cp 角色等级
        requestParams.put("cp_service_id", cp_service_id);                          //cp 区服 id
        requestParams.put("cp_role_name", cp_role_name);                            //cp 角色名称
        requestParams.put("cp_product_name", cp_product_name);                      //cp 商品名称
        requestParams.put("cp_other", cp_other);                                    //cp 透传参数（没有就给一串空的字符穿）
        requestParams.put("token", token);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));        //设备唯一性
        requestParams.put("os", "1");
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator",Constant.isSimulator+"");          //模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, thirdPartyOrderId, listener).execute();
    }

    /**
     * 优惠券列表
     */
    public void couponGetCoupon(Context context, String authorization, String ad_id,int page,int count, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts a paged coupon query. page and count are ints turned into decimal strings, so page
        // 2 and count 10 become "2" and "10". No bounds are checked, so zero or negative values go
        // out unchanged.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id", ad_id);
        requestParams.put("page", page+"");
        requestParams.put("count", count+"");
        new DraroTiaPostAsyncTask(requestParams, couponGetCoupon, listener).execute();
    }

    /**
     * 平台币充值记录
     */
    public void ballRecharge(Context context, String authorization, String ad_id,int page,int count, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Pages with the keys page and count, like couponGetCoupon, against the recharge history
        // path. ballGetNotice and giftGetGiftCode name their page size rows instead, so each key
        // must match its endpoint.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id", ad_id);
        requestParams.put("page", page+"");
        requestParams.put("count", count+"");
        new DraroTiaPostAsyncTask(requestParams, ballRecharge, listener).execute();
    }

    /**
     * Posts only the token and ad_id to fetch avatar frame data.
     */
    public void ballGetUserHeadPhoto(Context context,String authorization, String ad_id,DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id", ad_id);
        new DraroTiaPostAsyncTask(requestParams, ballGetUserHeadPhoto, listener).execute();
    }

    /**
     * 协议和优惠
     */
    public void ballGetNotice(Context context,String authorization, String ad_id,int page,int rows,DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Paged like ballRecharge, but sends the page size under the key rows. Page 1 and rows 20
        // go out as "1" and "20".
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id", ad_id);
        requestParams.put("page", page+"");
        requestParams.put("rows", rows+"");
        new DraroTiaPostAsyncTask(requestParams, ballGetNotice, listener).execute();
    }

    /**
     * 游戏研员工信息
     */
    public void ballGetStaffInfo(Context context,String authorization, String ad_id,DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts only the token and ad_id; the staff details come back through the listener.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id", ad_id);
        new DraroTiaPostAsyncTask(requestParams, ballGetStaffInfo, listener).execute();
    }

    /**
     * 拉取礼包列表
     */
    public void giftGetGiftCode(Context context, String authorization, String ad_id,int page,int rows,DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Paged gift list using page and rows, posted with the token and ad_id.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id", ad_id);
        requestParams.put("page", page+"");
        requestParams.put("rows", rows+"");
        new DraroTiaPostAsyncTask(requestParams, giftGetGiftCode, listener).execute();
    }

    /**
     * 领取礼包
     */
    public void giftReceive(Context context, String authorization, String ad_id, String gift_code_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Claims one gift by gift_code_id through POST. getGiftReceive reaches the same path with
        // GET and without ad_id.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id", ad_id);
        requestParams.put("gift_code_id", gift_code_id);
        new DraroTiaPostAsyncTask(requestParams, giftReceive, listener).execute();
    }

    /**
     * 拉取全部充值商品列表
     */
    public void getGiftList(Context context, String authorization, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Fetches the full recharge product list with the token and ad_id. Unlike the gift calls
        // around it, it takes no paging values.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id", ad_id);
        // Sent as GET, not POST. The listener is still typed as
        // DraroTiaPostAsyncTask.HttpGetDataListener, because both task classes take this same
        // callback type.
        new DraroTiaGetAsyncTask(requestParams, giftList, listener).execute();
    }

    /**
     * 领取礼包
     */
    public void getGiftReceive(Context context, String authorization, String ad_id, String gift_code_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // GET to the gift/receive path held in giftReceive, carrying only the token and
        // gift_code_id.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("gift_code_id", gift_code_id);
        new DraroTiaGetAsyncTask(requestParams, giftReceive, listener).execute();
    }

    /**
     * 是否实名认证
     */
    public void ballIsReal(Context context, String authorization, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // GET with the token as the only parameter; the verification status comes back through the
        // listener.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        new DraroTiaGetAsyncTask(requestParams, ballIsReal, listener).execute();
    }

    /**
     * 订单状态
     */
    public void orderStatus(Context context, String authorization, String order_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts the token and order_id to query one order. It sends a single request with no
        // polling, so a caller waiting for payment must call again itself.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("order_id", order_id);
        new DraroTiaPostAsyncTask(requestParams, orderStatus, listener).execute();
    }

    /**
     * 一键登录账号
     */
    public void reportGetAccountList(Context context, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Sends only device identifiers, with no token, ad_id or os. The request is identified
        // only by uuid, android_id, imei, oaid and is_simulator.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));        //设备唯一性
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator",Constant.isSimulator+"");          //模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, reportGetAccountList, listener).execute();
    }

    /**
     * 广告数据
     */
    public void gameAdvert(Context context, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts ad_id alone to fetch advertisement data.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ad_id", ad_id);
        new DraroTiaPostAsyncTask(requestParams, gameAdvert, listener).execute();
    }

    /**
     * h5点击上报（只组装参数，不发送请求）
     *
     */
    public void h5ReportClick(Context context, String ad_id, String location_id, String uid, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Fills a local map with ad_id, os, uuid, location_id, uid and the device fields. As the
        // Javadoc states, this method only assembles them.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ad_id",ad_id);
        requestParams.put("os", "1");
        requestParams.put("uuid",DeviceUtil.getAndroidId(context));
        requestParams.put("location_id",location_id);
        requestParams.put("uid",uid);
        requestParams.put("android_id",Constant.androidId);                    // 设备标识码
        requestParams.put("imei",Constant.imei);                               // 设备标识码
        requestParams.put("oaid",Constant.oaid);                               //广告标识
        requestParams.put("is_simulator", ""+Constant.isSimulator);         // 模拟器  0  否   1 是
    }

    /**
     * 支付宝生成订单入口
     */
    public void aPayIndex(Context context,String order_id,DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // GET with only order_id. wPayIndex uses POST and also sends the coupon fields.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("order_id",order_id);
        new DraroTiaGetAsyncTask(requestParams, aPayIndex, listener).execute();
    }

    /**
     * 微信生成订单入口
     * @param is_use_coupon                 是否使用优惠券  1使用优惠券  0不使用优惠券
     * @param coupon_id                     优惠券id
     */
    public void wPayIndex(Context context,String order_id,String is_use_coupon,String coupon_id,DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // POST with order_id and the two coupon fields. coupon_id is passed through whatever value
        // is_use_coupon has.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("order_id",order_id);
        requestParams.put("is_use_coupon",is_use_coupon);
        requestParams.put("coupon_id",coupon_id);
        new DraroTiaPostAsyncTask(requestParams, wPayIndex, listener).execute();
    }

    /**
     * Posts order_id, token and uuid to the /pfc/pay path. It sends no ad_id, unlike plaformratio,
     * creategoodsorder and goodsPayment.
     */
    public void paygoods(Context context,String order_id,String token,DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("order_id",order_id);
        requestParams.put("token",token);
        requestParams.put("uuid",DeviceUtil.getAndroidId(context));        //设备唯一性
        new DraroTiaPostAsyncTask(requestParams, paygoods, listener).execute();
    }

    /**
     * 创建订单
     */
    public void orderIndex(Context context,String ad_id, String cpOrderMoney, String cp_role_id, String cp_role_level,
                          String cp_service_id, String cp_role_name, String cp_product_name,
                          String cp_other, String token, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Creates an order with the same cp fields and device fields as thirdPartyOrderId, but no
        // sdk_key. The cpOrderMoney argument is stored under cp_order_money.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ad_id", ad_id);
        requestParams.put("cp_order_money", cpOrderMoney);
        requestParams.put("cp_role_id", cp_role_id);                                //cp 角色 id
        requestParams.put("cp_role_level", cp_role_level);                          //cp 角色等级
        requestParams.put("cp_service_id", cp_service_id);                          //cp 区服 id
        requestParams.put("cp_role_name", cp_role_name);                            //cp 角色名称
        requestParams.put("cp_product_name", cp_product_name);                      //cp 商品名称
        requestParams.put("cp_other", cp_other);                                    //cp 透传参数（没有就给一串空的字符穿）
        requestParams.put("token", token);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));        //设备唯一性
        requestParams.put("os", "1");
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator", Constant.isSimulator+"");          //模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, orderIndex, listener).execute();
    }

    /**
     * 广告事件上报
     *
     */
    public void oceanengineReport(Context context,String event_type, String data,String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts event_type and a data string to the ad event path. data is forwarded untouched, so
        // any encoding of the event payload is done by the caller.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("event_type",event_type);
        requestParams.put("os", "1");
        requestParams.put("data",data);
        requestParams.put("ad_id",ad_id);
        new DraroTiaPostAsyncTask(requestParams, oceanengineReport, listener).execute();
    }

    /******************************  平台币付费  ***************************************/
    /**
     * 是否展示平台支付
     */
    public void plaformratio(Context context, String token, String ad_id,DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts the token, ad_id and uuid to the /pfc/goods path held in the goods field. The
        // answer comes back through the listener.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("token",token);
        requestParams.put("ad_id",ad_id);
        requestParams.put("uuid",DeviceUtil.getAndroidId(context));
        new DraroTiaPostAsyncTask(requestParams, goods, listener).execute();
    }

    /**
     * 创建平台币支付订单
     */
    public void creategoodsorder(Context context, String token, String ad_id, String order_money,DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Creates a platform-currency order from the token, ad_id, uuid and order_money.
        // goodsPayment and paygoods then take an order_id, which this method does not return.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("token",token);
        requestParams.put("ad_id",ad_id);
        requestParams.put("uuid",DeviceUtil.getAndroidId(context));
        requestParams.put("order_money",order_money);

        new DraroTiaPostAsyncTask(requestParams, creategoodsorder, listener).execute();
    }

    /**
     * 平台币支付微信生成订单
     */
    public void goodsPayment(Context context, String token, String ad_id, String order_id,DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts the order_id with the token, ad_id and uuid to the /pfc/wxPay path.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("token",token);
        requestParams.put("ad_id",ad_id);
        requestParams.put("uuid",DeviceUtil.getAndroidId(context));
        requestParams.put("order_id",order_id);
        new DraroTiaPostAsyncTask(requestParams, pfc_wxPay, listener).execute();
    }



    /**
     * 获取悬浮球配置
     * @param context
     * @param ad_id
     * @param listener
     */
    public void ballGetConfig(Context context, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts ad_id alone; the floating ball configuration comes back through the listener.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ad_id", ad_id);
        new DraroTiaPostAsyncTask(requestParams, ballGetConfig, listener).execute();
    }

    /**
     * 获取用户信息
     */
    public void ballGetUserInfo(Context context,String Authorization,DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // GET to user/info with the token and uuid.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization",Authorization);
        requestParams.put("uuid",DeviceUtil.getAndroidId(context));
        new DraroTiaGetAsyncTask(requestParams, ballUserInfo, listener).execute();
    }

    /**
     * 是否完成调研问卷
     */
    public void thirdPartyYwHaveQuestionnaire(Context context, String user_id, String role_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // GET keyed by user_id and role_id, with no token or device fields.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("user_id",user_id);
        requestParams.put("role_id",role_id);
        new DraroTiaGetAsyncTask(requestParams, thirdPartyYwHaveQuestionnaire, listener).execute();
    }

    /**
     * 调整SDK调用完成发放视频广告奖励接口
     */
    public void csjAdvertCreateInspire(Context context, String cp_advert_order_id, String user_id, String role_id, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts the ad order id, user_id and role_id with ad_id and the full device field set.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("cp_advert_order_id",cp_advert_order_id);
        requestParams.put("user_id",user_id);
        requestParams.put("role_id",role_id);
        requestParams.put("ad_id",ad_id);
        requestParams.put("uuid", DeviceUtil.getAndroidId(context));        //设备唯一性
        requestParams.put("os", "1");
        requestParams.put("android_id", Constant.androidId);                    // 设备标识码
        requestParams.put("imei", Constant.imei);                               // 设备标识码
        requestParams.put("oaid", Constant.oaid);                               //广告标识
        requestParams.put("is_simulator",Constant.isSimulator+"");          //模拟器  0  否   1 是
        new DraroTiaPostAsyncTask(requestParams, csjAdvertCreateInspire, listener).execute();
    }

    /**登录公告
     * s_time       公告查询时间,(接口返回时间)
     */
    public void LoginNotice(Context context, String authorization, String ad_id,String s_time, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // GET with the token, ad_id and s_time. Per the Javadoc, s_time is a time the server
        // returned earlier, so the caller feeds that value back.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id",ad_id);
        requestParams.put("s_time",s_time);
        new DraroTiaGetAsyncTask(requestParams, loginnotice, listener).execute();
    }

    /**游戏公告
     */
    public void GameNotice(Context context, String authorization, String ad_id,String s_time, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Same three parameters as LoginNotice; only the path differs.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id",ad_id);
        requestParams.put("s_time",s_time);
        new DraroTiaGetAsyncTask(requestParams, gamenotice, listener).execute();
    }
    /**支付公告
     */
    public void PayNotice(Context context, String authorization, String ad_id,String s_time, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Same parameters as LoginNotice and GameNotice, sent to the pay notice path.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("ad_id",ad_id);
        requestParams.put("s_time",s_time);
        new DraroTiaGetAsyncTask(requestParams, paynotice, listener).execute();
    }
    /**屏蔽公告
     */
    public void ShieldNotice(Context context, String authorization, String notice_id,String s_time, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Sends notice_id in place of ad_id, together with the token and s_time, to the filter
        // path.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("Authorization", authorization);
        requestParams.put("notice_id",notice_id);
        requestParams.put("s_time",s_time);
        new DraroTiaGetAsyncTask(requestParams, shieldnotice, listener).execute();
    }
    /**
     * 厂商回传玩家信息
     */
    public void reportGetInfo(Context context, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // GET with ad_id only.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ad_id",ad_id);
        new DraroTiaGetAsyncTask(requestParams, reportGetInfo, listener).execute();
    }
}
