/*
 * Carries the slot id and app name that GCMedSDK.init requires. The constructor is private, so
 * instances come only from Builder.build, yet setters can still change both values. isEmpty
 * reports whether either value is null or empty, which init rejects.
 */
package com.alberia.mediation;

import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public final class GCAdConfig {
    private String slotId;
    private String appName;

    private GCAdConfig(String slotId, String appName) {
        this.slotId = slotId;
        this.appName = appName;
    }

    public final String getSlotId() {
        return this.slotId;
    }

    public final void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final boolean isEmpty() {
        return TextUtils.isEmpty(this.slotId) || TextUtils.isEmpty(this.appName);
    }

    @Keep
    public static class Builder {
        private String slotId;
        private String appName;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * build does no validation; missing values show up later through isEmpty.
         */
        public GCAdConfig build() {
            return new GCAdConfig(this.slotId, this.appName);
        }
    }
}
