/*
 * Gives the whole process one shared SharedPreferences handle behind a lazily created singleton,
 * so callers read and write string, int and boolean values by key without keeping a Context. Every
 * getter and setter checks the same sp field, so the only required order is init before use.
 * Writes go through apply: the value is in memory at once and reaches disk in the background, and
 * later gets on this handle already see it.
 */
package com.sdk.douyou.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存储, shared by both package roots. DraroTia.init calls
 * init(activity, "drarotia_" + adId); until then reads give the default and writes are dropped
 * (with a log line).
 */
public class SpUtil {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static SpUtil instance;
    /**
     * Stays null until init runs; every method below tests it before touching preferences.
     */
    private SharedPreferences sp;

    private SpUtil() {
    }

    /**
     * synchronized so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    /**
     * A second init with another name moves all later reads and writes to that file; values
     * already written stay in the old one.
     */
    public void init(Context context, String name) {
        // Uses the application context when there is one and falls back to the given context when
        // getApplicationContext returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sp = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        if (sp == null) {
            return defValue;
        }
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        if (sp == null) {
            LogUtil.debug("SpUtil 未初始化, 未保存 " + key);
            return;
        }
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        if (sp == null) {
            return defValue;
        }
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        if (sp == null) {
            LogUtil.debug("SpUtil 未初始化, 未保存 " + key);
            return;
        }
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (sp == null) {
            return defValue;
        }
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        if (sp == null) {
            LogUtil.debug("SpUtil 未初始化, 未保存 " + key);
            return;
        }
        sp.edit().putBoolean(key, value).apply();
    }
}
