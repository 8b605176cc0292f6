package com.alberia.ads.openad.advertising;

import android.content.Context;

import com.alberia.ads.openad.image.ApiConfig;
import com.alberia.mediation.b.adid.AdvertisingIdClient;

public final class AdvertisingIdHolder$1 implements Runnable {
    final Context context;
    final AdvertisingIdHolder.AdvertisingIdCallback callback;

    public AdvertisingIdHolder$1(Context context) {
        this.context = context;
        // This constructor never sets a callback.
        this.callback = null;
    }

    @Override
    public final void run() {
        try {
            // A failed lookup is swallowed and leaves the previous id in place.
            AdvertisingIdHolder.advertisingId = AdvertisingIdClient.getAdvertisingInfo(context).advertisingId;
        } catch (Exception e) {
        }

        ApiConfig.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
            }
        });
    }
}
