/*
 * Keeps a process-wide advertising id in a static field. The field is filled in the background
 * from AdvertisingIdClient, either by fetchAdvertisingIdAsync on the ThreadPoolManager pool or by
 * a FetchTask that the caller runs. On an emulator the getter and the presence check ignore the
 * field. Lookup failures are swallowed, so the field keeps its previous value, which starts as
 * null.
 */
package com.alberia.mediation.b.adid;

import android.content.Context;
import android.text.TextUtils;

import com.alberia.ads.openad.image.ApiConfig;
import com.alberia.ads.openad.image.DeviceUtil;
import com.alberia.ads.openad.image.ThreadPoolManager;

public final class AdvertisingIdCache {

    public interface Callback {
        void onComplete();
    }

    /**
     * Shared by all callers and written from background threads; it is null until a lookup
     * succeeds, and a failed lookup leaves it unchanged.
     */
    public static String advertisingId;

    /**
     * On an emulator this returns a fixed marker instead of the field, so callers see an id even
     * when none was fetched.
     */
    private static String getAdvertisingId() {
        if (DeviceUtil.isEmulator()) return "GAID_EMULATOR";
        return advertisingId;
    }

    /**
     * True on an emulator whatever the field holds, so refreshAdvertisingId never starts a lookup
     * there.
     */
    private static boolean hasAdvertisingId() {
        return DeviceUtil.isEmulator() || !TextUtils.isEmpty(advertisingId);
    }

    private static void refreshAdvertisingId(final Context context) {
        if (!hasAdvertisingId())
            fetchAdvertisingIdAsync(context);
    }

    private static void fetchAdvertisingIdAsync (final Context context) {
        // Runs on the pool because getAdvertisingInfo throws IllegalStateException on the main
        // thread and can block for up to ten seconds while binding.
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                AdvertisingIdClient.AdvertisingInfo adInfo = AdvertisingIdClient.getAdvertisingInfo(context);
                AdvertisingIdCache.advertisingId = adInfo.advertisingId;
            } catch (Exception e) {

            }

            ApiConfig.mainHandler.post(() -> {
            });
        });
    }

    private static String storeAdvertisingId(String advertisingId) {
        AdvertisingIdCache.advertisingId = advertisingId;

        return advertisingId;
    }

    /**
     * Reads the advertising id in the background and stores it in AdvertisingIdCache. A failed lookup
     * is swallowed and leaves the previous id in place.
     */
    public static final class FetchTask implements Runnable {
        final Context context;

        public FetchTask(Context context) {
            this.context = context;
        }

        @Override
        public final void run() {
            try {
                // The caller must run this off the main thread; there getAdvertisingInfo throws,
                // and the exception is swallowed here like any other failure.
                AdvertisingIdCache.advertisingId = AdvertisingIdClient.getAdvertisingInfo(context).advertisingId;
            } catch (Exception e) {
            }
        }
    }
}
