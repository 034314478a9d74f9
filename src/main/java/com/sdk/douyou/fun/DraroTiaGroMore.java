/*
 * Forwards ad show and close calls to a plugin that init loads by class name through
 * DrarotiaPluginFactory, or to DraroTiaGroMoreAdapter when loading fails.
 */
package com.sdk.douyou.fun;

import com.sdk.drarotia.adapter.DraroTiaGroMoreAdapter;
import com.sdk.douyou.listen.DYGroMore;

public class DraroTiaGroMore {
    private static DraroTiaGroMore instance = null;
    private DYGroMore groMorePlugin;

    private DraroTiaGroMore() {
    }

    public static DraroTiaGroMore getInstance() {
        if (instance == null) {
            instance = new DraroTiaGroMore();
        }
        return instance;
    }

    //激励广告和插屏广告平台插件选择
    public void init() {
        // initPlugin returns null when the class is missing or cannot be constructed. Falling back
        // to the adapter keeps later calls from being dropped.
        groMorePlugin = (DYGroMore) DrarotiaPluginFactory.getInstance().initPlugin("com.sdk.douyou.gromoresdk.TaKuAdSdk");
        if (null == this.groMorePlugin) {
            this.groMorePlugin = new DraroTiaGroMoreAdapter();
            return;
        }
    }

    public void showGroMoreAD(String adType, String adCode, String customData) {
        // Null only before init runs. Until then, showing and closing do nothing.
        if (this.groMorePlugin == null) {
            return;
        }
        this.groMorePlugin.showGroMoreAD(adType, adCode, customData);

    }

    public void closeGroMoreAD() {
        if (this.groMorePlugin == null) {
            return;
        }
        this.groMorePlugin.closeGroMoreAD();
    }
}
