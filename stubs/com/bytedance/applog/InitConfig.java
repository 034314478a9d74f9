/*
 * Stand-in for the ByteDance AppLog SDK's init configuration (the SDK ships as a vendor AAR that no
 * registry serves). The app id and channel are what the stand-in AppLog records at init; the other
 * switches steer the real SDK's own reporting and have nothing to steer here.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setLogger(ILogger logger) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }

    public void setAbEnable(boolean abEnable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setImeiEnable(boolean imeiEnable) {
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
    }

    public void setLogEnable(boolean logEnable) {
    }

    @Override
    public String toString() {
        return appId + "/" + channel;
    }
}
