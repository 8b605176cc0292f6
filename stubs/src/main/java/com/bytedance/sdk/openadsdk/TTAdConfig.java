// Stand-in for Pangle's ad SDK in this project, with only the members the project calls.
package com.bytedance.sdk.openadsdk;

/**
 * Only copies the builder's eight settings into fields, with no checks and no getters, so nothing
 * can read them back; TTAdSdk.init in this stub just keeps the built config.
 */
public final class TTAdConfig {

    private final String appId;
    private final String appName;
    private final boolean useTextureView;
    private final int titleBarTheme;
    private final int gdpr;
    private final boolean allowShowPageWhenScreenLock;
    private final boolean supportMultiProcess;
    private final int coppa;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        useTextureView = builder.useTextureView;
        titleBarTheme = builder.titleBarTheme;
        gdpr = builder.gdpr;
        allowShowPageWhenScreenLock = builder.allowShowPageWhenScreenLock;
        supportMultiProcess = builder.supportMultiProcess;
        coppa = builder.coppa;
    }

    public static final class Builder {

        private String appId;
        private String appName;
        private boolean useTextureView;
        private int titleBarTheme;
        private int gdpr;
        private boolean allowShowPageWhenScreenLock;
        private boolean supportMultiProcess;
        private int coppa;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int titleBarTheme) {
            this.titleBarTheme = titleBarTheme;
            return this;
        }

        public Builder setGDPR(int gdpr) {
            this.gdpr = gdpr;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            this.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder coppa(int coppa) {
            this.coppa = coppa;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
