/*
 * Picks one ad-tracking manager from the DY_TOUTIAO_OPEN manifest value and starts it by
 * reflection, so each class is loaded by name only when selected.
 */
package com.sdk.douyou.fun;

import android.app.Activity;

import com.sdk.douyou.adapter.DraroTiaTouTiaoAdapter;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.LogUtil;

import java.lang.reflect.Method;

/**
 * @description 功能描述：第三方Api
 **/
public class ThirdTouTiao extends DraroTiaTouTiaoAdapter {

    public ThirdTouTiao() {
    }

    public ThirdTouTiao(Activity activity) {

        // Values "1", "2" and "3" select the TouTiao, KuaiShou and GDT managers. Any other value,
        // or no value, starts nothing.
        if ("1".equals(DraroTiaSDKTools.getMetaData(activity,"DY_TOUTIAO_OPEN"))) {
            initSDK(activity, "com.sdk.douyou.fun.TouTiaoManagement");
        } else if ("2".equals(DraroTiaSDKTools.getMetaData(activity,"DY_TOUTIAO_OPEN"))) {
            initSDK(activity, "com.sdk.douyou.fun.KuaiShouManagement");
        }else if ("3".equals(DraroTiaSDKTools.getMetaData(activity,"DY_TOUTIAO_OPEN"))) {
            initSDK(activity, "com.sdk.douyou.fun.GdtManagement");
        }

    }

    /**
     * Calls the public initSDK(Activity) on a fresh instance made with the no-argument
     * constructor, not on the class's singleton. A missing class or method, or an exception inside
     * initSDK, is caught and only logged.
     */
    private void initSDK(Activity activity, String className) {
        try {
            Class<?> clazz = Class.forName(className);
            Class[] types = {Activity.class};
            Object[] params = {activity};
            Method method = clazz.getMethod("initSDK", types);
            method.invoke(clazz.newInstance(), params);
            LogUtil.debug("init Third-medium ："+className);
        } catch (Exception e) {
            try {
                LogUtil.debug("init Third-medium 失败");
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
