/*
 * Reads device identifiers and properties: the android id, the IMEI where permitted, whether one
 * of the QQ_PACKAGES clients is installed, and the model, brand and OS release from
 * android.os.Build. The identifier getters swallow all errors and never return null; they give an
 * empty string instead, so callers only need to test for empty.
 */
package com.sdk.douyou.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import jxp.android.support.v4.content.ContextCompat;

/**
 * 设备信息
 */
public class DeviceUtil {

    /** QQ 客户端的包名 (QQ, TIM, QQ 轻聊版, QQ HD) */
    private static final String[] QQ_PACKAGES = {
            "com.tencent.mobileqq", "com.tencent.tim", "com.tencent.qqlite", "com.tencent.minihd.qq"};

    /**
     * Settings.Secure.ANDROID_ID, or "" when unavailable.
     */
    public static String getAndroidId(Context context) {
        try {
            // A null id and an exception both become an empty string.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * IMEI/设备号. Returns "" without READ_PHONE_STATE, without telephony, and on Android 10+ where
     * apps may no longer read it (SecurityException); DraroTia then falls back to the android id.
     */
    public static String getIMEI(Context context) {
        try {
            // The permission test comes first, so a device without the grant returns early instead
            // of relying on an exception.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei;
            // getImei exists only from API 26, so older releases use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
            } else {
                imei = tm.getDeviceId();
            }
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtil.debug("获取imei失败 " + e.getMessage());
            return "";
        }
    }

    /**
     * 是否安装了QQ客户端
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        // getPackageInfo throws NameNotFoundException for an absent package, so the first package
        // that resolves returns true. The order of the list does not change the result.
        for (String pkg : QQ_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, try the next one
            }
        }
        return false;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
