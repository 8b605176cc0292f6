package com.alberia.ads.openad.advertising;

import com.alberia.ads.openad.image.DeviceUtil;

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
        // Emulators always get the fixed marker, even if an id was stored. Otherwise this stays
        // null until a lookup sets it.
        if (DeviceUtil.isEmulator()) {
            return "GAID_EMULATOR";
        }
        return advertisingId;
    }
}
