/*
 * Assembles the GET URL for an ad request. buildUrl picks a base endpoint from ApiConfig by ad
 * type, then appends a parameter map built from the token, the advertising and device identifiers,
 * network, app, OS, locale and device details. Device state is read again on each call, so two
 * calls on the same builder can yield different URLs.
 */
package com.alberia.ads.openad.core.loader;

import android.content.Context;
import android.os.Build;

import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.image.ApiConfig;
import com.alberia.ads.openad.image.DeviceUtil;
import com.alberia.ads.openad.advertising.AdvertisingIdHolder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * AdRequestUrlBuilder
 */

public final class AdRequestUrlBuilder {

    private Context context;
    private String token;
    private AdType adType;

    /**
     * Only stores the inputs; nothing is read from the device until buildUrl runs.
     */
    public AdRequestUrlBuilder(Context context, String token, AdType adType) {
        this.context = context;
        this.token = token;
        this.adType = adType;
    }

    public final String buildUrl() {

        StringBuilder sb;

        // Both video types share one endpoint. Any other type starts from an empty builder, so the
        // result holds only what appendQueryParams writes.
        switch (adType) {
            case TYPE_VIDEO_REWARD:
            case TYPE_VIDEO_SPLASH:
                sb = new StringBuilder(ApiConfig.videoUrl);
                break;

            case TYPE_INTERSTITIAL:
                sb = new StringBuilder(ApiConfig.interstitialUrl);
                break;

            default:
                sb = new StringBuilder();
                break;
        }

        DeviceUtil.appendQueryParams(sb, buildParams());
        return sb.toString();
    }

    private Map<String, String> buildParams() {

        // A HashMap has no defined iteration order, so the order of parameters in the URL is not
        // tied to the order of the puts below.
        Map<String, String> params = new HashMap<>();

        params.put("token", token);
        params.put("gaid", AdvertisingIdHolder.getAdvertisingId());
        params.put("aid", DeviceUtil.getAndroidId(context));
        params.put("imei", DeviceUtil.getDeviceId(context));

        params.put("icc", DeviceUtil.getNetworkCountryIso(context));
        params.put("nt", String.valueOf(DeviceUtil.getNetworkType(context)));
        params.put("pn", DeviceUtil.getPackageName(context));
        params.put("sv", "1.0.2");

        params.put("os", "Android");
        // This is the numeric API level, such as "29", not the release name.
        params.put("osv", String.valueOf(Build.VERSION.SDK_INT));

        params.put("lang", Locale.getDefault().getLanguage());
        // toLowerCase() without arguments uses the default locale; for example, "US" becomes "us".
        params.put("country", Locale.getDefault().getCountry().toLowerCase());

        params.put("dmf", Build.MANUFACTURER);
        params.put("dml", Build.MODEL);

        return params;
    }

}
