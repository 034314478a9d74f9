/*
 * Stand-in for the ShanYan one-key login SDK's manager (the SDK ships as a vendor AAR that no registry
 * serves); only the members this tree calls. It stands in for a sign-in service, so nothing is canned:
 * - init answers 1022 when an app id is given, else 2001;
 * - getPhoneInfo answers 1022 when the device's own number can be read (TelephonyManager line-1
 *   number, which a Robolectric test can set), else 2002 (2003 before a successful init);
 * - openLoginAuth reports the auth page opened (1000), then the one-key result 1000 with
 *   {"token": <fresh random token>}, and remembers token -> that number; phoneOfToken(token) lets the
 *   backend stand-in turn a token into the number, as the vendor's server does. Without a successful
 *   init or a readable number the page is not opened (2003 / 2002) and no one-key result follows.
 * The error codes 2001-2003 are this stand-in's own. Every answer is posted to the main looper, as a
 * callback arriving later (a Robolectric test idles the main looper to receive it).
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OneKeyLoginManager {
    private static final String TAG = "OneKeyLoginManager";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_READY = 1022;
    private static final int CODE_NO_APP_ID = 2001;
    private static final int CODE_NO_NUMBER = 2002;
    private static final int CODE_NOT_INITIALISED = 2003;

    private static volatile OneKeyLoginManager instance;
    private static final Map<String, String> phoneByToken = new ConcurrentHashMap<>();

    private boolean debug;
    private Context context;
    private String appId;
    private String prefetchedNumber;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            synchronized (OneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new OneKeyLoginManager();
                }
            }
        }
        return instance;
    }

    /** The phone number a token was issued for, or null for an unknown token. */
    public static String phoneOfToken(String token) {
        return token == null ? null : phoneByToken.get(token);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public synchronized void init(Context context, String appId, final InitListener listener) {
        this.context = context == null ? null : context.getApplicationContext();
        this.prefetchedNumber = null;
        if (this.context == null || TextUtils.isEmpty(appId)) {
            this.appId = null;
            answer(CODE_NO_APP_ID, message("appId为空，初始化失败"), listener::getInitStatus);
            return;
        }
        this.appId = appId;
        answer(CODE_READY, message("初始化成功"), listener::getInitStatus);
    }

    public synchronized void getPhoneInfo(final GetPhoneInfoListener listener) {
        if (appId == null) {
            answer(CODE_NOT_INITIALISED, message("未初始化"), listener::getPhoneInfoStatus);
            return;
        }
        String number = readOwnNumber();
        if (number == null) {
            prefetchedNumber = null;
            answer(CODE_NO_NUMBER, message("无法获取本机号码"), listener::getPhoneInfoStatus);
            return;
        }
        prefetchedNumber = number;
        answer(CODE_READY, message("预取号成功"), listener::getPhoneInfoStatus);
    }

    public synchronized void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.portraitConfig = portrait;
        this.landscapeConfig = landscape;
    }

    /**
     * autoFinish: whether the auth page closes itself after the one-key result; there is no page
     * here, so it has no effect.
     */
    public synchronized void openLoginAuth(boolean autoFinish, final OpenLoginAuthListener openListener,
                                           final OneKeyLoginListener loginListener) {
        if (appId == null) {
            answer(CODE_NOT_INITIALISED, message("未初始化"), openListener::getOpenLoginAuthStatus);
            return;
        }
        String number = prefetchedNumber != null ? prefetchedNumber : readOwnNumber();
        if (number == null) {
            answer(CODE_NO_NUMBER, message("无法获取本机号码"), openListener::getOpenLoginAuthStatus);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        phoneByToken.put(token, number);
        answer(CODE_SUCCESS, message("授权页拉起成功"), openListener::getOpenLoginAuthStatus);
        String result;
        try {
            result = new JSONObject().put("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(CODE_SUCCESS, result, loginListener::getOneKeyLoginStatus);
    }

    /** The device's own number (TelephonyManager line 1), or null when it cannot be read. */
    private String readOwnNumber() {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephony == null ? null : telephony.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            if (debug) {
                Log.d(TAG, "line-1 number not readable: " + e.getMessage());
            }
            return null;
        }
    }

    private static String message(String text) {
        try {
            return new JSONObject().put("message", text).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Answer {
        void to(int code, String result);
    }

    /** Posts one answer to the main looper (answers keep their order). */
    private void answer(final int code, final String result, final Answer listener) {
        if (debug) {
            Log.d(TAG, "code=" + code + " result=" + result);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.to(code, result);
            }
        });
    }
}
