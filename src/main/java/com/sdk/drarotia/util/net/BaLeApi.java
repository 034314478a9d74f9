/*
 * Builds the request parameters for each server call of the game SDK, covering setup, registration
 * and login, phone and password changes, real-name checks, role reports, orders, payments,
 * notices, gifts and reports. Each method fills a new map, picks an endpoint path from the fields
 * below, and passes both with the caller's listener to a new DraroTiaPostAsyncTask or
 * DraroTiaGetAsyncTask before calling execute(). No method returns a value. Device identifiers and
 * the default ad id are read from static fields of Constant, while the token and member id are
 * read from the login result on the DraroTia singleton, so those calls need a login to have been
 * stored first. Callers reach the methods through the lazily created instance from getInstance().
 */
package com.sdk.drarotia.util.net;

import android.content.Context;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.drarotia.bean.OrderInfoBean;
import com.sdk.douyou.bean.RoleInfoBean;
import com.sdk.douyou.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A single instance is created by getInstance() and reused; apart from the static constants, the
 * path fields are per-instance but are only read by the methods, and every request map is local to
 * its call.
 */
public class BaLeApi {

    /**
     * Public static paths that outside code can read without an instance; the first two hold
     * identical text, so editing one does not change the other.
     */
    public static final String thirdDouYinLogin = "api/ThirdParty/login";
    public static final String thirdFengTengLogin = "api/ThirdParty/login";
    public static final String thirdHuaWeiLogin = "api/HuaWeiApply/login";
    public static final String thirdTapLogin = "api/ThirdTap/login";

    /**
     * The api/Apply paths below serve the calls that send the fixed source value "1" and, for
     * member actions, the token and members_id from the stored login result.
     */
    private String init = "api/Apply/init"; // SDK初始化
    private String regMemberInfo = "api/Apply/regMemberInfo"; // 一键注册冲动消费数据
    private String regMember = "api/Apply/regMember"; // 一键注册账号
    private String sendSmsCode = "api/Apply/sendSmsCode"; // 注册发送验证码
    private String regMobile = "api/Apply/regMobile"; // 手机注册
    private String balelogin = "api/Apply/login"; // 账号登陆
    private String membersInfo = "api/Apply/membersInfo"; // 用户基本信息　防沉迷弹框用到
    private String forgotPwdCheckUsername = "api/Apply/forgotPwdCheckUsername"; // 忘记密码判断用户名是否存在
    private String forgotPwdSub = "api/Apply/forgotPwdSub"; // 忘记密码填写验证码
    private String bindingMobile = "api/Apply/bindingMobile"; // 绑定手机号
    private String resetMobile = "api/Apply/resetMobile"; // 更换手机号
    private String upPwd = "api/Apply/upPwd"; // 修改密码
    private String bindingRealName = "api/Apply/bindingRealName"; // 实名认证
    private String logout = "api/Apply/logout"; // 账号注销
    private String upRoleInfo = "api/Apply/upRoleInfo"; // 上报玩家角色信息接口
    private String createOrder = "api/Apply/createOrder"; // 创建订单两次合一
    private String checkOrder = "api/Apply/checkOrder"; // 查询订单
    private String channelReport = "api/Apply/channelReport"; // 渠道事件上报
    private String loginnotice = "api/Apply/loginNotice"; // 登录弹窗
    private String paynotice = "api/Apply/payNotice"; // 支付弹窗
    private String filterNotice = "api/Apply/filterNotice"; // 设置登录不在弹出指定ID的公告
    /**
     * Declared public and static, unlike its neighbours, so it can be read without an instance;
     * AntiAddiction sends to it.
     */
    public static final String antiAddiction = "api/Apply/onLineTime"; // 防沉迷提交上线时间接口
    /**
     * Public and not final, so code outside this class can replace the path that aPayIndex
     * requests through the GET task.
     */
    public String aliPay = "api/Apply/aliPay"; // 阿里支付
    private String wxPay = "api/Apply/wxPay"; // 微信支付

    private String thirdPartyLogin = "";

    /**
     * Sent to by thirdPartyDouYinOrderId; this path and the next four begin with a slash, unlike
     * the api/Apply ones, and each is handed to its task exactly as written.
     */
    private String thirdPartyDouYinOrderId = "/api/ThirdParty/livePreOrder";

    private String jumpInfo = "/api/Apply/jumpInfo";
    private String communityInfo = "/api/Apply/community";
    private String tapshare = "/api/Apply/taptapShare";


    private String paygoods = "/api/Apply/platformCoinPay";


    /**
     * These paths serve methods that, unlike the api/Apply calls, take values such as the ad id or
     * a credential as arguments instead of reading Constant.adId and the stored login.
     */
    private String wIndex = "w/index"; // 微信支付
    private String loginAutoLogin = "login/auto/login"; // 一键登录
    private String reportRoleLogin = "report/roleLogin"; // SDK角色登录信息上传
    private String thirdPartyOrderId = "thirdParty/createOrder"; // 请求订单号(外接平台)
    private String couponGetCoupon = "coupon/getCoupon"; // 平台获取优惠券列表
    private String ballRecharge = "ball/recharge"; // 平台获取充值记录
    private String ballGetUserHeadPhoto = "ball/getUserHeadPhoto"; // SDK-查询用户头像/SDK-查询用户昵称
    private String ballUploadImg = "ball/uploadImg";
    private String ballGetNotice = "ball/getNotice"; // 查看公告
    private String ballGetStaffInfo = "ball/getStaffInfo"; // 获取员工信息
    private String giftGetGiftCode = "gift/getGiftCode"; // 获取礼包
    private String giftReceive = "gift/receive"; // 领取礼包
    private String giftList = "gift/list";
    private String giftreceive = "gift/receive";
    private String ballIsReal = "ball/is/real"; // 是否实名认证
    private String gameAdvert = "game/advert"; // 游戏广告
    private String h5ReportClick = "report/click";
    private String ballGetConfig = "ball/getConfig"; // 获取本地配置
    private String thirdPartyYwHaveQuestionnaire = "thirdParty/ywHaveQuestionnaire"; // 是否填写日服问卷调查
    private String csjAdvertCreateInspire = "csjAdvert/createInspire"; // 展示穿山甲视频
    private String noticelist = "notice/list"; // 查看公告下翻页
    private String reportGetInfo = "report/getInfo"; // 获取平台配置
    private String cashOut = "reward/rewardReport"; // 提现上报
    private String gamenotice = "/notice/more";

    /**
     * goods is sent to by plaformratio and pfc_wxPay by goodsPayment, both with the credential
     * under the key token.
     */
    private String goods = "/pfc/goods";
    private String pfc_wxPay = "/pfc/wxPay";
    private String pfc_zfbPay = "/pfc/zfbPay";

    /**
     * Reports the role described by info. DraroTia.getInstance().loginSuccessBean must be set,
     * since its token and member id are read while the map is built; if it is null, a
     * NullPointerException is thrown before any task is created.
     */
    public void upRoleInfo(RoleInfoBean info, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        // String.valueOf turns the type into text whatever its declared type, so the server always
        // gets a string here.
        params.put("type", String.valueOf(info.getType()));
        params.put("server_name", info.getServerName());
        // The role name sent to the server comes from getNickname on the bean; the key and the
        // getter name differ, so keep this pairing when renaming.
        params.put("role_name", info.getNickname());
        params.put("party_name", info.getPartyName());
        params.put("server_id", info.getSid());
        params.put("role_id", info.getId());
        params.put("role_level", info.getLevel());
        params.put("role_vip", info.getVip());
        params.put("role_balence", "0"); // 角色信息不含余额，按订单的默认余额报0
        // Milliseconds since the Unix epoch at the moment the map is built, sent as decimal text.
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        // Each call builds its own map and task, so no request state is shared between calls made
        // on the shared instance.
        new DraroTiaPostAsyncTask(params, upRoleInfo, listener).execute();
    }

    /**
     * Sends a cash-out report for the role and amount held in info, using the caller's ad id. The
     * credential travels inside the form map under the key Authorization, beside the device uuid
     * taken from Constant.androidId.
     */
    public void cashOut(Context context, RoleInfoBean info, String Authorization, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        params.put("uuid", Constant.androidId);
        params.put("ad_id", ad_id);
        params.put("cp_role_id", info.getId());
        params.put("cp_role_name", info.getNickname());
        params.put("cp_role_level", info.getLevel());
        params.put("cp_service_id", info.getSid());
        // The cash-out id, amount, title and description all come from info; HashMap accepts null
        // values, so fields left unset on the bean are put as null here rather than failing.
        params.put("cash_out_id", info.getOutID());
        params.put("cash_out_money", info.getOutMoney());
        params.put("cash_out_title", info.getOutTitle());
        params.put("cash_out_describe", info.getOutDescribe());
        params.put("os", "1");
        new DraroTiaPostAsyncTask(params, cashOut, listener).execute();
    }

    /**
     * Sends the setup request with the ad id passed in rather than Constant.adId, plus the device
     * identifiers from Constant and the phone model and system version from DeviceUtil; no login
     * data is read.
     */
    public void init(String adId, Context context, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_id", adId);
        params.put("android_id", Constant.androidId);
        params.put("source", "1");
        params.put("imei", Constant.imei);
        params.put("oaid", Constant.oaid);
        params.put("phone_model", DeviceUtil.getSystemModel());
        params.put("system_version", DeviceUtil.getSystemVersion());
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, init, listener).execute();
    }

    /**
     * Sends only source, the stored ad id and a timestamp; it reads no login data, so it can run
     * before any account exists.
     */
    public void regMemberInfo(DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, regMemberInfo, listener).execute();
    }

    /**
     * Registers user_name with password together with the device identifiers and the simulator
     * flag. It does not read loginSuccessBean, so it works before any login has been stored.
     */
    public void regMember(String user_name, String password, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("imei", Constant.imei);
        params.put("android_id", Constant.androidId);
        params.put("oaid", Constant.oaid);
        params.put("user_name", user_name);
        params.put("password", password);
        // String concatenation turns the flag into text, for example a boolean true becomes
        // "true".
        params.put("is_simulator", Constant.isSimulator + "");

        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, regMember, listener).execute();
    }

    /**
     * Passes mobile and sms_code through unchanged under keys of the same names, with no login
     * data.
     */
    public void sendSmsCode(String mobile, String sms_code, DraroTiaPostAsyncTask.HttpGetDataListener listener) {

        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("mobile", mobile);
        params.put("sms_code", sms_code);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, sendSmsCode, listener).execute();
    }

    /**
     * Changes the bound phone number of the stored member. old_verification is sent as
     * verification and new_verification as reset_verification, so swapping the two arguments would
     * send each code under the other key. Needs loginSuccessBean to be set.
     */
    public void resetMobile(String new_mobile, String old_verification, String new_verification, DraroTiaPostAsyncTask.HttpGetDataListener
            listener) {

        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("verification", old_verification);
        params.put("reset_mobile", new_mobile);
        params.put("reset_verification", new_verification);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, resetMobile, listener).execute();
    }

    /**
     * Checks a user name for password recovery, using the ad id argument rather than Constant.adId
     * and no login data.
     */
    public void forgotPwdCheckUsername(String user_name, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", ad_id);
        params.put("user_name", user_name);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, forgotPwdCheckUsername, listener).execute();
    }

    /**
     * Registers by phone number and verification code, sending the same device fields and
     * simulator flag as regMember; no stored login is needed.
     */
    public void regMobile(String mobile, String verification, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("imei", Constant.imei);
        params.put("android_id", Constant.androidId);
        params.put("oaid", Constant.oaid);
        params.put("mobile", mobile);
        params.put("verification", verification);
        params.put("is_simulator", Constant.isSimulator + "");

        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, regMobile, listener).execute();
    }


    /**
     * Account and password login; like the other registration calls it never touches
     * loginSuccessBean, so it can run when no login result exists yet.
     */
    public void balelogin(String user_name, String password, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");

        params.put("ad_id", Constant.adId);
        params.put("imei", Constant.imei);
        params.put("android_id", Constant.androidId);
        params.put("oaid", Constant.oaid);
        params.put("user_name", user_name);
        params.put("password", password);
        params.put("is_simulator", Constant.isSimulator + "");

        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, balelogin, listener).execute();
    }

    /**
     * new_password and c_new_password are both sent exactly as given, so the caller supplies the
     * confirmation value itself; compare upPwd, which sends one value under both keys.
     */
    public void forgotPwdSub(String mobile, String verification, String new_password, String c_new_password, DraroTiaPostAsyncTask
            .HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("mobile", mobile);
        params.put("verification", verification);
        params.put("new_password", new_password);
        params.put("c_new_password", c_new_password);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, forgotPwdSub, listener).execute();
    }

    /**
     * Binds mobile to the stored member, with the code in verification; needs loginSuccessBean to
     * be set.
     */
    public void bindingMobile(String mobile, String verification, DraroTiaPostAsyncTask.HttpGetDataListener listener) {

        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("mobile", mobile);
        params.put("verification", verification);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, bindingMobile, listener).execute();
    }


    /**
     * Sends the stored member's token and id to the logout path. Unlike every other call here that
     * reads the stored login, it adds no time_stamp.
     */
    public void logout(DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        new DraroTiaPostAsyncTask(params, logout, listener).execute();
    }

    /**
     * Submits true_name and id_card for the stored member; needs loginSuccessBean to be set.
     */
    public void bindingRealName(String true_name, String id_card, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("true_name", true_name);
        params.put("id_card", id_card);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, bindingRealName, listener).execute();
    }

    /**
     * Creates a payment through the w/index path using only values passed in, not the stored
     * login. The Authorization argument is sent under the key token, and coupon use is sent as the
     * is_use_coupon and coupon_id strings given by the caller.
     */
    public void wxPayment(Context Context, String Authorization, String ad_id, String cp_order_money, String pay_way,
                          String cp_role_id, String cp_role_level, String cp_service_id, String cp_role_name, String
                                  cp_product_name, String cp_other,
                          String is_use_coupon, String coupon_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", Authorization);
        params.put("ad_id", ad_id);
        params.put("uuid", Constant.androidId);
        params.put("cp_order_money", cp_order_money);
        params.put("pay_way", pay_way);
        params.put("cp_role_id", cp_role_id);
        params.put("cp_role_level", cp_role_level);
        params.put("cp_service_id", cp_service_id);
        params.put("cp_role_name", cp_role_name);
        params.put("cp_product_name", cp_product_name);
        params.put("cp_other", cp_other);
        params.put("os", "1");
        params.put("is_use_coupon", is_use_coupon);
        params.put("coupon_id", coupon_id);

        // uuid above and android_id here both carry Constant.androidId, so the server receives the
        // same value under two keys.
        params.put("android_id", Constant.androidId);
        params.put("imei", Constant.imei);
        params.put("oaid", Constant.oaid);
        params.put("is_simulator", Constant.isSimulator + "");

        new DraroTiaPostAsyncTask(params, wIndex, listener).execute();
    }

    /**
     * Forwards the caller's token, client ip, appId and appKey under the keys token, ip, appid and
     * appkey to login/auto/login, along with the ad id passed in and the device identifiers.
     */
    public void shanYanLogin(Context context, String token, String ip, String appId, String appKey, String adId,
                             DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("ip", ip);
        params.put("appid", appId);
        params.put("appkey", appKey);
        params.put("uuid", Constant.androidId);
        params.put("ad_id", adId);
        params.put("os", "1");

        params.put("android_id", Constant.androidId);
        params.put("imei", Constant.imei);
        params.put("oaid", Constant.oaid);
        params.put("is_simulator", Constant.isSimulator + "");


        new DraroTiaPostAsyncTask(params, loginAutoLogin, listener).execute();
    }

    /**
     * 第三方登录
     */
    public void thirdPartyLogin(String path, Map<String, String> map, DraroTiaPostAsyncTask.HttpGetDataListener listener) {

        // Writes straight into the caller's map rather than a copy, so after the call that map
        // also holds these five keys and any caller value under the same keys is overwritten. The
        // request goes to the path argument as given.
        map.put("source", "1");
        map.put("imei", Constant.imei);
        map.put("android_id", Constant.androidId);
        map.put("oaid", Constant.oaid);
        map.put("is_simulator", Constant.isSimulator + "");

        // No time_stamp is added here, unlike thirdPartyDouYinOrderId below.
        new DraroTiaPostAsyncTask(map, path, listener).execute();


    }

    /**
     * Makes the same in-place additions to the caller's map as thirdPartyLogin plus a time_stamp,
     * then posts it to the fixed thirdPartyDouYinOrderId path.
     */
    public void thirdPartyDouYinOrderId(String sdk_key, Map<String, String> map, DraroTiaPostAsyncTask.HttpGetDataListener listener) {

        map.put("source", "1");
        map.put("imei", Constant.imei);
        map.put("android_id", Constant.androidId);
        map.put("oaid", Constant.oaid);
        map.put("is_simulator", Constant.isSimulator + "");
        map.put("time_stamp", String.valueOf(System.currentTimeMillis()));

        new DraroTiaPostAsyncTask(map, thirdPartyDouYinOrderId, listener).execute();
    }

    /**
     * Requests an order number through the thirdParty/createOrder path, sending the caller's
     * sdkKey, order amount, role data and token along with the device identifiers; nothing is read
     * from the stored login.
     */
    public void thirdPartyOrderId(Context context, String sdkKey, String ad_id, String cp_order_money,
                                  String cp_role_id, String cp_role_level, String cp_service_id, String cp_role_name, String cp_product_name,
                                  String cp_other, String token, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("sdk_key", sdkKey);
        params.put("ad_id", ad_id);
        params.put("cp_order_money", cp_order_money);
        params.put("cp_role_id", cp_role_id);
        params.put("cp_role_level", cp_role_level);
        params.put("cp_service_id", cp_service_id);
        params.put("cp_role_name", cp_role_name);
        params.put("cp_product_name", cp_product_name);
        params.put("cp_other", cp_other);
        params.put("token", token);
        params.put("uuid", Constant.androidId);
        params.put("os", "1");

        params.put("android_id", Constant.androidId);
        params.put("imei", Constant.imei);
        params.put("oaid", Constant.oaid);
        params.put("is_simulator", Constant.isSimulator + "");
        new DraroTiaPostAsyncTask(params, thirdPartyOrderId, listener).execute();
    }

    /**
     * 平台获取优惠券列表
     *
     */
    public void couponGetCoupon(Context context, String Authorization, String ad_id,
                                int page, int count, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        params.put("ad_id", ad_id);
        // page and count become decimal text by concatenation, for example page 1 and count 20
        // give "1" and "20"; no range check is made here, so zero or negative values are sent as
        // they are.
        params.put("page", page + "");
        params.put("count", count + "");
        new DraroTiaPostAsyncTask(params, couponGetCoupon, listener).execute();
    }

    /**
     * 平台获取充值记录
     */
    public void ballRecharge(Context context, String Authorization, String ad_id,
                             int page, int count, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Same keys as couponGetCoupon, posted to the recharge-record path.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        params.put("ad_id", ad_id);
        params.put("page", page + "");
        params.put("count", count + "");
        new DraroTiaPostAsyncTask(params, ballRecharge, listener).execute();
    }

    /**
     * SDK-查询用户头像/SDK-查询用户昵称
     */
    public void ballGetUserHeadPhoto(Context context, String Authorization, String ad_id,
                                     DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Only the credential and the ad id are sent.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        params.put("ad_id", ad_id);
        new DraroTiaPostAsyncTask(params, ballGetUserHeadPhoto, listener).execute();
    }

    /**
     * 查看公告
     */
    public void ballGetNotice(Context context, String Authorization, String ad_id,
                              int page, int rows, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Pages with a rows key where couponGetCoupon and ballRecharge use count, so the page size
        // key depends on the endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        params.put("ad_id", ad_id);
        params.put("page", page + "");
        params.put("rows", rows + "");
        new DraroTiaPostAsyncTask(params, ballGetNotice, listener).execute();
    }

    /**
     * 获取员工信息
     */
    public void ballGetStaffInfo(Context context, String Authorization, String ad_id,
                                 DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Only the credential and the ad id are sent.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        params.put("ad_id", ad_id);
        new DraroTiaPostAsyncTask(params, ballGetStaffInfo, listener).execute();
    }

    /**
     * 获取礼包
     */
    public void giftGetGiftCode(Context context, String Authorization, String ad_id,
                                int page, int rows, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Same page and rows keys as ballGetNotice, posted to the gift-code path.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        params.put("ad_id", ad_id);
        params.put("page", page + "");
        params.put("rows", rows + "");
        new DraroTiaPostAsyncTask(params, giftGetGiftCode, listener).execute();
    }

    /**
     * 领取礼包
     */
    public void giftReceive(Context context, String Authorization, String ad_id, String gift_code_id,
                            DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts gift_code_id with the credential and the ad id to the gift/receive path.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        params.put("ad_id", ad_id);
        params.put("gift_code_id", gift_code_id);
        new DraroTiaPostAsyncTask(params, giftReceive, listener).execute();
    }

    public void getGiftList(Context context, String Authorization, String ad_id,
                            DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Goes through DraroTiaGetAsyncTask, not the POST task; both task types accept the same
        // HttpGetDataListener type nested in DraroTiaPostAsyncTask.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        params.put("ad_id", ad_id);
        new DraroTiaGetAsyncTask(params, giftList, listener).execute();
    }


    public void getGiftReceive(Context context, String Authorization, String ad_id, String gift_code_id,
                               DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Unlike giftReceive above, this sends the credential and gift_code_id through the GET
        // task, to the same giftReceive path.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        params.put("gift_code_id", gift_code_id);
        new DraroTiaGetAsyncTask(params, giftReceive, listener).execute();
    }


    /**
     * 是否实名认证
     */
    public void ballIsReal(Context context, String Authorization, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Sends only the credential, through the GET task.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        new DraroTiaGetAsyncTask(params, ballIsReal, listener).execute();
    }

    /**
     * Looks up order_id using Constant.adId; it reads no login data.
     */
    public void checkOrder(String order_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("order_id", order_id);
        params.put("ad_id", Constant.adId);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, checkOrder, listener).execute();
    }

    /**
     * Sends new_psw under both new_password and c_new_password, so callers pass the password once
     * and the two keys always match. Needs loginSuccessBean to be set.
     */
    public void upPwd(String verification, String new_psw, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("verification", verification);
        params.put("new_password", new_psw);
        params.put("c_new_password", new_psw);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, upPwd, listener).execute();
    }

    /**
     * 游戏广告
     */
    public void gameAdvert(Context context, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Only the ad id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("ad_id", ad_id);
        new DraroTiaPostAsyncTask(params, gameAdvert, listener).execute();
    }

    public void h5ReportClick(Context context, String ad_id, String location_id, String uid, DraroTiaPostAsyncTask
            .HttpGetDataListener listener) {
        // Reports a click at location_id for uid, with the fixed os value and the device
        // identifiers; no login data is read.
        Map<String, String> params = new HashMap<>();
        params.put("ad_id", ad_id);
        params.put("os", "1");
        params.put("uuid", Constant.androidId);
        params.put("location_id", location_id);
        params.put("uid", uid);

        params.put("android_id", Constant.androidId);
        params.put("imei", Constant.imei);
        params.put("oaid", Constant.oaid);
        params.put("is_simulator", Constant.isSimulator + "");

        new DraroTiaPostAsyncTask(params, h5ReportClick, listener).execute();
    }

    /**
     * Sends only order_id through the GET task to whatever path the public aliPay field holds when
     * the call is made.
     */
    public void aPayIndex(Context context, String order_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        new DraroTiaGetAsyncTask(params, aliPay, listener).execute();
    }

    /**
     * Posts order_id with the stored token and member id; needs loginSuccessBean to be set.
     */
    public void wxPay(String orderId, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("order_id", orderId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, wxPay, listener).execute();
    }


    /**
     * Sends the same keys as wxPay, but to the paygoods path.
     */
    public void paygoods(Context context, String order_id, String pay_type, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("order_id", order_id);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, paygoods, listener).execute();
    }

    /**
     * @param type 订单类型
     */
    public void createOrder(String type, OrderInfoBean bean, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Copies the order fields from bean, plus type and the stored login, into one request.
        // Getter names and server keys differ, for example getCpOrderMoney feeds product_price,
        // getOrderID feeds cp_order_id and getOther feeds ext, so check this mapping before
        // renaming either side. Needs loginSuccessBean to be set.
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("type", type);
        params.put("server_id", bean.getRoleServiceId());
        params.put("server_name", bean.getRoleServiceName());
        params.put("role_name", bean.getRoleName());
        params.put("party_name", bean.getPartyName());
        params.put("product_name", bean.getProductName());
        params.put("product_desc", bean.getProductDesc());
        params.put("currency_name", bean.getCurrency_name());
        params.put("role_id", bean.getRoleId());
        params.put("role_level", bean.getRoleLevel());
        params.put("role_vip", bean.getRoleVip());
        params.put("role_balence", bean.getRoleBalence());
        params.put("cp_order_id", bean.getOrderID());
        params.put("product_price", bean.getCpOrderMoney());
        params.put("product_count", bean.getProductCount());
        params.put("product_id", bean.getProductId());
        params.put("exchange_rate", bean.getExchangeRate());
        params.put("ext", bean.getOther());
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, createOrder, listener).execute();
    }

    /**
     * @param event_type 事件类型
     * @param order_id   订单号
     */
    public void channelReport(String event_type, String order_id, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener
            listener) {
        // Reports a channel event for order_id using the ad id argument. Event type "0" is sent
        // with members_id "0" and needs no login, while any other type, for example "1", reads the
        // stored member id and so needs loginSuccessBean to be set. A null event_type throws
        // NullPointerException at the equals call.
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", ad_id);
        params.put("imei", Constant.imei);
        params.put("android_id", Constant.androidId);
        params.put("oaid", Constant.oaid);
        params.put("event_type", event_type);
        /*激活的时候没有用户id，传0*/
        if (event_type.equals("0")) {
            params.put("members_id", "0");
        } else {
            params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        }
        params.put("order_id", order_id);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, channelReport, listener).execute();
    }


    public void plaformratio(Context Context, String token, String ad_id,
                             DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Posts the token, the ad id and the device uuid to the goods path.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("ad_id", ad_id);
        params.put("uuid", Constant.androidId);
        new DraroTiaPostAsyncTask(params, goods, listener).execute();
    }

    public void goodsPayment(Context Context, String Authorization, String ad_id, String order_id,
                             DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Sends the Authorization argument under the key token, with order_id and the device uuid,
        // to the pfc_wxPay path.
        Map<String, String> params = new HashMap<>();
        params.put("token", Authorization);
        params.put("ad_id", ad_id);
        params.put("uuid", Constant.androidId);
        params.put("order_id", order_id);
        new DraroTiaPostAsyncTask(params, pfc_wxPay, listener).execute();
    }

    /**
     * 获取本地配置接口
     */
    public void ballGetConfig(Context Context, String ad_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Only the ad id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("ad_id", ad_id);
        new DraroTiaPostAsyncTask(params, ballGetConfig, listener).execute();
    }

    /**
     * 用户基本信息　防沉迷弹框用到
     */

    public void membersInfo(DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Sends the stored token and member id with source, Constant.adId and a timestamp; needs
        // loginSuccessBean to be set.
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, membersInfo, listener).execute();
    }

    /**
     * Same keys as membersInfo, sent to the static antiAddiction path.
     */
    public void AntiAddiction(DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, antiAddiction, listener).execute();
    }

    /**
     * 是否填写日服问卷调查
     *
     * @param user_id 用户ID
     * @param role_id 角色ID
     */
    public void thirdPartyYwHaveQuestionnaire(Context context, String user_id, String role_id,
                                               DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Queries by user_id and role_id through the GET task, with no ad id or device data.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("role_id", role_id);
        new DraroTiaGetAsyncTask(params, thirdPartyYwHaveQuestionnaire, listener).execute();
    }

    /**
     * 展示穿山甲视频
     */
    public void csjAdvertCreateInspire(Context context, String cp_advert_order_id, String user_id, String role_id, String ad_id,
                                       DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Sends the caller's advert order id, user and role ids and ad id, with the fixed os value
        // and the device identifiers.
        Map<String, String> params = new HashMap<>();
        params.put("cp_advert_order_id", cp_advert_order_id);
        params.put("user_id", user_id);
        params.put("role_id", role_id);
        params.put("ad_id", ad_id);
        params.put("uuid", Constant.androidId);
        params.put("os", "1");
        params.put("android_id", Constant.androidId);
        params.put("imei", Constant.imei);
        params.put("oaid", Constant.oaid);
        params.put("is_simulator", Constant.isSimulator + "");

        new DraroTiaPostAsyncTask(params, csjAdvertCreateInspire, listener).execute();
    }

    /**
     * 登录弹窗
     */
    public void LoginNotice(String adId,
                            DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Takes the ad id as an argument, unlike PayNotice, which reads Constant.adId; both need
        // loginSuccessBean to be set.
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, loginnotice, listener).execute();
    }

    public void GameNotice(Context Context, String Authorization, String ad_id, String s_time,
                           DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Sends s_time and the credential through the GET task to the /notice/more path, with
        // s_time passed on unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", Authorization);
        params.put("ad_id", ad_id);
        params.put("s_time", s_time);
        new DraroTiaGetAsyncTask(params, gamenotice, listener).execute();
    }

    /**
     * 支付弹窗
     */
    public void PayNotice(
            DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        // Same keys as LoginNotice except that the ad id comes from Constant.adId.
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, paynotice, listener).execute();
    }

    /**
     * jumpInfo, community and tapshare send the same three keys to different paths and read no
     * login data.
     */
    public void jumpInfo(DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, jumpInfo, listener).execute();
    }

    public void community(DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, communityInfo, listener).execute();
    }

    public void tapshare(DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, tapshare, listener).execute();
    }


    /**
     * Sends notice_id together with the stored token and member id; needs loginSuccessBean to be
     * set.
     */
    public void filterNotice(String notice_id, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("notice_id", notice_id);
        params.put("source", "1");
        params.put("ad_id", Constant.adId);
        params.put("token", DraroTia.getInstance().loginSuccessBean.getToken());
        params.put("members_id", String.valueOf(DraroTia.getInstance().loginSuccessBean.getMembers_id()));
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        new DraroTiaPostAsyncTask(params, filterNotice, listener).execute();
    }

    /**
     * Sends only the ad id, through the GET task.
     */
    public void reportGetInfo(Context context, String adId, DraroTiaPostAsyncTask.HttpGetDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_id", adId);
        new DraroTiaGetAsyncTask(params, reportGetInfo, listener).execute();
    }

    //私有化构造方法
    private BaLeApi() {
    }

    //提供一个类方法让外部访问该类的实例
    public static BaLeApi getInstance() {
        // Locks on the class on every call, not only the first, so exactly one instance is created
        // even when several threads make the first call at once.
        synchronized (BaLeApi.class) {
            // The instance is created on the first call and the same object is returned on every
            // later call.
            if (null == instance) {
                instance = new BaLeApi();
            }
            return instance;
        }
    }

    /**
     * Null until getInstance first runs; it is written only inside the synchronized block, and
     * volatile makes the stored reference visible to other threads.
     */
    private volatile static BaLeApi instance;

}
