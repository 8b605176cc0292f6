/*
 * Holds a process-wide advertising id in a public static field that FetchTask fills in from a
 * background runnable, and getAdvertisingId reads it, returning a fixed marker instead on
 * emulators. Until a fetch succeeds the field keeps its earlier value, initially null.
 */
package com.alberia.ads.openad.advertising;

import android.content.Context;

import com.alberia.ads.openad.image.ApiConfig;
import com.alberia.ads.openad.image.DeviceUtil;
import com.alberia.mediation.b.adid.AdvertisingIdClient;

public final class AdvertisingIdHolder {
    public static String advertisingId;

    public interface AdvertisingIdCallback {
    }

    /**
     * Returns "GAID_EMULATOR" on an emulator, otherwise the retrieved advertising id if any, null otherwise
     *
     * @return The advertising id
     */
    public static String getAdvertisingId() {
        if (DeviceUtil.isEmulator()) {
            return "GAID_EMULATOR";
        }
        return advertisingId;
    }

    public static final class FetchTask implements Runnable {
        final Context context;
        final AdvertisingIdHolder.AdvertisingIdCallback callback;

        public FetchTask(Context context) {
            this.context = context;
            this.callback = null;
        }

        @Override
        public final void run() {
            try {
                // Any exception from the lookup is swallowed, so a failed fetch leaves
                // advertisingId unchanged rather than clearing it.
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
}
