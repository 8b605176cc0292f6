/*
 * Holds shared static settings: a Handler on the main looper for posting work to the UI thread,
 * and request endpoints built from one base host.
 */
package com.alberia.ads.openad.image;

import android.os.Handler;
import android.os.Looper;

public final class ApiConfig {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static String apiHost = "https://api.adsdk.example";
    private static String loggerHost = "https://logger.adsdk.example";

    public static String interstitialUrl = apiHost + "/api/v1/interstitial/get";
    public static String videoUrl = apiHost + "/api/v1/video/get";

}
