package com.alberia.mediation.b.adid;

import android.content.Context;
import android.text.TextUtils;

import com.alberia.mediation.b.DeviceInfo;
import com.alberia.mediation.b.Endpoints;
import com.alberia.mediation.b.TaskExecutor;

public final class AdvertisingIdCache {

    public interface Callback {
        void onComplete();
    }

    public static String advertisingId;

    private static String getAdvertisingId() {
        if (DeviceInfo.isEmulator()) return "GAID_EMULATOR";
        return advertisingId;
    }

    private static boolean hasAdvertisingId() {
        return DeviceInfo.isEmulator() || !TextUtils.isEmpty(advertisingId);
    }

    private static void refreshAdvertisingId(final Context context) {
        if (!hasAdvertisingId())
            fetchAdvertisingIdAsync(context);
    }

    private static void fetchAdvertisingIdAsync (final Context context) {
        TaskExecutor.getInstance().execute(() -> {
            try {
                AdvertisingIdClient.AdvertisingInfo adInfo = AdvertisingIdClient.getAdvertisingInfo(context);
                AdvertisingIdCache.advertisingId = adInfo.advertisingId;
            } catch (Exception e) {

            }

            Endpoints.handler.post(() -> {
            });
        });
    }

    private static String storeAdvertisingId(String advertisingId) {
        AdvertisingIdCache.advertisingId = advertisingId;

        return advertisingId;
    }
}
