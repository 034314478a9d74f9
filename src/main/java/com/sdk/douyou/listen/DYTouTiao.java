package com.sdk.douyou.listen;

/**
 * 媒体上报插件类型（插件类 com.sdk.douyou.fun.ThirdTouTiao，缺省 DraroTiaTouTiaoAdapter）。
 */
public interface DYTouTiao {
}
