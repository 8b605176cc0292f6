package com.alberia.ads.openad.logging;

/**
 * Settings of LogPrinter, made through newBuilder().
 */
public final class LogConfig {
    final int stackDepth;
    final int stackOffset;
    final boolean showStackTrace;
    final boolean showThreadInfo;
    final String tag;

    private LogConfig(Builder builder) {
        this.stackDepth = builder.stackDepth;
        this.stackOffset = builder.stackOffset;
        this.showStackTrace = builder.showStackTrace;
        this.showThreadInfo = builder.showThreadInfo;
        this.tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /** How many caller frames are printed when showStackTrace is set. */
        public int stackDepth = 1;
        /** How many frames above the first caller outside this package are skipped. */
        public int stackOffset = 0;
        public boolean showStackTrace = false;
        public boolean showThreadInfo = false;
        public String tag = "JRAdSDK";

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
