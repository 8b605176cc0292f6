/*
 * Carries the slot id for an ad request. Instances come only from the nested Builder because the
 * constructor is private, and the id can be changed later through the setter.
 */
package com.alberia.ads.openad;

import android.support.annotation.Keep;

@Keep
public class AdSlot {

    private String slotId;

    private AdSlot(String id){
        slotId = id;
    }

    public String getSlotId() {
        // A null id, as from a Builder whose setter was never called, yields a fixed fallback
        // string instead of null.
        if (slotId == null){
            return "10000";
        }
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    @Keep()
    public static class Builder {

        private String slotID;

        public Builder setSlotId(String id){
            slotID = id;
            return this;
        }

        public AdSlot build(){
                return new AdSlot(slotID);
        }

    }
}
