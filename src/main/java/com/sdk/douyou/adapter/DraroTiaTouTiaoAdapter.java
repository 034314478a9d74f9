/*
 * DYTouTiao declares no methods, so an empty class with a public constructor satisfies it.
 */
package com.sdk.douyou.adapter;

import com.sdk.douyou.listen.DYTouTiao;

/**
 * 媒体上报插件的缺省实现，ThirdTouTiao 继承它；插件加载失败时 TouTiaoSDK 直接使用它。
 */
public class DraroTiaTouTiaoAdapter implements DYTouTiao {

    public DraroTiaTouTiaoAdapter() {
    }
}
