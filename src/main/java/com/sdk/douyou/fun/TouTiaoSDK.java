/*
 * Chooses which media SDK integration starts, based on the DY_TOUTIAO_OPEN meta-data integer of
 * the application held by DraroTia. The value 4 starts a class loaded by name through reflection.
 * Any other value asks DrarotiaPluginFactory for a plugin by class name and keeps it in
 * touTiaoPlugin, falling back to DraroTiaTouTiaoAdapter when that call returns null.
 */
package com.sdk.douyou.fun;

import android.app.Application;
import android.util.Log;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.adapter.DraroTiaTouTiaoAdapter;
import com.sdk.douyou.listen.DYTouTiao;

import java.lang.reflect.Method;

public class TouTiaoSDK {
    private static TouTiaoSDK instance;

    private TouTiaoSDK() {
    }

    public static TouTiaoSDK getInstance() {
        if (instance == null) {
            instance = new TouTiaoSDK();
        }
        return instance;
    }

    private DYTouTiao touTiaoPlugin;

    public void init() {
        Log.d("DraroTia", "int ThirdTouTiao---------------------：" + DrarotiaPluginFactory.getInstance().getMetaData(DraroTia.getInstance().BaLe_application).getInt("DY_TOUTIAO_OPEN"));

        if(DrarotiaPluginFactory.getInstance().getMetaData(
                DraroTia.getInstance().BaLe_application).getInt("DY_TOUTIAO_OPEN") == 4){
            initSDK(DraroTia.getInstance().BaLe_application,"com.sdk.douyou.fun.BaiDuManagement");
        }else {
            touTiaoPlugin = (DYTouTiao) DrarotiaPluginFactory.getInstance().initPlugin("com.sdk.douyou.fun.ThirdTouTiao");
            if (touTiaoPlugin == null) {
                touTiaoPlugin = new DraroTiaTouTiaoAdapter();
                Log.d("DraroTia", "-----------媒体SDK插件初始化失败-----------");

            }
        }
    }

    /**
     * Loads the named class, creates it with its no-argument constructor and calls its public
     * initSDK(Application). Any failure along the way, such as a missing class or method, is
     * caught and only logged, so the caller carries on.
     */
    private void initSDK(Application application,String name) {
        try {
            Log.d("DraroTia", "init Third-medium ：" + name);
            Class cls = Class.forName(name);
            Method method = cls.getMethod("initSDK",Application.class);
            method.invoke(cls.newInstance(), application);
        } catch (Exception e) {
            try {
                Log.d("DraroTia", "init Third-medium 失败");
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    }

}
