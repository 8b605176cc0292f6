/*
 * Bundles the Android context, the slot id string and the AdSlot of one load request into a single
 * mutable holder.
 */
package com.alberia.ads.core.ad;

import android.content.Context;

import com.alberia.ads.core.AdSlot;

public final class LoadContext {
    public Context context;
    public String slotId;
    public AdSlot slot;

    public LoadContext(Context context, String slotId, AdSlot slot) {
        this.context = context;
        this.slotId = slotId;
        this.slot = slot;
    }
}
