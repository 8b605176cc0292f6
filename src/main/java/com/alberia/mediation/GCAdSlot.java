/*
 * Names the ad slot to load, and is built only through Builder because the constructor is private.
 */
package com.alberia.mediation;

import android.support.annotation.Keep;

@Keep
public class GCAdSlot {
    private String slotId;

    private GCAdSlot(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        // A null id reads back as "10000", whether it was never set or was cleared with
        // setSlotId(null). An empty string is returned as is.
        return (this.slotId == null) ? "10000" : this.slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    @Keep
    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public GCAdSlot build() {
            return new GCAdSlot(this.slotId);
        }
    }
}
