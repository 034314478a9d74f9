/*
 * Holds the SDK's process-wide configuration and session state as static fields: fixed keys and
 * endpoints, plus mutable flags and strings that other classes read and overwrite. DraroTiaManage
 * fills the notice, anti-addiction, member-info and jump-info fields from server responses, then
 * opens the matching screen. Login and registration flags are flipped by DraroTiaManage as the
 * player enters or returns to the game's home screen.
 */
package com.sdk.douyou;

/**
 * Non-final fields are plain static state with no synchronization. DraroTiaManage writes several of
 * them from network callbacks.
 */
public class Constant {
    //banner广告-横版
    public static String ADadUnitIdHORIZONTAL;
    //banner广告-竖版
    public static String ADadUnitIdVERTICAL;
    //DY_GROMORE_APPID聚合号
    public static String DY_GROMORE_APPID;
    //聚合广告名称
    public static String DY_GROMORE_NAME;
    //taku_appid
    public static String DY_TAKU_APPID;
    //taku_APPKEY
    public static String DY_TAKU_APPKEY;
    //taku_广告id
    public static String DY_TAKU_ADID;
    //接口地址 (system property drarotia.base_url points it elsewhere, e.g. at the backend stand-in)
    public static final String BASE_URL = System.getProperty("drarotia.base_url", "https://api.sdkhost.example/");
    /**
     * Unlike BASE_URL, this is fixed at compile time and cannot be changed through a system
     * property.
     */
    public static final String BASE_WEBURL = "https://web.sdkhost.example/";

    // 设置接口最大等待时间，单位：秒
    public static final Integer CONN_TIMEOUT = 3;


    public static final String OS = "1";
    public static boolean HeartbeatService = false;

    public static String UA = "";

    /**
     * is_register is set to true only by DraroTiaManage.register(). Both it and isLogin are reset
     * to false by homeBefore, and isLogin is set to true by enterBefore.
     */
    public static boolean is_register = false;
    public static boolean isLogin = false;
    public static boolean isSimulator = false;
    public static String androidId = "";
    public static String imei = "";
    public static String oaid = "";

    /**
     * When true, homeBefore tries to close the GroMore aggregated ad before logging out.
     */
    public static boolean openAD = false;

    public static boolean isInitShanYan = false;

    public static boolean openMoreGame = false;

    public static String MoreGameUrl = "";

    //客服类型
    public static int kf_type = 0;
    //跳转客服地址
    public static String kf_link = "";
    //沉迷开关
    public static int indulge_switch = 0;

    //客服信息
    public static String kf_info = "";
    //货币化开关
    public static int platform_currency_status = 0;

    // 防沉迷信息
    public static String user_info_phone = "";
    public static String user_info_email = "";
    public static String wsj_rolename = "";
    public static String wsj_servername = "";
    /**
     * user_info_phone, user_info_idname and user_info_idcard are overwritten by ballGetUserInfo. A
     * key missing from member_info becomes an empty string.
     */
    public static String user_info_idname = "";
    public static String user_info_idcard = "";
    // 货币化
    public static String platform_currency = "0";
    // 货币化说明
    public static String platform_currency_tips = "0";
    // 公告信息
    public static String drarotia_notice_title = "";
    /**
     * The id, title and content are written together by getPayNotice. The content holds the
     * notice_url value, which is passed on as the "url" extra.
     */
    public static String drarotia_notice_id = "";
    public static String drarotia_notice_content = "";
    /**
     * Holds the raw notice_list string from getLoginNotice. The notice screen opens only when this
     * string is longer than 5 characters.
     */
    public static String drarotia_more_notice_msg = "";
    // 实名认证信息
    public static String drarotia_antiaddiction_show_msg = "";
    // 跳转信息弹框，1显示
    public static int drarotia_jumpInfo_show = 0;
    /**
     * Both jump-info fields are overwritten on every response. The dialog shows only when the
     * image URL is non-empty and drarotia_jumpInfo_show is 1.
     */
    public static String drarotia_jumpInfo_img_url = "";
    public static String drarotia_jumpInfo_jump_url = "";
    // 实名认证信息显示内容，0不显示，1强制,2非强制
    public static int drarotia_antiaddiction_show_tip = 0;
    // 三方参数
    public static String third_platform_sdk_config = "";

    public static boolean fromQieUser = false;

    /**
     * These constants are storage key names. What is persisted is the string value, not the field
     * name, so changing a value orphans entries already saved under the old key.
     */
    public static final String USER_INFO = "dy_user_info";

    public static final String ORDER_INFO = "dy_order_info";

    public static final String MEMBER_LOGIN_HABITUATION = "phone_login_habituation";
    public static final String FORGET_PHONE_NUMBER = "forget_phone_number";
    public static final String FORGET_PHONE_CODE = "forget_phone_code";
    public static final String FORGET_PHONE_ACCOUNT = "forget_phone_account";

    public static final String REMEMBER_PHONE_LOGIN_NUMBER = "phone_login_number";

    public static final String SHANYAN_LOGIN_TIME="shanyan_login_tiem";

    public static final String SHANYAN_LOGIN_ACCOUNT="shanyan_login_account";

    public static final String SHANYAN_LOGIN_PASSWORD="shanyan_login_password";

    /**
     * enterBefore writes 1 under this key after every successful login.
     */
    public static final String USER_LOGIN_TIME = "user_login_time"; // 0:第一次登录 1:非第一次登录

    public static final String NOOPENPOWER = "no_open_power" ; //是否需要权限
    public static final String CONTACT_WAY_VIP = "https://wpa1.qq.com/XXXXXXXX?_type=wpa&qidian=true";

    public static String CONTACT_WAY = "https://wpa1.qq.com/XXXXXXXX?_type=wpa&qidian=true";


    public static String BaleKey = "YOUR_SDK_KEY";

    public static String adId = "";

    //类别
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;

    public static final int STORAGE_USER_NUM = 3;
    //版本号
    public static String sdkBan = "3.8.1";

    public static Boolean IsFirstTBall = false;

    public static String IsFirstTTAgree = "IsTTAgree";

    public static String DRAROTIA_UUID = "drarotia_uuid";

    //唯一值游戏首页类名
    public static String GAME_INDEX = "";

    public static int GO_LOGIN = 0;



}
