/*
 * Central helper that builds plugin objects from class names through reflection, reads the app's
 * manifest meta-data, and loads SDK parameters from an assets properties file. Plugin loaders such
 * as DrarotiaUser, DrarotiaPay and DraroTiaGroMore rely on initPlugin returning null on any
 * failure, so they can fall back or stay inert.
 */
package com.sdk.douyou.fun;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.util.DraroTiaSDKParams;
import com.sdk.douyou.util.GameCofigUtil;
import com.sdk.douyou.util.LogUtil;

import java.util.Map;

public class DrarotiaPluginFactory {

    private static DrarotiaPluginFactory instance = null;
    //获取单例实例
    public static DrarotiaPluginFactory getInstance() {
        if (instance == null) {
            instance = new DrarotiaPluginFactory();
        }
        return instance;
    }
    /**
     * 根据配置的参数初始化对应的插件
     *
     * @param pluginType 插件类名
     * @return 返回初始化后的对应插件对象，失败时返回null
     */

    public Object initPlugin(String pluginType) {

        Class<?> pluginClass = null;
        Object pluginObject = null;

        try {
            Log.d("DrarotiaSDK", "The config of the DrarotiaSDK is support plugin type:" + pluginType);
            LogUtil.debug("The config of the DrarotiaSDK is support plugin type:" + pluginType);
            // If the class is not packaged, the method returns null at once and no constructor is
            // tried.
            pluginClass = Class.forName(pluginType);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        //使用含Activity入参的构造函数创建插件对象
        try {
            // The lookup matches a constructor declared with exactly Activity, so a constructor
            // taking Context is not found. Any exception here, including one thrown inside the
            // constructor, moves on to the no-argument constructor.
            pluginObject = pluginClass.getDeclaredConstructor(
                    new Class[]{Activity.class}).newInstance(DraroTia.getInstance().context);

            return pluginObject;
        } catch (Exception e) {
            //使用空构造函数创建插件对象
            try {
                pluginObject = pluginClass.getDeclaredConstructor(new Class[]{}).newInstance();

                return pluginObject;
            } catch (Exception e1) {
                // Both stack traces are printed so that the reason the Activity constructor failed
                // is not lost.
                e1.printStackTrace();
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Never returns null. With no meta-data or an unknown package it returns an empty Bundle, so
     * callers' getInt reads 0 and getString reads null.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = null;
            if (null != appInfo) {
                metaData = appInfo.metaData;
            }

            if (null == metaData) {
                return new Bundle();
            }
            return metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.debug("metaData出错");
        }
        return new Bundle();
    }

    /**
     * 判断是否是空字符串
     */
    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text counts as empty, so "  " returns true.
        return (str == null) || (str.trim().length() == 0);
    }

    /**
     * 获取sdk参数配置
     */
    public DraroTiaSDKParams getSDKParams(Context context) {
        // Parameters come from drarotia.properties in the app's assets.
        Map<String, String> propConf = GameCofigUtil.getAssetPropConfig(context, "drarotia.properties");
        return new DraroTiaSDKParams(propConf);
    }
}
