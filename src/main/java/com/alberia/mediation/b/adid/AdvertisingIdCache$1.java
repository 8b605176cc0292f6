package com.alberia.mediation.b.adid;

import android.content.Context;

/**
 * Reads the advertising id in the background and stores it in AdvertisingIdCache. A failed lookup
 * is swallowed and leaves the previous id in place.
 */
public final class AdvertisingIdCache$1 implements Runnable {
    final Context context;

    public AdvertisingIdCache$1(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            AdvertisingIdCache.advertisingId = AdvertisingIdClient.getAdvertisingInfo(context).advertisingId;
        } catch (Exception e) {
        }
    }
}
