/*
 * Stand-in for the Kwai monitor SDK's configuration and its builder (the SDK ships as a vendor AAR
 * that no registry serves). It keeps what the callers set, for the stand-in TurboAgent to record.
 */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    private final String settings;

    private TurboConfig(String settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        return settings;
    }

    public static class TurboConfigBuilder {
        private String appId;
        private String appName;
        private String appChannel;
        private boolean enableDebug;

        private TurboConfigBuilder() {
        }

        /**
         * The context is dropped here; the real builder keeps it for the SDK, since
         * TurboAgent.init takes no context of its own.
         */
        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(appId + "/" + appName + "/" + appChannel + "/" + enableDebug);
        }
    }
}
