/*
 * Gathers device, network, locale and app identifiers from the Context into a string map.
 * buildParams returns that map, while buildQuery appends the same pairs to Endpoints.paramsUrl to
 * form a request URL. Both methods build a fresh map on each call, so the values reflect the
 * device state at call time.
 */
package com.alberia.mediation.core;

import android.content.Context;
import android.os.Build;

import com.alberia.ads.openad.image.DeviceUtil;
import com.alberia.mediation.util.Endpoints;
import com.alberia.mediation.b.adid.AdvertisingIdCache;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ParamsBuilder {

    /**
     * Supplied once by the constructor and read by both build methods for every DeviceUtil lookup.
     */
    Context context;

    public ParamsBuilder(final Context context){
        this.context = context;
    }

    // Int-backed mode constants
    public static final class Mode {
        public static final int ONE = 1;
        public static final int TWO = 2;
        private static final int[] VALUES = new int[]{ONE, TWO};

        private static int[] values() {
            // Returns a clone so callers cannot change the shared VALUES array.
            return VALUES.clone();
        }

        private Mode() {
        }
    }

    private String buildQuery(){

        final Map<String,String> p = new HashMap<String, String>();
        // Read from a JVM system property. If TOKEN is unset, getProperty returns null, and
        // HashMap stores that null value.
        p.put("token", System.getProperty("TOKEN"));
        // On an emulator a fixed marker string replaces the cached advertising ID.
        p.put("gaid", DeviceUtil.isEmulator()?"GAID_EMULATOR":AdvertisingIdCache.advertisingId);
        p.put("aid", DeviceUtil.getAndroidId(context));
        p.put("imei", DeviceUtil.getDeviceId(context));
        p.put("icc", DeviceUtil.getNetworkCountryIso(context));
        p.put("nt", String.valueOf(DeviceUtil.getNetworkType(context)));
        p.put("sv", "1.0");
        p.put("pn", DeviceUtil.getPackageName(context));
        p.put("os", "Android");
        p.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        p.put("lang", Locale.getDefault().getLanguage());
        // The country code is lower-cased using the default locale; the language is stored as
        // returned.
        p.put("country", Locale.getDefault().getCountry().toLowerCase());

        // The builder starts with the base URL so that DeviceUtil appends the parameters after it.
        StringBuilder sb = new StringBuilder(Endpoints.paramsUrl);

        DeviceUtil.appendQueryParams(sb, p);

        return sb.toString();
    }

    /**
     * Fills the same keys as buildQuery but returns the HashMap itself, whose iteration order is
     * unspecified.
     */
    Map<String,String> buildParams(){

        final Map<String,String> p = new HashMap<String, String>();
        p.put("token", System.getProperty("TOKEN"));
        p.put("gaid", DeviceUtil.isEmulator()?"GAID_EMULATOR":AdvertisingIdCache.advertisingId);
        p.put("aid", DeviceUtil.getAndroidId(context));
        p.put("imei", DeviceUtil.getDeviceId(context));
        p.put("icc", DeviceUtil.getNetworkCountryIso(context));
        p.put("nt", String.valueOf(DeviceUtil.getNetworkType(context)));
        p.put("sv", "1.0");
        p.put("pn", DeviceUtil.getPackageName(context));
        p.put("os", "Android");
        p.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        p.put("lang", Locale.getDefault().getLanguage());
        p.put("country", Locale.getDefault().getCountry().toLowerCase());
        return p;
    }

}
