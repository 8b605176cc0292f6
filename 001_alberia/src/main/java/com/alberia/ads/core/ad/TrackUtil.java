package com.alberia.ads.core.ad;

import android.text.TextUtils;

import com.alberia.ads.util.AdLogger;
import com.alberia.ads.util.net.HttpClient;

public final class TrackUtil {
    /**
     * Logs the URL even when it is empty. No callback is passed, so the response is not checked
     * here.
     */
    public static void trackUrl(String url) {
        AdLogger.log("track url: " + url);

        if (!TextUtils.isEmpty(url)) {
            HttpClient.get(url, null);
        }
    }
}
