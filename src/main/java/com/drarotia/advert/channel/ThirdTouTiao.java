/*
 * Chooses which attribution SDK to start from the DY_TOUTIAO_OPEN metadata value and starts it by
 * reflection. init handles the Activity-based channels: "1" loads TouTiaoManagement, "2"
 * KuaiShouManagement and "3" GdtManagement, and any other value starts nothing. initBDSDK handles
 * the Application-based channel and starts the named class only when the value is 4. Reflection
 * errors are caught and logged, so a missing class or method does not reach the caller.
 */
package com.drarotia.advert.channel;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.sdk.douyou.adapter.DraroTiaTouTiaoAdapter;
import com.sdk.douyou.fun.DrarotiaPluginFactory;
import com.sdk.drarotia.util.DraroTiaSDKTools;
import com.sdk.douyou.util.LogUtil;

public class ThirdTouTiao extends DraroTiaTouTiaoAdapter {
    private static ThirdTouTiao instance;

    public static ThirdTouTiao getInstance() {
        if (instance == null) {
            instance = new ThirdTouTiao();
        }
        return instance;
    }

    public void init(Activity activity) {

        // The log shows the value read as an int through DrarotiaPluginFactory, while the branches
        // below compare the string read through DraroTiaSDKTools.
        Log.d("DraroTia","int ThirdTouTiao---------------------："+DrarotiaPluginFactory.getInstance().getMetaData(activity).getInt("DY_TOUTIAO_OPEN")+"");

        // 按配置的渠道类型反射加载对应的上报实现
        if ("1".equals(DraroTiaSDKTools.getMetaData(activity, "DY_TOUTIAO_OPEN"))) {
            // The metadata is read again for each comparison, up to three times before a match.
            initSDK(activity, "com.drarotia.advert.channel.TouTiaoManagement");
        } else if ("2".equals(DraroTiaSDKTools.getMetaData(activity, "DY_TOUTIAO_OPEN"))) {
            initSDK(activity, "com.drarotia.advert.channel.KuaiShouManagement");
        } else if ("3".equals(DraroTiaSDKTools.getMetaData(activity, "DY_TOUTIAO_OPEN"))) {
            initSDK(activity, "com.drarotia.advert.channel.GdtManagement");
        }

    }
    public void initBDSDK(Application application, String pakname) {
        Log.d("DraroTia","int Baidu---------------------："+"");

        // The int is turned into a string so it can be compared with "4". The class name comes
        // from the caller, and that class's initSDK(Application) is invoked.
        if("4".equals(DrarotiaPluginFactory.getInstance().getMetaData(application).getInt("DY_TOUTIAO_OPEN")+"")){

            try {
                Log.d("DraroTia","init Third-medium ："+pakname);
                Class<?> channelClass = Class.forName(pakname);
                // newInstance builds a new object through the public no-argument constructor, so
                // initSDK runs on that object and not on the one getInstance returns.
                channelClass.getMethod("initSDK", Application.class).invoke(channelClass.newInstance(), application);
            } catch (Exception e) {
                try {
                    Log.d("DraroTia","init Third-medium 失败");
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }


    }
    private void initSDK(Activity activity, String pakname) {
        try {
            Class<?> channelClass = Class.forName(pakname);
            // Looks up initSDK(Activity) on a new instance. The success log runs only if the call
            // returns normally, because any exception jumps to the catch.
            channelClass.getMethod("initSDK", Activity.class).invoke(channelClass.newInstance(), activity);
            LogUtil.debug("init Third-medium ："+pakname);
        } catch (Exception e) {
            try {
                LogUtil.debug("init Third-medium 失败");
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
