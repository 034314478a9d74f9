// Stands in for the one-key-login vendor SDK's auth-page UI config (com.chuanglan.shanyan_sdk); no registry serves that SDK.
package com.chuanglan.shanyan_sdk.tool;

/**
 * The look of the one-key login page, built with Builder. The stand-in keeps the texts it is given
 * and draws nothing.
 */
public class ShanYanUIConfig {
    private final String navText;
    private final String logBtnText;

    private ShanYanUIConfig(Builder builder) {
        this.navText = builder.navText;
        this.logBtnText = builder.logBtnText;
    }

    public static class Builder {
        private String navText = "";
        private String logBtnText = "";

        /** Title of the page's navigation bar. */
        public Builder setNavText(String navText) {
            this.navText = navText;
            return this;
        }

        /** Word on the one-key login button. */
        public Builder setLogBtnText(String logBtnText) {
            this.logBtnText = logBtnText;
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
