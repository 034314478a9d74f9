/*
 * Builds the one-key login page theme with a fixed navigation title and login button text; nothing
 * is read from the context.
 */
package com.sdk.drarotia.shanyan;

import android.content.Context;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * The one-key login page's look, passed to OneKeyLoginManager.setAuthThemeConfig.
 */
public class ShanYanConfigUtils {

    public static ShanYanUIConfig getAConfig(Context context) {
        return new ShanYanUIConfig.Builder()
                .setNavText("一键登录")
                .setLogBtnText("本机号码一键登录")
                .build();
    }
}
